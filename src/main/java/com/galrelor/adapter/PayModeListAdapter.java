/*
 * Lists the pay types by name; a click on an item reports its position, which is the index in the
 * list given to setData.
 */
package com.galrelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.response.PayType;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row view is cast to TextView, so the root of the ej_item_pay_mode layout must be a
 * TextView.
 */
public class PayModeListAdapter extends BaseAdapter {

    private List<PayType> mData = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<PayType> data) {
        // A null argument becomes an empty list. Otherwise the given list is kept as is, so later
        // changes to it show up after the next notifyDataSetChanged.
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id only means something until setData is called again.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResIdUtil.getLayoutId(parent.getContext(), "ej_item_pay_mode"), parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).getPayName());
        // The click listener is set again on every getView call because a recycled view still
        // carries its old position. It reads mListener at click time, so a listener set later
        // still gets the click. ExampleRun clicks child 0, which is the first PayType.
        convertView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(v, position);
            }
        });
        return convertView;
    }
}

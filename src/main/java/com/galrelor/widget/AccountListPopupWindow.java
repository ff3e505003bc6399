/*
 * Drop-down list of the saved accounts' user names with an add-user entry below. Picking either
 * dismisses the popup and reports the choice to its listener.
 */
package com.galrelor.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.account.Account;

/**
 * Each item's listener holds its own Account. The listener fields are read at click time, so
 * setting them after construction still works.
 */
public class AccountListPopupWindow extends PopupWindow {

    /**
     * Both listeners may stay null; a click then only dismisses the popup.
     */
    private Runnable mAddUserListener;
    private SelectAccountListener mSelectAccountListener;

    public AccountListPopupWindow(Context context, int width, int height) {
        // focusable is true, so the popup takes touches and key presses such as back while it is
        // shown.
        super(LayoutInflater.from(context).inflate(ResIdUtil.getLayoutId(context, "ej_view_account_list_popup"), null),
                width, height, true);
        // 低版本需要背景才能点击外部关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup listLl = getContentView().findViewById(ResIdUtil.getViewId(context, "ej_account_list_ll"));
        // The list is built once, from the accounts present at construction; accounts saved later
        // need a new popup.
        for (Account account : AccountManager.getDefault().getAccounts()) {
            TextView itemTv = (TextView) LayoutInflater.from(context)
                    .inflate(ResIdUtil.getLayoutId(context, "ej_item_account_list"), listLl, false);
            itemTv.setText(account.getUserName());
            itemTv.setOnClickListener(v -> {
                // Dismisses before notifying, so anything the listener opens appears after this
                // popup is gone.
                dismiss();
                if (mSelectAccountListener != null) {
                    mSelectAccountListener.onSelectAccount(account);
                }
            });
            listLl.addView(itemTv);
        }
        // The add-user view comes from the layout itself, so it is there even when there are no
        // saved accounts.
        getContentView().findViewById(ResIdUtil.getViewId(context, "ej_account_list_add_tv")).setOnClickListener(v -> {
            dismiss();
            if (mAddUserListener != null) {
                mAddUserListener.run();
            }
        });
    }

    public void setAddUserListener(Runnable listener) {
        mAddUserListener = listener;
    }

    public void setSelectAccountListener(SelectAccountListener listener) {
        mSelectAccountListener = listener;
    }

    public interface SelectAccountListener {
        void onSelectAccount(Account account);
    }
}

/*
 * Payment screen that reads the PayParams from the host activity's intent and the PayConfig held
 * by PayRequester, shows the account, amount and customer-service details, and lists payment types
 * in a grid. Tapping a type sends a request chosen by its pay char. Listener results become
 * messages for PayHandler, whose callback opens the web pay page when an order is placed. On
 * failure it shows the error, opens the platform pay URL in a browser, reports the failure and
 * closes. Closing the activity reports a cancel through onActivityClose.
 */
package com.galrelor.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelor.adapter.PayModeListAdapter;
import com.galrelor.config.AppConfig;
import com.galrelor.core.PayRequester;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PayType;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;

public class EjPayFragment extends EjBaseFragment implements OnItemClickListener {
    private TextView mAccountTv;
    private TextView mOrderAmountTv;
    private GridView mPayModeGv;
    private TextView mCustomerServiceQq;
    private TextView mCustomerServicePhone;

    /**
     * Built with the fragment; initEvent sets its click listener, and initData fills it and
     * attaches it to the grid.
     */
    private PayModeListAdapter mAdapter = new PayModeListAdapter();

    /**
     * Read from the intent extra "extra_pay_params" in initData and sent with every pay request.
     */
    private PayParams mPayParams;
    /**
     * The payment type list from this config backs both the adapter and the position lookup in
     * onItemClick.
     */
    private PayConfig mPayConfig;

    /**
     * Message codes matched in PayHandler.handleMessage; both place-order outcomes of a listener
     * share one failure code.
     */
    private static final int HANDLER_PLACE_ORDER_SUCCESS = 0;
    private static final int HANDLER_PLACE_ORDER_FAILURE = 1;
    private static final int HANDLER_PLATFORM_PAY_SUCCESS = 2;
    private static final int HANDLER_PLATFORM_PAY_FAILURE = 3;
    private PayHandler mHandler;

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_pay");
    }

    @Override
    protected void initView(View view) {
        mAccountTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_account_tv"));
        mOrderAmountTv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_order_amount_tv"));
        mPayModeGv = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_mode_gv"));
        mCustomerServiceQq = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_qq_tv"));
        mCustomerServicePhone = view.findViewById(ResIdUtil.getViewId(getActivity(), "ej_pay_cs_phone_tv"));
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(this);
        mHandler = new PayHandler(new PayCallback() {
            @Override
            public void onPlaceOrderSuccess(OrderInfo orderInfo) {
                // A placed order carries its pay URL, and the web pay fragment replaces this one
                // rather than stacking on top of it.
                toWebPay(orderInfo.getPayUrl());
            }

            @Override
            public void onPlaceOrderFailure(String errorMsg) {
                placeOrderFailure(errorMsg);
            }

            // Platform payment success only shows a toast and reports paySuccess; unlike the
            // failure paths, it does not close the activity.
            @Override
            public void onPlatformPaySuccess(OrderInfo orderInfo) {
                ToastUtil.showToast(getActivity(), WrapStringUtil.getString("ej_msg_pay_platform_success"));
                OfficialSdk.getInstance().getSdkCallback().paySuccess();
            }

            @Override
            public void onPlatformPayFailure(String errorMsg) {
                // Platform payment failure shares the same fallback as a failed order.
                placeOrderFailure(errorMsg);
            }
        });
    }

    // Falls back to paying on the platform's web page
    private void placeOrderFailure(String errorMsg) {
        ToastUtil.showToast(getActivity(), errorMsg);
        // The order matters: the toast and browser launch run before finishActivity, while
        // getActivity still returns the host.
        goPayToPlatform(AppConfig.getPlatformPayUrl());
        OfficialSdk.getInstance().getSdkCallback().payFailure(errorMsg);
        finishActivity();
    }

    @Override
    protected void initData() {
        // When there is no intent, nothing is filled in and the grid never gets its adapter.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mPayParams = intent.getParcelableExtra("extra_pay_params");
            mPayConfig = PayRequester.getInstance().getPayConfig();
            // Without a pay config the flow ends at once through payFailure, before any view is
            // filled in.
            if (mPayConfig == null) {
                payFailure(WrapStringUtil.getString("ej_msg_get_pay_config_failed"));
                return;
            }

            // TextUtils.isEmpty also treats null as empty, so a missing user name falls back to
            // the uid.
            String uName = AppConfig.getUserName();
            if (TextUtils.isEmpty(uName)) {
                uName = AppConfig.getUid();
            }
            mAccountTv.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_account"), uName));

            // The amount is formatted into the localized string first, and then the currency part
            // is coloured.
            mOrderAmountTv.setText(getAmountSpannableString(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_order_amount"), mPayParams.amount)));

            mCustomerServiceQq.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_cs_qq"), AppConfig.getCustomerServiceQq()));
            mCustomerServicePhone.setText(getString(ResIdUtil.getStringId(getActivity(), "ej_pay_cs_phone"), AppConfig.getCustomerServicePhone()));

            mAdapter.setData(mPayConfig.getPayList());
            mPayModeGv.setAdapter(mAdapter);
        }
    }

    // Colours everything from the currency character onward red
    private SpannableString getAmountSpannableString(String amount) {
        SpannableString spannableString = new SpannableString(amount);
        // Looks for the first occurrence of the currency string. For example, if it starts at
        // index 8 of a 10-character text, characters 8 to 9 turn red; if it is absent, the text
        // keeps its default colour.
        int index = amount.indexOf(WrapStringUtil.getString("ej_char_money"));
        if (index > -1) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Used when the screen cannot start at all; unlike placeOrderFailure, it opens no browser
     * fallback.
     */
    private void payFailure(String errorMsg) {
        ToastUtil.showToast(getActivity(), errorMsg);
        OfficialSdk.getInstance().getSdkCallback().payFailure(errorMsg);
        finishActivity();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The position indexes the same list that initData gave the adapter, so grid positions and
        // list entries line up as long as that list is unchanged.
        PayType payType = mPayConfig.getPayList().get(position);
        // "platform" and "smspay" have their own requests; every other pay char is sent through
        // commonPay.
        if ("platform".equals(payType.getPayChar())) {
            platformPay();
        } else if ("smspay".equals(payType.getPayChar())) {
            smsPay();
        } else {
            pay(payType.getPayChar());
        }
    }

    private void goPayToPlatform(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The browser is started only while the fragment is attached.
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onActivityClose() {
        super.onActivityClose();
        // Reports a cancel whenever the host signals that it is closing.
        OfficialSdk.getInstance().getSdkCallback().payCancel();
    }

    public static Fragment newInstance() {
        return new EjPayFragment();
    }

    private void pay(String payType) {
        // The selected pay char is sent along with the intent's PayParams; success is expected to
        // carry OrderInfo with a pay URL.
        CommonApiRequest.getDefault().commonPay(getActivity(), mPayParams, payType, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                sendMessage(HANDLER_PLACE_ORDER_SUCCESS, result.getData(), mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_PLACE_ORDER_FAILURE, errorMsg, mHandler);
            }

            @Override
            public void onFailure(Object errorMsg) {
                // Network-level failures use the same code as server errors, so both reach the
                // same fallback path.
                sendMessage(HANDLER_PLACE_ORDER_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private void platformPay() {
        // Uses the platform's own payment endpoint; its results use the platform codes, not the
        // place-order codes.
        CommonApiRequest.getDefault().platformPay(getContext(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                sendMessage(HANDLER_PLATFORM_PAY_SUCCESS, result.getData(), mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_PLATFORM_PAY_FAILURE, errorMsg, mHandler);
            }

            @Override
            public void onFailure(Object errorMsg) {
                sendMessage(HANDLER_PLATFORM_PAY_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private void smsPay() {
        CommonApiRequest.getDefault().smsPay(getActivity(), mPayParams, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {

            }

            @Override
            public void onError(String errorMsg) {

            }

            @Override
            public void onFailure(Object errorMsg) {

            }
        });
    }

    private void toWebPay(String url) {
        // Replaces this fragment, so the grid is gone while the web payment page is shown.
        replaceFragment(EjPayWebFragment.newInstance(url));
    }

    /**
     * Turns the four message codes into PayCallback calls on the handler's thread, casting msg.obj
     * to the type used for that code.
     */
    private static class PayHandler extends Handler {
        private PayCallback mCallback;

        public PayHandler(@NonNull PayCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_PLACE_ORDER_SUCCESS:
                    mCallback.onPlaceOrderSuccess((OrderInfo) msg.obj);
                    break;
                case HANDLER_PLACE_ORDER_FAILURE:
                    mCallback.onPlaceOrderFailure((String) msg.obj);
                    break;
                case HANDLER_PLATFORM_PAY_SUCCESS:
                    mCallback.onPlatformPaySuccess((OrderInfo) msg.obj);
                    break;
                case HANDLER_PLATFORM_PAY_FAILURE:
                    mCallback.onPlatformPayFailure((String) msg.obj);
                    break;
            }
        }
    }

    /**
     * Implemented inline in initEvent; every method except onPlatformPaySuccess ends by leaving
     * this screen.
     */
    private interface PayCallback {
        void onPlaceOrderSuccess(OrderInfo orderInfo);

        void onPlaceOrderFailure(String errorMsg);

        void onPlatformPaySuccess(OrderInfo orderInfo);

        void onPlatformPayFailure(String errorMsg);
    }
}

/*
 * Shows purchasable VIP products, creates an order for the selected one, hands it to the WeChat
 * SDK and then polls the server until the payment is confirmed. initData sets up the views and the
 * WeChat API, and initListener hides the content and starts loadProducts, which preselects a
 * product and fills the adapter. A tap on the pay layout runs createOrder, whose success stores
 * orderNo and calls launchWeChatPay. Polling begins only when a ResultCode with code 104 arrives
 * on the EventBus; pollPayResult reschedules itself through the handler until the order is
 * complete or the retry limit is reached. On success showPaySuccess posts code 102 and, after the
 * user confirms, finishes with result 2001.
 */
package com.galnero.mingcha.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bytedance.applog.GameReportHelper;
import com.galnero.mingcha.R;
import com.galnero.mingcha.api.PayApi;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.helper.ActivityNavigator;
import com.galnero.mingcha.helper.AnalyticsEvents;
import com.galnero.mingcha.helper.AppUtils;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.constants.ResultCode;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.entity.OrderData;
import com.galnero.mingcha.entity.OrderInfo;
import com.galnero.mingcha.entity.PayData;
import com.galnero.mingcha.entity.PayResult;
import com.galnero.mingcha.entity.ProductsBean;
import com.galnero.mingcha.ui.adapter.ProductsAdapter;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.galnero.mingcha.ui.components.ConfirmDialog;
import com.galnero.mingcha.ui.components.LoadingDialogManager;
import com.galnero.mingcha.ui.components.ToastHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements ProductsAdapter.OnProductSelectedListener {

    @BindView(R.id.ll_content_layout) LinearLayout llContentLayout;
    @BindView(R.id.rl_privilege_layout) RelativeLayout rlPrivilegeLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tv_bottom_xieyi) TextView tvBottomXieyi;
    @BindView(R.id.tv_vip_tag) TextView tvVipTag;
    @BindView(R.id.tv_vip_time) TextView tvVipTime;
    private IWXAPI wxApi;
    private String fromSource = "";
    /**
     * Sent as the "payment" field of every order; nothing in this class changes it from 2.
     */
    private int paymentType = 2;
    /**
     * productId, price and productName are set by the preselection in loadProducts or by
     * onProductSelected; createOrder reads productId, and showPaySuccess reads all three for the
     * purchase report.
     */
    private int productId;
    private String price;
    private String productName;
    /**
     * Set from a successful createOrder response and sent by pollPayResult; it stays null if no
     * order was created.
     */
    private String orderNo;
    private ProductsAdapter productAdapter;

    /**
     * Counts successful poll responses; with maxQueryCount at 10 and a one-second retry, a pending
     * order is given up after the tenth reply. Nothing here resets it, so later polls in the same
     * activity continue the count.
     */
    private int queryCount = 0;
    private int maxQueryCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initListener() {
        // Content stays invisible until loadProducts receives data, and remains hidden on a
        // request error or when the response has no data.
        llContentLayout.setVisibility(View.INVISIBLE);
        loadProducts();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        useEventBus = true;
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .keyboardEnable(true)
                .init();
        // Every payment request in launchWeChatPay goes through this instance, which is built with
        // the app id stored in UserPrefs.
        wxApi = WXAPIFactory.createWXAPI(this, UserPrefs.getInstance().getWechatAppId());
        titleView.setText("");
        Intent intent = getIntent();
        // fromSource becomes null when the intent has no "from" extra; it is passed unchanged to
        // every analytics call.
        fromSource = intent.getStringExtra("from");
        AnalyticsEvents.trackRechargePageOpen(fromSource);

        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //创建适配器
        productAdapter = new ProductsAdapter(this);
        productAdapter.setListener(this);
        recyclerView.setAdapter(productAdapter);

        // VIP state is read from UserPrefs only here, at creation, so the header does not change
        // after a purchase made on this screen.
        if (UserPrefs.getInstance().isVip()) {
            tvVipTag.setVisibility(View.VISIBLE);
            tvVipTime.setVisibility(View.VISIBLE);
            tvVipTime.setText(String.format(getString(R.string.user_vip_service_time), UserPrefs.getInstance().getVipExpireAt()));
            rlPrivilegeLayout.setBackgroundResource(R.drawable.bg_privilege_vip);
        }

        String agreementText = getString(R.string.recharge_agreement_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.openWeb(RechargeActivity.this, WebActivity.TYPE_PRIVACY);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(true);
            }
        };
        // Only characters 9 to 12 (end index 13 is exclusive) of the agreement string become the
        // link to the privacy page; rewording that string requires moving these offsets.
        builder.setSpan(clickableSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBottomXieyi.setText(builder);
        tvBottomXieyi.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is needed for the span to receive taps, and a transparent highlight
        // removes the default colour flash on tap.
        tvBottomXieyi.setHighlightColor(Color.TRANSPARENT);

    }

    @OnClick({R.id.rl_pay_layout})
    public void clickPayLayout() {
        AnalyticsEvents.trackPaymentStart(fromSource);
        createOrder();
    }

    @Override
    public void onProductSelected(ProductsBean product) {
        productId = product.getId();
        price = String.valueOf(product.getActual_price());
        productName=product.getName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultCode resultCode) {
        if (resultCode == null) {
            return;
        }
        if(resultCode.getCode() == 104){
            pollPayResult();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 10002:
                    pollPayResult();
                    break;
                case 10003:
                    showPaySuccess();
                    break;
            }
        }
    };

    /**
     * Posts code 102 to other subscribers and records the purchase. The activity closes with
     * result 2001 only after the user confirms the dialog.
     */
    private void showPaySuccess() {
        LoadingDialogManager.dismiss();
        EventBus.getDefault().post(new ResultCode(102));
        AnalyticsEvents.trackRechargeSuccess(fromSource);
        // The purchase report is sent only when the channel name contains "tt_", and price is
        // parsed as an integer amount, so a price string of "30" reports 30.
        if (AppUtils.getChannel(this).contains("tt_")) {
            GameReportHelper.onEventPurchase("mingcha_vip", productName, String.valueOf(productId), 1, "wechat", "¥", true,Integer.parseInt(price));
        }
        ConfirmDialog dialog=new ConfirmDialog(this);
        dialog.setListener(() -> {
            setResult(2001);
            finish();
        });
        dialog.show();
    }

    /**
     * The loading dialog stays up until the response arrives; both callbacks return early if the
     * activity is finishing, so a closing screen is never touched.
     */
    private void createOrder() {
        LoadingDialogManager.show(this);
        RequestBodyBuilder bodyBuilder = new RequestBodyBuilder();
        bodyBuilder.put("payment", paymentType);
        bodyBuilder.put("product_id", productId);
        bodyBuilder.put("token", UserPrefs.getInstance().getToken());
        PayApi.requestOrder(bodyBuilder.build(), new ResponseCallback<OrderData>() {
            @Override
            public void onError() {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                ToastHelper.getInstance(getApplicationContext()).show(R.string.request_fail);
            }

            @Override
            public void onSuccess(BaseResponse<OrderData> response) {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                OrderData orderData = response.getData();
                // When data exists but order_info is null, orderNo is still stored, the dialog is
                // dismissed and no payment is started.
                if (orderData != null) {
                    orderNo = orderData.getOrder_no();
                    OrderInfo orderInfo = orderData.getOrder_info();
                    if (orderInfo != null) {
                        launchWeChatPay(orderInfo);
                    }
                } else {
                    ToastHelper.getInstance(getApplicationContext()).show(R.string.request_fail);
                }
            }
        });

    }

    private void loadProducts() {
        RequestBodyBuilder bodyBuilder = new RequestBodyBuilder();
        bodyBuilder.put("token", UserPrefs.getInstance().getToken());
        PayApi.requestProducts(bodyBuilder.build(), new ResponseCallback<PayData>() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(BaseResponse<PayData> response) {
                if (response.isSuccess()) {
                    PayData payData = response.getData();
                    if (payData != null) {
                        llContentLayout.setVisibility(View.VISIBLE);
                        List<ProductsBean> productsList = payData.getProducts();
                        if (productsList != null && productsList.size() > 0) {
                            // The loop does not break, so the last product with a non-empty
                            // time_end wins. If items 0 and 2 both have one, position 2 is
                            // selected and its id, name and price are stored. If none has one,
                            // nothing is preselected.
                            for (int i = 0; i < productsList.size(); i++) {
                                ProductsBean product = productsList.get(i);
                                if (!TextUtils.isEmpty(product.getTime_end())) {
                                    productAdapter.setSelectedPosition(i);
                                    productName=product.getName();
                                    productId = product.getId();
                                    price=String.valueOf(product.getActual_price());
                                }
                            }
                            // The selected position is set before addAll, so the adapter already
                            // knows it when the items are shown.
                            productAdapter.addAll(productsList);
                        }
                    }
                }
            }
        });
    }

    private void pollPayResult() {
        // The loading dialog is shown again on each round of polling, including the handler-driven
        // retries.
        LoadingDialogManager.show(this);
        RequestBodyBuilder bodyBuilder = new RequestBodyBuilder();
        bodyBuilder.put("order_no", orderNo);
        bodyBuilder.put("token", UserPrefs.getInstance().getToken());
        PayApi.requestPayResult(bodyBuilder.build(), new ResponseCallback<PayResult>() {
            @Override
            public void onError() {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                ToastHelper.getInstance(getApplicationContext()).show(R.string.pay_result_fail);
            }

            @Override
            public void onSuccess(BaseResponse<PayResult> response) {
                if (isFinishing()) {
                    return;
                }
                // Only successful replies count toward the limit; an error ends polling at once
                // with a failure toast and schedules no retry.
                queryCount++;
                PayResult payResult = response.getData();
                if (payResult != null) {
                    //4:已完成
                    if (payResult.getState() == 4) {
                        // State 4 leads to showPaySuccess after 3 seconds. Any other state retries
                        // after 1 second while queryCount is below 10, so replies 1 to 9 schedule
                        // a retry and reply 10 dismisses the dialog and shows the failure toast.
                        handler.sendEmptyMessageDelayed(10003, 3000);
                    } else {
                        if (queryCount < maxQueryCount) {
                            handler.sendEmptyMessageDelayed(10002, 1000);
                        } else {
                            LoadingDialogManager.dismiss();
                            ToastHelper.getInstance(getApplicationContext()).show(R.string.pay_result_fail);
                        }
                    }
                }
            }
        });

    }

    /**
     * Copies the server's order fields into a PayReq, with packageValue fixed to "Sign=WXPay". The
     * return value of sendReq is ignored, and this class learns the outcome only through a later
     * ResultCode 104 event.
     */
    private void launchWeChatPay(OrderInfo orderInfo) {
        PayReq request = new PayReq();
        request.appId = orderInfo.appid;
        request.partnerId = orderInfo.mch_id;
        request.prepayId = orderInfo.prepay_id;
        request.packageValue = "Sign=WXPay";
        request.nonceStr = orderInfo.nonce_str;
        request.timeStamp = orderInfo.time_stamp;
        request.sign = orderInfo.sign;
        wxApi.sendReq(request);
    }
}

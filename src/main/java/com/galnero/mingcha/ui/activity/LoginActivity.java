/*
 * Logs a user in with a phone number and an SMS verification code. Two text watchers keep the
 * latest trimmed phone and code. They enable the send button only for a phone matching phoneRegex,
 * and the login button only when that phone and a non-empty code are both present. Sending a code
 * starts a 60 second CodeCountDownTimer that locks the send button and shows the seconds left;
 * editing the phone to a valid number cancels it, and so does onDestroy. The tip text below the
 * form carries two clickable ranges that open the agreement and privacy pages.
 */
package com.galnero.mingcha.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnero.mingcha.R;
import com.galnero.mingcha.api.LoginApi;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.helper.ActivityNavigator;
import com.galnero.mingcha.helper.KeyboardUtils;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.galnero.mingcha.ui.components.LoadingDialogManager;
import com.galnero.mingcha.ui.components.ToastHelper;

/**
 * <p>手机号码登录
 * <p>
 */
public class LoginActivity extends BaseActivity {


    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_yzm)
    EditText editYzm;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.login_tip)
    TextView loginTip;

    /**
     * phone and verifyCode hold the last trimmed text of their fields and are what clickLogin and
     * clickSendYzm send. They stay null until their field is first edited.
     */
    private String phone;
    private String verifyCode;
    /**
     * Used with String.matches, so the whole input must be 11 digits, starting with 1, with a
     * second digit from 3 to 9. For example, 13012345678 passes, while 12012345678 and 1301234567
     * fail.
     */
    private String phoneRegex = "[1][3456789][0-9]{9}";
    /**
     * Null until a code is sent successfully. It is cancelled but not cleared when the phone
     * changes, and is cleared in onDestroy.
     */
    private CodeCountDownTimer countDownTimer;

    @Override
    public void initData(Bundle savedInstanceState) {
        titleView.setText("");

        // Both buttons start disabled until the watchers see valid input.
        btnSend.setClickable(false);
        btnLogin.setClickable(false);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                phone = editable.toString().trim();

                if (TextUtils.isEmpty(phone) || !phone.matches(phoneRegex)) {
                    btnSend.setClickable(false);
                    btnSend.setTextColor(getResources().getColor(R.color.colorGrayDD));
                    btnLogin.setClickable(false);
                    btnLogin.setTextColor(getResources().getColor(R.color.colorGrayDD));
                    btnLogin.setBackgroundResource(R.drawable.bg_button_gray);
                } else {
                    btnSend.setClickable(true);
                    btnSend.setTextColor(getResources().getColor(R.color.colorPrimary));
                    // A valid phone edit cancels any running countdown. cancel does not call
                    // onFinish, so the label is reset here by hand.
                    if (countDownTimer != null) {
                        //发送验证码 倒计时停止
                        countDownTimer.cancel();
                        btnSend.setText(R.string.text_send_verify_code);
                    }
                    //当手机号码存在的时候 判断 验证码是否存在
                    if (TextUtils.isEmpty(verifyCode)) {
                        btnLogin.setClickable(false);
                        btnLogin.setTextColor(getResources().getColor(R.color.colorWhite));
                        btnLogin.setBackgroundResource(R.drawable.bg_button_gray);
                    } else {
                        btnLogin.setClickable(true);
                        btnLogin.setTextColor(getResources().getColor(R.color.colorWhite));
                        btnLogin.setBackgroundResource(R.drawable.main_button_bg);
                    }
                }

            }
        });
        editYzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCode = editable.toString().trim();

                if (TextUtils.isEmpty(verifyCode)) {
                    btnLogin.setClickable(false);
                    btnLogin.setTextColor(getResources().getColor(R.color.colorGrayDD));
                    btnLogin.setBackgroundResource(R.drawable.bg_button_gray);
                } else {
                    //判断 手机号 是否存在
                    if (TextUtils.isEmpty(phone) || !phone.matches(phoneRegex)) {
                        btnLogin.setClickable(false);
                        btnLogin.setTextColor(getResources().getColor(R.color.colorGrayDD));
                        btnLogin.setBackgroundResource(R.drawable.bg_button_gray);
                    } else {
                        btnLogin.setClickable(true);
                        btnLogin.setTextColor(getResources().getColor(R.color.colorWhite));
                        btnLogin.setBackgroundResource(R.drawable.main_button_bg);
                    }
                }
            }
        });

        //实现字符串里某一部分文字点击处理
        SpannableString spannable = new SpannableString(getString(R.string.text_login_button_tips));
        // Offsets 5 to 9 and 10 to 14 are character positions inside text_login_button_tips. Each
        // range covers four characters, start inclusive and end exclusive. If that string's
        // wording changes, these ranges must move with it.
        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(View widget) {

                                  ActivityNavigator.openWeb(LoginActivity.this, WebActivity.TYPE_AGREEMENT);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  super.updateDrawState(ds);
                                  // Draws the link part in the primary color with an underline, on
                                  // top of the default link style.
                                  ds.setColor(getResources().getColor(R.color.colorPrimary));
                                  ds.setUnderlineText(true);
                              }
                          },
                5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ClickableSpan() {
                              @Override
                              public void onClick(View widget) {

                                  ActivityNavigator.openWeb(LoginActivity.this, WebActivity.TYPE_PRIVACY);
                              }

                              @Override
                              public void updateDrawState(TextPaint ds) {
                                  super.updateDrawState(ds);
                                  ds.setColor(getResources().getColor(R.color.colorPrimary));
                                  ds.setUnderlineText(true);
                              }
                          },
                10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        loginTip.setText(spannable);
        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight color hides the tap highlight.
        loginTip.setMovementMethod(LinkMovementMethod.getInstance());
        loginTip.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public void initListener() {
    }

    @Override
    protected void back() {
        // Toggles the soft keyboard for the phone field before closing the screen.
        KeyboardUtils.toggleSoftInput(this, editPhone);
        finish();
    }


    @OnClick(R.id.btn_login)
    public void clickLogin() {
        //登录
        RequestBodyBuilder builder = new RequestBodyBuilder();
        // Sends the stored phone and code as mobile and code. No callback is passed, so
        // LoginApi.loginByPhone receives only the activity and the body.
        builder.put("mobile", phone);
        builder.put("code", verifyCode);
        //手机号码登录
        LoginApi.loginByPhone(this, builder.build());

    }

    @OnClick(R.id.btn_send)
    public void clickSendYzm() {
        //发送验证码
        LoadingDialogManager.show(this);
        RequestBodyBuilder builder = new RequestBodyBuilder();
        builder.put("mobile", phone);
        LoginApi.sendSms(builder.build(), new ResponseCallback() {
            @Override
            public void onError() {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                ToastHelper.getInstance(getBaseContext()).show(R.string.text_network_error_tips);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (isFinishing()) {
                    return;
                }
                LoadingDialogManager.dismiss();
                // Only a successful reply starts the countdown; a failed one leaves the send
                // button enabled.
                if (response.isSuccess()) {
                    //开启定时器
                    countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                    countDownTimer.start();
                    ToastHelper.getInstance(getBaseContext()).show(R.string.text_verify_send_success);
                } else {
                    ToastHelper.getInstance(getBaseContext()).show(R.string.text_verify_send_error);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer posts ticks that update btnSend after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 重发验证码 定时器
     */
    class CodeCountDownTimer extends CountDownTimer {

        /**
         * Disables the send button as soon as the timer is built, before start is called; onFinish
         * later restores the label and re-enables it.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            btnSend.setClickable(false);
            btnSend.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,400 ms left shows as 59s.
            btnSend.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Returns the button to the idle label and makes it clickable, ready for another send.
            btnSend.setText(R.string.text_send_verify_code);
            btnSend.setClickable(true);
            btnSend.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }
}

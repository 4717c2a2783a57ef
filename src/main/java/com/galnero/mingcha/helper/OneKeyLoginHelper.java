/*
 * Runs a one-key phone-number login through the JVerification SDK. startOneKeyLogin records the
 * login-page event, shows a loading dialog, installs the authorization page built by
 * buildAuthConfig and then calls loginAuth. On code 6000 the callback sends the returned token to
 * the server through LoginApi.loginByPhone. Any code other than 6000 and 6002 opens the regular
 * login screen, and 6002 does nothing. The page also has a custom text view that opens the regular
 * login screen.
 */
package com.galnero.mingcha.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.galnero.mingcha.api.LoginApi;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.ui.components.LoadingDialogManager;

import com.galnero.mingcha.R;

public class OneKeyLoginHelper {

    public static void startOneKeyLogin(final Activity activity) {
        AnalyticsEvents.trackLoginPage();
        LoadingDialogManager.show(activity);
        // The UI config is installed before loginAuth so that the page this call opens uses it.
        JVerificationInterface.setCustomUIWithConfig(buildAuthConfig(activity), null);
        JVerificationInterface.loginAuth(activity, new VerifyListener() {
            @Override
            public void onResult(final int code, final String token, final String operator) {
                // The dialog is dismissed for every result code, before any branching.
                LoadingDialogManager.dismiss();
                if (activity != null) {
                    if (code == 6000) {
                        loginWithToken(activity, token);
                    } else if (code != 6002) {
                        ActivityNavigator.openLogin(activity);
                    }
                }
            }
        });
    }

    private static void loginWithToken(final Activity activity, String token) {
        RequestBodyBuilder builder = new RequestBodyBuilder();
        // The carrier token is sent under the "login_token" key of the request body.
        builder.put("login_token", token);

        LoginApi.loginByPhone(activity, builder.build());
    }

    private static JVerifyUIConfig buildAuthConfig(final Context context) {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        builder.setStatusBarColorWithNav(true);
        builder.setStatusBarDarkMode(true);
        builder.setNavColor(0xFFFFFFFF);
        builder.setNavReturnImgPath("icon_black_back");
        // Vertical offsets grow 50, 160, 200 and 260, so the logo, number, slogan and login button
        // stack top to bottom, with the custom text lower at 350 dp.
        builder.setLogoOffsetY(50);
        builder.setLogoImgPath("icon_app");

        builder.setNumberColor(0xFF222328);
        builder.setNumFieldOffsetY(160);
        builder.setNumberSize(26);

        builder.setSloganHidden(false);
        builder.setSloganTextColor(0xFF7A7A7A);
        builder.setSloganTextSize(13);
        builder.setSloganOffsetY(200);

        // The agreement is preset to accepted and its checkbox is hidden below, so tapping the
        // login button alone stands for consent, as the privacy text states.
        builder.setPrivacyState(true);
        builder.setLogBtnImgPath("selector_green_24");
        builder.setLogBtnTextColor(0xFFFFFFFF);
        builder.setLogBtnText("免密安全登录");
        builder.setLogBtnTextSize(18);
        builder.setLogBtnOffsetY(260);
        builder.setLogBtnWidth(280);
        builder.setLogBtnHeight(48);
        builder.setAppPrivacyColor(0xFF7A7A7A,0xFFF5A623);
        // The app name is read from resources into the trailing part of the privacy sentence.
        builder.setPrivacyText("登录即同意《","","","》并授权"+context.getString(R.string.app_name)+"获取本机号码");
        builder.setPrivacyCheckboxHidden(true);
        builder.setPrivacyTextCenterGravity(true);
        builder.setPrivacyTextSize(12);

        TextView tvLoading = new TextView(context);
        // An empty TextView serves as the loading view, and no animation is passed.
        builder.setLoadingView(tvLoading,null);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        int topOffset = 350;
        // 350 dp at density 3.0 gives 1050 px.
        layoutParams.setMargins(0, CommonUtils.dpToPx(context, topOffset), 0, 0);
        //顶部对齐并水平居中
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tvCustom = new TextView(context);
        tvCustom.setText("其他手机号登录");
        tvCustom.setTextColor(0xFF0AB68E);
        tvCustom.setTextSize(16);
        tvCustom.setLayoutParams(layoutParams);
        builder.addCustomView(tvCustom,false,new JVerifyUIClickCallback() {
            @Override
            public void onClicked(Context clickContext, View view) {
                // Opens the login screen with the context passed to buildAuthConfig, which is the
                // activity given to startOneKeyLogin, not the click's own context.
                ActivityNavigator.openLogin(context);
            }
        });
        return builder.build();
    }
}

/*
 * Static entry points for account requests: device and phone login, the server config and update
 * check, user info and SMS sending. Each one builds ApiService from an ApiClient instance and
 * enqueues the call asynchronously, so results arrive only through callbacks or side effects,
 * never as a return value. A successful login stores the token, and the user id when present, in
 * UserPrefs. It then posts ResultCode(102) on EventBus and may report a register event to
 * GameReportHelper.
 */
package com.galnero.mingcha.api;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.bytedance.applog.GameReportHelper;
import com.galnero.mingcha.R;
import com.galnero.mingcha.helper.AppUtils;
import com.galnero.mingcha.helper.CommonUtils;
import com.galnero.mingcha.network.ApiClient;
import com.galnero.mingcha.network.ApiService;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.constants.ResultCode;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.entity.ConfigData;
import com.galnero.mingcha.entity.LoginInfo;
import com.galnero.mingcha.entity.UserBean;
import com.galnero.mingcha.ui.activity.LoginActivity;
import com.galnero.mingcha.ui.components.LoadingDialogManager;
import com.galnero.mingcha.ui.components.ToastHelper;
import com.galnero.mingcha.ui.components.UpdateDialog;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class LoginApi {
    /**
     * 用设备登录
     */
    public static void loginDevice() {
        // Nothing is added to the builder before build(), so the device login sends only what a
        // fresh RequestBodyBuilder produces.
        RequestBodyBuilder requestBuilder = new RequestBodyBuilder();
        ApiClient.getInstance(0)
                .create(ApiService.class).deviceLogin(requestBuilder.build())
                .enqueue(new ResponseCallback<LoginInfo>() {
                    // Failures are dropped silently, so UserPrefs and EventBus subscribers see no
                    // change.
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> response) {
                        if (response.isSuccess()) {
                            LoginInfo data = response.getData();
                            UserPrefs.getInstance().setToken(data.getToken());
                            // A successful device login always reports a register event, unlike
                            // loginByPhone, which first checks the channel.
                            GameReportHelper.onEventRegister("device", true);
                            // The token is saved before ResultCode(102) is posted, so a subscriber
                            // handling the event can read it; the user id is written only after
                            // the post.
                            EventBus.getDefault().post(new ResultCode(102));
                            UserBean userBean = data.getUser();
                            if (userBean != null) {
                                // The numeric id is stored as a string by concatenation, e.g. id
                                // 42 becomes "42".
                                UserPrefs.getInstance().setUserId("" + userBean.getId());
                            }
                        }
                    }
                });
    }

    /**
     * 请求服务器配置信息
     */
    public static void fetchConfig(Context context) {
        // The local version name is both sent to the server and kept for the comparison in the
        // callback.
        String localVerName = AppUtils.getVersionName();
        ApiClient.getInstance(2)
                .create(ApiService.class)
                .getConfig(localVerName)
                .enqueue(new ResponseCallback<ConfigData>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(BaseResponse<ConfigData> response) {
                        // A null context makes the whole response ignored, since both the dialog
                        // and the toast need it.
                        if (context == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            ConfigData configData = response.getData();
                            if (configData == null) {
                                return;
                            }
                            String newestVerName = configData.getNewst_version();
                            // 检查更新
                            if (CommonUtils.compareVersion(newestVerName, localVerName)) {
                                showUpdateDialog(context, configData);
                            } else {
                                ToastHelper.getInstance(context).show(R.string.no_update);
                            }
                        }
                    }
                });
    }

    /**
     * Passes the caller's body and raw callback through unchanged on client 0; all response
     * handling is up to the caller.
     */
    public static void requestUserInfo(RequestBody body, ResponseCallback callback) {
        ApiClient.getInstance(0).create(ApiService.class)
                .getUserInfo(body)
                .enqueue(callback);
    }

    /**
     * 手机号登录
     */
    public static void loginByPhone(Activity activity, RequestBody body) {
        // The loading dialog is shown before enqueueing and dismissed in both onError and
        // onSuccess, so every completed request clears it.
        LoadingDialogManager.show(activity);
        ApiClient.getInstance(0)
                .create(ApiService.class)
                .mobileLogin(body)
                .enqueue(new ResponseCallback<LoginInfo>() {
                    @Override
                    public void onError() {
                        if (activity == null) {
                            return;
                        }
                        LoadingDialogManager.dismiss();
                        // A transport failure shows request_fail, distinct from the login_fail
                        // shown when the server answers without success.
                        ToastHelper.getInstance(activity).show(R.string.request_fail);
                    }

                    @Override
                    public void onSuccess(BaseResponse<LoginInfo> response) {
                        if (activity == null) {
                            return;
                        }
                        LoadingDialogManager.dismiss();
                        if (response.isSuccess()) {
                            LoginInfo info = response.getData();
                            // Token, user id and phone are stored before the toast and the
                            // ResultCode(102) post, so subscribers see the complete login state;
                            // the username field is saved as the phone.
                            UserPrefs.getInstance().setToken(info.getToken());
                            UserBean userBean = info.getUser();
                            if (userBean != null) {
                                UserPrefs.getInstance().setUserId(userBean.getId() + "");
                                UserPrefs.getInstance().setPhone(userBean.getUsername());
                            }
                            // Only channels whose name contains "tt_" report a register event;
                            // e.g. channel "tt_01" reports, "default" does not.
                            if (AppUtils.getChannel(activity).contains("tt_")) {
                                GameReportHelper.onEventRegister("phone", true);
                            }
                            ToastHelper.getInstance(activity).show(R.string.login_success_new);
                            EventBus.getDefault().post(new ResultCode(102));
                            // Only a call made from LoginActivity finishes the activity after
                            // success; other callers' screens stay open.
                            if (activity instanceof LoginActivity) {
                                JVerificationInterface.dismissLoginAuthActivity(); //关闭1键登录页面
                                activity.finish();
                            }
                        } else {
                            ToastHelper.getInstance(activity).show(R.string.login_fail);
                        }
                    }
                });
    }

    public static void sendSms(RequestBody body, ResponseCallback callback) {
        ApiClient.getInstance(0)
                .create(ApiService.class)
                .sendSms(body)
                .enqueue(callback);
    }

    /**
     * Guarded separately because it is called from fetchConfig's callback with the context
     * captured at request time.
     */
    private static void showUpdateDialog(Context context, ConfigData configData) {
        if (context == null) {
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(context, configData);
        updateDialog.show();
    }
}

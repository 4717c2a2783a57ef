package com.galnero.mingcha.storage;

import android.text.TextUtils;

import com.galnero.mingcha.constants.Constants;
import com.galnero.mingcha.helper.PrefsUtils;
import com.galnero.mingcha.ui.App;

/**
 * The signed-in user and the app's first-run flags, kept in the "MingPrefs" file through
 * PrefsUtils.
 */
public class UserPrefs {

    private static UserPrefs instance;

    public static synchronized UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    private String getString(String key) {
        return PrefsUtils.getStringPref(App.getAppContext(), key, "");
    }

    private void putString(String key, String value) {
        PrefsUtils.putStringPref(App.getAppContext(), key, value);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public void setUserId(String userId) {
        putString("user_id", userId);
    }

    public String getPhone() {
        return getString("phone");
    }

    public void setPhone(String phone) {
        putString("phone", phone);
    }

    public String getVipExpireAt() {
        return getString("vip_expire_at");
    }

    public void setVipExpireAt(String vipExpireAt) {
        putString("vip_expire_at", vipExpireAt);
    }

    /**
     * True until the user first gets past the splash screen.
     */
    public boolean isFirstEnter() {
        return PrefsUtils.getBooleanPref(App.getAppContext(), "first_enter", true);
    }

    public void setFirstEnter(boolean firstEnter) {
        PrefsUtils.putBooleanPref(App.getAppContext(), "first_enter", firstEnter);
    }

    /**
     * False until the user agrees to the privacy dialog.
     */
    public boolean isAgreementShown() {
        return PrefsUtils.getBooleanPref(App.getAppContext(), "agreement_shown", false);
    }

    public void setAgreementShown(boolean shown) {
        PrefsUtils.putBooleanPref(App.getAppContext(), "agreement_shown", shown);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * A stored VIP expiry means VIP; MainActivity stores it from the server and clears it when
     * the server sends none.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(getVipExpireAt());
    }

    public String getWechatAppId() {
        return Constants.wechatAppId;
    }
}

/*
 * Stand-in for the one-key login SDK's page settings (see JVerificationInterface). It only
 * keeps what the app sets, by name, for the log.
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.view.animation.Animation;

import java.util.LinkedHashMap;
import java.util.Map;

public class JVerifyUIConfig {

    private final Map<String, Object> settings;

    private JVerifyUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return "JVerifyUIConfig" + settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) { return set("statusBarColorWithNav", value); }
        public Builder setStatusBarDarkMode(boolean value) { return set("statusBarDarkMode", value); }
        public Builder setNavColor(int value) { return set("navColor", value); }
        public Builder setNavReturnImgPath(String value) { return set("navReturnImgPath", value); }
        public Builder setLogoOffsetY(int value) { return set("logoOffsetY", value); }
        public Builder setLogoImgPath(String value) { return set("logoImgPath", value); }
        public Builder setNumberColor(int value) { return set("numberColor", value); }
        public Builder setNumFieldOffsetY(int value) { return set("numFieldOffsetY", value); }
        public Builder setNumberSize(int value) { return set("numberSize", value); }
        public Builder setSloganHidden(boolean value) { return set("sloganHidden", value); }
        public Builder setSloganTextColor(int value) { return set("sloganTextColor", value); }
        public Builder setSloganTextSize(int value) { return set("sloganTextSize", value); }
        public Builder setSloganOffsetY(int value) { return set("sloganOffsetY", value); }
        public Builder setPrivacyState(boolean value) { return set("privacyState", value); }
        public Builder setLogBtnImgPath(String value) { return set("logBtnImgPath", value); }
        public Builder setLogBtnTextColor(int value) { return set("logBtnTextColor", value); }
        public Builder setLogBtnText(String value) { return set("logBtnText", value); }
        public Builder setLogBtnTextSize(int value) { return set("logBtnTextSize", value); }
        public Builder setLogBtnOffsetY(int value) { return set("logBtnOffsetY", value); }
        public Builder setLogBtnWidth(int value) { return set("logBtnWidth", value); }
        public Builder setLogBtnHeight(int value) { return set("logBtnHeight", value); }
        public Builder setPrivacyCheckboxHidden(boolean value) { return set("privacyCheckboxHidden", value); }
        public Builder setPrivacyTextCenterGravity(boolean value) { return set("privacyTextCenterGravity", value); }
        public Builder setPrivacyTextSize(int value) { return set("privacyTextSize", value); }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return set("appPrivacyColor", baseColor + "/" + linkColor);
        }

        public Builder setPrivacyText(String start, String middle1, String middle2, String end) {
            return set("privacyText", start + middle1 + middle2 + end);
        }

        public Builder setLoadingView(View view, Animation animation) {
            return set("loadingView", view);
        }

        /**
         * Only the view is kept in this stub, and finishOnClick and the callback are dropped, so
         * no click is ever reported; in the SDK the view is placed on its login page and the
         * callback runs when the view is clicked. A second custom view also replaces the first
         * under the same key here.
         */
        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            return set("customView", view);
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(settings);
        }
    }
}

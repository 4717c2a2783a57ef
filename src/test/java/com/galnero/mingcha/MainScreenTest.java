/*
 * Robolectric tests of the splash and main screens: the first-launch button and permission
 * request, the privacy consent dialog, the device sign-in, the drawer's phone, VIP and version
 * fields, logout, the update check, feedback, WeChat sharing and exit on a double back press. Each
 * test drives views by id through AppTestBase helpers. Results are read from Robolectric shadows:
 * the next started intent, shown dialogs, the log, and the latest toast. The splash test changes
 * global state (a granted permission and the static SDK level) and puts the SDK level back when
 * done.
 */
package com.galnero.mingcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.ui.activity.MainActivity;
import com.galnero.mingcha.ui.activity.SplashActivity;
import com.galnero.mingcha.ui.components.PrivacyDialog;
import com.galnero.mingcha.ui.components.UpdateDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class MainScreenTest extends AppTestBase {

    /**
     * A second number, used where the drawer needs a phone login.
     */
    private static final String MOBILE = "13912345678";

    @Test
    public void startShowsTheButtonOnlyOnFirstLaunchThenMovesOnTwoSecondsAfterPermission() {
        // A fresh launch shows the start button and at once asks for permission.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View startUse = first.findViewById(R.id.start_use);
        assertEquals(View.VISIBLE, startUse.getVisibility());
        // The permission request appears as the next started activity, carrying the platform's
        // request-permissions action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(first).getNextStartedActivity().getAction());
        // On first launch nothing else starts by itself, even after three seconds.
        idleFor(3000);
        assertNull(shadowOf(first).getNextStartedActivity());
        // Tapping start opens the main screen and finishes the splash.
        startUse.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // With location granted, a later launch hides the button and moves on without a tap.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.start_use).getVisibility());
        // Nothing has started at 1900 ms but something has by 2100 ms, which pins the delay
        // between those bounds.
        idleFor(1900);
        assertNull(shadowOf(later).getNextStartedActivity());
        idleFor(200);
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // Below API 27 no permission is asked, and a later launch moves on after two seconds.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is overwritten by reflection; the finally block
        // puts the real value back even if an assertion throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 26);
        try {
            SplashActivity older = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idleFor(2000);
            assertEquals(MainActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void privacyConsentShowsUntilAgreedAndItsLinksOpenThePages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The consent dialog opens on the first main screen with no tap needed.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Here the link texts carry the 《》 brackets, unlike the login tip.
        assertPageLinks(main, dialog.findViewById(R.id.content), "《用户协议》", "《隐私政策》");
        // Agreeing dismisses only the dialog; the main screen stays open.
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // An unchanged count of shown dialogs across a second main screen proves the consent is
        // remembered.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeingToPrivacyClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The disagree button sits in the same dialog that the agree test uses.
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceSignInReloadsTheUserAndShowsItsVipInTheDrawer() throws Exception {
        MainActivity before = startMain();
        // Before the purchase the drawer shows the not-a-member status.
        assertEquals("未开通会员", text(before, R.id.tv_user_vip_status));
        becomeVip();
        // Reinstalled: nobody is signed in, and the device signs in as the same user again.
        app.getSharedPreferences("MingPrefs", 0).edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The VIP status arrives only after the sign-in and user reload finish, so it is awaited.
        await(() -> "会员已开通".equals(text(main, R.id.tv_user_vip_status)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_vip_time).getVisibility());
        // Logout stays hidden after a device sign-in, while the logout test shows it visible after
        // a phone login.
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void drawerShowsPhoneVipExpiryAndVersion() throws Exception {
        MainActivity main = startMain();
        loginByPhone(main, MOBILE);
        becomeVip();
        click(main, R.id.user_drawer_btn);
        await(() -> "会员已开通".equals(text(main, R.id.tv_user_vip_status)));
        assertEquals(MOBILE, text(main, R.id.tv_user_phone));
        // The expected expiry is today plus 30 days as yyyy-MM-dd; the L matters because 30 ×
        // 86,400,000 = 2,592,000,000 exceeds the int maximum of 2,147,483,647.
        String expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals("会员到期：" + expiry, text(main, R.id.tv_user_vip_time));
        // The tag's background must have been inflated from the VIP icon resource.
        assertEquals(R.drawable.icon_user_vip, shadowOf(main.findViewById(R.id.img_vip_tag).getBackground()).getCreatedFromResId());
        assertEquals("当前版本 1.0.0", text(main, R.id.current_version));
    }

    @Test
    public void logoutAsksFirstThenSignsTheDeviceInAgain() throws Exception {
        MainActivity main = startMain();
        loginByPhone(main, MOBILE);
        // Kept to prove that the sign-in after logout brings a different token.
        String token = UserPrefs.getInstance().getToken();
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout).getVisibility());
        click(main, R.id.logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming in the dialog, then running posted work, clears the stored phone to empty and
        // hides logout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("", UserPrefs.getInstance().getPhone());
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility());
        // After logout the device signs in again on its own, and the token differs from the phone
        // login's.
        await(() -> UserPrefs.getInstance().isLoggedIn());
        assertNotEquals(token, UserPrefs.getInstance().getToken());
        // Once nobody has a phone login, the drawer label goes back to its tap-to-login text.
        await(() -> "点击登录".equals(text(main, R.id.tv_user_phone)));
    }

    @Test
    public void checkForUpdateOffersANewerVersionElseSaysSo() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.check_update_layout);
        // With the server's default newest version, the check ends in the up-to-date toast and no
        // dialog.
        await(() -> "当前已是最新版本".equals(toast()));

        // 1.0.1 counts as newer than the app's 1.0.0 under compareVersion's rule, so the update
        // dialog opens.
        server.setNewestVersion("1.0.1");
        click(main, R.id.check_update_layout);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.0.1", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        // Update now opens the download page in a view intent and dismisses the dialog.
        dialog.findViewById(R.id.update_now).performClick();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.app-share.example/download/app.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackGetsTheUsersPhone() throws Exception {
        MainActivity main = startMain();
        loginByPhone(main, MOBILE);
        click(main, R.id.user_feedback);
        // The feedback call is seen only through its log line; the last entry must carry the
        // logged-in phone as contact.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FeedbackAPI");
        assertEquals("open feedback, contact=" + MOBILE, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void shareSendsWeChatAWebPageWithTitleDescriptionAndIcon() throws Exception {
        // The share then goes out as an intent to the WeChat package, with title, description,
        // page and thumbnail in its extras.
        installWeChat();
        MainActivity main = startMain();
        click(main, R.id.share_layout);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(main.getString(R.string.wx_share_title), share.getStringExtra("_wxobject_title"));
        assertEquals(main.getString(R.string.wx_share_desc), share.getStringExtra("_wxobject_description"));
        assertEquals("http://www.app-share.example/", share.getStringExtra("_wxwebpageobject_webpageUrl"));
        byte[] icon = share.getByteArrayExtra("_wxobject_thumbdata");
        // The thumbnail bytes must decode back into a bitmap.
        assertNotNull(BitmapFactory.decodeByteArray(icon, 0, icon.length));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows the press-again prompt.
        main.onBackPressed();
        assertEquals("再按一次退出应用", toast());
        // A real 2.1 s sleep puts the next press outside the two-second window, so it counts as a
        // first press again; only the third press, right after, finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

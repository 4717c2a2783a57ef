package com.galnero.mingcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.galnero.mingcha.api.PayApi;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.constants.ResultCode;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.entity.OrderData;
import com.galnero.mingcha.helper.PrefsUtils;
import com.galnero.mingcha.network.ApiClient;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.stubs.BackendServer;
import com.galnero.mingcha.ui.activity.LoginActivity;
import com.galnero.mingcha.ui.activity.MainActivity;
import com.galnero.mingcha.ui.activity.WebActivity;
import com.galnero.mingcha.ui.components.LoadingDialogManager;
import com.galnero.mingcha.ui.components.ToastHelper;
import com.galnero.mingcha.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Each test starts with a fresh app state, the backend stand-in at the address of the app's
 * setting, and the scan safety rule: Wi-Fi address 127.0.0.5 in a /24.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected BackendServer server;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app keeps these in statics, which outlive one test's application.
        setStatic(PrefsUtils.class, "prefs", null);
        setStatic(ToastHelper.class, "instance", null);
        setStatic(LoadingDialogManager.class, "dialog", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        Field clients = ApiClient.class.getDeclaredField("clients");
        clients.setAccessible(true);
        Arrays.fill((Object[]) clients.get(null), null);

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "7e1b2c3d4f5a6978");
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.5"));
        shadowOf(wifiInfo).setSSID("Hotel-Guest");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0500007F;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.gateway = 0x0101A8C0; // 192.168.1.1, the router of the tests' neighbour table
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(wifiInfo);
        shadowOf(wifi).setDhcpInfo(dhcp);

        server = BackendServer.start(app.getResources().getStringArray(R.array.api_base_urls)[0]);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, moving its clock on by stepMs each round, until the condition holds.
     */
    protected static void awaitStepping(long stepMs, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        awaitStepping(0, condition);
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps the view and lets the main looper run what the tap posted.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleFor(0);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of the latest toast, or "" before any.
     */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    /**
     * The text's two links cover the agreement's and the privacy policy's names, given as they
     * stand in the text, and open those pages from the activity.
     */
    protected static void assertPageLinks(Activity activity, TextView view, String agreement, String privacy) {
        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] names = {agreement, privacy};
        int[] pages = {WebActivity.TYPE_AGREEMENT, WebActivity.TYPE_PRIVACY};
        for (int i = 0; i < 2; i++) {
            assertEquals(names[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(view);
            assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getIntExtra("TAG", 0));
        }
    }

    /**
     * Builds the activity that from started last, after checking its class.
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The main screen, once the device is signed in and the user reloaded.
     */
    protected MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> UserPrefs.getInstance().isLoggedIn());
        idleFor(0);
        Thread.sleep(200);
        idleFor(0);
        return main;
    }

    /**
     * VIP through the billing stand-in: an order made with the app's own call, paid on the
     * server, then the reload that a paid purchase sends.
     */
    protected void becomeVip() throws InterruptedException {
        RequestBodyBuilder body = new RequestBodyBuilder();
        body.put("payment", 2);
        body.put("product_id", 1);
        body.put("token", UserPrefs.getInstance().getToken());
        String[] orderNo = new String[1];
        PayApi.requestOrder(body.build(), new ResponseCallback<OrderData>() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(BaseResponse<OrderData> response) {
                orderNo[0] = response.getData().getOrder_no();
            }
        });
        await(() -> orderNo[0] != null);
        server.markPaid(orderNo[0]);
        EventBus.getDefault().post(new ResultCode(102));
        await(() -> UserPrefs.getInstance().isVip());
    }

    /**
     * Makes WeChat look installed, so that the open SDK hands its requests over.
     */
    protected void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat's answer to a payment, as it starts the app's WXPayEntryActivity.
     */
    protected Intent weChatPayAnswer() {
        Bundle extras = new Bundle();
        new PayResp().toBundle(extras);
        String content = "weixin://sendresp";
        return new Intent(app, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
    }

    /**
     * Signs in on the phone login screen with the SMS code the server sent.
     */
    protected void loginByPhone(MainActivity main, String mobile) throws InterruptedException {
        click(main, R.id.tv_user_phone);
        LoginActivity login = follow(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.edit_phone)).setText(mobile);
        click(login, R.id.btn_send);
        await(() -> server.smsCode(mobile) != null);
        ((TextView) login.findViewById(R.id.edit_yzm)).setText(server.smsCode(mobile));
        click(login, R.id.btn_login);
        await(login::isFinishing);
        await(() -> mobile.equals(text(main, R.id.tv_user_phone)));
    }
}

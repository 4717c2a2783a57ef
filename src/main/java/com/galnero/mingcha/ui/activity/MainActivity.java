/*
 * Runs the home screen, which shows the account and VIP state in a side drawer and runs a timed
 * scan of devices on the local network. Tapping the scan button builds an 8-second ScanTimer and
 * starts NetworkScanner with scanListener. The listener stores the raw device list in scanResult.
 * When the timer finishes, it uploads that list through uploadDevices, and the server's answer
 * goes to showScanResult or resetScanState. The scanning and scannedDevices fields are shared
 * across these steps and decide what the next tap does. Event-bus codes and activity results
 * re-read the user state kept in UserPrefs.
 */
package com.galnero.mingcha.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.galnero.mingcha.R;
import com.galnero.mingcha.api.LoginApi;
import com.galnero.mingcha.api.UserApi;
import com.galnero.mingcha.callback.DeviceScanListener;
import com.galnero.mingcha.callback.ResponseCallback;
import com.galnero.mingcha.helper.ActivityNavigator;
import com.galnero.mingcha.helper.AppUtils;
import com.galnero.mingcha.helper.OneKeyLoginHelper;
import com.galnero.mingcha.helper.WeChatShare;
import com.galnero.mingcha.network.RequestBodyBuilder;
import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.constants.ResultCode;
import com.galnero.mingcha.engine.probe.NetworkScanner;
import com.galnero.mingcha.entity.BaseResponse;
import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.entity.DeviceList;
import com.galnero.mingcha.entity.UserBean;
import com.galnero.mingcha.entity.UserData;
import com.galnero.mingcha.ui.base.BaseActivity;
import com.galnero.mingcha.ui.components.ConsentDialog;
import com.galnero.mingcha.ui.components.PermissionDialog;
import com.galnero.mingcha.ui.components.PrivacyDialog;
import com.galnero.mingcha.ui.components.ScannerView;
import com.galnero.mingcha.ui.components.ToastHelper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.drawer_page)
    NestedScrollView drawerPage;

    @BindView(R.id.current_version)
    TextView currentVersion;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.scan_progress_bar)
    ProgressBar scanProgressBar;
    @BindView(R.id.scanner_view)
    ScannerView scannerView;
    @BindView(R.id.tv_scan_danger_tip)
    TextView tvScanDangerTip;
    @BindView(R.id.tv_scan_top_tip)
    TextView tvScanTopTip;
    @BindView(R.id.tv_start_scan)
    TextView tvStartScan;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_un_login_tip)
    TextView tvUserUnLoginTip;
    @BindView(R.id.tv_user_vip_status)
    TextView tvUserVipStatus;
    @BindView(R.id.tv_user_vip_sub)
    TextView tvUserVipSub;
    @BindView(R.id.tv_user_vip_time)
    TextView tvUserVipTime;
    @BindView(R.id.img_vip_tag)
    ImageView imgVipTag;

    /**
     * Built on the first logout tap and shown again on later taps, so its size setup runs only
     * once.
     */
    private Dialog logoutDialog;

    /**
     * Set true when a ScanTimer is built and false only in showScanResult or resetScanState. Taps
     * are therefore ignored through the whole countdown and while the upload of results is still
     * pending.
     */
    private boolean scanning;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast instead of exiting.
     */
    private long lastBackPressTime;

    /**
     * Used only to log how long the scanner took to report devices.
     */
    private long scanStartTime;
    /**
     * Every device from the last successful server lookup, suspicious or not. Null means the next
     * scan tap starts a new scan; non-null means the tap opens the results or the recharge screen
     * instead.
     */
    private List<DeviceInfo> scannedDevices;
    /**
     * Raw scanner output for the current scan. The timer reads it when the countdown ends; if it
     * is still null then, the scan is treated as failed.
     */
    private List<DeviceInfo> scanResult;
    private PermissionDialog permissionDialog;
    private NetworkScanner networkScanner;
    /**
     * Percent shown in the bar while the timer runs. It is simulated, not tied to scanner work.
     */
    private int scanProgress;
    private Random random;
    private ScanTimer scanTimer;

    private ConsentDialog bindPhoneDialog;

    /**
     * Acts only when logged out. It hides the logout entry and calls LoginApi.loginDevice(); a
     * logged-in state leaves the screen unchanged.
     */
    private void checkLoginState() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            logout.setVisibility(View.GONE);
            LoginApi.loginDevice();
        }
    }

    /**
     * Logged out, it shows the logged-out panel at once. Logged in, it asks the server for the
     * user with the stored token. A failed request changes nothing, and a reply without a user is
     * ignored.
     */
    private void refreshUserInfo() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            showUserInfo(null);
        } else {
            RequestBodyBuilder builder = new RequestBodyBuilder();
            builder.put("token", UserPrefs.getInstance().getToken());

            LoginApi.requestUserInfo(builder.build(), new ResponseCallback<UserData>() {
                @Override
                public void onError() {
                }

                @Override
                public void onSuccess(BaseResponse<UserData> response) {
                    // The reply can arrive after the activity has begun to close, when its views
                    // should no longer be updated.
                    if (isFinishing()) return;
                    UserData userData = response.getData();
                    if (userData != null && userData.getUser() != null) {
                        // The numeric id is stored as text by string concatenation.
                        UserPrefs.getInstance().setUserId(userData.getUser().getId() + "");
                        // Only a non-empty expiry is stored here. An empty one is cleared by
                        // showUserInfo, which writes "" in that case.
                        if (!TextUtils.isEmpty(userData.getUser().getVipExpireAt())) {
                            UserPrefs.getInstance().setVipExpireAt(userData.getUser().getVipExpireAt());
                        }
                        showUserInfo(userData.getUser());
                    }
                }
            });


        }
    }

    /**
     * Drives the visible part of a scan. It advances a simulated progress bar on each tick, and at
     * the end it decides between uploading the devices found and failing the scan.
     */
    class ScanTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ScanTimer(long millisInFuture, long countDownInterval) {
            // Building the timer already marks a scan as running and shows the progress UI, before
            // start() is called. At 8000 ms with a 200 ms interval that is about 40 ticks, and the
            // probes of a /24 (about 6.4 s) end before it.
            super(millisInFuture, countDownInterval);
            scanProgress = 0;
            scanning = true;
            progressLayout.setVisibility(View.VISIBLE);
            scannerView.setScanStatus(ScannerView.SCAN_STATUS_PROCESS);
        }

        @Override
        public void onFinish() {
            // Non-null only if scanListener received a non-empty list during this scan. Otherwise
            // the scan ends at once in the failed state without any network request.
            if (scanResult != null) {
                tvScanDangerTip.setTextColor(getResources().getColor(R.color.white_color));
                uploadDevices(scanResult);
            } else {
                resetScanState();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Adds 2 to 6 percent per tick until the value passes 93. For example, 92 + 5 gives 97
            // and stops further ticks, so the bar stays below 100 until showScanResult sets it.
            if (scanProgress <= 93) {
                scanProgress = scanProgress + (random.nextInt(5) + 2);
                scanProgressBar.setProgress(scanProgress);
                progressText.setText(String.format(getString(R.string.device_scanning_text_format), scanProgress));
            }
        }
    }

    /**
     * Merges the known and unknown lists into scannedDevices and counts the items flagged
     * suspicious in both. It then switches the scan button to rescan. This keeps the count in the
     * headline and makes the next tap open the results.
     */
    private void showScanResult(DeviceList deviceList) {
        scanning = false;
        int size = 0;
        scannedDevices = new ArrayList<>();

        List<DeviceInfo> macs = deviceList.getMacs();
        if (macs != null) {
            scannedDevices.addAll(macs);
            for (DeviceInfo item : macs) {
                if (item.isSuspicious()) {
                    size++;
                }
            }
        }

        List<DeviceInfo> unknowns = deviceList.getUnknows();
        if (unknowns != null) {
            scannedDevices.addAll(unknowns);
            for (DeviceInfo item : unknowns) {
                if (item.isSuspicious()) {
                    size++;
                }
            }
        }
        scannerView.setScanStatus(ScannerView.SCAN_STATUS_SUCCESS);
        scanProgressBar.setProgress(100);
        progressLayout.setVisibility(View.INVISIBLE);

        String sizeStr = String.format(getString(R.string.device_scan_danger_tip_format), size);
        SpannableString spannable = new SpannableString(sizeStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
        // Both spans assume the count begins at character 4 of the formatted text and cover only
        // its digits. For example, a count of 12 gives the range 4 to 6, enlarged and tinted red.
        spannable.setSpan(sizeSpan, 4, String.valueOf(size).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFFF4B4D);
        spannable.setSpan(colorSpan, 4, String.valueOf(size).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvScanDangerTip.setTextColor(Color.WHITE);
        tvScanDangerTip.setText(spannable);

        tvStartScan.setText(R.string.device_rescan_text);
        tvStartScan.setBackgroundResource(R.drawable.bg_scan_btn_danger);
    }

    /**
     * Connected on API above O, the network name line is added only when coarse location is
     * granted; otherwise only the general tip is shown. On O and below, the name is added without
     * that check. With no connection, only the general tip is shown.
     */
    private void updateScanTip() {
        if (AppUtils.isNetworkConnected(this)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") ==
                        PackageManager.PERMISSION_GRANTED) {
                    String tip = String.format("%s\n%s", getString(R.string.not_scan_wifi_tip), String.format(getString(R.string.not_scan_wifi_device_tip), networkScanner.getSsid(this)));
                    tvScanTopTip.setText(tip);
                } else {
                    tvScanTopTip.setText(getString(R.string.not_scan_wifi_tip));
                }
            } else {
                String tip = String.format("%s\n%s", getString(R.string.not_scan_wifi_tip), String.format(getString(R.string.not_scan_wifi_device_tip), networkScanner.getSsid(this)));
                tvScanTopTip.setText(tip);
            }
        } else {
            tvScanTopTip.setText(getString(R.string.not_scan_wifi_tip));
        }
    }

    /**
     * Null draws the logged-out, non-VIP panel. Otherwise the stored phone picks the name line and
     * shows the logout entry. The user's expiry picks the VIP or non-VIP look and is written back
     * to UserPrefs, so an empty expiry also clears the stored one.
     */
    private void showUserInfo(UserBean userBean) {
        if (userBean == null) {
            tvUserPhone.setText(R.string.user_un_login_text);
            tvUserVipStatus.setText(R.string.vip_status_un_active_format);
            tvUserVipSub.setText(R.string.vip_status_un_active_text);
            tvUserVipTime.setVisibility(View.INVISIBLE);
            tvUserVipTime.setText("");
            tvUserUnLoginTip.setVisibility(View.GONE);
            imgVipTag.setBackgroundResource(R.drawable.icon_user_un_vip);
        } else {
            tvUserUnLoginTip.setVisibility(View.GONE);

            String userName = UserPrefs.getInstance().getPhone();
            if (!TextUtils.isEmpty(userName)) {
                tvUserPhone.setText(userName);
                logout.setVisibility(View.VISIBLE);
            } else {
                tvUserPhone.setText(R.string.user_un_login_text);
            }

            String vipTime = userBean.getVipExpireAt();
            if (TextUtils.isEmpty(vipTime)) {
                tvUserVipStatus.setText(R.string.vip_status_un_active_format);
                tvUserVipSub.setText(R.string.vip_status_un_active_text);
                tvUserVipTime.setVisibility(View.INVISIBLE);
                imgVipTag.setBackgroundResource(R.drawable.icon_user_un_vip);
                tvUserVipTime.setText("");
                UserPrefs.getInstance().setVipExpireAt("");
            } else {
                imgVipTag.setBackgroundResource(R.drawable.icon_user_vip);
                tvUserVipStatus.setText(R.string.vip_status_active_format);
                tvUserVipSub.setText(R.string.vip_status_active_text);
                tvUserVipTime.setVisibility(View.VISIBLE);
                tvUserVipTime.setText(String.format(getString(R.string.user_vip_service_time), vipTime));
                UserPrefs.getInstance().setVipExpireAt(vipTime);
                // A VIP with no phone stored sees the extra tip under the name; it is hidden in
                // every other case.
                if (TextUtils.isEmpty(userName)) {
                    tvUserUnLoginTip.setVisibility(View.VISIBLE);
                } else {
                    tvUserUnLoginTip.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Also clears scannedDevices, so the next tap starts a fresh scan instead of opening old
     * results. The bar is set to 100 and then hidden along with its layout.
     */
    private void resetScanState() {
        scanning = false;
        scannedDevices = null;
        scannerView.setScanStatus(ScannerView.SCAN_STATUS_FAILED);
        tvStartScan.setText(R.string.device_start_scan_text);
        tvScanDangerTip.setText(R.string.device_scan_title);
        tvScanDangerTip.setTextColor(getResources().getColor(R.color.sub_tip_color));
        scanProgressBar.setProgress(100);
        progressLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the privacy dialog if needed, then may trigger the logged-out handling, then loads the
     * account panel.
     */
    @Override
    public void initListener() {
        showPrivacyDialog();
        checkLoginState();
        refreshUserInfo();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        useEventBus = true;
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .keyboardEnable(true)
                .init();
        // Both networkScanner and random must exist before onResume calls updateScanTip and before
        // any ScanTimer ticks.
        networkScanner = new NetworkScanner();
        random = new Random();
        currentVersion.setText(String.format(getString(R.string.settings_current_version_format), AppUtils.getVersionName()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @OnClick(R.id.user_drawer_btn)
    public void clickDrawerButton() {
        drawerLayout.openDrawer(drawerPage);
    }

    @OnClick({R.id.tv_user_phone, R.id.img_user_avatar})
    public void clickUserPhone() {
        // A logged-in user who already has a phone gets no action here.
        if (!UserPrefs.getInstance().isLoggedIn() || TextUtils.isEmpty(UserPrefs.getInstance().getPhone())) {
            OneKeyLoginHelper.startOneKeyLogin(this);
        }
    }

    @OnClick(R.id.check_update_layout)
    public void clickCheckUpdate() {
        LoginApi.fetchConfig(this);
    }

    @OnClick(R.id.user_feedback)
    public void clickHelpFeedBack() {
        // Any exception from the feedback library is caught and dropped, so the tap then simply
        // does nothing.
        try {
            FeedbackAPI.setDefaultUserContactInfo(UserPrefs.getInstance().getPhone());
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.logout)
    public void clickLogout() {
        showLogoutDialog();
    }

    @OnClick(R.id.share_layout)
    public void clickShareLayout() {
        WeChatShare.shareWebpage(this);
    }

    @OnClick(R.id.rl_vip_sub)
    public void clickVipSubLayout() {
        ActivityNavigator.openRecharge(this, "vipsub");
    }

    @OnClick(R.id.rl_camera_check)
    public void clickCameraCheck() {
        // Non-VIP users go to the recharge screen instead. The string passed with it tells which
        // entry sent them.
        if (UserPrefs.getInstance().isVip()) {
            ActivityNavigator.openCamera(this);
        } else {
            ActivityNavigator.openRecharge(this, "reddot");
        }
    }


    @OnClick(R.id.camera_teach_layout)
    public void clickCameraTeach() {
        if (UserPrefs.getInstance().isVip()) {
            ActivityNavigator.openWeb(this, WebActivity.TYPE_FIND_CAMERA);
        } else {
            ActivityNavigator.openRecharge(this, "findteach");
        }
    }

    @OnClick(R.id.img_hotel_safty)
    public void hotelSafetyTips() {
        if (UserPrefs.getInstance().isVip()) {
            ActivityNavigator.openWeb(this, WebActivity.TYPE_PREVENT_SHOOTING);
        } else {
            ActivityNavigator.openRecharge(this, "hotelsafety");
        }
    }


    @OnClick(R.id.tv_start_scan)
    public void clickStartScan() {
        startScan();
    }

    /**
     * Three outcomes: ignored while a scan runs, the permission dialog when there is no network,
     * and otherwise either a new scan or the stored results. A new scan starts the timer before
     * the scanner, so the progress UI is visible when scanning begins.
     */
    private void startScan() {
        if (scanning) return;
        if (!AppUtils.isNetworkConnected(this)) {
            showPermissionDialog();
            return;
        }
        if (scannedDevices == null) {
            // Each scan starts with no devices, so nothing of an earlier scan is uploaded again.
            scanResult = null;
            scanTimer = new ScanTimer(8000, 200);
            scanTimer.start();
            scanStartTime = System.currentTimeMillis();
            networkScanner.startScan(scanListener);
        } else {
            // Only VIP users may open the device list of an earlier scan; others go to recharge.
            if (UserPrefs.getInstance().isVip()) {
                ActivityNavigator.openResult(this, scannedDevices);
            } else {
                ActivityNavigator.openRecharge(this, "lookdevice");
            }
        }
    }

    /**
     * The confirm button clears token, id, phone and expiry. The cancel button has no listener and
     * only closes the dialog.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.logout_dialog_title);
            builder.setMessage(R.string.logout_dialog_tip);
            builder.setNegativeButton(R.string.wifi_permission_dialog_left_btn_text, null);
            builder.setPositiveButton(R.string.wifi_permission_dialog_right_btn_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clearing the stored credentials comes before checkLoginState, which
                    // re-reads the login state to hide the button and run the logged-out handling.
                    UserPrefs.getInstance().setToken("");
                    UserPrefs.getInstance().setUserId("");
                    UserPrefs.getInstance().setPhone("");
                    UserPrefs.getInstance().setVipExpireAt("");
                    checkLoginState();
                }
            });
            logoutDialog = builder.create();
            logoutDialog.show();
            Window dialogWindow = logoutDialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Sizes the dialog to 95 percent of the display width: on a 1080-pixel-wide display,
            // 1026 pixels, centred.
            lp.width = (int) (display.getWidth() * 0.95); // 宽度
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        } else {
            logoutDialog.show();
        }
    }

    private void showPrivacyDialog() {
        // Shown until the user agrees once, since agreeing stores the flag. Disagreeing closes the
        // activity.
        if (!UserPrefs.getInstance().isAgreementShown()) {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
                @Override
                public void onAgree() {
                    UserPrefs.getInstance().setAgreementShown(true);
                }

                @Override
                public void onDisagree() {
                    finish();
                }
            });
            privacyDialog.show();
        }
    }

    @OnClick(R.id.user_privacy)
    public void clickUserPrivacy() {
        ActivityNavigator.openWeb(this, WebActivity.TYPE_PRIVACY);
    }

    @OnClick(R.id.user_agreement)
    public void clickUserAgreement() {
        ActivityNavigator.openWeb(this, WebActivity.TYPE_AGREEMENT);
    }

    /**
     * Created on first use and reused afterwards.
     */
    private void showBindPhoneDialog() {
        if (bindPhoneDialog == null) {
            bindPhoneDialog = new ConsentDialog(this);
        }
        bindPhoneDialog.show();
    }

    /**
     * Shown when a scan is requested with no network connection. It is created once and reused.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        permissionDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. This result drops the stored devices so the next tap scans
        // again, and resets the scanner view and button to their starting look.
        if (resultCode == 1001) { // 删除缓存的结果数据
            scannedDevices = null;
            scannerView.setScanStatus(ScannerView.SCAN_STATUS_DEFAULT);
            tvStartScan.setText(R.string.device_start_scan_text);
            tvScanDangerTip.setText(getString(R.string.result_safty_text));
            tvScanDangerTip.setTextColor(getResources().getColor(R.color.white_color));
            tvStartScan.setBackgroundResource(R.drawable.bg_scan_btn_safty_normal);
        } else if (resultCode == 2001) {
            // For this result, the dialog is shown only to a VIP with no phone stored.
            if (UserPrefs.getInstance().isVip() && TextUtils.isEmpty(UserPrefs.getInstance().getPhone())) { // VIP 未绑定手机
                showBindPhoneDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Two presses within 2000 ms exit. For example, presses at 0 and 1500 ms close the screen,
        // but a second press at 2500 ms shows the toast again and restarts the window.
        if (now - lastBackPressTime > 2000) {
            ToastHelper.getInstance(getBaseContext()).show(R.string.double_exit_tip);
            lastBackPressTime = now;
            return;
        }
        finish();
    }

    /**
     * Sends each device as an object with its ip and oui under the key "oui"; an entry whose JSON
     * build fails is left out. The server's answer either draws the results or fails the scan.
     */
    private void uploadDevices(List<DeviceInfo> devices) {
        JSONArray jsonArray = new JSONArray();
        for (DeviceInfo item : devices) {
            try {
                JSONObject object = new JSONObject();
                object.put("ip", item.getIp());
                object.put("oui", item.getOui());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBodyBuilder builder = new RequestBodyBuilder();
        builder.put("oui", jsonArray);

        UserApi.searchDevices(builder.build(), new ResponseCallback<DeviceList>() {
            @Override
            public void onError() {
                // Every failure path, whether an error, an unsuccessful reply or missing data,
                // ends in resetScanState, which clears the scanning flag so a new scan can start.
                if (isFinishing()) return;

                resetScanState();
            }

            @Override
            public void onSuccess(BaseResponse<DeviceList> response) {
                if (isFinishing()) return;
                if (response.isSuccess()) {
                    DeviceList deviceList = response.getData();
                    if (deviceList != null) {
                        showScanResult(deviceList);
                    } else {
                        resetScanState();
                    }
                } else {
                    resetScanState();
                }
            }
        });
    }

    /**
     * Only records the scanner's list. The decision to upload waits for the timer, so a list
     * reported after the countdown ends is not used for that scan.
     */
    private DeviceScanListener scanListener = new DeviceScanListener() {
        @Override
        public void onDevicesFound(List<DeviceInfo> deviceInfos) {
            long endTime = System.currentTimeMillis();
            // Integer division logs whole seconds, for example 6400 ms as 6.
            Log.d("scan_trace", "time = " + (endTime - scanStartTime) / 1000 + "s");
            // Null or empty lists are ignored, which leaves scanResult null for this scan.
            if (deviceInfos != null && deviceInfos.size() > 0) {
                Log.d("scan_trace", "onScannerResult = " + deviceInfos.size());
                scanResult = deviceInfos;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultCode event) {
        if (event == null) return;

        int code = event.getCode();
        // Code 102 reloads the account panel and 103 reruns the login check; any other code is
        // ignored.
        switch (code) {
            case 102:
                refreshUserInfo();
                break;
            case 103:
                checkLoginState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every return to the screen, because the connection or the location
        // permission may have changed while away.
        updateScanTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan still counting down ends with the screen, which it then neither holds nor updates.
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }
}

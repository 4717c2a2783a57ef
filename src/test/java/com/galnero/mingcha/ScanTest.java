/*
 * Robolectric tests of the Wi-Fi scan: starting it from the main screen, the count of suspicious
 * devices, the VIP-only result list with its order and tags, the detail screen and its reports,
 * NetworkScanner's reading of the neighbour table, and Wireless's address and prefix. Scans run on
 * ThreadPools pool 1 and a timer on the main looper drives the progress. finishScan therefore
 * waits on the pool first and then advances time. While the file named by IP_NO_NEIGHBOURS exists,
 * a scan finds no neighbours.
 */
package com.galnero.mingcha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnero.mingcha.engine.probe.NetworkScanner;
import com.galnero.mingcha.engine.probe.Wireless;
import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.storage.ThreadPools;
import com.galnero.mingcha.ui.activity.DetailActivity;
import com.galnero.mingcha.ui.activity.MainActivity;
import com.galnero.mingcha.ui.activity.RechargeActivity;
import com.galnero.mingcha.ui.activity.ResultActivity;
import com.galnero.mingcha.ui.adapter.DeviceAdapter;
import com.galnero.mingcha.ui.components.PermissionDialog;
import com.galnero.mingcha.ui.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The scan reads the tests' own neighbour table (src/test/bin/ip): a camera maker's device at
 * .20, a phone maker's at .21, an unknown maker's at .22 and the router at .1.
 */
public class ScanTest extends AppTestBase {

    /**
     * Waits for the scan on pool 1 to read the neighbour table, then lets the scan timer end.
     */
    private static void finishScan() throws Exception {
        // Waiting on an empty task's future, bounded to 30 seconds, returns once the pool has
        // reached it; a timeout throws and fails the test.
        ThreadPools.getPool(1).submit(() -> { }).get(30, TimeUnit.SECONDS);
        idleFor(8000);
    }

    private MainActivity scannedMain() throws Exception {
        // With coarse location granted, the tip names the current network.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = startMain();
        assertEquals("连接Wi-Fi后，一键检测同一网络下的可疑设备\n当前网络：\"Hotel-Guest\"", text(main, R.id.tv_scan_top_tip));
        click(main, R.id.tv_start_scan);
        // The progress area shows as soon as the scan starts, before any result.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
        finishScan();
        // The danger tip changes only after the server has answered, so it is awaited.
        await(() -> text(main, R.id.tv_scan_danger_tip).startsWith("可疑设备"));
        return main;
    }

    @Test
    public void scanShowsHowManySuspiciousDevicesTheServerFound() throws Exception {
        MainActivity main = scannedMain();
        // The server flags one of the four neighbours, and the button switches to viewing results.
        assertEquals("可疑设备1台", text(main, R.id.tv_scan_danger_tip));
        assertEquals("查看结果", text(main, R.id.tv_start_scan));
        // When done, the progress area turns INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void closingTheMainScreenDuringAScanEndsItsTimer() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tv_start_scan);
        // One second into the scan the main screen is finished and destroyed.
        idleFor(1000);
        main.finish();
        controller.pause().stop().destroy();
        ProgressBar bar = main.findViewById(R.id.scan_progress_bar);
        int progress = bar.getProgress();
        finishScan();
        // The bar keeps its value through the whole scan period, so the timer stopped with the
        // screen.
        assertEquals(progress, bar.getProgress());
    }

    @Test
    public void scanWithNoNetworkAsksForWifiInstead() {
        // With no active network, the tip has no network line.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("连接Wi-Fi后，一键检测同一网络下的可疑设备", text(main, R.id.tv_scan_top_tip));
        click(main, R.id.tv_start_scan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog asks for Wi-Fi and no scan starts.
        assertTrue(dialog instanceof PermissionDialog && dialog.isShowing());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
        // Its right button opens the Wi-Fi settings and dismisses the dialog.
        dialog.findViewById(R.id.permission_right).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resultListIsForVipAndPutsPhoneRouterSuspiciousThenTheRest() throws Exception {
        MainActivity main = scannedMain();
        // Without VIP, viewing results leads to recharge tagged lookdevice.
        click(main, R.id.tv_start_scan);
        Intent recharge = shadowOf(main).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("lookdevice", recharge.getStringExtra("from"));

        becomeVip();
        click(main, R.id.tv_start_scan);
        // Peeked so follow can open it and receiveResult can later be given the same intent.
        Intent open = shadowOf(main).peekNextStartedActivity();
        ResultActivity result = follow(main, ResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        DeviceAdapter adapter = (DeviceAdapter) list.getAdapter();
        List<String> ips = new ArrayList<>();
        for (DeviceInfo device : adapter.dataList) {
            ips.add(device.getIp());
        }
        // This device's own address comes first, then the router, then the suspicious device, then
        // the others in table order.
        assertEquals(List.of("127.0.0.5", "192.168.1.1", "192.168.1.20", "192.168.1.21", "192.168.1.22"), ips);

        String[] tags = {"本机", "路由器", "可疑", "手机", "未知"};
        int[] icons = {R.drawable.icon_phone, R.drawable.icon_route, R.drawable.icon_other, R.drawable.icon_phone, R.drawable.icon_other};
        int[] tagBackgrounds = {R.drawable.shape_tag_green, R.drawable.shape_tag_green, R.drawable.round_trans_3_red,
                R.drawable.shape_tag_green, R.drawable.shape_tag_green};
        // The arrays run in parallel with the list, so index i holds the expected tag, icon and
        // tag background of row i.
        for (int i = 0; i < tags.length; i++) {
            // A fresh holder per row means no earlier binding can carry over.
            BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, i);
            TextView tag = row.findViewCached(R.id.typeTv);
            ImageView icon = row.findViewCached(R.id.iconIv);
            assertEquals(tags[i], tag.getText().toString());
            assertEquals(icons[i], shadowOf(icon.getBackground()).getCreatedFromResId());
            assertEquals(tagBackgrounds[i], shadowOf(tag.getBackground()).getCreatedFromResId());
        }
        // Rows added to a filled list are announced from its end, as many as were added.
        List<int[]> inserted = new ArrayList<>();
        // Registered only after the list is full, so it sees just the later addition.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[]{start, count});
            }
        });
        adapter.addAll(List.of(new DeviceInfo("192.168.1.23", "02:00:00:00:00:23")));
        // One device added to five gives start 5 and count 1.
        assertArrayEquals(new int[]{5, 1}, inserted.get(0));

        // Leaving the results returns 1001.
        result.onBackPressed();
        assertEquals(1001, shadowOf(result).getResultCode());
        // Main answers 1001 by resetting the button and showing the scan-complete tip.
        shadowOf(main).receiveResult(open, 1001, null);
        assertEquals("开始扫描", text(main, R.id.tv_start_scan));
        assertEquals("扫描已完成，可重新扫描", text(main, R.id.tv_scan_danger_tip));

        // A rescan that finds nothing goes back to idle, with nothing of the first scan.
        Path noNeighbours = Paths.get(System.getenv("IP_NO_NEIGHBOURS"));
        // The file is deleted in finally, so later scans see neighbours again.
        Files.createFile(noNeighbours);
        try {
            click(main, R.id.tv_start_scan);
            finishScan();
        } finally {
            Files.delete(noNeighbours);
        }
        // An empty rescan shows the idle tip, not the complete or count text.
        assertEquals("检测周围是否有可疑设备", text(main, R.id.tv_scan_danger_tip));
    }

    @Test
    public void detailShowsTheDeviceAndReportsIt() throws Exception {
        MainActivity main = scannedMain();
        becomeVip();
        click(main, R.id.tv_start_scan);
        ResultActivity result = follow(main, ResultActivity.class);
        RecyclerView list = result.findViewById(R.id.recyclerView);
        // Row 2 is the suspicious device in the sorted list.
        BaseViewHolder row = (BaseViewHolder) list.getAdapter().createViewHolder(list, 0);
        ((DeviceAdapter) list.getAdapter()).onBindViewHolder(row, 2);
        row.itemView.performClick();
        DetailActivity detail = follow(result, DetailActivity.class);
        // The detail shows the address, the MAC and the brand looked up for it.
        assertEquals("192.168.1.20", text(detail, R.id.tv_ip_address));
        assertEquals("44:19:b6:12:34:56", text(detail, R.id.tv_mac_address));
        assertEquals("海康威视", text(detail, R.id.tv_device_brand));
        // For this device the suspicious block is hidden and the camera entry shown.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_suspicious_layout).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_open_camera_layout).getVisibility());

        click(detail, R.id.btn_suspicious_device);
        // Waiting for the first report before the second keeps their order in reports().
        await(() -> server.reports().size() == 1);
        click(detail, R.id.btn_normal_device);
        await(() -> server.reports().size() == 2);
        JsonObject first = server.reports().get(0);
        // The oui field carries the whole MAC; device_type is Android, and suspicious is true then
        // false.
        assertEquals("44:19:b6:12:34:56", first.get("oui").getAsString());
        assertEquals("Android", first.get("device_type").getAsString());
        assertTrue(first.get("suspicious").getAsBoolean());
        assertFalse(server.reports().get(1).get("suspicious").getAsBoolean());
        await(() -> "上报成功".equals(toast()));
    }

    @Test
    public void reportFromANewScreenShowsItsOwnLoadingDialogAfterTheFirstWasClosed() throws Exception {
        // The same intent builds both detail screens.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("deviceInfo", new DeviceInfo("192.168.1.20", "44:19:b6:12:34:56"));
        ActivityController<DetailActivity> closed = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // The first report opens a loading dialog, then its screen is destroyed.
        closed.get().findViewById(R.id.btn_suspicious_device).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        closed.get().finish();
        closed.pause().stop().destroy();
        // A second screen reports again while the first dialog belongs to a dead screen.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.btn_normal_device).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The new report uses a new dialog owned by the live screen, and the dialog closes when
        // the report ends.
        assertNotSame(first, loading);
        assertTrue(loading.isShowing());
        assertSame(detail, loading.getOwnerActivity());
        await(() -> !loading.isShowing());
    }

    @Test
    public void neighbourTableKeepsOnlyUsableEntriesAndIsReportedWhenReadingStops() throws Exception {
        List<List<DeviceInfo>> reported = new ArrayList<>();
        // Each result of startScan is collected; after the pool drains exactly one has come.
        new NetworkScanner().startScan(reported::add);
        ThreadPools.getPool(1).submit(() -> { }).get(30, TimeUnit.SECONDS);
        assertEquals(1, reported.size());
        List<String> found = new ArrayList<>();
        for (DeviceInfo device : reported.get(0)) {
            found.add(device.getIp() + " " + device.getOui());
        }
        // The router sits last here in table order; only the result list moves it up.
        assertEquals(List.of("192.168.1.20 44:19:b6:12:34:56", "192.168.1.21 64:09:80:aa:bb:cc",
                "192.168.1.22 02:00:00:00:00:22", "192.168.1.1 50:c7:bf:00:00:01"), found);
    }

    @Test
    public void wirelessReadsTheAddressAndPrefixFallingBackToTheInterface() throws Exception {
        Wireless wireless = new Wireless(app);
        assertEquals("127.0.0.5", wireless.getIpAddressAs(String.class));
        assertEquals(0x7F000005, (int) wireless.getIpAddressAs(Integer.class));
        // With the default Wi-Fi state the prefix is 24.
        assertEquals(24, wireless.getPrefixLength());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo noMask = new DhcpInfo();
        // An empty DhcpInfo carries no mask, so the prefix must come from a network interface.
        shadowOf(wifi).setDhcpInfo(noMask);
        // No interface holds 127.0.0.5: no prefix.
        assertEquals(0, wireless.getPrefixLength());
        WifiInfo loopback = ShadowWifiInfo.newInstance();
        shadowOf(loopback).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(loopback);
        // The loopback interface holds 127.0.0.1/8.
        assertEquals(8, wireless.getPrefixLength());
    }
}

/*
 * Discovers devices on the current Wi-Fi subnet. startScan caches the local IP and MAC in static
 * fields shared by all instances, then runs scanSubnet on a pool thread. scanSubnet derives the
 * host range from the address and prefix length that Wireless reports, splits it among
 * PortProbeTask connection attempts and waits for them. readArpTable then collects the neighbour
 * entries the system recorded and hands them to the listener. The static IP, MAC and gateway
 * helpers and getSsid can be called without a scan.
 */
package com.galnero.mingcha.engine.probe;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.galnero.mingcha.storage.ThreadPools;
import com.galnero.mingcha.callback.DeviceScanListener;
import com.galnero.mingcha.entity.DeviceInfo;
import com.galnero.mingcha.scan.PortProbeTask;
import com.galnero.mingcha.ui.App;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class NetworkScanner {

    /**
     * Bound to the application context; supplies the Wi-Fi address and prefix length for
     * scanSubnet.
     */
    private final Wireless wireless;
    /**
     * Set by startScan and read in readArpTable's finally block; a later startScan replaces it, so
     * only the latest listener receives results.
     */
    private DeviceScanListener listener;
    /**
     * Static caches: localIp and macAddress are reused once non-empty, while gatewayIp is
     * overwritten by each getGatewayAddress call.
     */
    private static String localIp = "";
    private static String gatewayIp;
    private static String macAddress = "";

    public NetworkScanner() {
        wireless = new Wireless(App.getAppContext());
    }

    private void readArpTable() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        Process ipNeigh = null;
        try {
            // Below API 29 the kernel table /proc/net/arp is read directly; from API 29 the output
            // of the ip neighbor command is parsed instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Get hosts reachable in local device's ARP cache.
                BufferedReader arpCache = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/arp"), "UTF-8"));
                String line = null;
                arpCache.readLine();  // Skip header line
                while ((line = arpCache.readLine()) != null) {
                    final String[] arpEntry = line.split("\\s+");
                    String ip = arpEntry[0];
                    String flags = arpEntry[2];
                    String hardwareAddress = arpEntry[3];
                    if (!"0x0".equals(flags) && !"00:00:00:00:00:00".equals(hardwareAddress)) {
                        deviceInfos.add(new DeviceInfo(ip, hardwareAddress));
                    }
                }
                arpCache.close();
            } else {
                // Read neighbour entries via `ip neighbor`
                String line;
                ipNeigh = Runtime.getRuntime().exec("ip neighbor");
                ipNeigh.waitFor();
                if (ipNeigh.exitValue() == 0) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ipNeigh.getInputStream(), "UTF-8"));
                    while ((line = bufferedReader.readLine()) != null) {
                        Log.d("lanscan", line);
                        String[] neighbourEntry = line.split("\\s+");
                        if (neighbourEntry.length > 4) {
                            String ip = neighbourEntry[0];
                            InetAddress ia = InetAddress.getByName(ip);
                            // Link-local neighbours, such as fe80:: IPv6 entries, and loopback
                            // addresses are not reported.
                            if (!ia.isLinkLocalAddress() && !ia.isLoopbackAddress()) {
                                String hardwareAddress = neighbourEntry[4];
                                String neighborState = neighbourEntry[neighbourEntry.length - 1];
                                // FAILED and INCOMPLETE entries carry no usable hardware address;
                                // other states such as REACHABLE or STALE are kept.
                                if (!"FAILED".equals(neighborState) && !"INCOMPLETE".equals(neighborState)) {
                                    deviceInfos.add(new DeviceInfo(ip, hardwareAddress));
                                }
                            }
                        }
                    }
                } else {
                    // Caught just below, so a failing command results in an empty list rather than
                    // an error.
                    throw new Exception("Unable to access ARP entries");
                }
            }
        } catch (Exception ignored) {
        } finally {
            // destroy() also closes the process's streams, and with them the reader's pipe.
            if (ipNeigh != null) {
                ipNeigh.destroy();
            }
            // Runs on every path through the try, on the scan thread, handing over whatever was
            // gathered before any exception, possibly an empty list.
            if (listener != null) {
                listener.onDevicesFound(deviceInfos);
            }
        }
    }

    /**
     * 获取本机IP
     */
    public static String getLocalIp() {
        if (!TextUtils.isEmpty(localIp)) {
            return localIp;
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = iface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // Every non-loopback IPv4 address overwrites localIp, so the last one
                    // enumerated wins; with none, "" is returned and the lookup repeats on the
                    // next call.
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            localIp = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return localIp;
    }

    public static String getWifiIpAddress() {
        try {
            WifiManager wifiManager = (WifiManager) App.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Any exception, e.g. a missing WifiManager, returns "" instead.
            return intToIp(wifiInfo.getIpAddress());
        } catch (Exception e) {
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        String address = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
                while (all.hasMoreElements()) {
                    NetworkInterface nif = all.nextElement();
                    // Only the interface named wlan0 is examined; if it is absent or has no
                    // hardware address, address stays "".
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        break;
                    }
                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, e.g. 0A 1B 2C 3D
                        // 4E 5F gives "0A:1B:2C:3D:4E:5F:" before the trailing colon is cut and
                        // the text lowercased.
                        mac.append(String.format("%02X:", b));
                    }

                    if (mac.length() > 0) {
                        mac.deleteCharAt(mac.length() - 1);
                    }
                    address = mac.toString().toLowerCase();
                    break;
                }
            } else {
                WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiMan != null) {
                    WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                    if (wifiInfo != null) {
                        address = wifiInfo.getMacAddress().toLowerCase();
                    }
                }
            }
            // The cache is written only when nothing was thrown; an empty result is stored too,
            // but the isEmpty check makes the next call look it up again.
            macAddress = address;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return address;
    }

    public static String getGatewayAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int gateway = wifiMgr.getDhcpInfo().gateway;
        // Formatter.formatIpAddress reads the int lowest byte first, the same order intToIp uses.
        gatewayIp = Formatter.formatIpAddress(gateway);
        return gatewayIp;
    }

    private static String intToIp(int ipAddress) {
        return (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
    }

    /**
     * 获取当前连接WiFi的 SSID
     */
    public String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returned exactly as WifiInfo reports it; nothing is stripped or checked.
        String ssid = wifiInfo.getSSID();
        Log.d("lanscan", "当前Wifi：" + ssid);
        return ssid;
    }

    public void startScan(DeviceScanListener listener) {
        this.listener = listener;
        // Both caches are filled on the calling thread before the scan moves to ThreadPools pool
        // 1; scanSubnet itself does not read them.
        if (TextUtils.isEmpty(localIp)) {
            localIp = getLocalIp();
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getMacAddress(App.getAppContext());
        }
        // 在线程池扫描
        ThreadPools.getPool(1).submit(new Runnable() {
            @Override
            public void run() {
                scanSubnet();
            }
        });
    }

    public void scanSubnet() {
        try {
            int ipRaw = wireless.getIpAddressAs(Integer.class);
            int networkBits = wireless.getPrefixLength();
            // From API 29, ip neighbor is run once before probing; its output and exit value are
            // discarded here, and the process is released with its streams.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Process ipNeigh = Runtime.getRuntime().exec("ip neighbor");
                ipNeigh.waitFor();
                ipNeigh.destroy();
            }
            // Calculate total number of hosts on network
            int subnetSize = (int) Math.pow(2, 32 - networkBits) - 2;
            // Starting assignable address
            int networkShift = 32 - networkBits;
            // Shifting -1 right keeps it -1, so the mask is -1 << networkShift; for a /24 that is
            // 0xFFFFFF00, and startAddr becomes the network address plus one, e.g. 192.168.1.1.
            int mask = -1 >> networkShift << networkShift;  // left mask
            int startAddr = (ipRaw & mask) + 1;

            ExecutorService executor = Executors.newCachedThreadPool(); // 创建无界线程池

            // One task per host bit: a /24 gets 8 tasks of ceil(254 / 8) = 32 addresses each.
            int numThreads = 32 - networkBits;
            int numHostsPerThread = (int) Math.ceil(((double) subnetSize) / numThreads);

            int endAddr = startAddr + numHostsPerThread - 2;

            for (int i = 0; i < numThreads; i++) {
                // Each task allows 200 ms per connection attempt, and all tasks run at once on the
                // cached pool.
                executor.execute(new PortProbeTask(startAddr, endAddr, 200));
                startAddr = endAddr + 1;
                endAddr = startAddr + numHostsPerThread - 1;
            }

            // shutdown accepts no new tasks but lets the submitted ones finish.
            executor.shutdown(); // 线程池执行完任务之后关闭

            // 等待线程池的探测全部结束后退出
            executor.awaitTermination(numHostsPerThread * 200L + 500, TimeUnit.MILLISECONDS);
            // A task's hosts take up to 200 ms each, about 6.4 s for the 32 of a /24; the wait
            // covers them, so readArpTable runs once every address was tried.
            executor.shutdownNow(); // 立即停止，强制结束
            // Reached only when nothing above threw; an exception goes to the catch below, and
            // then no listener is called for this scan.
            readArpTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

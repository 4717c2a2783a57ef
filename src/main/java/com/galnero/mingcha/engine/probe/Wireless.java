/*
 * Reads the current Wi-Fi address and subnet prefix length through the WifiManager of the stored
 * context's application context. getIpAddressAs converts the address into a dotted string or a
 * big-endian int. getPrefixLength takes the DHCP netmask, and when that is implausible uses the
 * interface address that matches the IP. Both public methods throw NoWifiManagerException when the
 * system returns no WifiManager.
 */
package com.galnero.mingcha.engine.probe;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.Iterator;

public class Wireless {

    private Context context;

    public Wireless(Context context) {
        this.context = context;
    }

    /**
     * 自定义异常
     */
    public static class NoWifiManagerException extends Exception {
    }

    private InetAddress resolveIpAddress() throws UnknownHostException,
            NoWifiManagerException {
        // Reuses the string form, so InetAddress.getByName parses a numeric address instead of
        // resolving a name.
        return InetAddress.getByName(getIpAddressAs(String.class));
    }

    private WifiInfo getWifiInfo() throws NoWifiManagerException {
        return getWifiManager().getConnectionInfo();
    }

    private WifiManager getWifiManager() throws NoWifiManagerException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            throw new NoWifiManagerException();
        }
        return wifiManager;
    }

    public <T> T getIpAddressAs(Class<T> type)
            throws UnknownHostException, NoWifiManagerException {
        int ipAddress = getWifiInfo().getIpAddress();
        // WifiInfo holds the first octet in the low byte; on little-endian hardware reversing
        // moves it to the high byte, e.g. 0x6401A8C0 becomes 0xC0A80164 for 192.168.1.100.
        boolean littleEndian = ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN);
        if (littleEndian) {
            ipAddress = Integer.reverseBytes(ipAddress);
        }
        // toByteArray gives minimal two's-complement bytes, four for a usual address (c0 a8 01 64
        // here); an unset address 0 gives one byte, which getByAddress rejects with
        // UnknownHostException.
        byte[] addressBytes = BigInteger.valueOf(ipAddress).toByteArray();
        // isInstance("") tests whether type accepts a String; any other type receives an Integer,
        // so a type other than Integer makes the cast throw ClassCastException.
        if (type.isInstance("")) {
            return type.cast(InetAddress.getByAddress(addressBytes)
                    .getHostAddress());
        }

        return type.cast(new BigInteger(InetAddress.getByAddress(addressBytes)
                .getAddress()).intValue());
    }

    public int getPrefixLength() throws NoWifiManagerException {
        // Returned when DHCP info or a matching network interface is missing.
        int noPrefix = 0;
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return noPrefix;
        }

        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return noPrefix;
        }

        int prefixLength = Integer.bitCount(dhcpInfo.netmask);
        // Implausible netmask: fall back to the prefix length of the matching interface address
        if ((prefixLength < 4) || (prefixLength > 32)) {
            try {
                InetAddress localIp = resolveIpAddress();
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(localIp);
                if (networkInterface == null) {
                    return noPrefix;
                }
                Iterator<InterfaceAddress> iterator = networkInterface.getInterfaceAddresses().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        // When no interface address equals the IP, the DHCP-derived count is
                        // returned unchanged.
                        return prefixLength;
                    }
                    InterfaceAddress interfaceAddress = iterator.next();
                    if (localIp != null) {
                        if (localIp.equals(interfaceAddress.getAddress())) {
                            prefixLength = interfaceAddress.getNetworkPrefixLength();
                            break;
                        }
                    }
                }
            } catch (SocketException e) {
                // Lookup failures also return the DHCP-derived count.
                return prefixLength;
            } catch (UnknownHostException e) {
                return prefixLength;
            }
        }
        return prefixLength;
    }
}

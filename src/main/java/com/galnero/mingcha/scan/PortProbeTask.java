/*
 * Makes TCP connection attempts to port 7 (echo) on every address from startHost to endHost
 * inclusive, one after another, treating each address as a big-endian int. Outcomes are discarded;
 * each attempt only makes the system contact the address, and NetworkScanner later reads the
 * resulting neighbour table.
 */
package com.galnero.mingcha.scan;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class PortProbeTask implements Runnable {
    private int startHost, endHost;
    private int timeoutMs;

    public PortProbeTask(int startHost, int endHost, int timeoutMs) {
        this.startHost = startHost;
        this.endHost = endHost;
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void run() {
        for (int dest = startHost; dest <= endHost; dest++) {
            Socket s = new Socket();
            try {
                s.setTcpNoDelay(true);
                // E.g. 0xC0A80105 becomes bytes c0 a8 01 05, i.e. 192.168.1.5.
                byte[] addressBytes = BigInteger.valueOf(dest).toByteArray();
                final SocketAddress socketAddress = new InetSocketAddress(InetAddress.getByAddress(addressBytes), 7);
                s.connect(socketAddress, timeoutMs);
            } catch (IOException e) {
                // Unreachable hosts are expected; only the connection attempt matters
            } finally {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}

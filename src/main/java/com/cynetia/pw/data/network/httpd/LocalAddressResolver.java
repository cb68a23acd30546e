/*
 * Finds a non-loopback IPv4 address of the device by walking every network interface and each of
 * its addresses. For each candidate, a worker thread stores the uppercased host address in the
 * static field and sets the synchronized flag to whether Util.isIPv4Address accepts it. The caller
 * joins that thread before reading the flag, so the candidates are checked one after another. The
 * first accepted address is returned.
 */
package com.cynetia.pw.data.network.httpd;

import com.connectsdk.core.Util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class LocalAddressResolver {
    private static String address = null;
    private static boolean found = false;

    synchronized private static String getAddress(){
        return address;
    }


    synchronized private static boolean setFound(boolean f){
        found = f;
        return found;
    }

    synchronized private static boolean isFound(){
        return found;
    }

    public static String getLocalAddress() throws Exception {
        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

        for (NetworkInterface intf : interfaces) {
            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
            for (final InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    Thread t = new Thread(new Runnable(){
                        @Override
                        public void run() {
                            address = addr.getHostAddress().toUpperCase();
                            if (!Util.isIPv4Address(getAddress())) {
                                setFound(false);
                            } else {
                                setFound(true);
                                Thread.currentThread().interrupt();
                            }
                        }
                    });
                    t.start();
                    // Joining first ensures the flag read next reflects this candidate's check and
                    // not an earlier one.
                    t.join();

                    if (isFound()) {
                        return getAddress();
                    }
                }
            }
        }

        // Reached when there are no interfaces or none holds a non-loopback address accepted as
        // IPv4; the exception carries no message.
        throw new Exception();
    }
}

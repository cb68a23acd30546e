// Stand-in for the Connect SDK's Util: the IPv4 check.
package com.connectsdk.core;

public final class Util {
    /** True for four dot-separated decimal numbers from 0 to 255, such as "192.168.1.20". */
    public static boolean isIPv4Address(String address) {
        if (address == null) {
            return false;
        }
        String[] parts = address.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3 || !part.matches("[0-9]+") || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Reports the device model, the manufacturer with the model, and the hardware address of the wlan0
 * interface.
 */
package lib.app.core.util;

import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    // wlan0 的硬件地址，取不到时为空串
    public static String getMac() {
        try {
            // Checks each network interface and returns the first one named wlan0 that reports an
            // address.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equals(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Bytes become two-digit uppercase hex joined by ":"; byte -1 prints as FF,
                    // because Formatter adds 256 to negative bytes.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}

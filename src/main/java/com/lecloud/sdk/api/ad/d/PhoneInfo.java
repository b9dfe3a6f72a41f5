/*
 * Reads hardware and subscriber ids from system services.
 */
package com.lecloud.sdk.api.ad.d;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class PhoneInfo {

    public static String getMacAddress(Context context) {
        // The Wi-Fi service is taken from the application context, and the MAC address comes from
        // the current connection info.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Empty when the system withholds the id.
     */
    public static String getImei(Context context) {
        // A missing phone-state permission surfaces here as a SecurityException, and the method
        // turns it into the empty string.
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            // Same handling as getImei: a SecurityException gives the empty string instead of the
            // subscriber id.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }
}

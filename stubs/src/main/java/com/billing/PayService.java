/*
 * Plain stand-in for the payment (billing) service that a coin top-up is paid through; a billing service is not rebuilt.
 * It answers unpaid. Only a test's own call to setPaid makes it answer paid.
 */
package com.billing;

import android.app.Activity;

public class PayService {

    private static boolean paid;

    /** For tests only: whether the payments asked for from now on are answered as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks the user to pay the amount; true when it was paid. */
    public static boolean pay(Activity activity, String amount) {
        return paid;
    }
}

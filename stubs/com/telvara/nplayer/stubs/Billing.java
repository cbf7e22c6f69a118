/*
 * Stand-in for the app store's billing service, which this machine lacks. It sells one item, the
 * ad-free upgrade of the drawer's "remove ads", and always answers that it is not paid for: a
 * purchase asked for through it does not go through. Only a test's own call to setPaidForTest may
 * make it answer otherwise.
 */
package com.telvara.nplayer.stubs;

import android.app.Activity;

public final class Billing {
    public static final String AD_FREE = "ad_free";

    private static boolean paid;

    private Billing() {
    }

    public static boolean isPurchased(String item) {
        return AD_FREE.equals(item) && paid;
    }

    /**
     * Runs the store's purchase flow for the item and answers whether it is now paid for.
     */
    public static boolean purchase(Activity activity, String item) {
        return isPurchased(item);
    }

    /**
     * For tests only.
     */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}

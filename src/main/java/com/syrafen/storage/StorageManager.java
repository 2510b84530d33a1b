package com.syrafen.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide key/value store (SharedPreferences) that holds the signed-in member, their church
 * and the push registration.
 */
public class StorageManager {

    private static final String PREFERENCES = "siembra_storage";
    private static final String KEY_USER_SIGNED_UP = "key_user_signed_up";
    private static final String KEY_DEFAULT_PAYMENT_METHOD = "key_default_payment_method";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    /** The stored value, or null when the key is absent. */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void userSignedUp(Context context) {
        preferences(context).edit().putBoolean(KEY_USER_SIGNED_UP, true).commit();
    }

    public static boolean hasUserSignedUp(Context context) {
        return preferences(context).getBoolean(KEY_USER_SIGNED_UP, false);
    }

    /** The id of the payment method chosen last, or -1 when none was. */
    public static int getDefaultPaymentMethod(Context context) {
        return preferences(context).getInt(KEY_DEFAULT_PAYMENT_METHOD, -1);
    }

    public static void setDefaultPaymentMethod(Context context, int paymentMethodId) {
        preferences(context).edit().putInt(KEY_DEFAULT_PAYMENT_METHOD, paymentMethodId).commit();
    }

    /** Forgets the stored session: the member, their token and church, and the choices made. */
    public static void clear(Context context) {
        preferences(context).edit().clear().commit();
    }
}

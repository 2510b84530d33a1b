/*
 * Opens the church's Instagram profile through Social.openInBrowser, giving false when its handle
 * is blank or nothing can open it.
 */
package com.syrafen.social;

import android.content.Context;

import com.syrafen.model.Church;

/** Opens the church's Instagram profile. */
public class Instagram {

    public static boolean openChurchProfile(Context context, Church church) {
        return Social.openInBrowser(context, "https://www.instagram.com/", church.getInstagram());
    }
}

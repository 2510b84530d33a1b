/*
 * Opens the church's Facebook profile through Social.openInBrowser, giving false when its handle
 * is blank or nothing can open it.
 */
package com.syrafen.social;

import android.content.Context;

import com.syrafen.model.Church;

/** Opens the church's Facebook page. */
public class Facebook {

    public static boolean openChurchProfile(Context context, Church church) {
        return Social.openInBrowser(context, "https://www.facebook.com/", church.getFacebook());
    }
}

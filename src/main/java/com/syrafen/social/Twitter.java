/*
 * Opens the church's Twitter profile through Social.openInBrowser, giving false when its handle is
 * blank or nothing opens it.
 */
package com.syrafen.social;

import android.content.Context;

import com.syrafen.model.Church;

/** Opens the church's Twitter profile. */
public class Twitter {

    public static boolean openChurchProfile(Context context, Church church) {
        return Social.openInBrowser(context, "https://twitter.com/", church.getTwitter());
    }
}

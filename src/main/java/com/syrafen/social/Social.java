package com.syrafen.social;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

class Social {

    /** Opens the profile's page (the app that handles the site's links, or the browser); false when it can't. */
    static boolean openInBrowser(Context context, String site, String profile) {
        if (profile == null || profile.trim().isEmpty()) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(site + Uri.encode(profile.trim()))));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

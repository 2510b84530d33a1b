/*
 * Base activity on ActionBarActivity that gives subclasses the theme colors from color resources
 * and the church id from a string resource.
 */
package com.syrafen.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBarActivity;

import com.syrafen.R;

public class BaseActionBarActivity extends ActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int getPrimaryColor() {
        return this.getResources().getColor(R.color.primary_color);
    }

    public int getLinkColor() {
        return this.getResources().getColor(R.color.link_color);
    }

    public int getTextColorLanding() {
        return this.getResources().getColor(R.color.text_color_landing);
    }

    public int getTextColor() {
        return this.getResources().getColor(R.color.text_color);
    }

    public int getChurchID() {
        String churchID = getResources().getString(R.string.church_id);
        // The string resource must hold a decimal integer, otherwise Integer.valueOf throws
        // NumberFormatException. The result is unboxed to int.
        return Integer.valueOf(churchID);
    }
}

/*
 * Base fragment that gives subclasses the theme colors from color resources and the church id
 * from a string resource, as BaseActionBarActivity does for activities.
 */
package com.syrafen.ui.fragments;

import android.support.v4.app.Fragment;

import com.syrafen.R;

public abstract class BaseFragment extends Fragment {

    public int getPrimaryColor() {
        return getResources().getColor(R.color.primary_color);
    }

    public int getTextColor() {
        return getResources().getColor(R.color.text_color);
    }

    public int getLinkColor() {
        return getResources().getColor(R.color.link_color);
    }

    public int getChurchID() {
        return Integer.valueOf(getResources().getString(R.string.church_id));
    }
}

/*
 * Base for AppCompat activities that gives subclasses the primary, link and text colors from color
 * resources. Screens such as the payment and PIN ones use these to style their toolbars and
 * buttons alike.
 */
package com.syrafen.ui.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.syrafen.R;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Returns the primaryColor from resource in the xml
     *
     * @return int RGB code of the primary color
     */
    public int getPrimaryColor() {
        return this.getResources().getColor(R.color.primary_color);
    }

    public int getLinkColor() {
        return this.getResources().getColor(R.color.link_color);
    }

    public int getTextColor() {
        return this.getResources().getColor(R.color.text_color);
    }

    /** Makes the toolbar the action bar, with the back arrow, the theme colors and the title. */
    protected void setUpToolbar(Toolbar toolbar, int titleId) {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.getNavigationIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(getTextColor());
        setTitle(titleId);
    }
}

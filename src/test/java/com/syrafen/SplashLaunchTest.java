package com.syrafen;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import com.syrafen.ui.activities.MainActivity;
import com.syrafen.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    @Test
    public void firstScreenShowsLoginRegisterAndTerms() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = controller.get();

        assertEquals("Log in", ((Button) activity.findViewById(R.id.buttonLogin)).getText().toString());
        assertEquals("Register", ((Button) activity.findViewById(R.id.buttonRegister)).getText().toString());
        assertEquals(activity.getString(R.string.powered_by), ((TextView) activity.findViewById(R.id.powered)).getText().toString());
        TextView terms = (TextView) activity.findViewById(R.id.textTermsAndConditions);
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals(activity.getString(R.string.url_tc), links[0].getURL());
        assertEquals(activity.getString(R.string.url_privacy_policy), links[1].getURL());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

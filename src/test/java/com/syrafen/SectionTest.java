/*
 * Base fixture for the main-screen tests. openMain signs in, builds MainActivity with the returned
 * user under the user_key extra, and keeps it in main. Every lookup here reads main, so openMain
 * or an equivalent build must come first. idle runs the main-looper tasks that fall due within the
 * given time.
 */
package com.syrafen;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.syrafen.model.User;
import com.syrafen.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests of the main screen's sections: MainActivity as the app opens it after sign-in. */
public abstract class SectionTest extends AppTest {

    /**
     * Set by openMain, or by a test that builds MainActivity itself; null until then.
     */
    protected MainActivity main;

    protected void idle(int millis) {
        // Moves the paused main looper's clock forward and runs whatever posted work falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected MainActivity openMain(String email, String password) {
        User user = signIn(email, password);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("user_key", user));
        main = controller.setup().get();
        // idle(1000) lets the first section and its data settle before tests read them.
        idle(1000);
        return main;
    }

    protected Fragment section() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected String title() {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString();
    }

    protected NavigationView nav() {
        return (NavigationView) main.findViewById(R.id.nav_view);
    }

    protected void drawer(int itemId) {
        // Calls the activity's listener as a drawer tap would, then idles so the fragment change
        // is applied.
        main.onNavigationItemSelected(nav().getMenu().findItem(itemId));
        idle(1000);
    }

    protected RecyclerView timeline() {
        return (RecyclerView) main.findViewById(R.id.recyclerTimeline);
    }

    protected Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /** The text of the snackbar the screen shows, or null. */
    protected String snackbarText() {
        // The snackbar sits in the window's view tree, not in a section's layout, so it is
        // searched for from the decor view by the design library's text id.
        TextView text = (TextView) main.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}

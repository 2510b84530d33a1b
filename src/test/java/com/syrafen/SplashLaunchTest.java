/*
 * Starts the app the way a launcher would and checks both ways out of that first activity. With
 * nothing stored, it stays on a screen with login, register and two legal links. With a member
 * already saved, it hands off to MainActivity and finishes.
 */
package com.syrafen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrafen.model.User;
import com.syrafen.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the manifest's launcher activity, as the host starts it. The first test is the
 * README's start command; it saves what the first screen shows to target/screens/splash.png (the
 * build runs Robolectric with native graphics, so the picture is true).
 */
public class SplashLaunchTest extends AppTest {

    /**
     * Finds the launcher activity from the package manager's launch intent rather than naming a
     * class, so the test follows whatever the manifest marks as launcher. If the manifest has
     * none, the intent is null and the next line throws.
     */
    private Activity launch() throws ClassNotFoundException {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric's setup() drives the activity through create, start, resume and visible, so
        // its views are laid out before the test reads them.
        return Robolectric.buildActivity(main, launcher).setup().get();
    }

    @Test
    public void firstScreenShowsLoginRegisterAndTerms() throws Exception {
        Activity activity = launch();
        // Runs the paused main looper's tasks that fall due within three seconds of simulated
        // time. Any delayed work the first screen posts in that span therefore happens before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("Log in", ((Button) activity.findViewById(R.id.buttonLogin)).getText().toString());
        assertEquals("Register", ((Button) activity.findViewById(R.id.buttonRegister)).getText().toString());
        assertEquals(activity.getString(R.string.powered_by), ((TextView) activity.findViewById(R.id.powered)).getText().toString());
        TextView terms = (TextView) activity.findViewById(R.id.textTermsAndConditions);
        assertEquals(View.VISIBLE, terms.getVisibility());
        // The expected order of the two links is the order getSpans returns: terms and conditions
        // first, then the privacy policy.
        URLSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals(activity.getString(R.string.url_tc), links[0].getURL());
        assertEquals(activity.getString(R.string.url_privacy_policy), links[1].getURL());
        // With no member stored, the first screen starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        save(activity, "splash");
    }

    @Test
    public void storedMemberGoesStraightToTheMainScreen() throws Exception {
        // Stores a member before launching, so the launcher activity finds one already saved.
        User.newUser("ana@example.com", "1234").persist(app());

        Activity activity = launch();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ana@example.com", ((User) started.getParcelableExtra("user_key")).getEmail());
        // After handing off to MainActivity, the launcher activity has finished itself.
        assertTrue(activity.isFinishing());
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Takes its size from the laid-out decor view. A window that was never laid out has zero
        // width, and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

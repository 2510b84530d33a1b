/*
 * Checks the events and videos sections of the main screen for Ana, whose church has events and
 * videos, and for Ben, whose church has neither. Each section is opened from the drawer of the
 * main activity kept by the base class. A tapped row is followed by building the started activity
 * from its recorded intent. Event tests cover the list rows, attendance and its calendar intent,
 * the result fed back to the list, a failed request with the server down, and the donation link.
 * Video tests cover the live row, the video rows and the empty placeholders.
 */
package com.syrafen;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syrafen.models.Event;
import com.syrafen.ui.activities.EventActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events and videos sections, from MainActivity's tabs. */
public class EventsVideosTest extends SectionTest {

    /**
     * The events list in the main screen has the generic id recyclerView.
     */
    private RecyclerView events() {
        return (RecyclerView) main.findViewById(R.id.recyclerView);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits only for the progress view, and the tests read rows right after, so the rows are
     * expected to be bound by then.
     */
    private void openEvents(String email, String password) {
        openMain(email, password);
        drawer(R.id.nav_events);
        waitFor(() -> main.findViewById(R.id.viewProgress).getVisibility() == View.GONE);
    }

    /**
     * Works only with a support AlertDialog. Option 0 sets going and option 1 interested, as the
     * later assertions show.
     */
    private void chooseOption(int position) {
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, position, position);
    }

    @Test
    public void eventsListShowsDatesStatusAndCancelled() throws Exception {
        openEvents("ana@example.com", "1234");
        assertEquals(3, events().getChildCount());
        View first = events().getChildAt(0);
        // Event times arrive in UTC as yyyy-MM-dd HH:mm:ss. The expected month and date-time are
        // formatted from that instant in the default locale and time zone, as the row shows them.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date date = server.parse("2027-01-10 17:00:00");
        assertEquals(new SimpleDateFormat("MMM", Locale.getDefault()).format(date), text(first, R.id.eventMonth));
        assertEquals("10", text(first, R.id.eventDay));
        assertEquals(new SimpleDateFormat("d MMMM yyyy HH:mm", Locale.getDefault()).format(date), text(first, R.id.eventDateTime));
        assertEquals("Community lunch", text(first, R.id.eventTitle));
        assertEquals(main.getString(R.string.not_going), text(first, R.id.eventStatus));
        // Not going is shown in red.
        assertEquals(ContextCompat.getColor(main, R.color.red), ((TextView) first.findViewById(R.id.eventStatus)).getCurrentTextColor());

        View cancelled = events().getChildAt(2);
        assertEquals(main.getString(R.string.canceled), text(cancelled, R.id.eventStatus));
        cancelled.performClick();
        // Tapping a cancelled event starts no activity.
        assertNull(nextStarted());

        // A long press is not also a tap that opens the event
        long now = SystemClock.uptimeMillis();
        // Down and up at (5,5) are one second apart in both looper time and event time, enough for
        // a long press.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1000);
        first.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(100);
        assertNull(nextStarted());
    }

    @Test
    public void churchWithoutEventsShowsTheEmptyText() {
        openEvents("ben@example.com", "5678");
        assertEquals(View.VISIBLE, main.findViewById(R.id.textEmpty).getVisibility());
    }

    @Test
    public void goingIsKeptAddsToCalendarAndShowsInTheList() {
        openEvents("ana@example.com", "1234");
        events().getChildAt(0).performClick();
        Intent open = nextStarted();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, open).setup().get();
        assertEquals("Community lunch", ((TextView) event.findViewById(R.id.eventTitle)).getText().toString());
        assertEquals("120 Main Street, Springfield", ((TextView) event.findViewById(R.id.eventLocation)).getText().toString());
        waitFor(() -> event.findViewById(R.id.eventImageLoader).getVisibility() == View.GONE);

        event.findViewById(R.id.attendanceButton).performClick();
        chooseOption(0);
        assertEquals(main.getString(R.string.going), ((TextView) event.findViewById(R.id.attendanceButtonText)).getText().toString());
        Intent calendar = shadowOf(event).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        Event shown = open.getParcelableExtra("event");
        // The insert intent ends one hour (3,600,000 ms) after the event date carried by the
        // intent that opened the screen.
        assertEquals(shown.getEventDate().getTime() + 3600000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        assertEquals("Community lunch", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // Waits until a dialog has been recorded and is no longer showing before leaving the
        // screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());

        event.finish();
        // The result is fed to main under the opening intent, and the first row shows going
        // without a reload.
        shadowOf(main).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(event).getResultIntent());
        idle(100);
        assertEquals(main.getString(R.string.going), text(events().getChildAt(0), R.id.eventStatus));

        // Switching to the timeline and back loads the events again, and going still shows, so the
        // server kept it.
        drawer(R.id.nav_timeline);
        drawer(R.id.nav_events);
        waitFor(() -> events().getChildCount() == 3);
        assertEquals(main.getString(R.string.going), text(events().getChildAt(0), R.id.eventStatus));
    }

    @Test
    public void failedAttendancePutsTheButtonBackAndAMissingImageAlerts() {
        openEvents("ana@example.com", "1234");
        // The second event's image can't be loaded, so an alert with the download error appears
        // and is dismissed.
        events().getChildAt(1).performClick();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, nextStarted()).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.error_download_image), message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // With the server down, interested shows at once and turns back to not going when the
        // request fails.
        server.setDown(true);
        event.findViewById(R.id.attendanceButton).performClick();
        chooseOption(1);
        TextView button = (TextView) event.findViewById(R.id.attendanceButtonText);
        assertEquals(main.getString(R.string.interested), button.getText().toString());
        waitFor(() -> main.getString(R.string.not_going).equals(button.getText().toString()));
    }

    @Test
    public void donateFromAnEventOpensTheDonationPage() {
        openEvents("ana@example.com", "1234");
        events().getChildAt(0).performClick();
        EventActivity event = Robolectric.buildActivity(EventActivity.class, nextStarted()).setup().get();
        // The donate button's drawable is tinted through a color filter.
        assertNotNull(((FloatingActionButton) event.findViewById(R.id.buttonDonate)).getDrawable().getColorFilter());
        event.findViewById(R.id.buttonDonate).performClick();
        // Waits for the button to be enabled, then checks that the started browser URL begins with
        // url_root followed by url_donation.
        waitFor(() -> event.findViewById(R.id.buttonDonate).isEnabled());
        Intent browser = shadowOf(event).getNextStartedActivity();
        assertTrue(browser.getData().toString().startsWith(main.getString(R.string.url_root) + main.getString(R.string.url_donation)));
    }

    @Test
    public void videosShowTheLiveStreamAndEachVideoAndOpenOnTap() {
        openMain("ana@example.com", "1234");
        drawer(R.id.nav_videos);
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.recyclerVideos);
        // Row 0 is the live stream, and row 1 is the first video with its title and date.
        waitFor(() -> videos.getChildCount() == 3);
        assertEquals(main.getString(R.string.text_live_streaming), text(videos.getChildAt(0), R.id.textTitle));
        assertEquals("Sunday service", text(videos.getChildAt(1), R.id.textTitle));
        assertEquals("Dec 13, 2026", text(videos.getChildAt(1), R.id.textDate));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP on row 1's web view opens the video URL, and the intent is recorded
        // on the application rather than on main.
        videos.getChildAt(1).findViewById(R.id.webViewVideo).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent video = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://localhost:8765/videos/1", video.getData().toString());
    }

    @Test
    public void churchWithoutVideosShowsThePlaceholderAndTheEmptyRow() {
        openMain("ben@example.com", "5678");
        drawer(R.id.nav_videos);
        RecyclerView videos = (RecyclerView) main.findViewById(R.id.recyclerVideos);
        // Two rows: a live stream placeholder whose first child holds the no-live text, and one
        // row with the no-videos text.
        waitFor(() -> videos.getChildCount() == 2);
        assertEquals(main.getString(R.string.no_live_streaming), ((TextView) ((android.view.ViewGroup) videos.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.no_videos), ((TextView) videos.getChildAt(1)).getText().toString());
    }
}

/*
 * Drives MainActivity under Robolectric after a sign-in and checks which section fragment, toolbar
 * title and checked drawer item result from tabs, drawer picks, deep links and the static event
 * flag. The timeline tests page, refresh, like, share and open posts through the RecyclerView
 * rows. The church header tests read the intents its buttons and popup menu start. Every test
 * calls openMain, or builds the activity itself, before anything else, because the helpers
 * inherited from SectionTest read the main field that this sets. Work posted to the main looper
 * runs only inside idle or waitFor, so each click is followed by one of them before its effect is
 * asserted.
 */
package com.syrafen;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrafen.app.SiembraApplication;
import com.syrafen.model.User;
import com.syrafen.models.Post;
import com.syrafen.ui.activities.CandleActivity;
import com.syrafen.ui.activities.MainActivity;
import com.syrafen.ui.activities.PostActivity;
import com.syrafen.ui.fragments.EventsFragment;
import com.syrafen.ui.fragments.MyAccountFragment;
import com.syrafen.ui.fragments.TimelineFragment;
import com.syrafen.ui.fragments.VideoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the timeline, as the app opens them after sign-in. */
public class MainScreenTest extends SectionTest {

    @Test
    public void opensOnTheTimelineOrOnEventsWhenAsked() {
        openMain("ana@example.com", "1234");
        // Without the event flag the screen starts on the timeline section, with its drawer item
        // checked and the donate button visible.
        assertTrue(section() instanceof TimelineFragment);
        assertEquals(main.getString(R.string.time_line), title());
        assertTrue(nav().getMenu().findItem(R.id.nav_timeline).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonDonate).getVisibility());

        // The static flag is set before the screen opens, so MainActivity starts on events. The
        // last assert shows the activity clears the flag once it has read it, so the next opening
        // returns to the timeline.
        SiembraApplication.isEvent = true;
        openMain("ana@example.com", "1234");
        assertTrue(section() instanceof EventsFragment);
        assertEquals(main.getString(R.string.nav_events), title());
        assertTrue(!SiembraApplication.isEvent);
    }

    @Test
    public void tabsAndDrawerSwitchTheSection() {
        openMain("ana@example.com", "1234");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab);
        // Tab index 2 leads to the videos section. idle(500) lets the tab's selection listener
        // swap the fragment before section() reads it.
        tabs.getTabAt(2).select();
        idle(500);
        assertTrue(section() instanceof VideoListFragment);
        assertEquals(main.getString(R.string.videos), title());
        assertTrue(nav().getMenu().findItem(R.id.nav_videos).isChecked());

        // Drawer picks go through the activity's own navigation listener, so the drawer's views
        // are never touched.
        drawer(R.id.nav_events);
        assertTrue(section() instanceof EventsFragment);
        assertTrue(nav().getMenu().findItem(R.id.nav_events).isChecked());

        drawer(R.id.nav_my_account);
        // My account is looked up in main_fragment_container, not in the container that section()
        // reads.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container) instanceof MyAccountFragment);
        assertEquals(main.getString(R.string.my_account), title());
    }

    @Test
    public void timelineLoadsPagesAndRefreshes() {
        openMain("ana@example.com", "1234");
        // The first page gives 11 adapter items. The first of them is the church header, which
        // row() skips.
        waitFor(() -> timeline().getAdapter().getItemCount() == 11);
        // With the server down, scrolling far past the end makes the list ask for the next page.
        // The failure then shows the server error text in a snackbar.
        server.setDown(true);
        timeline().scrollBy(0, 100000);
        waitFor(() -> main.getString(R.string.error_server_error_message).equals(snackbarText()));
        // The page that failed is asked for again
        server.setDown(false);
        // Scrolling back a little and then to the end again triggers the load once more. The count
        // reaches 13 only after the retried page arrives.
        timeline().scrollBy(0, -100);
        timeline().scrollBy(0, 100000);
        waitFor(() -> timeline().getAdapter().getItemCount() == 13);

        // A refresh starts over from the first page, so the count drops from 13 back to 11.
        pullToRefresh();
        waitFor(() -> timeline().getAdapter().getItemCount() == 11);

        // A refresh that fails shows the same snackbar text as a failed page load.
        server.setDown(true);
        pullToRefresh();
        waitFor(() -> main.getString(R.string.error_server_error_message).equals(snackbarText()));
    }

    /**
     * SwipeRefreshLayout calls its listener only after a drag gesture. This helper reads the
     * layout's private mListener field by reflection and calls onRefresh itself, which runs the
     * screen's refresh path directly.
     */
    private void pullToRefresh() {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.timeline_swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    @Test
    public void memberOfAChurchWithoutPostsSeesTheNoFeedsText() {
        // This member's church has no posts. The list holds a single item and the no-feeds text
        // becomes visible.
        openMain("ben@example.com", "5678");
        waitFor(() -> main.findViewById(R.id.txt_timeline_no_feeds).getVisibility() == View.VISIBLE);
        assertEquals(1, timeline().getAdapter().getItemCount());
    }

    @Test
    public void likeChangesAtOnceAndTheServerCountFollows() {
        openMain("ana@example.com", "1234");
        // Child 0 is the church header, so child 1 is the first post row.
        waitFor(() -> timeline().getChildCount() > 1);
        View row = timeline().getChildAt(1);
        ImageButton fav = (ImageButton) row.findViewById(R.id.buttonFav);
        // The count is asserted without idling, so the row changes before any reply arrives. The
        // button is disabled while the request is out, and waiting for isEnabled waits for that
        // reply.
        fav.performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.textFavCount)).getText().toString());
        waitFor(fav::isEnabled);

        // Reopening the screen loads the timeline again, so the 1 read here comes from the
        // server's reply and not from the earlier local change.
        openMain("ana@example.com", "1234");
        waitFor(() -> timeline().getChildCount() > 1);
        assertEquals("1", ((TextView) timeline().getChildAt(1).findViewById(R.id.textFavCount)).getText().toString());
    }

    @Test
    public void openedPostKeepsItsLikeAndUpdatesTheRow() {
        openMain("ana@example.com", "1234");
        waitFor(() -> timeline().getChildCount() > 1);
        // Robolectric only records the intent of an activity started from a row tap. The test
        // builds PostActivity itself from that intent.
        timeline().getChildAt(1).performClick();
        Intent open = nextStarted();
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());

        PostActivity post = Robolectric.buildActivity(PostActivity.class, open).setup().get();
        // Child 1 holds the post titled News 12.
        assertEquals("News 12", ((TextView) post.findViewById(R.id.textTitle)).getText().toString());
        post.findViewById(R.id.buttonFav).performClick();
        waitFor(() -> post.findViewById(R.id.buttonFav).isEnabled());
        // After finish, the result intent carries the post as a parcel, with the like made inside
        // PostActivity.
        post.finish();
        Intent result = shadowOf(post).getResultIntent();
        assertTrue(((Post) result.getParcelableExtra("post")).isFavorite());

        // The result is fed back to main as if PostActivity had returned it. The row's count then
        // shows 1 without a reload.
        shadowOf(main).receiveResult(open, android.app.Activity.RESULT_OK, result);
        idle(100);
        assertEquals("1", ((TextView) timeline().getChildAt(1).findViewById(R.id.textFavCount)).getText().toString());
    }

    /**
     * Scans adapter positions from 1 upward, skipping the header, and scrolls each position into
     * view, because the RecyclerView only has views for rows on screen. After each scroll it
     * checks every attached child's title and returns the first match. If no title matches, the
     * test fails.
     */
    private View row(String title) {
        for (int position = 1; position < timeline().getAdapter().getItemCount(); position++) {
            timeline().scrollToPosition(position);
            idle(50);
            for (int i = 0; i < timeline().getChildCount(); i++) {
                View row = timeline().getChildAt(i);
                TextView text = (TextView) row.findViewById(R.id.txt_timeline_item_title);
                if (text != null && text.getText().toString().equals(title)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Share actions start a chooser. This checks the chooser's action and returns the intent it
     * wraps under EXTRA_INTENT.
     */
    private Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharingAPostSharesItsTextAndImage() {
        openMain("ana@example.com", "1234");
        waitFor(() -> timeline().getAdapter().getItemCount() == 11);
        // A post without an image is shared at once as text. The subject is the title, and the
        // text is the title, a newline and the post's HTML body.
        row("News 12").findViewById(R.id.buttonShare).performClick();
        Intent text = chosen(nextStarted());
        assertEquals("News 12", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("News 12\n<p>Christmas concert tickets are free at the entrance.</p>", text.getStringExtra(Intent.EXTRA_TEXT));

        // A post with an image first loads that image. Its row's progress bar shows at once and is
        // gone when loading ends. Only then does the chooser start, with an image type and a
        // stream extra.
        View withImage = row("News 5");
        withImage.findViewById(R.id.buttonShare).performClick();
        assertEquals(View.VISIBLE, withImage.findViewById(R.id.progressBar).getVisibility());
        waitFor(() -> withImage.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Intent image = chosen(nextStarted());
        assertEquals("image/*", image.getType());
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void churchHeaderExpandsAndOpensMapsPhoneMenuAndProfiles() {
        openMain("ana@example.com", "1234");
        waitFor(() -> timeline().getChildCount() > 0);
        View header = timeline().getChildAt(0);
        // The church info section starts collapsed.
        View info = header.findViewById(R.id.expandableChurchInfo);
        assertEquals(View.GONE, info.getVisibility());
        header.findViewById(R.id.buttonExpand).performClick();
        // idle(1000) lets the expand run to its end. Afterwards the info is visible and the expand
        // button is turned by 180 degrees.
        idle(1000);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(180f, header.findViewById(R.id.buttonExpand).getRotation(), 0.1);
        // Walks from the church name up to the header root and checks that none of those views is
        // rotated. Only the expand button turns.
        for (View v = header.findViewById(R.id.text_church_name_timeline); v != header; v = (View) v.getParent()) {
            assertEquals(0f, v.getRotation(), 0.1);
        }

        // The address opens a geo URI with the church's coordinates, and its URL-encoded name as
        // the label.
        header.findViewById(R.id.viewAddressContainer).performClick();
        assertEquals("geo:39.7817,-89.6501?q=39.7817,-89.6501(Grace%20Community%20Church)", nextStarted().getData().toString());

        // The item picked decides the intent. Position 0 from the phone dials the number, position
        // 1 from the share icon shares the address text, and position 2 inserts a contact with the
        // church's email.
        popupAction(header.findViewById(R.id.textChurchPhone), 0);
        assertEquals("tel:+1 217 555 0100", nextStarted().getData().toString());
        popupAction(header.findViewById(R.id.imageShare), 1);
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).contains("120 Main Street, Springfield, IL, 62701"));
        popupAction(header.findViewById(R.id.textChurchPhone), 2);
        assertEquals("office@grace.example", nextStarted().getStringExtra(android.provider.ContactsContract.Intents.Insert.EMAIL));

        // Each of the three social icons opens a view intent on the church's profile page.
        header.findViewById(R.id.imageFacebook).performClick();
        assertEquals("https://www.facebook.com/gracecommunity", nextStarted().getData().toString());
        header.findViewById(R.id.imageTwitter).performClick();
        assertEquals("https://twitter.com/gracecc", nextStarted().getData().toString());
        header.findViewById(R.id.imageInstagram).performClick();
        assertEquals("https://www.instagram.com/gracecc", nextStarted().getData().toString());

        // A second click on the same button collapses the info again.
        header.findViewById(R.id.buttonExpand).performClick();
        idle(1000);
        assertEquals(View.GONE, info.getVisibility());
    }

    /** Opens the call / share / add-to-contacts menu from the view and taps its item at the position. */
    private void popupAction(View anchor, int position) {
        anchor.performClick();
        idle(100);
        // Robolectric keeps the latest popup window the app showed. The menu's ListView is
        // searched for inside its content view, and performItemClick gets the position as the row
        // id too.
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        android.widget.ListView list = findList(popup.getContentView());
        list.performItemClick(list.getChildAt(position), position, position);
        idle(100);
    }

    /**
     * Depth-first search that returns the first ListView at or below the view, or null when there
     * is none. Any view that is not a ListView is cast to ViewGroup, so the caller must pass a
     * ViewGroup or a ListView. Inside the loop, only children of those two kinds are searched.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof android.view.ViewGroup || group.getChildAt(i) instanceof android.widget.ListView) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerDonationOpensTheBrowserAndShareOpensTheInvite() {
        openMain("ana@example.com", "1234");
        // The donation item starts a browser view intent. The test waits until the donate button
        // is enabled before it reads the intent. Only the URL's start, the root and donation paths
        // from resources, is checked.
        drawer(R.id.nav_make_a_donation);
        waitFor(() -> main.findViewById(R.id.buttonDonate).isEnabled());
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getData().toString().startsWith(main.getString(R.string.url_root) + main.getString(R.string.url_donation)));

        // Sharing with friends starts a chooser whose text is the invite message, formatted with
        // the app name.
        drawer(R.id.nav_share_with_friends);
        Intent invite = chosen(nextStarted());
        assertEquals(main.getString(R.string.invite_contact_message, main.getString(R.string.app_name)),
                invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deepLinkOpensMyDonationsAndTheCandle() {
        User user = signIn("ana@example.com", "1234");
        // The activity is built from a VIEW intent with the app's scheme and the host ok, plus the
        // signed-in user, so it opens on the donations section.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("siembra-app://ok")).putExtra("user_key", user));
        main = controller.setup().get();
        idle(1000);
        assertTrue(section() instanceof com.syrafen.ui.fragments.DonationsFragment);
        // Other activities may start before the candle screen, so started intents are popped until
        // one names CandleActivity.
        Intent candle;
        do {
            candle = nextStarted();
        } while (!CandleActivity.class.getName().equals(candle.getComponent().getClassName()));

        CandleActivity screen = Robolectric.buildActivity(CandleActivity.class, candle).setup().get();
        idle(100);
        // The candle animation is already running after setup and one idle, and the close button
        // finishes the screen.
        assertTrue(((android.graphics.drawable.AnimationDrawable) screen.findViewById(R.id.imageCandle).getBackground()).isRunning());
        screen.findViewById(R.id.buttonClose).performClick();
        assertTrue(screen.isFinishing());

        // The timeline is picked first, so the later switch to donations can be observed.
        drawer(R.id.nav_timeline);
        // newIntent hands the cancel link to the running activity. The screen switches to
        // donations again but does not start the candle screen.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("siembra-app://cancel")));
        idle(1000);
        assertTrue(section() instanceof com.syrafen.ui.fragments.DonationsFragment);
        Intent next;
        // Drains every remaining started intent until nextStarted returns null. None of them may
        // name CandleActivity.
        while ((next = nextStarted()) != null) {
            assertTrue(!CandleActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void myChurchShowsTheChurchFromTheServer() {
        openMain("ana@example.com", "1234");
        // commitNow attaches the fragment at once, built with the user read back from storage, so
        // its views exist before the idle.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container,
                com.syrafen.ui.fragments.MyChurchFragment.newInstance(0, User.loadFromStorage(main))).commitNow();
        idle(1000);
        // The loading indicator is waited on until it is gone. Only then are the name, phone and
        // service times read.
        waitFor(() -> main.findViewById(R.id.loading_my_church).getVisibility() == View.GONE);
        assertEquals("Grace Community Church", ((TextView) main.findViewById(R.id.txt_my_church_name)).getText().toString());
        assertEquals("+1 217 555 0100", ((TextView) main.findViewById(R.id.txt_my_church_phone)).getText().toString());
        // The services line is the resource string formatted with the service times text.
        assertEquals(main.getString(R.string.my_church_services, "Sunday 10am and 6pm, Wednesday 7pm"),
                ((TextView) main.findViewById(R.id.txt_my_church_services)).getText().toString());

        main.findViewById(R.id.view_my_church_address_container).performClick();
        assertTrue(nextStarted().getData().toString().startsWith("geo:39.7817,-89.6501"));
        main.findViewById(R.id.iv_my_church_twitter).performClick();
        assertEquals("https://twitter.com/gracecc", nextStarted().getData().toString());
    }
}

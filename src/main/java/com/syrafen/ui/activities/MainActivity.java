/*
 * Hosts the app's main screen: a toolbar and navigation drawer tinted with the theme colors, a
 * content area that shows one section's fragment at a time, and a donate button. Startup, drawer
 * picks, deep links and a successful donation result all go through switchSection. It builds the
 * section's fragment and lets the current fragment play its exit animation via
 * removeCurrentFragment; replaceMainFragment then swaps the new one in and records
 * mCurrentSection. Each Section constant remembers its fragment tag so the next switch can find
 * the fragment to animate out. Donating fetches a token from DonationService and opens the
 * resulting page in a browser.
 */
package com.syrafen.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;
import com.syrafen.model.User;
import com.syrafen.models.Section;
import com.syrafen.remote.api.DonationService;
import com.syrafen.remote.response.DonationToken;
import com.syrafen.ui.dialogs.CloseSessionDialog;
import com.syrafen.ui.fragments.AnimatedFragment;
import com.syrafen.ui.fragments.EventsFragment;
import com.syrafen.ui.fragments.MainFragment;
import com.syrafen.ui.fragments.MyAccountFragment;
import com.syrafen.ui.fragments.MyChurchFragment;
import com.syrafen.utils.Util;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Duration in milliseconds of the container's intro slide in startContentAnimation.
     */
    private static final int ANIM_DURATION_TOOLBAR = 300;
    /**
     * Intent extra holding a parcelable User; loadUser reads it and then removes it.
     */
    public static final String USER_KEY = "user_key";
    /**
     * Boolean intent extra read only for the timeline section; it defaults to false when absent.
     */
    public static final String FROM_NOTIFICATION_KEY = "from_notification_key";
    public static final String TO_EVENT = "to_event";
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawer;
    @Bind(R.id.nav_view)
    NavigationView mNavigationView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * True only when the activity starts without saved state; onCreateOptionsMenu consumes it so
     * the intro animation runs at most once per fresh start.
     */
    private boolean pendingIntroAnimation;

    @Bind(R.id.buttonDonate) FloatingActionButton buttonDonate;
    /**
     * Section whose fragment is on screen. replaceMainFragment sets it after the exit animation
     * and selectNavigationItem sets it directly. switchSection uses it to skip a switch to the
     * section already shown.
     */
    private Section mCurrentSection;
    /**
     * Section picked in the drawer and about to be shown; switchSection resets it to null on
     * entry.
     */
    private Section mPendingSectionToShow;
    private User mUser;
    /**
     * Drawer menu items kept so their icons can be tinted: the selected section's icon gets the
     * primary color and the rest are cleared.
     */
    MenuItem itemTimeline;
    MenuItem itemEvents;
    MenuItem itemVideos;
    MenuItem itemMyDonations;
    MenuItem itemVolunteer;
    MenuItem itemMyAccount;

    /**
     * Starting location handed to the section fragments when switching from the drawer; it starts
     * at 0.
     */
    private int mSartingLocation = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // inflated, and must precede every use of the bound fields below.
        ButterKnife.bind(this);
        if(savedInstanceState == null) {
            // there is not saved instace for animate the fragments
            pendingIntroAnimation = true;
        }

        setSupportActionBar(mToolbar);
        // Toolbar and button colors come from getPrimaryColor and getTextColor rather than fixed
        // resources.
        mToolbar.setBackgroundColor(getPrimaryColor());
        mToolbar.setTitleTextColor(getTextColor());

        int colorInt = getTextColor();
        ColorStateList colorState = ColorStateList.valueOf(colorInt);
        // The button background takes the primary color and its icon is recolored to the text
        // color; SRC_IN keeps the icon's shape while replacing its pixels with that one color.
        buttonDonate.setBackgroundTintList(ColorStateList.valueOf(getPrimaryColor()));
        Drawable dr = getResources().getDrawable(R.drawable.ic_fab_donate);
        dr.setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        buttonDonate.setImageDrawable(dr);
        // The user has to be loaded before the first switchSection call below, because the section
        // fragments are created with mUser.
        loadUser();

        buttonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donate();
            }
        });
        
        // The toggle links the toolbar's drawer icon to the drawer; syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, mToolbar, R.string.nav_drawer_open, R.string.nav_drawer_close);
        mDrawer.setDrawerListener(toggle);
        toggle.syncState();
        
        mNavigationView.setNavigationItemSelectedListener(this);
        // Timeline starts checked and tinted, matching the section shown by default further down.
        mNavigationView.setCheckedItem(R.id.nav_timeline);
        itemTimeline = mNavigationView.getMenu().findItem(R.id.nav_timeline); //set colorfilter to selected item

        itemTimeline.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        itemEvents = mNavigationView.getMenu().findItem(R.id.nav_events);
        itemVideos= mNavigationView.getMenu().findItem(R.id.nav_videos);
        itemMyDonations = mNavigationView.getMenu().findItem(R.id.nav_my_donations);
        itemVolunteer = mNavigationView.getMenu().findItem(R.id.nav_become_a_volunteer);
        itemMyAccount = mNavigationView.getMenu().findItem(R.id.nav_my_account);

        if (mCurrentSection != null) {
            mCurrentSection.setSelected(true);
            switchSection(mCurrentSection, 0);
        } else {
        	
        	// A true SiembraApplication.isEvent opens the events section instead of the timeline;
        	// the flag is reset so later launches go back to the timeline.
        	if (SiembraApplication.isEvent){
        		switchSection(Section.EVENTS, 0);
        		setTitle(Section.EVENTS.getTitleResId());
        		SiembraApplication.isEvent=false;
        	} else {
        		switchSection(Section.TIME_LINE, 0);
                setTitle(Section.TIME_LINE.getTitleResId());
        	}

        	
            
           
        }

        // Runs after the initial section is chosen, so a deep link's donations section replaces
        // it.
        handleDeepLinking(getIntent());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link arriving while the activity is already running is handled the same way as the one
        // it started with.
        handleDeepLinking(intent);
    }

    /*
* Handles deep links with the "siembra-app" scheme:
* shows the donations section and, when the host is "ok", opens the candle screen.
* */
    private void handleDeepLinking(Intent intent) {
        try {
            Uri uriData = intent.getData();
            if(uriData != null) {
                String scheme = uriData.getScheme();
                if("siembra-app".equalsIgnoreCase(scheme)) {
                    // go to donations
                    switchSection(Section.MY_DONATIONS, 0);
                    // The title is set even when donations is already current and switchSection
                    // therefore does nothing.
                    setTitle(Section.MY_DONATIONS.getTitleResId());
                    String host = uriData.getHost();
                    if("ok".equalsIgnoreCase(host)) {
                        Intent intentCandle = new Intent(this, CandleActivity.class);
                        startActivity(intentCandle);
                    }
                }
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press; only when it is closed does back reach the
        // default handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The return value tells the NavigationView whether to show the item as checked, so only
        // the six section items return true; donate, share and close session leave the previous
        // check in place.
        boolean isSectionSelected = false;

        int id = item.getItemId();

        // Donating, sharing and closing the session act at once and never set a pending section.
        if (id == R.id.nav_make_a_donation) {
            donate();
            
        } else if (id == R.id.nav_timeline) {
            // Each section branch clears the other five icons and tints its own, so exactly one
            // icon carries the primary color afterwards.
            itemVideos.getIcon().clearColorFilter();
            itemEvents.getIcon().clearColorFilter();
            itemMyDonations.getIcon().clearColorFilter();
            itemVolunteer.getIcon().clearColorFilter();
            itemMyAccount.getIcon().clearColorFilter();
            itemTimeline.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

            mPendingSectionToShow = Section.TIME_LINE;
            isSectionSelected = true;
        } else if (id == R.id.nav_events) {
            itemTimeline.getIcon().clearColorFilter();
            itemMyDonations.getIcon().clearColorFilter();
            itemVolunteer.getIcon().clearColorFilter();
            itemMyAccount.getIcon().clearColorFilter();

            itemVideos.getIcon().clearColorFilter();
            itemEvents.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            mPendingSectionToShow = Section.EVENTS;
            isSectionSelected = true;
        } else if (id == R.id.nav_videos) {
            itemTimeline.getIcon().clearColorFilter();
            itemEvents.getIcon().clearColorFilter();
            itemMyDonations.getIcon().clearColorFilter();
            itemVolunteer.getIcon().clearColorFilter();
            itemMyAccount.getIcon().clearColorFilter();

            itemVideos.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            mPendingSectionToShow = Section.VIDEOS;
            isSectionSelected = true;
        } else if (id == R.id.nav_my_donations) {

            itemTimeline.getIcon().clearColorFilter();
            itemEvents.getIcon().clearColorFilter();
            itemVideos.getIcon().clearColorFilter();
            itemVolunteer.getIcon().clearColorFilter();
            itemMyAccount.getIcon().clearColorFilter();
            itemMyDonations.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

            mPendingSectionToShow = Section.MY_DONATIONS;
            isSectionSelected = true;

        } else if (id == R.id.nav_become_a_volunteer) {
            itemTimeline.getIcon().clearColorFilter();
            itemEvents.getIcon().clearColorFilter();
            itemVideos.getIcon().clearColorFilter();
            itemMyDonations.getIcon().clearColorFilter();
            itemMyAccount.getIcon().clearColorFilter();
            itemVolunteer.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

            mPendingSectionToShow = Section.VOLUNTEER;
            isSectionSelected = true;
        } else if (id == R.id.nav_my_account) {

            itemTimeline.getIcon().clearColorFilter();
            itemEvents.getIcon().clearColorFilter();
            itemVideos.getIcon().clearColorFilter();
            itemMyDonations.getIcon().clearColorFilter();
            itemVolunteer.getIcon().clearColorFilter();
            itemMyAccount.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

            mPendingSectionToShow = Section.MY_ACCOUNT;
            isSectionSelected = true;
        } 

        else if (id == R.id.nav_share_with_friends) {
            share();
        } else if (id == R.id.nav_close_session) {
            // The close-session dialog is shown with an empty tag.
            CloseSessionDialog dialog = new CloseSessionDialog();
            dialog.show(getSupportFragmentManager(), "");

        }

        // Only section items lead to a switch, and switchSection ignores it when the chosen
        // section is already current.
        if (isSectionSelected) {
            switchSection(mPendingSectionToShow, mSartingLocation);
        }

        // The drawer is looked up again by id; after every selection, including the non-section
        // items, its background is set to the primary color and it closes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer != null){
            drawer.setBackgroundColor(getPrimaryColor());
            drawer.closeDrawer(GravityCompat.START);
        }
        return isSectionSelected;
    }

    /*
    Used for animate the main content view
    */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Options menu creation serves as the hook for the one-time intro animation; clearing the
        // flag first keeps a later menu rebuild from replaying it.
        if(pendingIntroAnimation){
            pendingIntroAnimation = false;
            startContentAnimation();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the donation request moves the screen to the donations
        // section; other results and request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DonateActivity.REQUEST_DONATION:
                    switchSection(Section.MY_DONATIONS, 0);
                    setTitle(Section.MY_DONATIONS.getTitleResId());
                    break;
            }
        }
    }

    /**
     * Syncs the drawer with a section chosen elsewhere: positions 0 to 4 map to timeline, events,
     * videos, donations and volunteer, the same numbers switchSection passes to MainFragment. Only
     * the check mark, icon tint, mCurrentSection and title change; no fragment is replaced, so a
     * later switchSection to that section is skipped as already current.
     */
    public void selectNavigationItem(int position) {
        switch (position) {
            case 0:
                mNavigationView.getMenu().findItem(R.id.nav_timeline).setChecked(true);

                itemTimeline.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                itemEvents.getIcon().clearColorFilter();
                itemVideos.getIcon().clearColorFilter();
                itemMyDonations.getIcon().clearColorFilter();
                itemVolunteer.getIcon().clearColorFilter();
                itemMyAccount.getIcon().clearColorFilter();

                mCurrentSection = Section.TIME_LINE;
                break;
            case 1:
                mNavigationView.getMenu().findItem(R.id.nav_events).setChecked(true);
                itemEvents.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                itemTimeline.getIcon().clearColorFilter();
                itemVideos.getIcon().clearColorFilter();
                itemMyDonations.getIcon().clearColorFilter();
                itemVolunteer.getIcon().clearColorFilter();
                itemMyAccount.getIcon().clearColorFilter();

                mCurrentSection = Section.EVENTS;
                break;
            case 2:
                mNavigationView.getMenu().findItem(R.id.nav_videos).setChecked(true);
                itemVideos.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                itemEvents.getIcon().clearColorFilter();
                itemTimeline.getIcon().clearColorFilter();
                itemMyDonations.getIcon().clearColorFilter();
                itemVolunteer.getIcon().clearColorFilter();
                itemMyAccount.getIcon().clearColorFilter();

                mCurrentSection = Section.VIDEOS;
                break;
            case 3:
                mNavigationView.getMenu().findItem(R.id.nav_my_donations).setChecked(true);

                itemMyDonations.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                itemTimeline.getIcon().clearColorFilter();
                itemEvents.getIcon().clearColorFilter();
                itemVideos.getIcon().clearColorFilter();
                itemVolunteer.getIcon().clearColorFilter();
                itemMyAccount.getIcon().clearColorFilter();


                mCurrentSection = Section.MY_DONATIONS;
                break;
            case 4:
                mNavigationView.getMenu().findItem(R.id.nav_become_a_volunteer).setChecked(true);

                itemVolunteer.getIcon().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
                itemTimeline.getIcon().clearColorFilter();
                itemEvents.getIcon().clearColorFilter();
                itemVideos.getIcon().clearColorFilter();
                itemMyDonations.getIcon().clearColorFilter();
                itemMyAccount.getIcon().clearColorFilter();

                mCurrentSection = Section.VOLUNTEER;
                break;
            // Any other position, my account included, keeps mCurrentSection as it was, and the
            // title below is refreshed from it.
            default:
                break;
        }
        mToolbar.setTitle(mCurrentSection.getTitleResId());
    }

    /*
    Retrieve user param. and the user in the shared preferences
    */
    private void loadUser(){
        // A user passed in the intent takes precedence and is removed after reading, so a later
        // call on the same intent falls back to storage.
        if(getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey(USER_KEY)) {
            mUser = getIntent().getParcelableExtra(USER_KEY);
            getIntent().removeExtra(USER_KEY);
        }

        // if there is no user then try to retrieve it from local storage
        if(mUser == null) {
            mUser = User.loadFromStorage(getApplicationContext());
        }
    }

    /*
* Load the fragments depends of the current section
* For instance: setting the current section as home, the time line fragment will be load and so on
* */
    private void switchSection(Section sectionToShow, int startingLocation) {
        // The pending section is cleared first, whether or not a switch follows.
        this.mPendingSectionToShow = null;

        Fragment fr = null;
        String tag = null;

        // A null section or the one already current causes no change, so repeated taps on the same
        // item do not rebuild its fragment.
        if (sectionToShow != null && sectionToShow != mCurrentSection) {
            switch (sectionToShow) {
                case TIME_LINE:
                    // Only the timeline reads the notification flag from the activity's intent;
                    // the last MainFragment argument runs from 0 for timeline to 4 for volunteer,
                    // matching selectNavigationItem's positions.
                    boolean isFromNotification = getIntent().getBooleanExtra(FROM_NOTIFICATION_KEY, false);
                    fr = MainFragment.newInstance(startingLocation, mUser, isFromNotification, 0);
                    tag = MainFragment.TAG;
                    break;
                case EVENTS:
	                fr = MainFragment.newInstance(startingLocation, mUser, false, 1);
	                // Events registers its MainFragment under EventsFragment.TAG; whatever tag is
	                // used here is stored on the section and is how getFragmentFromSection finds
	                // the fragment again.
	                tag = EventsFragment.TAG;
	                break;
                case VIDEOS:
                    fr = MainFragment.newInstance(startingLocation, mUser, false, 2);
                    tag = MainFragment.TAG;
                    break;
                case MY_DONATIONS:
                    fr = MainFragment.newInstance(startingLocation, mUser, false, 3);
                    tag = MainFragment.TAG;
                    break;
                case VOLUNTEER:
                    fr = MainFragment.newInstance(startingLocation, mUser, false, 4);
                    tag = MainFragment.TAG;
                    break;
                case MY_CHURCH:
	                fr = MyChurchFragment.newInstance(startingLocation, mUser);
	                tag = MyChurchFragment.TAG;
	                break;
                case MY_ACCOUNT:
                    fr = MyAccountFragment.newInstance(startingLocation);
                    tag = MyAccountFragment.TAG;
                    break;
                case SEND_FEEDBACK:
                    // Send feedback hands off to another app and leaves fr null, so no fragment
                    // swap or title change follows and mCurrentSection stays as it was.
                    Util.openSendFeedbackApp(this);
                    break;
                default:
                    break;
            }

            if (fr != null && tag != null) {
                removeCurrentFragment(fr, tag, sectionToShow);
                // The title changes right away, before the exit animation finishes and the new
                // fragment is committed.
                mToolbar.setTitle(sectionToShow.getTitleResId());
            }
        }
    }

    /*
   Removes the current fragment depended of the section and then load the new fragment correspond
   @param the new fragment that will load
    */
    private void removeCurrentFragment(final Fragment fr, final String tag, final Section sectionToShow) {
        AnimatedFragment currentFragment = null;
        // The outgoing fragment is found through the tag stored on mCurrentSection; on first load
        // there is no current section, so the new fragment goes in at once.
        currentFragment = getFragmentFromSection(mCurrentSection);

        if (currentFragment != null) {
            // The replacement waits for the exit animation to end; until then mCurrentSection
            // still names the outgoing section.
            currentFragment.startExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    replaceMainFragment(fr, tag, sectionToShow);
                }
            });
        } else {
            replaceMainFragment(fr, tag, sectionToShow);
        }
    }

    private void replaceMainFragment(Fragment fr, String tag, Section section) {
        // The tag is stored on the Section constant itself, so it is shared by every use of that
        // constant in the process and is what getFragmentFromSection looks up next time.
        section.setTag(tag);
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.main_fragment_container, fr, tag);
        // mCurrentSection is set before commit, which only schedules the transaction, so the field
        // already names the new section while the fragment manager finishes the swap.
        mCurrentSection = section;
        tr.commit();
    }

    /**
     * Returns null when the section is null, has no tag yet, has no fragment under that tag, or
     * its fragment is not an AnimatedFragment.
     */
    private AnimatedFragment getFragmentFromSection(Section section) {
        AnimatedFragment currentFragment = null;
        if (section != null && section.getTag() != null) {
            String currentTag = section.getTag();
            Fragment currentFr = getSupportFragmentManager().findFragmentByTag(currentTag);
            if (currentFr != null && currentFr instanceof AnimatedFragment) {
                currentFragment = (AnimatedFragment)currentFr;
            }
        }

        return currentFragment;
    }

    /**
     * Animates the container's vertical offset back to 0 over ANIM_DURATION_TOOLBAR milliseconds;
     * if the container is already at 0 nothing visibly moves.
     */
    private void startContentAnimation(){
        View containerView = findViewById(R.id.main_fragment_container);
        if (containerView != null) {
            containerView.animate()
                    .setDuration(ANIM_DURATION_TOOLBAR)
                    .translationY(0);
        }
    }

    private void donate() {
        // The button stays disabled while the token request is in flight, which blocks a second
        // request; both callbacks enable it again.
        buttonDonate.setEnabled(false);
        new DonationService().getApi().getDonationToken(new Callback<DonationToken>() {
            @Override
            public void success(DonationToken donationToken, Response response) {
                // The page address is url_root, then url_donation, then the token appended as is.
                String url = getString(R.string.url_root) + getString(R.string.url_donation) + donationToken.getToken();
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);

                } catch (Exception ex) {
                    // A failure to open the address, such as no app handling it, is reported in a
                    // short toast.
                    Toast.makeText(MainActivity.this, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
                buttonDonate.setEnabled(true);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed token request only re-enables the button; nothing is shown to the user.
                buttonDonate.setEnabled(true);

            }
        });
    }

    private void share() {
        // Builds a plain-text send intent carrying the invitation message formatted with the app
        // name, and shows a chooser titled invite_a_friend so the user picks the app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_contact_message, getString(R.string.app_name)));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getText(R.string.invite_a_friend)));
    }

}

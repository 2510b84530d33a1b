/*
 * Hosts a five-tab bar and puts the matching child fragment into R.id.container when a tab is
 * chosen. newInstance packs the start location, user, notification flag and initial tab into the
 * arguments; onCreateView reads them, builds the tabs in TAB_ constant order so each tab's
 * position equals its constant, loads the initial fragment and selects its tab. Selecting a tab
 * brightens its icon, dims the previous one, loads the fragment and asks MainActivity to mark the
 * same navigation item.
 */
package com.syrafen.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.ui.activities.MainActivity;

public class MainFragment extends BaseFragment {

    /**
     * Tab positions; they must match the order in which buildTabBar adds tabs, because
     * selectFragment switches on tab.getPosition().
     */
    public static final int TAB_TIMELINE = 0;
    public static final int TAB_EVENTS = 1;
    public static final int TAB_VIDEOS = 2;
    public static final int TAB_MY_DONATIONS = 3;
    public static final int TAB_BE_A_VOLUNTEER = 4;

    public static final String TAG = MainFragment.class.getName();
    private static final String COMES_FROM_NOTIFICATION_PARAM = "comes_from_notification_param";
    private static final String USER_PARAM = "user_param";
    protected static final String DRAWING_START_LOCATION_PARAM = "drawing_start_location_param";
    public static final String SELECTED_FRAGMENT = "selected_fragment";
    int mStartLocation;
    User mUser;
    boolean mComesFromNotifications;

    @Bind(R.id.tab)
    TabLayout tabBar;

    /**
     * Icon alpha on the 0–255 scale: 255 is opaque, and 100 draws the icon at about 39% opacity.
     */
    private final int ACTIVE_TAB_OPACITY = 255;
    private final int NOT_ACTIVE_TAB_OPACITY = 100;

    public static MainFragment newInstance(int drawingStartLocation, final User user, boolean fromNotification, int selectedFragment) {
        Bundle args = new Bundle();
        args.putInt(DRAWING_START_LOCATION_PARAM, drawingStartLocation);
        args.putParcelable(USER_PARAM, user);
        args.putBoolean(COMES_FROM_NOTIFICATION_PARAM, fromNotification);
        args.putInt(SELECTED_FRAGMENT, selectedFragment);

        MainFragment newInstance = new MainFragment();
        newInstance.setArguments(args);

        return newInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, rootView);

        // The user is kept only to hand to VolunteerFragment.
        mUser = getArguments().getParcelable(USER_PARAM);
        mComesFromNotifications = getArguments().getBoolean(COMES_FROM_NOTIFICATION_PARAM);
        mStartLocation = getArguments().getInt(DRAWING_START_LOCATION_PARAM);
        tabBar.setBackgroundColor(getPrimaryColor());
        tabBar.setSelectedTabIndicatorColor(getTextColor());
        buildTabBar();

        // getTabAt returns null for an index outside 0–4, so the selected-fragment argument must
        // be one of the TAB_ constants.
        int selectedFragment = getArguments().getInt(SELECTED_FRAGMENT);
        selectFragment(selectedFragment);
        tabBar.getTabAt(selectedFragment).select();

        return rootView;
    }

    /**
     * Each icon is tinted with the text color via SRC_IN, which keeps its shape and replaces its
     * color. The first tab starts opaque and the rest dimmed, matching the first added tab being
     * the selected one. The listener is attached only after all five tabs exist.
     */
    private void buildTabBar() {


        TabLayout.Tab timeLineTab = tabBar.newTab();
        timeLineTab.setIcon(R.drawable.ic_tab_timeline);
        timeLineTab.getIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        if(timeLineTab.getIcon() != null) timeLineTab.getIcon().setAlpha(ACTIVE_TAB_OPACITY);
        tabBar.addTab(timeLineTab);

        TabLayout.Tab eventsTab = tabBar.newTab();
        eventsTab.setIcon(R.drawable.ic_tab_events);
        eventsTab.getIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        if(eventsTab.getIcon() != null) eventsTab.getIcon().setAlpha(NOT_ACTIVE_TAB_OPACITY);
        tabBar.addTab(eventsTab);

        TabLayout.Tab videosTab = tabBar.newTab();
        videosTab.setIcon(R.drawable.ic_tab_videos);
        videosTab.getIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        if(videosTab.getIcon() != null) videosTab.getIcon().setAlpha(NOT_ACTIVE_TAB_OPACITY);
        tabBar.addTab(videosTab);

        TabLayout.Tab myDonationsTab = tabBar.newTab();
        myDonationsTab.setIcon(R.drawable.ic_tab_my_donations);
        myDonationsTab.getIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        if(myDonationsTab.getIcon() != null) myDonationsTab.getIcon().setAlpha(NOT_ACTIVE_TAB_OPACITY);
        tabBar.addTab(myDonationsTab);

        TabLayout.Tab beVolunteerTab = tabBar.newTab();
        beVolunteerTab.setIcon(R.drawable.ic_tab_be_volunteer);
        beVolunteerTab.getIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        if(beVolunteerTab.getIcon() != null) beVolunteerTab.getIcon().setAlpha(NOT_ACTIVE_TAB_OPACITY);
        tabBar.addTab(beVolunteerTab);

        tabBar.setTabMode(TabLayout.MODE_FIXED);
        tabBar.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                if(tab.getIcon() != null) tab.getIcon().setAlpha(ACTIVE_TAB_OPACITY);
                selectFragment(tab.getPosition());
                // The cast assumes the host activity is MainActivity; the null check covers a
                // fragment no longer attached.
                MainActivity activity = (MainActivity) getActivity();
                if ( activity != null ) {
                    activity.selectNavigationItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {
                if(tab.getIcon() != null) tab.getIcon().setAlpha(NOT_ACTIVE_TAB_OPACITY);
            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Each call builds a fresh fragment instance; positions outside 0–4 load nothing.
     */
    private void selectFragment(final int position) {
        switch (position) {
            case TAB_TIMELINE:
                loadFragment(TimelineFragment.newInstance(mStartLocation, mComesFromNotifications));
                break;
            case TAB_EVENTS:
                loadFragment(EventsFragment.newInstance());
                break;
            case TAB_VIDEOS:
                loadFragment(VideoListFragment.newInstance());
                break;
            case TAB_MY_DONATIONS:
                loadFragment(DonationsFragment.newInstance());
                break;
            case TAB_BE_A_VOLUNTEER:
                loadFragment(VolunteerFragment.newInstance(mStartLocation, mUser));
                break;

            default:
                break;
        }
    }

    /**
     * replace leaves a single fragment in the container, and the transaction is not added to the
     * back stack, so Back does not step through earlier tabs. It uses the manager that holds this
     * fragment rather than a child manager.
     */
    public void loadFragment(final Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

}

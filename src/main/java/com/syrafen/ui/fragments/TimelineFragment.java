/*
 * Shows a paged feed of posts for the stored user, requesting pages of PAGE_SIZE from
 * TimelineService on first view, on pull-to-refresh, and when scrolling down near the end. The
 * paging state is shared between the scroll listener and the request callbacks: mCurrentPage,
 * mTotalPages and mIsLoading. It also refreshes the user's church through a service request and
 * passes it to the adapter. Adapter clicks are routed in several ways. Post taps open
 * PostActivity, and its result updates the post. Church widgets open social profiles, maps or an
 * action popup. The like button toggles the post locally and then sends a like/unlike request.
 */
package com.syrafen.ui.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.Church;
import com.syrafen.model.Position;
import com.syrafen.model.User;
import com.syrafen.models.Post;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.executor.ServiceApi;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.TimelineService;
import com.syrafen.remote.requests.LikeUnlikeRequest;
import com.syrafen.remote.response.LikeUnlikeResponse;
import com.syrafen.remote.response.TimelineResponse;
import com.syrafen.social.Facebook;
import com.syrafen.social.Instagram;
import com.syrafen.social.Twitter;
import com.syrafen.ui.activities.PostActivity;
import com.syrafen.ui.adapters.TimelineAdapter;
import com.syrafen.utils.Util;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TimelineFragment extends AnimatedFragment {

    /**
     * Argument key written by newInstance.
     */
    private final static String COMES_FROM_NOTIFICATION_PARAM = "comes_from_notification_param";

    private int PAGE_SIZE = 10;
    /**
     * Page numbers are 1-based; page 1 means a fresh load, which clears mItems on success.
     */
    private int mCurrentPage = 1;
    private User mUser;

    private TimelineService mService;
    private TimelineAdapter mAdapter;
    private List<Post> mItems;
    /**
     * Set by the scroll listener before a next-page load and cleared by either request callback,
     * so scrolling cannot start a second load while one is pending.
     */
    private boolean mIsLoading;
    /**
     * Copied from each successful response; it is 0 before the first one, so scrolling cannot
     * advance the page until then.
     */
    private int mTotalPages;

    /**
     * Kept so that the next loadTimeline can dismiss an indefinite error snackbar that is still on
     * screen.
     */
    Snackbar mSnackbar;

    @Bind(R.id.recyclerTimeline) RecyclerView recyclerTimeline;
    @Bind(R.id.txt_timeline_no_feeds) View txtTimelineNoFeeds;
    @Bind(R.id.timeline_swipe_refresh) SwipeRefreshLayout swipeLayout;
    @Bind(R.id.progressBar) ProgressBar progressBar;

    TimelineAdapter.TimelineClickListener timelineClickListener = new TimelineAdapter.TimelineClickListener() {
        @Override
        public void onItemClick(Post post) {
            Intent intent = new Intent(getActivity(), PostActivity.class);
            intent.putExtra(PostActivity.POST,  post);
            // Request code 1001 is the one onActivityResult checks to copy the edited post back.
            startActivityForResult(intent, 1001);
        }

        @Override
        public void onChurchClick(Church church, View view) {
            int id = view.getId();
            switch (id) {
                case R.id.imageInstagram:
                    // The Instagram and Twitter openers return false when they cannot open the
                    // profile, and a toast is shown in that case; the Facebook result is not
                    // checked.
                    boolean openedInsta = Instagram.openChurchProfile(getActivity(), church);
                    if (!openedInsta) {
                        Toast.makeText(getActivity(), R.string.can_not_open_instagram, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.imageFacebook:
                    Facebook.openChurchProfile(getActivity(), church);
                    break;
                case R.id.imageTwitter:
                    boolean openedTwitter = Twitter.openChurchProfile(getActivity(), church);
                    if (!openedTwitter) {
                        Toast.makeText(getActivity(), R.string.can_not_open_twitter, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Tapping the phone text and tapping the share icon both open the same action
                // popup.
                case R.id.textChurchPhone:
                case R.id.imageShare:
                    popActionMenu(church, view);
                    break;

                case R.id.viewAddressContainer:
                    openMapForChurch(church);
                    break;
            }
        }

        @Override
        public void onLikeUnlikeClick(Post post, ImageButton buttonFav, TextView textFavCount) {
            likeUnlikePost(post, buttonFav, textFavCount);
        }


    };

    public static TimelineFragment newInstance(int drawingStartLocation, boolean comesFromNotification) {
        Bundle args = new Bundle();
        // DRAWING_START_LOCATION_PARAM is declared outside this class and is passed on as given.
        args.putInt(DRAWING_START_LOCATION_PARAM, drawingStartLocation);
        args.putBoolean(COMES_FROM_NOTIFICATION_PARAM, comesFromNotification);
        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(args);
        return fragment;
    }
    ///////////////////////////////////////////////////
    //              LIFECYCLE METHODS
    ///////////////////////////////////////////////////

    public TimelineFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        ButterKnife.bind(this, rootView);

        // The stored user must be present, because its church and id are used immediately below
        // and in every timeline request.
        mUser = User.loadFromStorage(getActivity());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerTimeline.setLayoutManager(linearLayoutManager);

        mItems = new ArrayList<>();
        // The adapter wraps mItems itself, so the callbacks change the list in place and then call
        // notifyDataSetChanged.
        mAdapter = new TimelineAdapter(getActivity(), mUser.getChurch(), mItems, timelineClickListener);
        progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        recyclerTimeline.setAdapter(mAdapter);
        recyclerTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (dy > 0) can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                    // Loads when the remaining rows fit within five of the first visible position;
                    // e.g. 30 items, 6 visible, first visible 19 gives 24 <= 24, so the next page
                    // is requested.
                    if (!mIsLoading
                            && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + 5)) {
                        mIsLoading = true;
                        // The page only advances while pages remain, so the last page is never
                        // requested twice here.
                        if (mCurrentPage < mTotalPages) {

                            mCurrentPage++;
                            loadTimeline();

                        }


                    }
                }
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.primary_color),
                getResources().getColor(R.color.button_selected));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback clear the list before adding the
                // fresh posts.
                mCurrentPage = 1;
                updateChurch();
                loadTimeline();
            }
        });

        // The service must exist before loadTimeline, which calls mService.getApi().
        mService = new TimelineService();
        loadTimeline();

        return rootView;
    }

    private void updateChurch() {
        DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler());
        // Only STATUS_FINISHED is handled; on that status the result bundle is expected to hold
        // the synced user under USER_PARAM.
        receiver.setReceiver(new AsyncReceiver() {
            @Override
            public void onReceiveResult(SyncStatus status, Bundle resultData) {
                switch (status) {
                    case STATUS_FINISHED:
                        User syncUser = resultData
                                .getParcelable(ServiceApi.ChurchInfo.USER_PARAM);
                        if(syncUser != null) {
                            mAdapter.setChurch(syncUser.getChurch());
                        }
                        break;
                }
            }
        });
        ServiceIntentFactory.myChurch(getActivity().getApplicationContext(), receiver, mUser);
    }

    @Override
    protected void animateContent() {
        // The church info is refreshed whenever the parent animates the content in.
        updateChurch();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the post-detail request are handled; the edited post is read from the
        // returned intent and replaced in the adapter.
        if(requestCode == 1001) {
            Post post = data.getParcelableExtra(PostActivity.POST);
            mAdapter.updatePost(post);
        }
    }

    private void loadTimeline() {
        // The request uses mCurrentPage as it is at call time, so callers set the page before
        // calling.
        progressBar.setVisibility(View.VISIBLE);
        if (mSnackbar != null && mSnackbar.isShown()) {
            mSnackbar.dismiss();
        }
        mService.getApi().getTimeline(mCurrentPage, PAGE_SIZE, mUser.getId(), new Callback<TimelineResponse>() {
            @Override
            public void success(TimelineResponse timelineResponse, Response response) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                mTotalPages = timelineResponse.getData().getTotalPages();
                if (mCurrentPage == 1) {
                    mItems.clear();
                } else if (timelineResponse.getData().getPosts().size() == 0){
                    mCurrentPage--;
                }
                // The no-feeds message shows only when the first page itself is empty.
                if (mCurrentPage == 1 && timelineResponse.getData().getPosts().size() == 0) {
                    txtTimelineNoFeeds.setVisibility(View.VISIBLE);
                } else {
                    txtTimelineNoFeeds.setVisibility(View.GONE);
                }
                mItems.addAll(timelineResponse.getData().getPosts());
                mAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
                mIsLoading = false;
                if (swipeLayout != null)
                    swipeLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null || swipeLayout == null) {
                    return;
                }
                // LENGTH_INDEFINITE keeps the error visible until its action is tapped or the next
                // load dismisses it.
                mSnackbar = Snackbar.make(swipeLayout, ErrorManager.processError(error), Snackbar.LENGTH_INDEFINITE);
                // The listener is empty; tapping a Snackbar action dismisses it, which is all the
                // close button needs.
                mSnackbar.setAction(R.string.action_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                mSnackbar.show();

                // The page that failed is asked for again on the next scroll
                if (mCurrentPage > 1) {
                    // E.g. if page 4 fails, mCurrentPage drops to 3; page 1 stays at 1.
                    mCurrentPage--;
                }
                swipeLayout.setRefreshing(false);
                mIsLoading = false;
                if (swipeLayout != null)
                    swipeLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void openMapForChurch(Church church) {
        try {
            // Coordinates are used when the church has a position; otherwise maps open by address,
            // city and state, and any exception shows a toast.
            Position pos = church.getPosition();
            if (pos != null) {
                Util.openMapsInCoordinates(getActivity(), pos.getLatitude(), pos.getLongitude(), church.getName());
            }else {
                String address = church.getAddress();
                String state = church.getLocationState();
                String city = church.getLocationCity();
                Util.openMapsInAddess(getActivity(), address, city, state);
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), R.string.unable_to_open_maps, Toast.LENGTH_SHORT).show();
        }
    }

    private void popActionMenu(final Church church, View anchorMenu) {

        PopupMenu popMenu = new PopupMenu(getActivity(), anchorMenu);

        // Inflate the menu from xml
        popMenu.getMenuInflater().inflate(R.menu.menu_timeline_church_actions, popMenu.getMenu());

        // Setup menu item selection
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                switch (id) {
                    case R.id.action_call:
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        String telephone = "tel:" + church.getPhone();
                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(telephone));
                        startActivity(phoneIntent);
                        break;

                    case R.id.action_share:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        // The shared address is built as "address, city and state, zip".
                        String fullAddress = String.format(Locale.getDefault(), "%s, %s, %s", church.getAddress(),
                                church.getCityAndStateToShow(), church.getZip());

                        String shareSubject = getString(R.string.text_share_subject, church.getFullName());
                        String shareBody = getString(R.string.text_share_body, church.getFullName(),
                                church.getPhone(), fullAddress);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

                        startActivity(sharingIntent);
                        break;

                    case R.id.action_add_to_contacts:
                        Intent addToContactsIntent = new Intent(Intent.ACTION_INSERT);
                        addToContactsIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                        addToContactsIntent.putExtra(ContactsContract.Intents.Insert.NAME, church.getFullName());
                        addToContactsIntent.putExtra(ContactsContract.Intents.Insert.PHONE, church.getPhone());
                        addToContactsIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, church.getEmail());
                        startActivity(addToContactsIntent);
                        break;
                }
                // Returns true for every item, so each click counts as handled, even for unmatched
                // ids.
                return true;
            }
        });

        // Finally the menu is shown
        popMenu.show();
    }

    /**
     * Updates the post and the views at once, before the server replies, and the button stays
     * disabled until the request finishes. E.g. count 0 when unliking is clamped at 0, and the
     * count view is hidden while the count is 0.
     */
    private void likeUnlikePost(Post post, final ImageButton buttonFav, final TextView textFavCount) {
        buttonFav.setEnabled(false);
        post.setFavorite(!post.isFavorite());
        int currentCount = post.getFavCount();
        if (post.isFavorite()) {
            currentCount++;
        } else {
            currentCount--;
            if (currentCount < 0) {
                currentCount = 0;
            }
        }
        post.setFavCount(currentCount);
        textFavCount.setText(String.valueOf(post.getFavCount()));
        if (post.getFavCount() > 0) {
            textFavCount.setVisibility(View.VISIBLE);
        } else {
            textFavCount.setVisibility(View.GONE);
        }

        if (post.isFavorite()) {
            buttonFav.setImageResource(R.drawable.ic_fav_selected);
            buttonFav.setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);
        } else {
            buttonFav.setImageResource(R.drawable.ic_fav_unselected);
            buttonFav.clearColorFilter();
        }

        LikeUnlikeRequest likeUnlikeRequest = new LikeUnlikeRequest();
        // The request carries only the post id, not the new favorite state.
        likeUnlikeRequest.setPostId(post.getId());
        TimelineService timelineService = new TimelineService();
        // Both callbacks only re-enable the button.
        timelineService.getApi().likeUnlikePost(likeUnlikeRequest, new Callback<LikeUnlikeResponse>() {
            @Override
            public void success(LikeUnlikeResponse likeUnlikeResponse, Response response) {
                buttonFav.setEnabled(true);
            }

            @Override
            public void failure(RetrofitError error) {
                buttonFav.setEnabled(true);
            }
        });
    }
}

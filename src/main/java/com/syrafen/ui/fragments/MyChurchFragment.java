/*
 * Shows a user's church and refreshes it from the network. newInstance packs the user and a
 * drawing start position into the arguments, and onCreateView reads the user, takes its church as
 * the current one and binds the views. When animateContent runs, populate draws the current church
 * and starts a MY_CHURCH request whose progress comes back through onReceiveResult. A finished
 * result replaces the church and redraws without requesting again. The result receiver is attached
 * only between onResume and onPause, and taps on the address or social icons hand the current
 * church to the map and social helpers.
 */
package com.syrafen.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.Church;
import com.syrafen.model.Position;
import com.syrafen.model.User;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.syrafen.social.Facebook;
import com.syrafen.social.Instagram;
import com.syrafen.social.Twitter;
import com.syrafen.ui.widgets.ChurchImageContainer;
import com.syrafen.ui.widgets.SiembraProgressView;
import com.syrafen.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

/**
 * Fragment that shows information about the church for a given user that is passed by parameter
 */
public class MyChurchFragment extends AnimatedFragment implements View.OnClickListener, AsyncReceiver {

    /**
     * Key for the user parcel in the arguments; showChurchDataRetrieved also reads the fetched
     * user from the result bundle under this key.
     */
    private static final String USER_PARAM = "user_param";
    public static final String TAG = MyChurchFragment.class.getName();

    @Bind(R.id.txt_my_church_address)
    TextView txtMyChurchAddress;

    @Bind(R.id.my_church_top_image)
    ImageView myChurchTopImage;

    @Bind(R.id.my_church_image_container)
    ChurchImageContainer myChurchImageContainer;

    @Bind(R.id.txt_my_church_address_state)
    TextView txtMyChurchAddressState;

    @Bind(R.id.txt_my_church_name)
    TextView txtMyChurchName;

    @Bind(R.id.txt_my_church_services)
    TextView txtMyChurchServices;

    @Bind(R.id.txt_my_church_phone)
    TextView txtMyChurchPhone;

    @Bind(R.id.txt_my_church_web)
    TextView txtMyChurchWeb;

    @Bind(R.id.view_my_church_address_container)
    View viewMyChurchAddressContainer;

    @Bind(R.id.iv_my_church_top_image_placeholder)
    View ivMyChurchTopImagePlaceholder;

    @Bind(R.id.iv_my_church_twitter)
    View ivMyChurchTwitter;

    @Bind(R.id.iv_my_church_facebook)
    View ivMyChurchFacebook;

    @Bind(R.id.iv_my_church_instagram)
    View ivMyChurchInstagram;

    @Bind(R.id.txt_my_church_message)
    TextView txtMyChurchMessage;

    @Bind(R.id.loading_my_church)
    SiembraProgressView loadingMyChurch;

    /**
     * Church currently shown. It starts as the argument user's church and is replaced by each
     * finished MY_CHURCH result that carries one; the click handlers read it.
     */
    private Church mChurch;
    private User mUser;

    /**
     * Receiver for the MY_CHURCH request. It is null until the first populate(true); after that,
     * onResume and onPause attach this fragment to it and detach it again.
     */
    private DetachableResultReceiver mReceiver;

    /**
     * drawingStartLocation is stored under DRAWING_START_LOCATION_PARAM, a key inherited from the
     * parent class. user must not be null, because onCreateView calls getChurch on it.
     */
    public static MyChurchFragment newInstance(int drawingStartLocation, User user) {
        MyChurchFragment fragment = new MyChurchFragment();
        Bundle args = new Bundle();
        args.putParcelable(USER_PARAM, user);
        args.putInt(DRAWING_START_LOCATION_PARAM, drawingStartLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so mChurch, mUser and mReceiver
        // survive while the views are inflated and bound again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fView = inflater.inflate(R.layout.my_church_fragment, container, false);

        // The user is read from the arguments on every view creation, so mChurch is reset here to
        // the argument user's church even if a newer one was fetched before.
        mUser = getArguments().getParcelable(USER_PARAM);
        mChurch = mUser.getChurch();

        ButterKnife.bind(this, fView);
        return fView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReceiver != null) {
            mReceiver.clearReceiver();
        }
    }

    /**
     * Only this call passes true to populate, so drawing and the network request both start from
     * the parent class's animation hook.
     */
    @Override
    protected void animateContent() {
        populate(true);
    }

    /**
     * requestNewData separates the first call, which also starts a fetch, from the redraw after a
     * fetch. The redraw passes false so that a finished result does not start yet another request.
     */
    private void populate(boolean requestNewData) {

        if (mChurch != null) {
            populateChurchData(mChurch);
        }

        if (requestNewData) {
            // new Handler() binds to the calling thread's looper, so results are posted back to
            // that thread. The fragment is attached before the request starts so that the RUNNING
            // status can reach it.
            mReceiver = new DetachableResultReceiver(new Handler());
            mReceiver.setReceiver(this);
            // The application context is passed rather than the activity itself.
            ServiceIntentFactory.myChurch(getActivity().getApplicationContext(), mReceiver, mUser);
        }
    }

    /**
     * Shows or hides each block according to which fields the church has. Hidden blocks use
     * INVISIBLE, so they keep their space in the layout.
     */
    private void populateChurchData(Church church) {
        myChurchImageContainer.loadImageForChurch(church);

        String topImageUrl = church.getTopImageUrl();
        // Picasso shows the grey circle while loading, then fits and center-crops the image into
        // the top view. The callback hides the separate placeholder view on success and shows it
        // on failure.
        Picasso.with(getActivity()).load(topImageUrl)
                .placeholder(R.drawable.grey_circle_background).fit()
                .centerCrop().into(myChurchTopImage, new Callback() {
            @Override
            public void onSuccess() {
                ivMyChurchTopImagePlaceholder.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                ivMyChurchTopImagePlaceholder.setVisibility(View.VISIBLE);
            }
        });

        txtMyChurchName.setText(church.getName());

        String cityAndState = church.getCityAndStateToShow();
        String address = church.getAddress();

        // The address block needs a non-empty city-and-state text and a non-null address. Only
        // then is it made clickable, which leads to openMapForChurch through onClick.
        if (cityAndState.length() > 0 && address != null) {
            txtMyChurchAddressState.setText(cityAndState);
            txtMyChurchAddress.setText(address);
            viewMyChurchAddressContainer.setVisibility(View.VISIBLE);
            viewMyChurchAddressContainer.setOnClickListener(this);
        } else {
            viewMyChurchAddressContainer.setVisibility(View.INVISIBLE);
        }

        String phone = church.getPhone();
        if (phone != null) {
            txtMyChurchPhone.setText(phone);
            txtMyChurchPhone.setVisibility(View.VISIBLE);
        } else {
            txtMyChurchPhone.setVisibility(View.INVISIBLE);
        }

        String webLink =  church.getWeb();
        if (webLink != null) {
            txtMyChurchWeb.setText(webLink);
            txtMyChurchWeb.setVisibility(View.VISIBLE);
        } else {
            txtMyChurchWeb.setVisibility(View.INVISIBLE);
        }

        if (mChurch.hasServices()) {
            String services = church.getServices();
            // The services text is inserted into the my_church_services format string.
            txtMyChurchServices.setText(getString(R.string.my_church_services, services));
            txtMyChurchServices.setVisibility(View.VISIBLE);
        } else {
            txtMyChurchServices.setVisibility(View.INVISIBLE);
        }

        if (church.hasFacebook()) {
            ivMyChurchFacebook.setVisibility(View.VISIBLE);
            ivMyChurchFacebook.setOnClickListener(this);
        } else {
            ivMyChurchFacebook.setVisibility(View.INVISIBLE);
        }

        if (church.hasTwitter()) {
            ivMyChurchTwitter.setVisibility(View.VISIBLE);
            ivMyChurchTwitter.setOnClickListener(this);
        } else {
            ivMyChurchTwitter.setVisibility(View.INVISIBLE);
        }

        if (church.hasInstagram()) {
            ivMyChurchInstagram.setVisibility(View.VISIBLE);
            ivMyChurchInstagram.setOnClickListener(this);
        } else {
            ivMyChurchInstagram.setVisibility(View.INVISIBLE);
        }

        if (church.hasExtraData()) {
            txtMyChurchMessage.setVisibility(View.VISIBLE);
            txtMyChurchMessage.setText(church.getExtraData());
        } else {
            txtMyChurchMessage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view's id. The Twitter and Instagram helpers report failure by
     * returning false, which shows a short toast; the Facebook call's result is not checked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.view_my_church_address_container:
                openMapForChurch(mChurch);
                break;
            case R.id.iv_my_church_twitter:
                if (!Twitter.openChurchProfile(getActivity(), mChurch)) {
                    Toast.makeText(getActivity(), R.string.can_not_open_twitter, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_my_church_instagram:
                if (!Instagram.openChurchProfile(getActivity(), mChurch)) {
                    Toast.makeText(getActivity(), R.string.can_not_open_instagram, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_my_church_facebook:
                Facebook.openChurchProfile(getActivity(), mChurch);
                break;
        }

    }

    /**
     * Uses the coordinates when the church has a position, and otherwise the address, city and
     * state. Any exception from either path is caught and shown as a toast.
     */
    private void openMapForChurch(Church church) {
        try {
            final Position pos = church.getPosition();
            if (pos != null) {
                Util.openMapsInCoordinates(getActivity(), pos.getLatitude(), pos.getLongitude(), church.getName());
            } else {
                String address = church.getAddress();
                String state = church.getLocationState();
                String city = church.getLocationCity();

                Util.openMapsInAddess(getActivity(), address, city, state);
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), R.string.unable_to_open_maps, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Drops results that have no bundle or that carry another request id. A null request fails the
     * equals check, so a null bundle is ignored.
     */
    @Override
    public void onReceiveResult(SyncStatus syncStatus, Bundle resultData) {
        ServiceRequests request = null;

        if (resultData != null) {
            request = (ServiceRequests) resultData.getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }

        if (ServiceRequests.MY_CHURCH.equals(request)) {
            handleChurchRetrieval(syncStatus, resultData);
        }
    }

    /**
     * RUNNING shows the loading view and FINISHED redraws from the result. ERROR only hides the
     * loading view, so the church already shown stays on screen.
     */
    private void handleChurchRetrieval(SyncStatus syncStatus, Bundle resultData) {
        switch (syncStatus) {
            case STATUS_RUNNING:
                showLoadingView(R.string.loading);
                break;
            case STATUS_FINISHED:
                showChurchDataRetrieved(resultData);
                break;
            case STATUS_ERROR:
                loadingMyChurch.setVisibility(View.GONE);
                break;
        }
    }

    private void showLoadingView(int textResId) {
        loadingMyChurch.showLoading(textResId);
        loadingMyChurch.setVisibility(View.VISIBLE);
    }

    private void showChurchDataRetrieved(Bundle resultData) {
        // The loading view is hidden first, whether or not the result holds a usable church.
        loadingMyChurch.setVisibility(View.GONE);

        User user = resultData.getParcelable(USER_PARAM);
        // A missing user or church in the result keeps the current data on screen.
        if (user != null && user.getChurch() != null) {
            mChurch = user.getChurch();
            populate(false);
        }

    }
}

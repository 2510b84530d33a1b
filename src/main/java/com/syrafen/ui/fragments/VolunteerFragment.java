/*
 * Shows the volunteer types for the stored user's church and sends the types the user picks to the
 * server. Types are read from a content provider through a cursor loader that starts when the
 * content animation runs. The first non-empty load builds the adapter and asks the server for
 * fresh data, and an empty load asks the server every time. Server replies arrive through a
 * detachable result receiver, which is attached on resume and cleared on pause. Replies are routed
 * by request id to handlers that drive the two progress views and the submit button.
 */
package com.syrafen.ui.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.app.SiembraApplication;
import com.syrafen.model.Church;
import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.syrafen.network.ServiceError;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.network.ServiceRequests;
import com.syrafen.network.executor.ServiceApi;
import com.syrafen.storage.SiembraContract;
import com.syrafen.ui.adapters.VolunteerTypesAdapter;
import com.syrafen.ui.widgets.SiembraProgressView;
import com.syrafen.utils.Util;
import com.sync.service.library.ServiceException;
import com.sync.service.library.SyncConstants;
import com.sync.service.library.SyncStatus;
import com.sync.service.library.receiver.AsyncReceiver;
import com.sync.service.library.receiver.DetachableResultReceiver;

import java.util.ArrayList;

public class VolunteerFragment extends AnimatedFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AsyncReceiver, View.OnClickListener {

    public static final String TAG = VolunteerFragment.class.getName();

    /**
     * Argument key under which newInstance stores the user.
     */
    private static final String USER_PARAM = "user_param";
    /**
     * Id of the only loader this fragment starts.
     */
    private static final int LOADER_ID = 999;


    /**
     * Set by the generated binder when ButterKnife.bind runs in onCreateView, and null before
     * that.
     */
    @Bind(R.id.loading_volunteer_list) SiembraProgressView loadingVolunteerList;
    @Bind(R.id.recyclerVolunteerTypes) RecyclerView recyclerVolunteerTypes;
    @Bind(R.id.txt_no_volunteer) TextView txtNoVolunteer;
    @Bind(R.id.btn_set_as_volunteer) Button btnSetAsVolunteer;
    @Bind(R.id.loading_setting_volunteer) SiembraProgressView loadingSettingVolunteer;

    /**
     * Created on the first non-empty cursor and kept while the retained instance lives, so later
     * loads only swap its cursor.
     */
    private VolunteerTypesAdapter mAdapter;
    /**
     * Replaced by every list request and also handed to the set-type request in onClick, so it is
     * null until a list request has been sent.
     */
    private DetachableResultReceiver mReceiver;
    private User mUser;
    /**
     * While true, a first non-empty load does not send a second list request. onPause clears it.
     */
    private boolean hasRequestedFromServer = false;

    public static VolunteerFragment newInstance(int drawingStartLocation, User user) {
        VolunteerFragment fragment = new VolunteerFragment();
        Bundle args = new Bundle();
        args.putInt(DRAWING_START_LOCATION_PARAM, drawingStartLocation);
        args.putParcelable(USER_PARAM, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps mAdapter, mReceiver and mUser across configuration changes,
        // which is what lets onCreateView reuse the adapter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_volunteer, container, false);
        ButterKnife.bind(this, view);

        // The user is read again from storage each time the views are built.
        // retrieveVolunteerTypesFromServer and onClick both rely on it.
        mUser = User.loadFromStorage(getActivity());

        // Stays hidden until a list request reports STATUS_RUNNING.
        loadingVolunteerList.setVisibility(View.INVISIBLE);
        btnSetAsVolunteer.setOnClickListener(this);
        Util.setButtonStyle(btnSetAsVolunteer, getPrimaryColor(), getTextColor());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerVolunteerTypes.setLayoutManager(mLayoutManager);
        // The retained fragment keeps its adapter when its views are made again
        if (mAdapter != null) {
            recyclerVolunteerTypes.setAdapter(mAdapter);
        }

        return view;

    }

    @Override
    protected void animateContent() {
        // initLoader reuses an existing loader with this id and delivers its last cursor again
        // instead of querying anew.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts this fragment back as the receiver's callback after onPause cleared it.
        if(mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if(mReceiver != null) {
            mReceiver.clearReceiver();
        }

        // Lets a later first non-empty load send a list request again.
        hasRequestedFromServer = false;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every row and column of the volunteer types table, ordered by _id.
        return new CursorLoader(
                getActivity(),
                SiembraContract.VolunteerTypes.CONTENT_URI,
                null,
                null,
                null,
                "_id");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // With 3 rows and no adapter, the adapter is built and a list request is sent if none is
        // pending. With an adapter already in place, the cursor is only swapped. A null or empty
        // cursor sends a request whatever the flag holds.
        if(data != null && data.getCount() > 0) {
            if(mAdapter == null) {

                mAdapter = new VolunteerTypesAdapter(getActivity(), data);
                recyclerVolunteerTypes.setAdapter(mAdapter);

                if(!hasRequestedFromServer) {
                    retrieveVolunteerTypesFromServer();
                }

            } else {
                mAdapter.swapCursor(data);
            }

            txtNoVolunteer.setVisibility(View.GONE);
            recyclerVolunteerTypes.setVisibility(View.VISIBLE);
        } else {
            retrieveVolunteerTypesFromServer();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void retrieveVolunteerTypesFromServer() {
        // A user without a church sends nothing, so the list and button stay as they are.
        Church church = mUser.getChurch();

        if(church != null) {
            hasRequestedFromServer = true;

            // A fresh receiver per request, attached at once so the first STATUS_RUNNING reply
            // reaches this fragment.
            mReceiver = new DetachableResultReceiver(new Handler());
            mReceiver.setReceiver(this);

            ServiceIntentFactory.getVolunteerTypeList(getActivity().getApplicationContext(), mReceiver, church);

        }
    }


    @Override
    public void onReceiveResult(SyncStatus syncStatus, Bundle resultData) {

        // Replies with no bundle, no request id, or some other request type are ignored.
        ServiceRequests request = null;

        if(resultData != null) {
            request = (ServiceRequests) resultData.getSerializable(SyncConstants.SERVICE_REQUEST_ID);
        }

        if(request != null) {
            switch (request) {
                case GET_VOLUNTEER_TYPE_LIST:
                    handleVolunteerTypesRequest(syncStatus, resultData);
                    break;
                case SET_VOLUNTEER_TYPE:
                    handleSetVolunteerRequest(syncStatus, resultData);
                    break;

            }
        }

    }

    /**
     * The error case expects the bundle to carry a ServiceException whose error is a ServiceError.
     */
    private void handleVolunteerTypesRequest(SyncStatus syncStatus, Bundle resultData) {
        switch (syncStatus) {
            case STATUS_RUNNING:
                showLoadingView(R.string.loading);
                break;
            case STATUS_FINISHED:
                showVolunteersRetrieved(resultData);
                break;
            case STATUS_ERROR:
                ServiceException ex = (ServiceException)
                        resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                ServiceError error = (ServiceError) ex.getError();
                processVolunteerTypesError(error);
                break;
        }
    }

    private void processVolunteerTypesError(ServiceError error) {

        final int errorType = error.getExceptionCode();

        // 0: no connection, 1: invalid data, 2: server error
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                showError(R.string.empty);
                Snackbar.make(recyclerVolunteerTypes,
                        SiembraApplication.getInstance().getResources().getString(R.string.error_no_internet_connection),
                        Snackbar.LENGTH_LONG).show();
                break;
            case ServiceError.REQUEST_ERROR:
                // If the adapter already holds rows, for example 4, the list stays on screen and
                // the button is enabled again. With no adapter or 0 rows, the error text is shown
                // instead.
                if (mAdapter != null) {
                    if (mAdapter.getItemCount() == 0)
                        processErrorOnRequestWithNoVolunteers();
                    else
                        processErrorOnRequestWithVolunteers();
                } else
                    processErrorOnRequestWithNoVolunteers();
                break;
            case ServiceError.SERVER_ERROR:
                showError(R.string.error_volunteers_type);
                Snackbar.make(recyclerVolunteerTypes,
                        SiembraApplication.getInstance().getResources().getString(R.string.error_server_error_message),
                        Snackbar.LENGTH_LONG).show();
                // Any other code leaves the screen unchanged.
                break;
        }
    }

    private void processErrorOnRequestWithNoVolunteers() {
        showError(R.string.error_volunteers_type);
    }

    private void processErrorOnRequestWithVolunteers() {
        // Hides the progress view and leaves the existing rows usable.
        loadingVolunteerList.setVisibility(View.INVISIBLE);
        btnSetAsVolunteer.setEnabled(true);
    }

    private void showLoadingView(int textResId) {
        loadingVolunteerList.showLoading(textResId);
        loadingVolunteerList.setVisibility(View.VISIBLE);
        // The button stays disabled while the list loads, so no selection can be sent mid-load.
        btnSetAsVolunteer.setEnabled(false);
    }

    private void showError(int textResId) {
        // Only the message changes here; the view's visibility is left as it is.
        loadingVolunteerList.showError(textResId);
        btnSetAsVolunteer.setEnabled(false);
    }

    private void showVolunteersRetrieved(Bundle resultData) {
        loadingVolunteerList.setVisibility(View.INVISIBLE);

        // Bundle.getBoolean returns false when the key is absent, so a reply without the flag
        // enables the button.
        boolean noVolunteers = resultData.getBoolean(ServiceApi.GetVolunteerTypeList.NO_VOLUNTEER_PARAM);
        if(noVolunteers) {
            txtNoVolunteer.setVisibility(View.VISIBLE);
            recyclerVolunteerTypes.setVisibility(View.GONE);
            btnSetAsVolunteer.setEnabled(false);
        } else {
            btnSetAsVolunteer.setEnabled(true);
        }
    }


    /**
     * Handles the same three statuses as the list request, but on the separate
     * loadingSettingVolunteer view.
     */
    private void handleSetVolunteerRequest(SyncStatus syncStatus, Bundle resultData) {

        switch (syncStatus) {
            case STATUS_RUNNING:
                showSetVolunteerTypeInProgress();
                break;
            case STATUS_FINISHED:
                showSetVolunteerTypeFinished();
                break;
            case STATUS_ERROR:
                ServiceException ex = (ServiceException)
                        resultData.getSerializable(SyncConstants.EXTRA_SERVICE_EXCEPTION);
                ServiceError error = (ServiceError) ex.getError();
                showSetVolunteerTypeError(error);
                break;
        }

    }

    private void showSetVolunteerTypeInProgress() {
        loadingSettingVolunteer.setVisibility(View.VISIBLE);
        // The setting view is placed one screen height down before animating, for example at 1920
        // on a 1920-pixel screen. The list and button then slide down by the same amount while the
        // setting view slides up to 0.
        int height = Util.getScreenHeight(getActivity());
        loadingSettingVolunteer.showLoading(R.string.setting_volunteer);
        loadingSettingVolunteer.setTranslationY(height);
        recyclerVolunteerTypes.animate().translationY(height);
        btnSetAsVolunteer.animate().translationY(height);
        loadingSettingVolunteer.animate().translationY(0);
    }

    private void showSetVolunteerTypeFinished() {
        // Only the message changes, so the list and button stay slid off screen.
        loadingSettingVolunteer.showDone(R.string.setting_volunteer_done);
    }

    private void showSetVolunteerTypeError(ServiceError error) {
        int errorType = error.getExceptionCode();

        // Any other code leaves the setting view as it is.
        switch (errorType) {
            case ServiceError.INTERNET_ERROR:
                loadingSettingVolunteer.showError(R.string.no_internet);
                break;
            case ServiceError.REQUEST_ERROR:
                loadingSettingVolunteer.showError(R.string.setting_volunteer_error);
                break;
            case ServiceError.SERVER_ERROR:
                loadingSettingVolunteer.showError(R.string.server_error);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Nothing is sent without an adapter or with no type selected. mReceiver is the one from
        // the latest list request.
        if(mAdapter != null) {
            ArrayList<VolunteerType> typesSelected = mAdapter.getSelectedVolunterTypes();

            if(typesSelected.size() > 0) {
                ServiceIntentFactory.setVolunteerType(getActivity(), mReceiver, mUser, typesSelected);
            }
        }
    }
}

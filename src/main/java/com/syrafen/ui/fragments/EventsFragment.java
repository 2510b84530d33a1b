/*
 * Lists events and reloads them from a new EventService on every resume, cancelling that service
 * on pause. onCreateView must run first, because it binds the views and creates the list and
 * adapter that the load callbacks fill. Tapping an event that isn't canceled opens EventActivity
 * for a result, and onActivityResult hands the event sent back to the adapter through updateEvent.
 * On success the whole list is replaced and the empty text toggled, and on failure a snackbar
 * reports the error.
 */
package com.syrafen.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.models.Event;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.EventService;
import com.syrafen.ui.activities.EventActivity;
import com.syrafen.ui.adapters.EventAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventsFragment extends Fragment {

    /**
     * Fully qualified class name of this fragment.
     */
    public static final String TAG = EventsFragment.class.getName();

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.textEmpty)
    TextView textEmpty;
    @Bind(R.id.viewProgress)
    View viewProgress;

    EventService mService;
    User mUser;
    /**
     * Shared with the adapter and refilled in place by each successful load.
     */
    List<Event> mEvents;
    EventAdapter mAdapter;

    public static EventsFragment newInstance() {
        return new EventsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        mService = new EventService();
        loadEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null)
            mService.cancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the event-view request are handled, and the returned intent is read for
        // the event under EventActivity.EVENT.
        if (requestCode == EventActivity.REQUEST_EVENT_VIEW) {
            Event event = data.getParcelableExtra(EventActivity.EVENT);
            mAdapter.updateEvent(event);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_events, container, false);
        ButterKnife.bind(this, rootView);

        mUser = User.loadFromStorage(getActivity());
        mEvents = new ArrayList<>();
        mAdapter = new EventAdapter(getContext(), mEvents, new EventAdapter.EventClickListener() {
            @Override
            public void onEventClick(final Event event) {
                // Taps on canceled events are ignored, and other events go to EventActivity as a
                // parcelable extra.
                if (!event.isCanceled()) {
                    Intent intent = new Intent(getActivity(), EventActivity.class);
                    intent.putExtra(EventActivity.EVENT, event);
                    // Started for a result, so the event sent back is routed to onActivityResult.
                    startActivityForResult(intent, EventActivity.REQUEST_EVENT_VIEW);
                }
            }

            @Override
            public void onEventLongClick(final Event event) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }

    private void loadEvents() {
        viewProgress.setVisibility(View.VISIBLE);
        mService.getApi().getEvents(new Callback<List<Event>>() {
            @Override
            public void success(List<Event> events, Response response) {
                // No filtering here. Clearing first means a reload on each resume replaces the
                // items rather than appending to them.
                mEvents.clear();
                mEvents.addAll(events);
                mAdapter.notifyDataSetChanged();

                viewProgress.setVisibility(View.GONE);
                // Zero events shows the empty text, and otherwise the text is hidden again in case
                // an earlier load showed it.
                if (mEvents.size() == 0)
                    textEmpty.setVisibility(View.VISIBLE);
                else
                    textEmpty.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // The callback can arrive after the fragment has left its activity or its views
                // were unbound, and then nothing is shown.
                if (getActivity() == null || recyclerView == null)
                    return;

                Snackbar.make(recyclerView, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }
}

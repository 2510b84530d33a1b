/*
 * Shows a list of videos from VideoService in a vertical RecyclerView. The adapter starts with an
 * empty VideoList, and the list is loaded again each time the fragment resumes, using a fresh
 * service that is cancelled on pause. On success the list goes to the adapter and the RecyclerView
 * is shown; on failure a snackbar shows the processed error. viewProgress is visible while a
 * request runs.
 */
package com.syrafen.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.VideoList;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.VideoService;
import com.syrafen.ui.adapters.VideoListAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoListFragment extends BaseFragment{

    @Bind(R.id.recyclerVideos) RecyclerView recyclerVideos;
    @Bind(R.id.viewProgress) View viewProgress;

    VideoService mService;
    VideoList mVideoList;
    VideoListAdapter mAdapter;

    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        ButterKnife.bind(this, rootView);

        mVideoList = new VideoList();
        // The adapter starts with an empty list until the first successful response replaces it
        // through setVideoList.
        mAdapter = new VideoListAdapter(mVideoList);

        // This progress bar is not a bound field; it is found by id here only to tint it with the
        // primary color.
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerVideos.setLayoutManager(layoutManager);
        recyclerVideos.setHasFixedSize(true);
        recyclerVideos.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new service is created on every resume, so the list reloads each time the fragment
        // returns to the foreground.
        mService = new VideoService();
        loadVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null) {
            // Cancels the pending request when the fragment pauses.
            mService.cancel();
        }
    }

    private void loadVideos() {
        viewProgress.setVisibility(View.VISIBLE);
        mService.getApi().getVideos(new Callback<VideoList>() {
            @Override
            public void success(VideoList videoList, Response response) {
                viewProgress.setVisibility(View.GONE);
                // Replaces the adapter's list with the response instead of appending to it.
                mAdapter.setVideoList(videoList);
                recyclerVideos.setVisibility(View.VISIBLE);
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is shown if the fragment has left its activity or its views are already
                // unbound.
                if (getActivity() == null || recyclerVideos == null) {
                    return;
                }
                Snackbar.make(recyclerVideos, ErrorManager.processError(error),
                        Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }
}

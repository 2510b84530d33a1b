/*
 * Shows donations in a list that reloads each time the fragment resumes. onCreateView binds the
 * views, tints the progress bar and gives the adapter an empty list. Each onResume then creates a
 * new DonationService and fetches donations, and onPause cancels it. onCreateView must run before
 * onResume, because loadDonations uses the bound views and that list. The success callback keeps
 * only some donations and toggles the progress and empty views, while failure shows a snackbar.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.models.Donation;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.DonationService;
import com.syrafen.ui.adapters.DonationAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DonationsFragment extends BaseFragment {

    @Bind(R.id.recyclerDonations)
    RecyclerView recyclerDonations;
    @Bind(R.id.textEmpty)
    TextView textEmpty;
    @Bind(R.id.viewProgress)
    View viewProgress;

    DonationService mService;
    User mUser;
    /**
     * Refilled in place on each load, so the reference given to the adapter in onCreateView stays
     * the list being updated.
     */
    List<Donation> mDonations;
    DonationAdapter mAdapter;

    public static DonationsFragment newInstance() {
        return new DonationsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new service is created on every resume, since onPause calls cancel on the previous
        // one.
        mService = new DonationService();
        loadDonations();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mService != null)
            mService.cancel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_donations, container, false);
        ButterKnife.bind(this, rootView);

        final ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // SRC_IN keeps the spinner's shape and paints it in the primary colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        mUser = User.loadFromStorage(getActivity());
        mDonations = new ArrayList<>();
        mAdapter = new DonationAdapter(mDonations, new DonationAdapter.DonationClickListener() {
            @Override
            public void onDonationClick(final Donation donation) {

            }

            @Override
            public void onDonationLongClick(final Donation donation) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerDonations.setLayoutManager(layoutManager);
        recyclerDonations.setHasFixedSize(true);
        recyclerDonations.setAdapter(mAdapter);

        return rootView;
    }

    private void loadDonations() {
        // Shown before the request, and each callback hides it again.
        viewProgress.setVisibility(View.VISIBLE);
        mService.getApi().getDonations(new Callback<List<Donation>>() {
            @Override
            public void success(List<Donation> donations, Response response) {
                mDonations.clear();
                for (Donation d : donations) {
                    // A donation with no recurrence is always kept, and a recurring one only when
                    // its status is 1. For example, donations with no recurrence, status 1 and
                    // status 0 keep the first two.
                    if (d.getRecurrence() != null) {
                        if (d.getRecurrence().getStatus() == 1)
                            mDonations.add(d);
                    } else
                        mDonations.add(d);
                }
                mAdapter.notifyDataSetChanged();

                viewProgress.setVisibility(View.GONE);
                // An empty result, including one where every donation was filtered out, shows the
                // empty text. Otherwise the text is hidden again in case an earlier load showed
                // it.
                if (mDonations.size() == 0)
                    textEmpty.setVisibility(View.VISIBLE);
                else
                    textEmpty.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // The callback can arrive after the fragment has left its activity or its views
                // were unbound. The snackbar needs a view to anchor to, so nothing is shown then.
                if (getActivity() == null || recyclerDonations == null)
                    return;

                Snackbar.make(recyclerDonations, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }
}

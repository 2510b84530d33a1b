/*
 * Shows the user's recurrent donations and lets them cancel one by swiping it left. onCreate binds
 * the views, styles the toolbar and spinner, puts a DonationAdapter over mDonations with an
 * ItemTouchHelper attached, then starts loadRecurrentDonations. A swipe calls cancelDonation with
 * the row position. That asks for confirmation, calls the cancel endpoint on OK, and reloads the
 * whole list on success. viewProgress is shown while a request runs and hidden by its callbacks;
 * mDonations is the one list that loading refills and cancelling indexes into.
 */
package com.syrafen.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.Donation;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.DonationService;
import com.syrafen.ui.SwipeCallback;
import com.syrafen.ui.adapters.DonationAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecurrentDonationsActivity extends BaseActivity {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.recyclerRecurrentDonations) RecyclerView recyclerRecurrentDonations;
    @Bind(R.id.textEmpty) TextView textEmpty;
    @Bind(R.id.viewProgress) View viewProgress;

    /**
     * Built over mDonations, so every change to that list must be followed by a notify call to
     * keep the rows in step.
     */
    DonationAdapter mAdapter;
    /**
     * Holds only donations whose status is 1. Each load rebuilds it in place, and swipe positions
     * index into it.
     */
    List<Donation> mDonations;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recurrent_donations);
        // Must come after setContentView, because the @Bind fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Tints the back arrow with the same text color that is applied to the title below.
        toolbar.getNavigationIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        setTitle(R.string.title_recurrent_donations);
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(getTextColor());

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        mDonations = new ArrayList<>();
        mAdapter = new DonationAdapter(mDonations, new DonationAdapter.DonationClickListener() {
            @Override
            public void onDonationClick(Donation donation) {

            }

            @Override
            public void onDonationLongClick(Donation donation) {

            }
        });

        mAdapter.showRecurrent();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerRecurrentDonations.setLayoutManager(layoutManager);
        recyclerRecurrentDonations.setHasFixedSize(true);
        recyclerRecurrentDonations.setAdapter(mAdapter);

        // Only left swipes are enabled. The swiped position goes to cancelDonation, which asks
        // before doing anything.
        SwipeCallback swipeCallback = new SwipeCallback(this, new SwipeCallback.RecyclerViewSwipeCallbackListener() {
            @Override
            public void onSwipe(int position) {
                cancelDonation(position);
            }
        }, 0, ItemTouchHelper.LEFT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerRecurrentDonations);

        loadRecurrentDonations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Fetches all recurrent donations, keeps those with status 1 and toggles textEmpty. For
     * example, a response with statuses 1, 0, 1 leaves two rows and hides the empty text.
     */
    private void loadRecurrentDonations() {

        viewProgress.setVisibility(View.VISIBLE);
        new DonationService().getApi().getRecurrentDonations(new Callback<List<Donation>>() {
            @Override
            public void success(List<Donation> donations, Response response) {
                // Clearing first makes a reload after a cancel replace the list rather than append
                // to it.
                mDonations.clear();
                for (Donation donation : donations) {
                    if (donation.getStatus() == 1) {
                        mDonations.add(donation);
                    }
                }
                mAdapter.notifyDataSetChanged();
                viewProgress.setVisibility(View.GONE);

                if (mDonations.size() == 0) {
                    textEmpty.setVisibility(View.VISIBLE);
                } else {
                    textEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the list stays as it was, and only the message from ErrorManager is
                // shown.
                Snackbar.make(recyclerRecurrentDonations,
                        ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * ItemTouchHelper leaves the swiped row drawn off-screen. Every way out (Cancel, dismissal or
     * a failed request) therefore calls notifyDataSetChanged to redraw the row in place.
     */
    private void cancelDonation(int position) {
        // Taken before the dialog opens, so the donation that gets cancelled is the one that was
        // swiped.
        final Donation donation = mDonations.get(position);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dialog_recurrent_donations_cancel_title);
        dialogBuilder.setMessage(R.string.dialog_recurrent_donations_cancel_message);
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAdapter.notifyDataSetChanged();
            }
        });
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel the recurrent donation
                viewProgress.setVisibility(View.VISIBLE);
                new DonationService().getApi().cancelRecurrentDonation(donation.getId(),new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                        // A successful cancel reloads from the server instead of removing the row
                        // locally. viewProgress stays visible until that load finishes.
                        loadRecurrentDonations();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Snackbar.make(recyclerRecurrentDonations,
                                ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                        viewProgress.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        // Fires on every close, including the back key or a tap outside, so the swiped row is
        // restored even when no button was pressed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}

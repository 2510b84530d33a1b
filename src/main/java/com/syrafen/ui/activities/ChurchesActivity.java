/*
 * Shows a searchable list of churches fetched from the remote church service and returns the one
 * the user taps to the calling screen. onCreate binds the views, creates both lists and the
 * adapter, starts loadChurches and then attaches a text watcher to the search box. mItems holds
 * every church from the server, while mFilteredItems holds only the rows on screen, kept sorted by
 * name. The adapter reads only mFilteredItems, so every change to that list must be followed by
 * notifyDataSetChanged. A tapped row reaches mListener, which puts the Church under the "church"
 * extra, sets RESULT_OK and finishes.
 */
package com.syrafen.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.Church;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.ChurchService;
import com.syrafen.remote.response.ChurchListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChurchesActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.editSearch)
    EditText editSearch;

    @Bind(R.id.recyclerChurches)
    RecyclerView recyclerChurches;

    @Bind(R.id.viewProgress)
    View viewProgress;

    ChurchesAdapter mAdapter;

    ChurchesAdapterListener mListener;

    /**
     * Filled only by a successful load and never changed by filtering, so the full set survives
     * any search.
     */
    List<Church> mItems;
    /**
     * Always rebuilt from mItems rather than narrowed in place, so deleting characters from the
     * search brings back churches that an earlier, longer filter removed.
     */
    List<Church> mFilteredItems;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_churches);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        setTitle(R.string.title_churches);

        // The toolbar takes its colors from getPrimaryColor and getTextColor only on API 23 and
        // above; older devices keep whatever the layout sets.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setBackgroundColor(getPrimaryColor());
            toolbar.setTitleTextColor(getTextColor());
        }

        // Both lists must exist before the adapter is attached, because getItemCount reads
        // mFilteredItems as soon as the RecyclerView lays out.
        mItems = new ArrayList<>();
        mFilteredItems = new ArrayList<>();

        mAdapter = new ChurchesAdapter();

        mListener = new ChurchesAdapterListener() {
            @Override
            public void onChurchClick(Church church) {
                Intent data = new Intent();
                data.putExtra("church", church);
                setResult(RESULT_OK, data);
                finish();
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerChurches.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change when the adapter's content
        // changes, so updates need no full relayout.
        recyclerChurches.setHasFixedSize(true);
        recyclerChurches.setAdapter(mAdapter);

        // The success callback later fills mFilteredItems with the churches that match the text
        // already in the search box at that moment.
        loadChurches();

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke rescans all of mItems; typing "sa" and then "san" runs two full
                // passes.
                filterChurches(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard opened for editSearch so it does not stay on screen after the
        // activity loses focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }

        // Returns true for every menu item, marking it handled even when it is not the home arrow.
        return true;
    }

    private void loadChurches() {
        viewProgress.setVisibility(View.VISIBLE);
        ChurchService service = new ChurchService();
        service.getApi().getList(new Callback<ChurchListResponse>() {
            @Override
            public void success(ChurchListResponse churchListResponse, Response response) {
                // A successful load replaces both lists completely, so calling this again does not
                // produce duplicate rows.
                mItems.clear();
                mItems.addAll(churchListResponse.getData());

                mFilteredItems.clear();
                mFilteredItems.addAll(mItems);
                // String.compareTo is case-sensitive, so "Zion" sorts before "abbey" because
                // uppercase letters have lower code points.
                Collections.sort(mFilteredItems, new Comparator<Church>() {
                    @Override
                    public int compare(Church lc, Church rc) {
                        return lc.getName().compareTo(rc.getName());
                    }
                });
                mAdapter.notifyDataSetChanged();
                filterChurches(editSearch.getText().toString());

                viewProgress.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure both lists keep their previous contents, and only the spinner is
                // hidden.
                Snackbar.make(recyclerChurches, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps each church whose name, city or state contains the filter, ignoring case; with the
     * filter "tx", a church whose state is "TX" passes. An empty filter keeps every church,
     * because every string contains "".
     */
    private void filterChurches(String filter) {
        mFilteredItems.clear();

        for(Church church : mItems) {
            if(church.getName().toLowerCase().contains(filter.toLowerCase())) {
                mFilteredItems.add(church);
                // The continue stops a church that matches both its name and its city from being
                // added twice.
                continue;
            }

            if(church.getCity().toLowerCase().contains(filter.toLowerCase())) {
                mFilteredItems.add(church);
                continue;
            }

            if(church.getState().toLowerCase().contains(filter.toLowerCase())) {
                mFilteredItems.add(church);
            }
        }

        // mItems keeps the server's order, so the filtered result has to be sorted by name again
        // here.
        Collections.sort(mFilteredItems, new Comparator<Church>() {
            @Override
            public int compare(Church lc, Church rc) {
                return lc.getName().compareTo(rc.getName());
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    public interface ChurchesAdapterListener {
        void onChurchClick(Church church);
    }

    public class ChurchesAdapter extends RecyclerView.Adapter<ChurchesAdapter.ChurchViewHolder> {

        @Override
        public ChurchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_church, parent, false);

            return new ChurchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChurchViewHolder holder, int position) {
            // Positions index the filtered list, not mItems, so the rows follow the current
            // search.
            Church church = mFilteredItems.get(position);
            holder.bind(church);
        }

        @Override
        public int getItemCount() {
            return mFilteredItems.size();
        }

        public class ChurchViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.textName)
            TextView textName;

            @Bind(R.id.textLocation)
            TextView textLocation;

            /**
             * Updated on every bind, because a recycled holder shows a different church over time;
             * the click listener reads it at tap time rather than capturing a fixed value.
             */
            Church mChurch;

            public ChurchViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onChurchClick(mChurch);
                    }
                });
            }

            public void bind(Church church) {
                mChurch = church;

                textName.setText(mChurch.getName());
                // Shows the location as "City, State", for example "Austin, TX".
                textLocation.setText(String.format(Locale.getDefault(), "%s, %s",
                                mChurch.getCity(),
                                mChurch.getState()));
            }
        }
    }
}

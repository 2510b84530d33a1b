/*
 * Runs the donation screen for the user's church: a list of donation types with amounts, plus a
 * chosen recurrence and payment method, all shown through one adapter. onCreate wires the views
 * and starts a chain of requests: church info, then donation types, then the saved default payment
 * method, with the progress overlay shown until the chain ends or fails. Pressing the donate
 * button checks the adapter total and the payment method, asks for a PIN, checks that the donation
 * server is available, and then posts one donation per type with a positive amount on a background
 * task. The frequency's type picks simple or recurrent donations, and a full success returns
 * RESULT_OK and closes the screen.
 */
package com.syrafen.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.models.Church;
import com.syrafen.models.DonationRecurrent;
import com.syrafen.models.DonationSimple;
import com.syrafen.models.DonationTypeItem;
import com.syrafen.models.Frequency;
import com.syrafen.models.PaymentMethod;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.ChurchService;
import com.syrafen.remote.api.DonationService;
import com.syrafen.remote.api.PaymentService;
import com.syrafen.remote.response.ChurchResponse;
import com.syrafen.remote.response.DonationTypeResponse;
import com.syrafen.storage.StorageManager;
import com.syrafen.ui.adapters.DonationTypeAdapter;
import com.syrafen.ui.dialogs.RecurrenceDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class DonateActivity extends BaseActivity
{
    /**
     * Request code for opening this screen for a result; a fully successful donation finishes with
     * RESULT_OK.
     */
    public static final int REQUEST_DONATION = 9001;
    @Bind(R.id.toolbar) Toolbar                 toolbar;
    @Bind(R.id.recyclerDonationsTypes) RecyclerView recyclerDonationsTypes;
    @Bind(R.id.viewProgress) View viewProgress;
    @Bind(R.id.textNoDonationsRegistered) TextView textNoDonationsRegistered;
    @Bind(R.id.buttonDonate) FloatingActionButton buttonDonate;
    /**
     * Null until the church request succeeds, then handed to the adapter through updateChurch.
     */
    Church             mChurch;
    /**
     * Current recurrence; its type chooses between simple and recurrent donations, and its
     * frequency and dates feed recurrent ones.
     */
    Frequency          mFrequency;
    /**
     * Null until the stored default is matched or one is picked in PaymentMethodsActivity;
     * makeDonation will not go on while it is null.
     */
    PaymentMethod      mPaymentMethod;
    User               mUser;
    /**
     * The same list instance the adapter displays; it is refilled in place and the donation tasks
     * zero its amounts, so it must not be swapped for a new list.
     */
    List<DonationTypeItem>mItems;
    DonationTypeAdapter     mAdapter;
    DonationService.DonationAPI mDonationAPI;
    
    /**
     * Step order matters here, because later steps read fields that earlier steps set.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donate);

        // Binding must come before any use of the view fields below, which are null until then.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setTitle(R.string.title_donate);

        // Toolbar colours are themed only on API 23 and above; older devices keep the layout's
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setBackgroundColor(getPrimaryColor());
            toolbar.setTitleTextColor(getTextColor());
        }

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // SRC_IN tints the spinner with the primary colour while keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        // add default Frequency
        mFrequency = new Frequency();
        // mUser must be loaded before loadDonationTypes, which reads its church id.
        mUser      = User.loadFromStorage(this);
        mItems     = new ArrayList<>();
        // mChurch and mPaymentMethod are still null here; the adapter receives their values later
        // through updateChurch and updatePaymentMethod.
        mAdapter   = new DonationTypeAdapter(this, mChurch, mFrequency, mPaymentMethod, mItems, new DonationTypeAdapter.DonationTypeClickListener() {
            @Override
            public void onPaymentMehodClick() {
                Intent paymentMethodIntent = new Intent(DonateActivity.this, PaymentMethodsActivity.class);
                // The current selection, possibly null, is passed so the picker can start from it;
                // the chosen method comes back in onActivityResult.
                paymentMethodIntent.putExtra(PaymentMethodsActivity.PAYMENT_METHOD_PARAMETER, mPaymentMethod);
                startActivityForResult(paymentMethodIntent, PaymentMethodsActivity.REQUEST_CODE);
            }

            @Override
            public void onRecurrencyClick() {
                RecurrenceDialog dialog = RecurrenceDialog.newInstance(mFrequency);
                dialog.setListener(new RecurrenceDialog.RecurrenceDialogListener() {
                    @Override
                    public void onSave(Frequency frequency) {
                        // The field is replaced rather than changed, so the adapter is handed the
                        // new object explicitly; validateServer later reads its type.
                        DonateActivity.this.mFrequency = frequency;
                        mAdapter.updateFrequency(mFrequency);
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerDonationsTypes.setLayoutManager(layoutManager);
        recyclerDonationsTypes.setHasFixedSize(true);
        recyclerDonationsTypes.setAdapter(mAdapter);

        buttonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                makeDonation();
            }
        });

        // swallow touches while the progress overlay is shown
        viewProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Consuming every touch keeps the list and the donate button underneath from
                // starting a second action while a request is running.
                return true;
            }
        });

        // Must be created before loadDonationTypes, because the church callback uses it for the
        // second request.
        mDonationAPI = new DonationService().getApi();

        // load initial data
        loadDonationTypes();
    }

    /**
     * Every menu item is reported as handled; only the home arrow acts, closing the screen without
     * setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Only an OK result from the payment picker is used; a cancelled pick keeps the previous
     * method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == PaymentMethodsActivity.REQUEST_CODE) {
            mPaymentMethod = data.getParcelableExtra(PaymentMethodsActivity.PAYMENT_METHOD_PARAMETER);
            mAdapter.updatePaymentMethod(mPaymentMethod);
        }
    }

    /**
     * Starts the loading chain of church info, donation types and payment methods. The overlay
     * shown here is hidden only by a failure at some step or by the end of loadPaymentMethods.
     */
    private void loadDonationTypes()
    {
        viewProgress.setVisibility(View.VISIBLE);

        new ChurchService().getApi().getInfo(mUser.getChurchId(), new Callback<ChurchResponse>() {
            @Override
            public void success(ChurchResponse churchResponse, Response response)
            {
                // A null body counts as a server error, and the donation types are then not
                // requested.
                if (churchResponse != null) {
                    mChurch = churchResponse.getData();
                    mAdapter.updateChurch(mChurch);

                    mDonationAPI.getDonationTypes(mUser.getChurchId(), new Callback<DonationTypeResponse>() {
                        @Override
                        public void success(DonationTypeResponse donationTypeResponse, Response response)
                        {
                            // Clearing and refilling the shared list keeps the adapter pointing at
                            // the same instance.
                            mItems.clear();
                            mItems.addAll(donationTypeResponse.getData());
                            mAdapter.notifyDataSetChanged();

                            // show the list or the empty message
                            if (mItems.size() > 0) {
                                recyclerDonationsTypes.setVisibility(View.VISIBLE);
                                textNoDonationsRegistered.setVisibility(View.GONE);
                            } else {
                                recyclerDonationsTypes.setVisibility(View.GONE);
                                textNoDonationsRegistered.setVisibility(View.VISIBLE);
                            }

                            // continue loading required data
                            loadPaymentMethods();
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            Snackbar.make(recyclerDonationsTypes, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                            // A failure stops the chain here, so payment methods are not loaded
                            // and the overlay must be hidden in this branch.
                            viewProgress.setVisibility(View.GONE);
                        }
                    });
                } else {
                    Snackbar.make(recyclerDonationsTypes, R.string.error_server_error_message, Snackbar.LENGTH_LONG).show();
                    viewProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                Snackbar.make(recyclerDonationsTypes, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the payment method whose id matches the one stored as default, if any.
     */
    private void loadPaymentMethods()
    {
        viewProgress.setVisibility(View.VISIBLE);

        PaymentService paymentService = new PaymentService();

        paymentService.getApi().getPaymentMethods(new Callback<List<PaymentMethod>>() {
            @Override
            public void success(List<PaymentMethod> paymentMethods, Response response)
            {
                // An empty list, or no id match, leaves mPaymentMethod unchanged, so the user must
                // pick one before donating.
                if (paymentMethods.size() > 0) {
                    int paymentMethodId = StorageManager.getDefaultPaymentMethod(DonateActivity.this);

                    for (int i = 0; i < paymentMethods.size(); i++) {
                        // Example: a stored id of 7 with methods whose ids are 3 and 7 selects the
                        // second one and ends the loop.
                        if (paymentMethodId == paymentMethods.get(i).getId()) {
                            mPaymentMethod = paymentMethods.get(i);
                            mAdapter.updatePaymentMethod(mPaymentMethod);
                            break;
                        }
                    }
                }

                // End of the loading chain, so the overlay is hidden whether or not a default was
                // found.
                viewProgress.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error)
            {
                Snackbar.make(recyclerDonationsTypes, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks the adapter's total and the payment method, then asks for a PIN before anything is
     * sent to the server.
     */
    private void makeDonation()
    {
        buttonDonate.requestFocus();

        // The total comes from the adapter. Both bounds below are inclusive: 5 and 5000 pass,
        // while 4.99 or 5000.01 stop here with their own message.
        final double total = mAdapter.getTotal();

        // check minimum amount
        if(total < 5) {
            Snackbar.make(recyclerDonationsTypes, R.string.error_amount_must_be_greater_than_5, Snackbar.LENGTH_LONG).show();

            return;
        }

        // check maximum amount
        if(total > 5000) {
            Snackbar.make(recyclerDonationsTypes, R.string.error_amount_must_be_lower_than_5000, Snackbar.LENGTH_LONG).show();

            return;
        }

        // check payment method
        if(mPaymentMethod == null) {
            // This check runs after the amount checks, so an out-of-range total is reported before
            // a missing method.
            Snackbar.make(recyclerDonationsTypes, R.string.error_select_payment_method, Snackbar.LENGTH_LONG).show();

            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.text_pin_confirmation);

        final EditText input = new EditText(this);
        // Numeric input with the password variation masks the digits as they are typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        dialogBuilder.setView(input);
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                String pin = input.getText().toString();
                // The entry is compared with the stored user's password, ignoring case; only a
                // match goes on to the server check, otherwise nothing is sent.
                if(pin.equalsIgnoreCase(mUser.getPassword())) {
                    validateServer();
                } else {
                    Snackbar.make(recyclerDonationsTypes, R.string.error_invalid_pin, Snackbar.LENGTH_LONG).show();
                }
            }
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Asks whether the church's donation server is available before any donation is posted.
     */
    private void validateServer()
    {
        viewProgress.setVisibility(View.VISIBLE);

        mDonationAPI.isDonationServerAvailable(mUser.getChurchId(), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2)
            {
                // The overlay stays visible on this path; the chosen donation task hides it when
                // it finishes. Type 0 sends simple donations and any other type recurrent ones.
                if(mFrequency.getType() == 0) {
                    processSimpleDonation();
                } else {
                    processRecurrentDonation();
                }
            }

            @Override
            public void failure(RetrofitError error)
            {
                viewProgress.setVisibility(View.GONE);

                // Network errors offer a retry that calls this method again; other errors only
                // show their message.
                if (ErrorManager.isNetworkError(error)) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DonateActivity.this);
                    dialogBuilder.setMessage(R.string.error_no_internet_connection_retry);
                    dialogBuilder.setPositiveButton(R.string.action_retry, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            validateServer();
                        }
                    });
                    dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    // An error while showing the dialog is printed and swallowed, so the callback
                    // itself does not throw.
                    try {
                        dialogBuilder.show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Snackbar.make(recyclerDonationsTypes, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Posts one simple donation per list item with a positive amount and stops at the first
     * failure.
     */
    private void processSimpleDonation()
    {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            // Runs on a background thread, where the API calls below are made one after another
            // and each blocks until it returns.
            @Override
            protected Boolean doInBackground(Void... params)
            {
                for (DonationTypeItem donationType : mItems) {
                    // Items with a zero amount, including ones sent in an earlier attempt, are
                    // skipped. Example: amounts 10, 0 and 20 where the third call fails send 10,
                    // skip the second, and return false with the list left as 0, 0, 20.
                    if (donationType.getAmount() > 0) {
                        DonationSimple simple = new DonationSimple();
                        simple.setAmount(donationType.getAmount());
                        simple.setChurch(mUser.getChurchId());
                        simple.setChurchMember(mUser.getChurchMemberId());
                        simple.setType(donationType.getId());
                        simple.setPaymentMethod(mPaymentMethod.getId());

                        try {
                            mDonationAPI.makeSimpleDonation(simple);
                            // Made, so that a retry after a later failure does not charge it again
                            donationType.setAmount(0);
                        } catch (RetrofitError error) {
                            error.printStackTrace();
                            try {
                                // The error body is logged when it can be read; a missing response
                                // or a different body type throws into the inner catch, and the
                                // result is false either way.
                                String body = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                                Log.v("failure", body);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            return false;
                        }
                    }
                }

                return true;
            }

            // Runs on the main thread, so views can be changed here; the overlay it hides was
            // shown by validateServer.
            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);

                viewProgress.setVisibility(View.GONE);

                if (!result) {
                    // Only the amounts that were not made are left to retry
                    mAdapter.notifyDataSetChanged();
                    Snackbar.make(recyclerDonationsTypes, R.string.error_server_error_message, Snackbar.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DonateActivity.this, R.string.text_successful_donation, Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller the donations went through before the screen
                    // closes.
                    DonateActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }
        };
        task.execute();
    }

    /**
     * Same flow as processSimpleDonation, but each item becomes a recurrent donation built from
     * the current frequency.
     */
    private void processRecurrentDonation()
    {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params)
            {
                String patternOfDate = "yyyy-MM-dd";
                // Each task makes its own formatter, and the frequency's from and to dates are
                // sent as year-month-day text.
                SimpleDateFormat sdf = new SimpleDateFormat(patternOfDate);

                for (DonationTypeItem donationType : mItems) {
                    if (donationType.getAmount() > 0) {
                        DonationRecurrent recurrent = new DonationRecurrent();
                        recurrent.setAmount(donationType.getAmount());
                        recurrent.setChurch(mUser.getChurchId());
                        recurrent.setChurchMember(mUser.getChurchMemberId());
                        recurrent.setType(donationType.getId());
                        recurrent.setPaymentMethod(mPaymentMethod.getId());
                        recurrent.setStatus(1);
                        recurrent.setFrequency(mFrequency.getFrequency());
                        recurrent.setStart(sdf.format(mFrequency.getFrom()));
                        recurrent.setEnd(sdf.format(mFrequency.getTo()));

                        try {
                            // A failure returns at once, so items after it keep their amounts for
                            // the next attempt.
                            mDonationAPI.makeRecurrentDonation(recurrent);
                            // Made, so that a retry after a later failure does not charge it again
                            donationType.setAmount(0);
                        } catch (RetrofitError error) {
                            error.printStackTrace();
                            try{
                                String body = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                                Log.v("failure", body);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            return false;
                        }
                    }
                }

                return true;
            }

            // Runs on the main thread, hiding the overlay and then either refreshing the list for
            // a retry or closing with RESULT_OK.
            @Override
            protected void onPostExecute(Boolean result)
            {
                super.onPostExecute(result);

                viewProgress.setVisibility(View.GONE);

                if (!result) {
                    // Only the amounts that were not made are left to retry
                    mAdapter.notifyDataSetChanged();
                    Snackbar.make(recyclerDonationsTypes, R.string.error_server_error_message, Snackbar.LENGTH_LONG).show();
                } else {
                    Toast.makeText(DonateActivity.this, R.string.text_successful_donation, Toast.LENGTH_SHORT).show();
                    DonateActivity.this.setResult(RESULT_OK);
                    finish();
                }
            }
        };
        task.execute();
    }
}

/*
 * Lists the user's payment methods fetched from the remote payment service. A picked method is
 * returned to the caller as the activity result, and a row swiped left is deleted after the user
 * confirms. onCreate binds the views, builds the adapter and swipe handler, and starts
 * loadPaymentMethods. Each successful load clears and refills mItems and notifies the adapter. The
 * same reload runs after a confirmed delete succeeds, and after the add screen started with
 * REQUEST_CODE returns RESULT_OK. The row shown as selected comes from the default payment method
 * id kept by StorageManager.
 */
package com.syrafen.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.models.PaymentMethod;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.PaymentService;
import com.syrafen.storage.StorageManager;
import com.syrafen.ui.SwipeCallback;
import com.syrafen.ui.adapters.PaymentMethodsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentMethodsActivity extends BaseActivity {
    /**
     * Request code used when the add-payment-method screen is started. onActivityResult reloads
     * the list only when this code comes back together with RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Extra key used both to read a payment method passed in and to return the chosen one in the
     * result intent.
     */
    public static final String PAYMENT_METHOD_PARAMETER = "payment_method";
    /**
     * Only the presence of this extra is checked, never its value. Any value hides the continue
     * button, so the screen only lists and deletes methods.
     */
    public static final String ORIGIN = "origin";

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerPaymentMethods)
    RecyclerView recyclerPaymentMethods;
    @Bind(R.id.viewProgress)
    View viewProgress;
    @Bind(R.id.buttonContinue)
    Button buttonContinue;
    @Bind(R.id.buttonAddPaymentMethod)
    Button buttonAddPaymentMethod;
    @Bind(R.id.textNoPaymentMethodsRegistered)
    TextView textNoPaymentMethodsRegistered;

    PaymentMethodsAdapter mAdapter;
    /**
     * Passed to the adapter in onCreate and afterwards only cleared and refilled, never
     * reassigned.
     */
    List<PaymentMethod> mItems;
    PaymentMethod mSelectedPaymentMethod;
    /**
     * Stays true unless the ORIGIN extra is present. loadPaymentMethods reads it so that a reload
     * does not show the button again after the ORIGIN check hid it.
     */
    boolean mShowContinueButton = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_methods);
        // Must run after setContentView so the generated binder finds the views; every @Bind field
        // is null before this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Read back only after setNavigationIcon, so the drawable exists to be tinted with the
        // theme text color.
        toolbar.getNavigationIcon().setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
        setTitle(R.string.title_payment_methods);
        toolbar.setBackgroundColor(getPrimaryColor());
        toolbar.setTitleTextColor(getTextColor());

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        // The row preselected in the list is taken from the stored default id in
        // loadPaymentMethods, not from this value.
        mSelectedPaymentMethod = getIntent().getParcelableExtra(PAYMENT_METHOD_PARAMETER);
        mItems = new ArrayList<>();
        mAdapter = new PaymentMethodsAdapter(mItems,
                new PaymentMethodsAdapter.PaymentMethodsAdapterListener() {
                    @Override
                    public void onItemSelected(int position) {
                        mAdapter.setSelectedPosition(position);
                        mAdapter.notifyDataSetChanged();
                    }
                });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerPaymentMethods.setLayoutManager(layoutManager);
        recyclerPaymentMethods.setHasFixedSize(true);
        recyclerPaymentMethods.setAdapter(mAdapter);

        // The request is asynchronous, so the listeners below are registered before any result
        // arrives.
        loadPaymentMethods();
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected position of -1 means no row is chosen. Any other value indexes mItems
                // directly, so the row shown and the method returned always match.
                if (mAdapter.getSelectedPosition() > -1) {
                    PaymentMethod paymentMethod = mItems.get(mAdapter.getSelectedPosition());
                    StorageManager.setDefaultPaymentMethod(PaymentMethodsActivity.this, paymentMethod.getId());
                    Intent resultData = new Intent();
                    resultData.putExtra(PAYMENT_METHOD_PARAMETER, paymentMethod);
                    setResult(RESULT_OK, resultData);
                    finish();
                } else {
                    Snackbar.make(recyclerPaymentMethods,
                            R.string.error_select_payment_method,
                            Snackbar.LENGTH_LONG)
                            .show();
                }
            }
        });
        // Shown so that a card or a bank account can be added.
        buttonAddPaymentMethod.setVisibility(View.VISIBLE);
        buttonAddPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String creditCard = getString(R.string.text_credit_card).toUpperCase(Locale.getDefault());
                final String bankAccount = getString(R.string.text_bank_account).toUpperCase(Locale.getDefault());
                String[] options = new String[]{creditCard, bankAccount};

                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentMethodsActivity.this);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PaymentMethodsActivity.this, AddPaymentMethodActivity.class);
                        // The dialog item index goes straight into the "action" extra: 0 for the
                        // credit-card entry and 1 for the bank-account entry, in the order of
                        // options.
                        switch (which) {
                            case 0:
                                intent.putExtra(AddPaymentMethodActivity.ACTION, AddPaymentMethodActivity.ADD_CREDIT_CARD);
                                break;
                            case 1:
                                intent.putExtra(AddPaymentMethodActivity.ACTION, AddPaymentMethodActivity.ADD_BANK_ACCOUNT);
                                break;
                        }
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                builder.show();
            }
        });

        // This runs in the same main-thread call as the loadPaymentMethods start above. The flag
        // is therefore already false before the success callback can read it.
        if (getIntent().hasExtra(ORIGIN)) {
            mShowContinueButton = false;
            buttonContinue.setVisibility(View.GONE);
        }

        // No drag directions and only left swipes are enabled. Each swipe passes the row's adapter
        // position to deletePaymentMethod.
        SwipeCallback swipeCallback = new SwipeCallback(
                this,
                new SwipeCallback.RecyclerViewSwipeCallbackListener() {
                    @Override
                    public void onSwipe(int position) {
                        deletePaymentMethod(position);
                    }
                },
                0,
                ItemTouchHelper.LEFT
        );
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerPaymentMethods);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes without setResult, so the caller receives RESULT_CANCELED and no payment
            // method.
            finish();
        }
        // Returns true for every item, so no menu item reaches the superclass handler.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled add screen or a foreign request code leaves the list untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Snackbar.make(recyclerPaymentMethods, R.string.text_payment_method_add_success, Snackbar.LENGTH_LONG).show();
            loadPaymentMethods();
        }
    }

    /**
     * Shows the progress view, then replaces mItems with the server's list. It switches between
     * the list and the empty-state text, and reselects the stored default method.
     */
    private void loadPaymentMethods() {
        viewProgress.setVisibility(View.VISIBLE);
        new PaymentService().getApi().getPaymentMethods(new Callback<List<PaymentMethod>>() {
            @Override
            public void success(List<PaymentMethod> paymentMethods, Response response) {
                mItems.clear();
                mItems.addAll(paymentMethods);
                mAdapter.notifyDataSetChanged();
                if (mItems.size() > 0) {
                    recyclerPaymentMethods.setVisibility(View.VISIBLE);
                    textNoPaymentMethodsRegistered.setVisibility(View.GONE);
                    if (mShowContinueButton) {
                        buttonContinue.setVisibility(View.VISIBLE);
                    }
                    // For example, stored id 7 with item ids [3, 7, 9] selects position 1. With no
                    // match, no row is selected, since an earlier position may now name another
                    // method or lie past the end of the list.
                    mAdapter.setSelectedPosition(-1);
                    int id = StorageManager.getDefaultPaymentMethod(PaymentMethodsActivity.this);
                    for (int x = 0; x < mItems.size(); x++) {
                        if (id == mItems.get(x).getId()) {
                            mAdapter.setSelectedPosition(x);
                            break;
                        }
                    }
                } else {
                    recyclerPaymentMethods.setVisibility(View.GONE);
                    textNoPaymentMethodsRegistered.setVisibility(View.VISIBLE);
                    // Hidden even when mShowContinueButton is true, since there is nothing to
                    // choose.
                    buttonContinue.setVisibility(View.GONE);
                }
                viewProgress.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure, mItems and the view visibility stay as they were; only the progress
                // view is hidden.
                Snackbar.make(recyclerPaymentMethods, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * By the time this runs, ItemTouchHelper has already animated the swiped row away. Each path
     * below calls notifyDataSetChanged to redraw the unchanged data and bring the row back.
     */
    private void deletePaymentMethod(int position) {
        // Looked up now, while position still matches mItems, and kept final for the asynchronous
        // delete below.
        final PaymentMethod paymentMethod = mItems.get(position);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.dialog_payment_methods_delete_title);
        dialogBuilder.setMessage(R.string.dialog_payment_methods_delete_message);

        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAdapter.notifyDataSetChanged();
            }
        });
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewProgress.setVisibility(View.VISIBLE);
                // On success the whole list is fetched again rather than removed locally. This
                // recomputes the selection, the empty state and the continue button together.
                new PaymentService().getApi().deletePaymentMethod(paymentMethod.getId(), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        loadPaymentMethods();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Snackbar.make(recyclerPaymentMethods, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                        viewProgress.setVisibility(View.GONE);
                        // Redraws the rows so the swiped row reappears, because the delete did not
                        // happen.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        // Back or an outside touch closes the dialog through neither button, and this listener
        // still restores the swiped row then. It also runs after OK or Cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }
}

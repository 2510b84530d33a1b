/*
 * Collects credit card details in a form and registers the card as a payment method through a
 * chain of asynchronous requests. The fields are checked on save in a fixed order, and the first
 * problem found stops the save. When the form passes, the zip code is looked up and the state is
 * checked. Then a temporary token is fetched, the card data is posted to the token's action URL, a
 * response cipher is read from the returned HTML, and that cipher and the alias are posted to the
 * token's return URL. The progress view and a disabled save button mark a request in flight. Every
 * failure restores them, and success finishes the activity with RESULT_OK.
 */
package com.syrafen.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrafen.R;
import com.syrafen.app.SiembraApplication;
import com.syrafen.model.User;
import com.syrafen.models.TempToken;
import com.syrafen.remote.ErrorManager;
import com.syrafen.remote.api.PaymentService;
import com.syrafen.storage.StorageManager;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddCreditCardFragment extends BaseFragment {
    @Bind(R.id.editCreditCardType)
    EditText editCreditCardType;
    @Bind(R.id.editAlias)
    EditText editAlias;
    @Bind(R.id.editCreditCardHolder)
    EditText editCreditCardHolder;
    @Bind(R.id.editCreditCardNumber)
    EditText editCreditCardNumber;
    @Bind(R.id.editCreditCardCVV)
    EditText editCreditCardCVV;
    @Bind(R.id.editExpiryDate)
    EditText editExpiryDate;
    @Bind(R.id.editState)
    EditText editState;
    @Bind(R.id.editZipCode)
    EditText editZipCode;
    @Bind(R.id.buttonSave)
    Button buttonSave;

    @Bind(R.id.viewProgress)
    View viewProgress;

    /**
     * Created in onCreateView and used only once save reaches the token request.
     */
    PaymentService.PaymentAPI mPaymentAPI;

    /**
     * Index into R.array.array_credit_card_types of the type picked in the dialog; -1 means none
     * has been picked yet, and save refuses to continue in that case.
     */
    int mType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_add_credit_card, container, false);
        ButterKnife.bind(this, rootView);

        // With no key listener the field cannot be typed into, so the type can only be set through
        // the dialog, which also keeps mType and the shown text in step.
        editCreditCardType.setKeyListener(null);
        editCreditCardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCreditCardTypeDialog();
            }
        });

        // Formats the expiry date as MM/yy while the user types
        editExpiryDate.addTextChangedListener(new TextWatcher() {
            // The field text after the previous pass. It tells a backspace over the slash apart
            // from typing a second digit, since both leave a two-digit string.
            String mLastInput = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Calls to setText below fire this watcher again with the new text, and each
                // branch is written so that the nested pass changes nothing further.
                String input = s.toString();
                SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.GERMANY);
                Calendar input_date = Calendar.getInstance();

                try {
                    // A complete MM/yy value parses here and is left as typed; only partial input
                    // reaches the catch block.
                    input_date.setTime(format.parse(input));
                } catch (ParseException pe) {
                    // Non-digit text such as "12/" falls here and is left as is, so the nested
                    // pass after an inserted slash does nothing.
                    if (!TextUtils.isDigitsOnly(input)) {
                        // A slash typed by hand leaves no month to read yet
                    } else if (s.length() == 2 && !mLastInput.endsWith("/")) {
                        int month = Integer.parseInt(input);
                        if (month <= 12) {
                            editExpiryDate.setText(editExpiryDate.getText().toString() + "/");
                            int pos = editExpiryDate.getText().toString().length();
                            editExpiryDate.setSelection(pos);
                        }
                    } else if (s.length() == 2 && mLastInput.endsWith("/")) {
                        int month = Integer.parseInt(input);
                        if (month <=12) {
                            editExpiryDate.setText(editExpiryDate.getText().toString().substring(0, 1));
                            int pos = editExpiryDate.getText().toString().length();
                            editExpiryDate.setSelection(pos);
                        } else {
                            editExpiryDate.setText("");
                            int pos = editExpiryDate.getText().toString().length();
                            editExpiryDate.setSelection(pos);
                            Toast.makeText(getActivity(), "Enter a valid month", Toast.LENGTH_LONG).show();
                        }
                    } else if (s.length() == 1) {
                        int month = Integer.parseInt(input);
                        if (month > 1) {
                            editExpiryDate.setText("0" + editExpiryDate.getText().toString() + "/");
                            int pos = editExpiryDate.getText().toString().length();
                            editExpiryDate.setSelection(pos);
                        }
                    }
                }
                // Read from the field, not from s, so it holds the text after any change made
                // above.
                mLastInput = editExpiryDate.getText().toString();
            }
        });

        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Tints the spinner with the primary color supplied by the base fragment.
        progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mPaymentAPI = new PaymentService().getApi();

        return rootView;
    }

    /**
     * Shows the card types as a list; picking one stores its index, shows its label and clears any
     * earlier "required" error on the field.
     */
    private void loadCreditCardTypeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setItems(R.array.array_credit_card_types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mType = which;
                String[] transactionTypes = getResources().getStringArray(R.array.array_credit_card_types);
                editCreditCardType.setText(transactionTypes[which]);
                editCreditCardType.setError(null);
            }
        });
        dialog.show();
    }

    /**
     * The values are read once into finals, so the callbacks below use the text as it was when
     * save was pressed, even if the fields change while requests run.
     */
    private void save() {
        final String alias = editAlias.getText().toString();
        final String holder = editCreditCardHolder.getText().toString();
        final String creditCardNumber = editCreditCardNumber.getText().toString();
        final String cvv = editCreditCardCVV.getText().toString();
        final String expiryDate = editExpiryDate.getText().toString();
        final String state = editState.getText().toString();
        final String zipCode = editZipCode.getText().toString();

        // Errors from a previous attempt are cleared first, so only the first problem found in
        // this pass is shown.
        editCreditCardType.setError(null);
        editAlias.setError(null);
        editCreditCardHolder.setError(null);
        editCreditCardNumber.setError(null);
        editCreditCardCVV.setError(null);
        editExpiryDate.setError(null);
        editState.setError(null);
        editZipCode.setError(null);

        // The else-if chain stops at the first failing check, so at most one field gets an error
        // per press.
        if (mType == -1) {
            editCreditCardType.setError(getString(R.string.error_required_value));
        } else if (TextUtils.isEmpty(alias)) {
            editAlias.setError(getString(R.string.error_required_value));
        } else if (TextUtils.isEmpty(holder)) {
            editCreditCardHolder.setError(getString(R.string.error_required_value));
        } else if (TextUtils.isEmpty(creditCardNumber)) {
            editCreditCardNumber.setError(getString(R.string.error_required_value));
        } else if (TextUtils.isEmpty(cvv)) {
            editCreditCardCVV.setError(getString(R.string.error_required_value));
        } else if (TextUtils.isEmpty(expiryDate)) {
            editExpiryDate.setError(getString(R.string.error_required_value));
        } else {
            try {
                SimpleDateFormat format = new SimpleDateFormat("MM/yy", Locale.GERMANY);
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0. Both pairs come from Calendar, so they compare
                // directly, and a card expiring in the current month is accepted because month
                // equals currentMonth.
                int currentMonth = calendar.get(Calendar.MONTH);
                // Input that does not parse as MM/yy, such as a lone "1", throws and is reported
                // as an invalid expiry date by the catch below.
                calendar.setTime(format.parse(expiryDate));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);

                if (year < currentYear) {
                    editExpiryDate.setError(getString(R.string.error_invalid_expiry_date));
                    return;
                } else if (year == currentYear && month < currentMonth) {
                    editExpiryDate.setError(getString(R.string.error_invalid_expiry_date));
                    return;
                }
            } catch (Exception e) {
                editExpiryDate.setError(getString(R.string.error_invalid_expiry_date));
                return;
            }

            // State and zip code are checked only after the expiry date passes, so a bad date
            // hides their errors.
            if (TextUtils.isEmpty(state)) {
                editState.setError(getString(R.string.error_required_value));
            } else if (TextUtils.isEmpty(zipCode)) {
                editZipCode.setError(getString(R.string.error_required_value));
            } else {
                // From here until one of the callbacks below, the spinner shows and the button is
                // off. Each failure path turns them back, which blocks a second submit while a
                // request runs.
                viewProgress.setVisibility(View.VISIBLE);
                buttonSave.setEnabled(false);

                // The zip code is appended directly to the configured lookup URL string.
                String url = getString(R.string.url_zip_code) + zipCode;
                AsyncHttpClient mClient = new AsyncHttpClient();
                mClient.get(url, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        String abbreviation;
                        boolean isValidState = false;
                        try {
                            // Takes the state abbreviation of the first entry in the "places"
                            // array. A missing array, an empty array or a missing key throws, and
                            // the catch reports the zip code as invalid.
                            abbreviation =  response.getJSONArray("places").getJSONObject(0).getString("state abbreviation");
                            // Any state other than "PA", compared case-insensitively, is allowed.
                            // For "pa" isValidState is false and the else branch below reports the
                            // state as not authorized.
                            isValidState = !"PA".equalsIgnoreCase(abbreviation);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Snackbar.make(editAlias, getString(R.string.error_invalid_zip_code), Snackbar.LENGTH_LONG).show();
                            viewProgress.setVisibility(View.GONE);
                            buttonSave.setEnabled(true);
                            return;
                        }

                        if (isValidState) {
                            // The token carries the cid, settings cipher, action URL and return
                            // URL used by the next two requests.
                            mPaymentAPI.getTempToken("cc", null, new Callback<TempToken>() {
                                @Override
                                public void success(final TempToken tempToken, Response response) {
                                    // Uses mType, which the validation in save has already
                                    // required to be a picked index. Spaces are removed from the
                                    // label, so an entry "A B" is sent as "AB".
                                    String creditCardType = getResources()
                                            .getStringArray(R.array.array_credit_card_types)[mType]
                                            .replace(" ", "");

                                    RequestParams params = new RequestParams();
                                    params.put("PaymentTypeId", creditCardType);
                                    params.put("CardHolderName", holder);
                                    params.put("CardNumber", creditCardNumber);
                                    // Relies on the MM/yy shape the expiry watcher produces. For
                                    // "05/27", ExpMonth is "05" and ExpYear is "27".
                                    params.put("ExpMonth", expiryDate.substring(0, 2));
                                    params.put("ExpYear", expiryDate.substring(3));
                                    params.put("CVV", cvv);
                                    params.put("CID", tempToken.getCid());
                                    params.put("SettingsCipher", tempToken.getSettingsCipher());
                                    params.put("State", state);
                                    params.put("PostalCode", zipCode);

                                    AsyncHttpClient client = new AsyncHttpClient();
                                    // Card details go straight to the token's action URL. The
                                    // reply is HTML, not JSON, which is why a text handler is
                                    // used.
                                    client.post(tempToken.getActionUrl(), params, new TextHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            try {
                                                // Any parse problem, or a missing ResponseCipher
                                                // element, throws here and is shown in a snackbar
                                                // with the progress state reset.
                                                Document document = Jsoup.parse(responseString);
                                                Element element = document.getElementById("ResponseCipher");
                                                String responseCipher = element.val();
                                                createPaymentMethod(tempToken, responseCipher, alias);
                                            } catch (Exception ex) {
                                                Snackbar.make(editAlias, ex.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                                                viewProgress.setVisibility(View.GONE);
                                                buttonSave.setEnabled(true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            // The HTTP failure is turned into a message by
                                            // ErrorManager.processError rather than showing the
                                            // raw throwable.
                                            Snackbar.make(editAlias, ErrorManager.processError(throwable), Snackbar.LENGTH_LONG).show();
                                            viewProgress.setVisibility(View.GONE);
                                            buttonSave.setEnabled(true);
                                        }
                                    });
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Snackbar.make(editAlias, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
                                    viewProgress.setVisibility(View.GONE);
                                    buttonSave.setEnabled(true);
                                }
                            });
                        } else {
                            Snackbar.make(editAlias, getString(R.string.error_state_not_authorized), Snackbar.LENGTH_LONG).show();
                            viewProgress.setVisibility(View.GONE);
                            buttonSave.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Any failure of the lookup request is reported as an invalid zip code,
                        // whatever its cause.
                        Snackbar.make(editAlias, getString(R.string.error_invalid_zip_code), Snackbar.LENGTH_LONG).show();
                        viewProgress.setVisibility(View.GONE);
                        buttonSave.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Final step of the chain: posts the cipher from the card post and the user's alias to the
     * token's return URL, and closes the screen on success.
     */
    private void createPaymentMethod(TempToken tempToken, String responseCipher, String alias) {
        RequestParams params = new RequestParams();
        params.put("ResponseCipher", responseCipher);
        params.put("alias", alias);

        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // The stored user token is sent as "Token <value>" to authorize the request.
        client.addHeader("Authorization", "Token " + StorageManager.getString(SiembraApplication.getInstance(), User.TOKEN));
        client.post(tempToken.getReturnUrl(), params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The button is not re-enabled on success, because the activity is finished right
                // after.
                viewProgress.setVisibility(View.GONE);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Snackbar.make(editAlias, ErrorManager.processError(throwable), Snackbar.LENGTH_LONG).show();
                viewProgress.setVisibility(View.GONE);
                buttonSave.setEnabled(true);
            }
        });
    }
}

/*
 * Shows a form for adding a bank account and, on save, runs a chain of asynchronous requests, each
 * started from the success callback of the one before. The zip code is checked first against a
 * lookup service. If the state is allowed, a temporary token is fetched through the payment API
 * and the bank details are posted to the token's action URL. The ResponseCipher value is then read
 * from the returned HTML and posted to the token's return URL with the user's stored token. mType
 * carries the chosen account type from the dialog to save. The final success finishes the activity
 * with RESULT_OK, and each failure shows a Snackbar and re-enables the form.
 */
package com.syrafen.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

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

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddBankAccountFragment extends BaseFragment
{
	@Bind(R.id.editBankAccountType)
	EditText editBankAccountType;

	@Bind(R.id.editAlias)
	EditText editAlias;

	@Bind(R.id.editAccountOwner)
	EditText editAccountOwner;

	@Bind(R.id.editAccountNumber)
	EditText editAccountNumber;

	@Bind(R.id.editRoutingNumber)
	EditText editRoutingNumber;

	@Bind(R.id.editZipCode)
	EditText editZipCode;

	@Bind(R.id.buttonSave)
	Button buttonSave;

	@Bind(R.id.viewProgress) View viewProgress;

	/**
	 * Created in onCreateView, so save must not run before the view has been built.
	 */
	PaymentService.PaymentAPI mPaymentAPI;

	/**
	 * Position of the item picked in the account type dialog. -1 means nothing has been picked yet
	 * and blocks save.
	 */
	int mType = -1;

	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.fragment_add_bank_account, container, false);
		ButterKnife.bind(this, rootView);

		// With no key listener the field cannot be typed into, so its text changes only through
		// the dialog and stays matched with mType.
		editBankAccountType.setKeyListener(null);

		editBankAccountType.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				loadAccountTypeDialog();
			}
		});

		buttonSave.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				save();
			}
		});

		mPaymentAPI = new PaymentService().getApi();

		ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// Tints the spinner with BaseFragment's primary color. SRC_IN keeps the drawable's shape
		// and replaces its color.
		progressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_IN);

		return rootView;
	}

	private void loadAccountTypeDialog()
	{
		// Lists the entries of the account type array. Picking one stores its position in mType
		// and copies the text at that position into the field. Dismissing the dialog without
		// picking leaves both unchanged.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(R.array.array_bank_account_types, new DialogInterface.OnClickListener()
		{
			@Override public void onClick(DialogInterface dialog, int which)
			{
				mType = which;
				String[] values = getResources().getStringArray(R.array.array_bank_account_types);
				editBankAccountType.setText(values[which]);
			}
		});
		builder.show();
	}

	private void save()
	{
		final String alias = editAlias.getText().toString();
		final String nameOnBank = editAccountOwner.getText().toString();
		final String accountNumber = editAccountNumber.getText().toString();
		final String routingNumber = editRoutingNumber.getText().toString();
		final String zipCode = editZipCode.getText().toString();

		// Errors from a previous attempt are cleared first, so only the field found missing in
		// this attempt is marked.
		editBankAccountType.setError(null);
		editAlias.setError(null);
		editAccountOwner.setError(null);
		editAccountNumber.setError(null);
		editRoutingNumber.setError(null);
		editZipCode.setError(null);

		// The checks run in form order and stop at the first failure, so one call marks at most
		// one field. For example, with no type picked and an empty alias, only the type field gets
		// the error.
		if(mType == -1)
		{
			editBankAccountType.setError(getString(R.string.error_required_value));
		}
		else if (TextUtils.isEmpty(alias)) {
			editAlias.setError(getString(R.string.error_required_value));
		} else if (TextUtils.isEmpty(nameOnBank)) {
			editAccountOwner.setError(getString(R.string.error_required_value));
		} else if (TextUtils.isEmpty(accountNumber)) {
			editAccountNumber.setError(getString(R.string.error_required_value));
		} else if (TextUtils.isEmpty(routingNumber)) {
			editRoutingNumber.setError(getString(R.string.error_required_value));
		} else if (TextUtils.isEmpty(zipCode)) {
			editZipCode.setError(getString(R.string.error_required_value));
		} else {
			// The button stays disabled for the whole request chain to block duplicate
			// submissions. Every failure branch below hides the progress view and enables the
			// button again.
			viewProgress.setVisibility(View.VISIBLE);
			buttonSave.setEnabled(false);

			// The zip code is appended directly to the end of the base URL taken from resources.
			String url = getString(R.string.url_zip_code) + zipCode;
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.get(url, new JsonHttpResponseHandler()
			{
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response)
				{
					boolean isValidState = false;

					try
					{
						// Reads the first entry of the places array. A response with no places, or
						// without a state abbreviation, throws here and is handled as an invalid
						// zip code.
						String state = response.getJSONArray("places").getJSONObject(0).getString("state abbreviation");

						// Zip codes in PA are rejected.
						isValidState = !"PA".equalsIgnoreCase(state);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						Snackbar.make(editAlias, getString(R.string.error_invalid_zip_code), Snackbar.LENGTH_LONG).show();
						viewProgress.setVisibility(View.GONE);
						buttonSave.setEnabled(true);
						return;
					}


					if(isValidState)
					{
						// The returned token supplies the CID, the settings cipher and the action
						// and return URLs that drive the two posts that follow.
						mPaymentAPI.getTempToken("ach", "TEL", new Callback<TempToken>()
						{
							@Override public void success(final TempToken tempToken, Response response)
							{
								// mType 0 maps to Savings and any other position to Checking. For
								// example, picking the second item (position 1) sends Checking.
								String accountType = "Savings";

								if(mType != 0)
								{
									accountType = "Checking";
								}

								// The owner's name fills both NameOnBankAccount and
								// CardHolderName, and the country is fixed to USA.
								RequestParams params = new RequestParams();
								params.put("BankAccountType", accountType);
								params.put("BankAccountNumber", accountNumber);
								params.put("NameOnBankAccount", nameOnBank);
								params.put("CardHolderName", nameOnBank);
								params.put("RoutingNumber", routingNumber);
								params.put("BankCountryCode", "USA");
								params.put("CID", tempToken.getCid());
								params.put("SettingsCipher", tempToken.getSettingsCipher());
								params.put("PostalCode", zipCode);

								AsyncHttpClient asyncHttpPost = new AsyncHttpClient();
								// Posts the bank details to the token's action URL. The reply is
								// parsed as HTML below, which is why a text handler is used here
								// instead of a JSON one.
								asyncHttpPost.post(tempToken.getActionUrl(), params, new TextHttpResponseHandler()
								{
									@Override public void onSuccess(int statusCode, Header[] headers, String responseString)
									{
										try
										{
											// The cipher is the value of the element with id
											// ResponseCipher. If that element is missing,
											// getElementById yields null, val() throws, and the
											// catch shows the exception's message.
											Element element = Jsoup.parse(responseString).getElementById("ResponseCipher");
											String responseCipher = element.val();
											createPaymentMethod(tempToken, responseCipher, alias, nameOnBank);
										}
										catch (Exception ex)
										{
											Snackbar.make(editAccountOwner, ex.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
											viewProgress.setVisibility(View.GONE);
											buttonSave.setEnabled(true);
										}
									}

									@Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
									{
										Snackbar.make(editAccountOwner, ErrorManager.processError(throwable), Snackbar.LENGTH_LONG).show();
										viewProgress.setVisibility(View.GONE);
										buttonSave.setEnabled(true);
									}
								});
							}

							@Override public void failure(RetrofitError error)
							{
								Snackbar.make(editAccountOwner, ErrorManager.processError(error), Snackbar.LENGTH_LONG).show();
								viewProgress.setVisibility(View.GONE);
								buttonSave.setEnabled(true);
							}
						});
					}
					else {
						Snackbar.make(editAccountOwner, getString(R.string.error_state_not_authorized), Snackbar.LENGTH_LONG).show();
						viewProgress.setVisibility(View.GONE);
						buttonSave.setEnabled(true);
					}
				}

				// Any failure of the lookup, including a non-success status, is reported to the
				// user as an invalid zip code.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					// Aqui va el metodo que dise que la ZipCode no existe.
					Snackbar.make(editAccountOwner, getString(R.string.error_invalid_zip_code), Snackbar.LENGTH_LONG).show();
					viewProgress.setVisibility(View.GONE);
					buttonSave.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Last step of the chain: sends the cipher, alias and owner name to the token's return URL,
	 * authorized with the user token read from storage under User.TOKEN. On success the progress
	 * view is hidden and the activity finishes with RESULT_OK. The save button stays disabled on
	 * that path because the screen closes.
	 */
	private void createPaymentMethod(TempToken tempToken, final String responseCipher, String alias, String nameOnBankAccount)
	{
		RequestParams params = new RequestParams();
		params.put("ResponseCipher", responseCipher);
		params.put("alias", alias);
		params.put("name_on_bank_account", nameOnBankAccount);

		AsyncHttpClient asyncHttpPost = new AsyncHttpClient();
		// Declares the body as url-encoded form data to match the params sent.
		asyncHttpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
		asyncHttpPost.addHeader("Authorization", "Token " + StorageManager.getString(SiembraApplication.getInstance(), User.TOKEN));
		asyncHttpPost.post(tempToken.getReturnUrl(), params, new TextHttpResponseHandler()
		{
			@Override public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				viewProgress.setVisibility(View.GONE);
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}

			@Override public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				Snackbar.make(editAccountOwner, ErrorManager.processError(throwable), Snackbar.LENGTH_LONG).show();
				viewProgress.setVisibility(View.GONE);
				buttonSave.setEnabled(true);
			}
		});
	}
}

/*
 * Drives DonateActivity as a signed-in member against the stub server, reading its list of five
 * rows: three amount rows, the totals row at index 3 and the payment method row at index 4.
 * Robolectric only records the screens the form starts, so the helpers build
 * PaymentMethodsActivity from the recorded intent and feed its result back. They also type
 * amounts, read totals and the snackbar, and answer the PIN dialog. Each test first checks the
 * form's validation, then donates and asks the donation API what the server recorded. Every helper
 * works on the activity and list that openDonate last set.
 */
package com.syrafen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrafen.models.Donation;
import com.syrafen.remote.api.DonationService;
import com.syrafen.ui.activities.DonateActivity;
import com.syrafen.ui.activities.PaymentMethodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Donating in the app: DonateActivity as it is started for its result. */
public class DonateTest extends AppTest {

    /**
     * Set by openDonate; calling it again replaces both with a new activity and its list.
     */
    private DonateActivity donate;
    private RecyclerView list;

    /**
     * Signs in first so the form can load the member's donation types. The wait ends only when the
     * progress view is gone and all five rows are bound, so the row indexes the helpers use exist.
     */
    private void openDonate() {
        signIn("ana@example.com", "1234");
        donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        list = (RecyclerView) donate.findViewById(R.id.recyclerDonationsTypes);
        waitFor(() -> donate.findViewById(R.id.viewProgress).getVisibility() == View.GONE && list.getChildCount() == 5);
    }

    /**
     * The totals are read right after this without idling the looper, so the form must recalculate
     * synchronously on the text change.
     */
    private void amount(int row, String value) {
        EditText amount = (EditText) list.getChildAt(row).findViewById(R.id.textAmount);
        amount.requestFocus();
        amount.setText(value);
    }

    /**
     * Reads one value from the totals row at index 3; the id picks the subtotal, service fee or
     * total.
     */
    private String total(int id) {
        return ((TextView) list.getChildAt(3).findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first so a snackbar posted by the last click is shown; returns null
     * when the window holds no snackbar text view.
     */
    private String snackbar() {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) donate.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Waits for the member's two methods, taps the given row and Continue, then returns the result
     * intent to the form under the same request intent. The looper is idled so the payment method
     * row shows the choice.
     */
    private void choosePaymentMethod(int row) {
        list.getChildAt(4).findViewById(R.id.layoutPaymentMethod).performClick();
        Intent choose = shadowOf(donate).getNextStartedActivity();
        PaymentMethodsActivity methods = Robolectric.buildActivity(PaymentMethodsActivity.class, choose).setup().get();
        RecyclerView rows = (RecyclerView) methods.findViewById(R.id.recyclerPaymentMethods);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(row).performClick();
        methods.findViewById(R.id.buttonContinue).performClick();
        shadowOf(donate).receiveResult(choose, Activity.RESULT_OK, shadowOf(methods).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tapping Donate must open a framework AlertDialog titled with the PIN confirmation text. The
     * PIN goes into the first EditText in its view tree and is sent with the positive button.
     */
    private void enterPin(String pin) {
        donate.findViewById(R.id.buttonDonate).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(donate.getString(R.string.text_pin_confirmation), shadowOf(dialog).getTitle().toString());
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that visits children in index order; returns the first EditText it meets,
     * or null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Asks the donation API directly, outside any screen, for the simple or recurrent donations.
     * The success callback adds the list to a holder that waitFor polls while idling the main
     * looper. On failure the RetrofitError is rethrown rather than leaving the holder empty.
     */
    private List<Donation> recorded(boolean recurrent) {
        final List<List<Donation>> answer = new ArrayList<>();
        Callback<List<Donation>> callback = new Callback<List<Donation>>() {
            @Override
            public void success(List<Donation> donations, Response response) {
                answer.add(donations);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        };
        if (recurrent) {
            new DonationService().getApi().getRecurrentDonations(callback);
        } else {
            new DonationService().getApi().getDonations(callback);
        }
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void simpleDonationChecksLimitsPaymentMethodAndPin() {
        openDonate();
        // A subtotal of $3.00 is refused as under the minimum, and 6000 as over the maximum, each
        // with its own snackbar.
        amount(0, "3");
        assertEquals("$3.00", total(R.id.textSubTotalAmount));
        donate.findViewById(R.id.buttonDonate).performClick();
        assertEquals(donate.getString(R.string.error_amount_must_be_greater_than_5), snackbar());
        amount(0, "6000");
        donate.findViewById(R.id.buttonDonate).performClick();
        assertEquals(donate.getString(R.string.error_amount_must_be_lower_than_5000), snackbar());

        // 20 plus 10.50 gives a total of $30.50. With no method chosen, Donate is refused.
        amount(0, "20");
        amount(1, "10.50");
        assertEquals("$30.50", total(R.id.textTotalAmount));
        donate.findViewById(R.id.buttonDonate).performClick();
        assertEquals(donate.getString(R.string.error_select_payment_method), snackbar());

        // With the Visa the fee is $1.00, so the total is $31.50. Raising the third row to 170
        // makes a subtotal of 200.50, and the fee becomes $5.01.
        choosePaymentMethod(0);
        assertEquals("My Visa  XXXX1111", ((TextView) list.getChildAt(4).findViewById(R.id.textPaymentMethod)).getText().toString());
        assertEquals("$1.00", total(R.id.textServiceFeeAmount));
        assertEquals("$31.50", total(R.id.textTotalAmount));
        amount(2, "170");
        assertEquals("$5.01", total(R.id.textServiceFeeAmount));
        amount(2, "8");

        // The third row is back at 8, so 20 + 10.50 + 8 is sent; a wrong PIN is refused before any
        // donation.
        enterPin("9999");
        assertEquals(donate.getString(R.string.error_invalid_pin), snackbar());

        // The server refuses the third donation: the two made are not charged again on the retry
        JsonArray types = ((JsonObject) ReflectionHelpers.getField(server, "mSeed")).getAsJsonObject("donation_types").getAsJsonArray("1");
        // Removes the third donation type of church 1 from the stub server's private seed. The
        // removed element is kept so it can be put back.
        JsonElement missions = types.remove(2);
        enterPin("1234");
        waitFor(() -> donate.getString(R.string.error_server_error_message).equals(snackbar()));
        // Only the refused row keeps its amount, so of 20 + 10.50 + 8 the subtotal is now $8.00.
        assertEquals("$8.00", total(R.id.textSubTotalAmount));
        types.add(missions);
        enterPin("1234");
        // With the type restored, the retry finishes the form with RESULT_OK and a success toast.
        waitFor(donate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(donate).getResultCode());
        assertEquals(donate.getString(R.string.text_successful_donation), ShadowToast.getTextOfLatestToast());

        // Of the five recorded donations the three made here come first, newest first: Missions
        // from the retry, then Offering for 10.50 with no recurrence, then Tithe.
        List<Donation> donations = recorded(false);
        assertEquals(5, donations.size());
        assertEquals("Missions", donations.get(0).getTypeName());
        assertEquals("Offering", donations.get(1).getTypeName());
        assertEquals("10.50", donations.get(1).getAmount());
        assertNull(donations.get(1).getRecurrence());
        assertEquals("Tithe", donations.get(2).getTypeName());
    }

    /**
     * DatePicker months are zero-based, so 0 is January and 11 is December. The looper is idled
     * after the tap so the dialog exists, and after OK so the date reaches the field.
     */
    private void pickDate(EditText field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recurrentDonationNeedsBothDatesInOrder() {
        openDonate();
        // 15 in the third row with the second method gives a $0.50 fee. That method's text is kept
        // to compare after reopening.
        amount(2, "15");
        choosePaymentMethod(1);
        assertEquals("$0.50", total(R.id.textServiceFeeAmount));
        String chosen = ((TextView) list.getChildAt(4).findViewById(R.id.textPaymentMethod)).getText().toString();

        list.getChildAt(4).findViewById(R.id.layoutRecurrency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The recurrency dialog is a DialogFragment, taken as the first fragment in the support
        // manager.
        View dialog = ((DialogFragment) donate.getSupportFragmentManager().getFragments().get(0)).getView();
        ((RadioGroup) dialog.findViewById(R.id.groupFrequency)).check(R.id.radioMonthly);
        dialog.findViewById(R.id.buttonContinue).performClick();
        // The legal text's first URLSpan is drawn into a fresh TextPaint to check that the link is
        // colored storm_dust. Continue without dates has already set the From error.
        TextView legal = (TextView) dialog.findViewById(R.id.textPropayLegal);
        android.text.TextPaint paint = new android.text.TextPaint();
        ((android.text.Spanned) legal.getText()).getSpans(0, legal.length(), android.text.style.URLSpan.class)[0].updateDrawState(paint);
        assertEquals(donate.getResources().getColor(R.color.storm_dust), paint.getColor());
        EditText from = (EditText) dialog.findViewById(R.id.editFrom);
        EditText to = (EditText) dialog.findViewById(R.id.editTo);
        assertEquals(donate.getString(R.string.error_date_from), from.getError().toString());

        // To (1 Jan 2027) before From (15 Jan 2027) gets the invalid date error. To on 15 Dec 2027
        // is accepted, and the row then starts with the monthly text.
        pickDate(from, 2027, 0, 15);
        pickDate(to, 2027, 0, 1);
        dialog.findViewById(R.id.buttonContinue).performClick();
        assertEquals(donate.getString(R.string.error_invalid_date), to.getError().toString());

        pickDate(to, 2027, 11, 15);
        dialog.findViewById(R.id.buttonContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) list.getChildAt(4).findViewById(R.id.textRecurrency)).getText().toString()
                .startsWith(donate.getString(R.string.text_frequency_monthly)));

        enterPin("1234");
        waitFor(donate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(donate).getResultCode());
        // The Missions donation made here is the second of the two recurrent ones, with frequency
        // monthly.
        List<Donation> recurrences = recorded(true);
        assertEquals(2, recurrences.size());
        assertEquals("Missions", recurrences.get(1).getTypeName());
        assertEquals("monthly", recurrences.get(1).getFrequency());

        // A new form shows the method chosen before, so the choice outlives the activity.
        openDonate();
        assertEquals(chosen, ((TextView) list.getChildAt(4).findViewById(R.id.textPaymentMethod)).getText().toString());
    }
}

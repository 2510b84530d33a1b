/*
 * Checks the member's donation history, recurrent donations and payment methods, with each screen
 * built by Robolectric for a signed-in member against the stub server. Rows are removed by calling
 * the list's swipe callback directly, and dialogs are answered through the latest dialog
 * Robolectric recorded, whichever AlertDialog class it is. Adding a method opens
 * AddPaymentMethodActivity from the intent the list screen started. That intent is kept in a field
 * so the form's result can be fed back to the list under it. Checks that arrive later are awaited
 * through the snackbar, while field errors are read at once after Save.
 */
package com.syrafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrafen.models.PaymentMethod;
import com.syrafen.ui.activities.AddPaymentMethodActivity;
import com.syrafen.ui.activities.PaymentMethodsActivity;
import com.syrafen.ui.activities.RecurrentDonationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My donations, recurrent donations, payment methods and donating in the app. */
public class DonationsTest extends SectionTest {

    /**
     * Text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Skips the touch gesture. It takes the ItemTouchHelper as the list's first item decoration,
     * reads its callback by reflection and calls onSwiped LEFT on the holder at that adapter
     * position. The list must have the helper as its first decoration, or the cast fails.
     */
    private static void swipeLeft(RecyclerView list, int position) {
        java.util.List<?> decorations = ReflectionHelpers.getField(list, "mItemDecorations");
        ItemTouchHelper helper = (ItemTouchHelper) decorations.get(0);
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    /** Taps a button of the latest dialog, a framework or a support one. */
    static void answer(int button) {
        // The support AlertDialog is tried first, and any other dialog is cast to the framework
        // one, so a dialog of neither class throws ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
    }

    /** Taps an item of the latest list dialog, a framework or a support one. */
    static void pick(int position) {
        // Clicks with no view, passing the position as both position and id, which is all the
        // list's item listener receives.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        items.performItemClick(null, position, position);
    }

    /**
     * Idles the main looper so a posted snackbar is shown, then reads its text from the given
     * activity's window; returns null when no snackbar is shown.
     */
    private String snackbar(Activity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Ana's two donations come newest first, each with date, status, type, simple or recurrent,
     * and amount.
     */
    @Test
    public void myDonationsAreListedNewestFirst() {
        openMain("ana@example.com", "1234");
        drawer(R.id.nav_my_donations);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerDonations);
        waitFor(() -> list.getChildCount() == 2);
        View recent = list.getChildAt(0);
        assertEquals("12/01/2026", text(recent, R.id.textDate));
        assertEquals(main.getString(R.string.text_donation_succeeded), text(recent, R.id.textStatus));
        assertEquals("Tithe", text(recent, R.id.textType));
        assertEquals(main.getString(R.string.text_recurrent), text(recent, R.id.textRecurrency));
        assertEquals("$25.00", text(recent, R.id.textAmount));
        View older = list.getChildAt(1);
        assertEquals(main.getString(R.string.text_donation_pending), text(older, R.id.textStatus));
        assertEquals(main.getString(R.string.text_simple), text(older, R.id.textRecurrency));
        assertEquals("$40.00", text(older, R.id.textAmount));

        // Opens the section again as Ben, whose history is empty, so the empty text must become
        // visible.
        openMain("ben@example.com", "5678");
        drawer(R.id.nav_my_donations);
        waitFor(() -> main.findViewById(R.id.textEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recurrentDonationIsCancelledAfterAsking() {
        signIn("ana@example.com", "1234");
        RecurrentDonationsActivity screen = Robolectric.buildActivity(RecurrentDonationsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerRecurrentDonations);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Monthly", text(list.getChildAt(0), R.id.textDescription));
        assertEquals("$25.00", text(list.getChildAt(0), R.id.textAmount));

        // Answering negative keeps the single row.
        swipeLeft(list, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> list.getChildCount() == 1);

        // Answering positive cancels it on the server. The test waits for the empty text, then
        // checks that the adapter itself holds no item.
        swipeLeft(list, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> screen.findViewById(R.id.textEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void paymentMethodsAreListedAndDeletedAfterAsking() {
        signIn("ana@example.com", "1234");
        // With origin my_account the screen manages methods instead of picking one, so Continue is
        // hidden.
        PaymentMethodsActivity screen = Robolectric.buildActivity(PaymentMethodsActivity.class,
                new Intent().putExtra("origin", "my_account")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerPaymentMethods);
        waitFor(() -> list.getChildCount() == 2);
        View card = list.getChildAt(0);
        assertEquals("My Visa", text(card, R.id.textAlias));
        assertEquals("Ana Lopez", text(card, R.id.textName));
        assertEquals("01/2029", text(card, R.id.textDueDate));
        assertEquals("XXXX1111", text(card, R.id.textNumber));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonContinue).getVisibility());

        // Deleting the first card leaves the Checking account as the only row.
        swipeLeft(list, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Checking", text(list.getChildAt(0), R.id.textAlias));
    }

    /**
     * Request intent of the form last opened by openAdd, kept so its result can be returned to the
     * list screen.
     */
    private Intent add;

    /**
     * The Add button opens a chooser, and the picked position becomes the action extra of the
     * form's intent: 0 for a card, 1 for a bank account in these tests. The looper is idled after
     * building the form so its posted setup runs.
     */
    private AddPaymentMethodActivity openAdd(PaymentMethodsActivity screen, int kind) {
        screen.findViewById(R.id.buttonAddPaymentMethod).performClick();
        pick(kind);
        add = shadowOf(screen).getNextStartedActivity();
        assertEquals(kind, add.getIntExtra("action", -1));
        AddPaymentMethodActivity form = Robolectric.buildActivity(AddPaymentMethodActivity.class, add).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return form;
    }

    private static void type(Activity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    @Test
    public void cardIsCheckedAndAddedThroughTheProcessor() {
        signIn("ana@example.com", "1234");
        PaymentMethodsActivity screen = Robolectric.buildActivity(PaymentMethodsActivity.class,
                new Intent().putExtra("origin", "my_account")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerPaymentMethods);
        waitFor(() -> list.getChildCount() == 2);
        AddPaymentMethodActivity form = openAdd(screen, 0);

        // Saving an empty form marks the card type as required. Picking option 1 fills it with
        // Master Card.
        form.findViewById(R.id.buttonSave).performClick();
        assertEquals(form.getString(R.string.error_required_value), ((EditText) form.findViewById(R.id.editCreditCardType)).getError().toString());
        form.findViewById(R.id.editCreditCardType).performClick();
        pick(1);
        assertEquals("Master Card", ((EditText) form.findViewById(R.id.editCreditCardType)).getText().toString());
        type(form, R.id.editAlias, "Work card");
        type(form, R.id.editCreditCardHolder, "Ana L");
        type(form, R.id.editCreditCardNumber, "5555444433331234");
        type(form, R.id.editCreditCardCVV, "123");
        // A partial expiry "1/" is left as typed. "01/20" is refused on Save as an invalid expiry
        // date, while "12/30" is accepted and later shown as 12/2030.
        type(form, R.id.editExpiryDate, "1/");
        assertEquals("1/", ((EditText) form.findViewById(R.id.editExpiryDate)).getText().toString());
        type(form, R.id.editExpiryDate, "01/20");
        type(form, R.id.editState, "PA");
        form.findViewById(R.id.buttonSave).performClick();
        assertEquals(form.getString(R.string.error_invalid_expiry_date), ((EditText) form.findViewById(R.id.editExpiryDate)).getError().toString());

        type(form, R.id.editExpiryDate, "12/30");
        type(form, R.id.editZipCode, "15001");
        form.findViewById(R.id.buttonSave).performClick();
        // These results arrive later, so the test waits for the snackbar. With state PA, 15001 is
        // refused as not authorized and 00000 as an invalid zip; 62701 is accepted.
        waitFor(() -> form.getString(R.string.error_state_not_authorized).equals(snackbar(form)));
        type(form, R.id.editZipCode, "00000");
        form.findViewById(R.id.buttonSave).performClick();
        waitFor(() -> form.getString(R.string.error_invalid_zip_code).equals(snackbar(form)));

        type(form, R.id.editZipCode, "62701");
        form.findViewById(R.id.buttonSave).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // RESULT_OK reaches the list under the kept intent. The list reloads to three rows and
        // shows the success snackbar, and the new card is masked to its last four digits,
        // XXXX1234.
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(screen.getString(R.string.text_payment_method_add_success), snackbar(screen));
        View added = list.getChildAt(2);
        assertEquals("Work card", text(added, R.id.textAlias));
        assertEquals("12/2030", text(added, R.id.textDueDate));
        assertEquals("XXXX1234", text(added, R.id.textNumber));
    }

    @Test
    public void bankAccountIsAddedThroughTheProcessor() {
        signIn("ana@example.com", "1234");
        PaymentMethodsActivity screen = Robolectric.buildActivity(PaymentMethodsActivity.class,
                new Intent().putExtra("origin", "my_account")).setup().get();
        // Waits on the progress view only, since this test reads no rows.
        waitFor(() -> screen.findViewById(R.id.viewProgress).getVisibility() == View.GONE);
        AddPaymentMethodActivity form = openAdd(screen, 1);
        // The bank form takes its account type from a chooser, plus owner, account and routing
        // numbers and a zip, with no card fields.
        form.findViewById(R.id.editBankAccountType).performClick();
        pick(0);
        type(form, R.id.editAlias, "Savings");
        type(form, R.id.editAccountOwner, "Ana Lopez");
        type(form, R.id.editAccountNumber, "000123456789");
        type(form, R.id.editRoutingNumber, "011000015");
        type(form, R.id.editZipCode, "62701");
        form.findViewById(R.id.buttonSave).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void tappedPaymentMethodIsTheOneReturned() {
        signIn("ana@example.com", "1234");
        // With no origin extra the screen picks a method for the caller, and Continue refuses
        // until a row is chosen.
        PaymentMethodsActivity screen = Robolectric.buildActivity(PaymentMethodsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerPaymentMethods);
        waitFor(() -> list.getChildCount() == 2);
        screen.findViewById(R.id.buttonContinue).performClick();
        assertEquals(screen.getString(R.string.error_select_payment_method), snackbar(screen));

        // Tapping a row checks its radio. Tapping another row's radio then unchecks the first, so
        // at most one row is chosen.
        list.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radioSelected)).isChecked());
        list.getChildAt(0).findViewById(R.id.radioSelected).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!((RadioButton) list.getChildAt(1).findViewById(R.id.radioSelected)).isChecked());

        // Deleting a method leaves no row chosen, not the position of the one chosen before
        list.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        swipeLeft(list, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.buttonContinue).performClick();
        assertEquals(screen.getString(R.string.error_select_payment_method), snackbar(screen));
        // Once a row is chosen, Continue finishes at once, with the method as the payment_method
        // extra of the result.
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.buttonContinue).performClick();

        assertTrue(screen.isFinishing());
        PaymentMethod chosen = shadowOf(screen).getResultIntent().getParcelableExtra("payment_method");
        assertEquals("Checking", chosen.getAlias());
    }
}

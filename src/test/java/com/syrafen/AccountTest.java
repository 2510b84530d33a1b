/*
 * Robolectric tests that drive the main screen's volunteering and account sections and the
 * change-PIN screen. They check both what is shown and what ends up stored or accepted at the next
 * sign-in. Results show up later, so each test polls for screen conditions with waitFor. The test
 * server is set down to reach error paths. Two members are used: ana, whose church has four
 * volunteer types, and ben, whose church shows none.
 */
package com.syrafen;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.syrafen.ui.activities.ChangePinActivity;
import com.syrafen.ui.activities.PaymentMethodsActivity;
import com.syrafen.ui.activities.RecurrentDonationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Volunteering, my account and the PIN. */
public class AccountTest extends SectionTest {

    /**
     * Reads the text of child textId inside view viewId; the tests use it to read a progress
     * view's message.
     */
    private String progress(int viewId, int textId) {
        return ((TextView) main.findViewById(viewId).findViewById(textId)).getText().toString();
    }

    @Test
    public void volunteerTypesComeThroughTheProviderAndChoicesAreStored() {
        openMain("ana@example.com", "1234");
        drawer(R.id.nav_become_a_volunteer);
        RecyclerView types = (RecyclerView) main.findViewById(R.id.recyclerVolunteerTypes);
        // Waits until all four rows are laid out and the button is enabled before any row is
        // touched.
        waitFor(() -> types.getChildCount() == 4 && main.findViewById(R.id.btn_set_as_volunteer).isEnabled());
        assertEquals("Welcome team", ((CheckBox) types.getChildAt(0)).getText().toString());
        // ana starts with the first type, Welcome team, already ticked from her stored choices.
        assertTrue(((CheckBox) types.getChildAt(0)).isChecked());

        ((CheckBox) types.getChildAt(0)).setChecked(false);
        ((CheckBox) types.getChildAt(1)).setChecked(true);
        ((CheckBox) types.getChildAt(3)).setChecked(true);
        // Row 0 is now unticked and rows 1 and 3 ticked. The expected saved order, Music then Food
        // bank, follows the order in which rows 1 and 3 were ticked.
        main.findViewById(R.id.btn_set_as_volunteer).performClick();
        waitFor(() -> main.getString(R.string.setting_volunteer_done).equals(progress(R.id.loading_setting_volunteer, R.id.txt_progress_view)));
        // The choices are checked both in local storage and, below, in what a fresh sign-in
        // returns.
        assertEquals("Food bank", User.loadFromStorage(app()).getVoluteerType().get(1).getName());

        List<VolunteerType> chosen = signIn("ana@example.com", "1234").getVoluteerType();
        assertEquals(2, chosen.size());
        assertEquals("Music", chosen.get(0).getName());
        assertEquals("Food bank", chosen.get(1).getName());

        // The kept fragment shows its list again when its views are made anew
        Fragment volunteer = section();
        // detach destroys the fragment's view but keeps the instance, and attach builds the view
        // again. commitNow runs each step at once, so the next lookup finds the new list.
        main.getSupportFragmentManager().beginTransaction().detach(volunteer).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(volunteer).commitNow();
        RecyclerView again = (RecyclerView) main.findViewById(R.id.recyclerVolunteerTypes);
        waitFor(() -> again.getChildCount() == 4);
    }

    @Test
    public void churchWithoutVolunteerTypesShowsTheText() {
        openMain("ben@example.com", "5678");
        drawer(R.id.nav_become_a_volunteer);
        waitFor(() -> main.findViewById(R.id.txt_no_volunteer).getVisibility() == View.VISIBLE);
        // With nothing to choose, the button stays disabled.
        assertTrue(!main.findViewById(R.id.btn_set_as_volunteer).isEnabled());
    }

    @Test
    public void volunteerTypesServerErrorIsShown() {
        openMain("ana@example.com", "1234");
        // The server is set down before the section opens, so loading the types fails and the
        // error shows in the list's progress view.
        server.setDown(true);
        drawer(R.id.nav_become_a_volunteer);
        waitFor(() -> main.getString(R.string.error_volunteers_type).equals(progress(R.id.loading_volunteer_list, R.id.txt_progress_error)));
    }

    private EditText field(int id) {
        return (EditText) main.findViewById(id);
    }

    private void openAccount() {
        drawer(R.id.nav_my_account);
        waitFor(() -> main.findViewById(R.id.buttonSaveChanges) != null && main.findViewById(R.id.buttonSaveChanges).isEnabled());
    }

    @Test
    public void accountEditIsSavedAndTheAccountStillRefreshes() {
        openMain("ana@example.com", "1234");
        openAccount();
        assertEquals("ana@example.com", field(R.id.editEmail).getText().toString());
        assertEquals("Lopez", field(R.id.editLastName).getText().toString());

        // An incomplete address is rejected on the field itself, and the assert follows the click
        // with no wait.
        field(R.id.editEmail).setText("ana@");
        main.findViewById(R.id.buttonSaveChanges).performClick();
        assertEquals(main.getString(R.string.register_email_error), field(R.id.editEmail).getError().toString());
        // ben's address is already taken, so the save ends with the duplicated-email message.
        field(R.id.editEmail).setText("ben@example.com");
        main.findViewById(R.id.buttonSaveChanges).performClick();
        waitFor(() -> main.getString(R.string.duplicated_email_error).equals(progress(R.id.viewLoadingMyAccount, R.id.txt_progress_error)));
        // With the server down, the save fails with the generic update error. The server comes
        // back up before the real edit.
        server.setDown(true);
        field(R.id.editEmail).setText("ana2@example.com");
        main.findViewById(R.id.buttonSaveChanges).performClick();
        waitFor(() -> main.getString(R.string.error_updating).equals(progress(R.id.viewLoadingMyAccount, R.id.txt_progress_error)));
        server.setDown(false);

        field(R.id.editEmail).setText("ana@example.com");
        field(R.id.editName).setText("Anna");
        field(R.id.editPhone).setText("2175550999");
        main.findViewById(R.id.buttonSaveChanges).performClick();
        waitFor(() -> main.getString(R.string.done_account_edition).equals(progress(R.id.viewLoadingMyAccount, R.id.txt_progress_view)));
        User stored = User.loadFromStorage(app());
        assertEquals("Anna", stored.getFirstName());
        // Editing the account leaves the stored PIN as it was.
        assertEquals("1234", stored.getPassword());
        assertEquals("Anna", signIn("ana@example.com", "1234").getFirstName());

        // Leaving the section and opening it again must show the saved name and phone in the form.
        drawer(R.id.nav_timeline);
        openAccount();
        assertEquals("Anna", field(R.id.editName).getText().toString());
        assertEquals("2175550999", field(R.id.editPhone).getText().toString());
    }

    @Test
    public void accountLinksOpenTheirScreens() {
        openMain("ana@example.com", "1234");
        openAccount();
        main.findViewById(R.id.layoutPaymentMethods).performClick();
        Intent methods = nextStarted();
        assertEquals(PaymentMethodsActivity.class.getName(), methods.getComponent().getClassName());
        // The payment methods screen is expected to carry an origin extra, which the other two
        // links are not checked for.
        assertTrue(methods.hasExtra("origin"));
        main.findViewById(R.id.layoutRecurrentDonations).performClick();
        assertEquals(RecurrentDonationsActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.layoutChangePin).performClick();
        assertEquals(ChangePinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pinChangeIsCheckedByTheServerAndKept() {
        signIn("ana@example.com", "1234");
        // The PIN screen is built on its own after signing in, outside the main screen.
        ChangePinActivity screen = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        EditText current = (EditText) screen.findViewById(R.id.editCurrentPin);
        EditText fresh = (EditText) screen.findViewById(R.id.editNewPin);
        EditText repeat = (EditText) screen.findViewById(R.id.editRepeatNewPin);

        // A two-digit current PIN and an empty new PIN both fail the length check, so both fields
        // show the error.
        current.setText("12");
        screen.findViewById(R.id.buttonChangePin).performClick();
        assertEquals(screen.getString(R.string.error_pin_lenght), current.getError().toString());
        assertEquals(screen.getString(R.string.error_pin_lenght), fresh.getError().toString());

        // A well-formed but wrong current PIN is refused, and the error is shown on the current
        // PIN field.
        current.setText("1111");
        fresh.setText("4321");
        repeat.setText("4321");
        screen.findViewById(R.id.buttonChangePin).performClick();
        waitFor(() -> current.getError() != null && screen.getString(R.string.error_current_pin).equals(current.getError().toString()));

        // The correct current PIN with a mismatched repeat puts the match error on the new PIN
        // field.
        current.setText("1234");
        repeat.setText("4322");
        screen.findViewById(R.id.buttonChangePin).performClick();
        waitFor(() -> fresh.getError() != null && screen.getString(R.string.error_pin_match).equals(fresh.getError().toString()));

        repeat.setText("4321");
        screen.findViewById(R.id.buttonChangePin).performClick();
        // Success clears the current PIN field. The new PIN is then both stored and accepted at
        // sign-in.
        waitFor(() -> current.getText().length() == 0);
        assertEquals("4321", User.loadFromStorage(app()).getPassword());
        assertEquals("Ana", signIn("ana@example.com", "4321").getFirstName());
    }
}

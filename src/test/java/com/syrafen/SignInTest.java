/*
 * Drives SplashActivity under Robolectric for login, registration, password recovery and back
 * navigation. Each test checks the stored member, the errors shown and the activity started next.
 * Steps that wait on a server reply use waitFor, while local steps such as fragment swaps need
 * only idle. The same fixture also covers the push-device call, the church list screen, the
 * propose-church link and closing a session from MainActivity. openSplash sets controller and
 * splash, and a recreate replaces splash, so container() and the field helpers always act on the
 * current activity.
 */
package com.syrafen;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrafen.model.User;
import com.syrafen.network.ServiceIntentFactory;
import com.syrafen.storage.StorageManager;
import com.syrafen.models.Church;
import com.syrafen.ui.activities.ChurchesActivity;
import com.syrafen.ui.activities.MainActivity;
import com.syrafen.ui.activities.SplashActivity;
import com.syrafen.ui.dialogs.DatePickerDialog;
import com.syrafen.ui.widgets.SpannableNoUnderline;
import com.sync.service.library.receiver.DetachableResultReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in jobs, from the splash screen through the sync service to the stub server. */
public class SignInTest extends AppTest {

    /**
     * Kept so that a test can recreate the activity, as a rotation would.
     */
    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;

    private View container() {
        return splash.findViewById(R.id.container);
    }

    private void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void openSplash() {
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        // idle(3000) runs three seconds of posted work so the splash buttons can be used.
        idle(3000);
    }

    private void openLogin() {
        openSplash();
        splash.findViewById(R.id.buttonLogin).performClick();
        idle(1000);
    }

    private void type(int id, String text) {
        ((EditText) container().findViewById(id)).setText(text);
    }

    /**
     * Reads the inline error that validation set on the field, or null if it set none.
     */
    private CharSequence error(int id) {
        return ((EditText) container().findViewById(id)).getError();
    }

    /**
     * Among the SpannableNoUnderline spans, finds the one whose covered text equals the given
     * string resource and calls its onClick, as a tap on that word would. The test fails if no
     * span matches.
     */
    private static void clickSpan(TextView view, int stringId) {
        for (SpannableNoUnderline span : ((Spanned) view.getText()).getSpans(0, view.length(), SpannableNoUnderline.class)) {
            Spanned text = (Spanned) view.getText();
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString()
                    .equals(view.getContext().getString(stringId))) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no span for " + view.getContext().getString(stringId));
    }

    /** The custom buttons act on the touch's end, as a finger lifts. */
    static void tap(View view) {
        // Sends a single ACTION_UP at (1,1), inside the view, with no ACTION_DOWN before it. Both
        // the down time and the event time are now.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Polls the splash's started activities until one appears. A lambda can only write to an
     * effectively final holder, so the intent is kept in an AtomicReference. The first one started
     * must be MainActivity.
     */
    private Intent waitForMain() {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            Intent intent = shadowOf(splash).getNextStartedActivity();
            if (intent != null) {
                started.set(intent);
            }
            return started.get() != null;
        });
        assertEquals(MainActivity.class.getName(), started.get().getComponent().getClassName());
        return started.get();
    }

    private void login(String email, String password) {
        openLogin();
        type(R.id.editLogin, email);
        type(R.id.editPassword, password);
        // This is the login form's button inside container(). It shares its id with the splash
        // button clicked in openLogin.
        container().findViewById(R.id.buttonLogin).performClick();
    }

    @Test
    public void loginStoresMemberAndChurchAndOpensMain() {
        // The email is typed in mixed case but stored in lower case. The member's church comes
        // back with the login.
        login("Ana@Example.com", "1234");
        Intent main = waitForMain();

        assertEquals("Ana", ((User) main.getParcelableExtra("user_key")).getFirstName());
        User stored = User.loadFromStorage(app());
        assertEquals("ana@example.com", stored.getEmail());
        assertEquals("Grace Community Church", stored.getChurch().getName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginRefusesWrongPasswordAndMalformedInput() {
        // With a wrong PIN, the refusal shows in the login error text and no member is stored.
        login("ana@example.com", "9999");
        TextView loginError = (TextView) container().findViewById(R.id.txt_login_error);
        waitFor(() -> splash.getString(R.string.invalid_credentials).equals(loginError.getText().toString()));
        assertNull(User.loadFromStorage(app()));

        // Malformed input is caught before any request is made. Both fields get inline errors and
        // no service is started.
        type(R.id.editLogin, "ana@");
        type(R.id.editPassword, "12");
        container().findViewById(R.id.buttonLogin).performClick();
        assertEquals(splash.getString(R.string.invalid_email), error(R.id.editLogin).toString());
        assertEquals(splash.getString(R.string.invalid_pin_length), error(R.id.editPassword).toString());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void memberOfAnotherChurchIsAskedAndMovedToThisChurch() {
        // This member belongs to another church, so the app asks in a dialog. The positive button
        // moves the member to church 1 before main opens.
        login("ben@example.com", "5678");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForMain();
        assertEquals(1, User.loadFromStorage(app()).getChurchId());
        assertEquals("Grace Community Church", User.loadFromStorage(app()).getChurch().getName());
    }

    @Test
    public void registerCreatesTheMemberInThisChurch() {
        openSplash();
        splash.findViewById(R.id.buttonRegister).performClick();
        idle(1000);
        type(R.id.editRegisterEmail, "new@example.com");
        // Submitting with only an email stops at the full-name check.
        container().findViewById(R.id.buttonRegister).performClick();
        assertEquals(splash.getString(R.string.register_full_name_error), error(R.id.editRegisterFullName).toString());

        type(R.id.editRegisterFullName, "Nora");
        type(R.id.editRegisterLastName, "Diaz");
        // The phone is typed with surrounding spaces, and registration still succeeds.
        type(R.id.editRegisterPhoneNumber, " 555 0101 ");
        type(R.id.editRegisterPassword, "4321");
        type(R.id.editRegisterRepeatPassword, "4321");
        container().findViewById(R.id.buttonRegister).performClick();
        Intent main = waitForMain();

        User user = main.getParcelableExtra("user_key");
        assertEquals("Nora", user.getFirstName());
        // The new member is put in church 1 and stored.
        assertEquals(1, user.getChurchId());
        assertEquals("Nora", User.loadFromStorage(app()).getFirstName());
    }

    @Test
    public void birthDatePickerRebuiltByARotationClosesWithoutTheDate() {
        openSplash();
        splash.findViewById(R.id.buttonRegister).performClick();
        idle(1000);
        // Clicking the birth date field opens the picker dialog fragment.
        container().findViewById(R.id.editRegisterBirthDate).performClick();
        idle(100);
        // The activity is recreated as on a rotation, and the picker is then found again by its
        // tag. Confirming the restored picker leaves the field empty.
        splash = controller.recreate().get();
        idle(1000);
        DialogFragment picker = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG);
        ((android.app.DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("", ((EditText) container().findViewById(R.id.editRegisterBirthDate)).getText().toString());
    }

    @Test
    public void registerWithAnEmailAlreadyRegisteredShowsTheDuplicateText() {
        openSplash();
        splash.findViewById(R.id.buttonRegister).performClick();
        idle(1000);
        type(R.id.editRegisterEmail, "ana@example.com");
        type(R.id.editRegisterFullName, "Ana");
        type(R.id.editRegisterLastName, "Again");
        type(R.id.editRegisterPhoneNumber, "555");
        type(R.id.editRegisterPassword, "1111");
        type(R.id.editRegisterRepeatPassword, "2222");
        container().findViewById(R.id.buttonRegister).performClick();
        // A repeat PIN that does not match is caught locally before any request.
        assertEquals(splash.getString(R.string.register_validate_pwd_error), error(R.id.editRegisterRepeatPassword).toString());

        type(R.id.editRegisterRepeatPassword, "1111");
        // With matching PINs the request goes out. The server answers with the duplicate-email
        // text in the progress error view, and no member is stored.
        container().findViewById(R.id.buttonRegister).performClick();
        TextView progressError = (TextView) container().findViewById(R.id.txt_progress_error);
        waitFor(() -> progressError.getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.duplicated_email_error), progressError.getText().toString());
        assertNull(User.loadFromStorage(app()));
    }

    @Test
    public void passwordRecoveryFromTheLoginLinkAndBack() {
        openLogin();
        // The forgot-password text carries a span on the password word. Clicking it swaps the
        // container to the recovery form.
        clickSpan((TextView) container().findViewById(R.id.txt_forgot_pwd), R.string.password);
        idle(1000);
        ((EditText) container().findViewById(R.id.et_pwd_recovery)).setText("nobody@example.com");
        // An unknown email shows the progress error and leaves the success view gone.
        tap(container().findViewById(R.id.btn_pwd_recovery_confirm));
        TextView progressError = (TextView) container().findViewById(R.id.txt_progress_error);
        waitFor(() -> progressError.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, container().findViewById(R.id.pwd_recovery_success_view_container).getVisibility());

        // Neither a disabled button nor a finger lifted beside it acts
        View cancel = container().findViewById(R.id.btn_pwd_recovery_cancel);
        // The tap on the disabled button is ignored. After the button is enabled again, an
        // ACTION_UP at (-20,-20), outside its bounds, is also ignored, so the cancel button is
        // still shown.
        cancel.setEnabled(false);
        tap(cancel);
        cancel.setEnabled(true);
        long now = SystemClock.uptimeMillis();
        cancel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -20, -20, 0));
        idle(1000);
        assertTrue(cancel.isShown());

        ((EditText) container().findViewById(R.id.et_pwd_recovery)).setText("ana@example.com");
        // A known email brings up the success view.
        tap(container().findViewById(R.id.btn_pwd_recovery_confirm));
        waitFor(() -> container().findViewById(R.id.pwd_recovery_success_view_container).getVisibility() == View.VISIBLE);

        // OK returns to the login form, so its email field is shown again.
        tap(container().findViewById(R.id.btn_pwd_recovery_ok));
        idle(1000);
        assertTrue(container().findViewById(R.id.editLogin).isShown());
    }

    @Test
    public void backFromLoginShowsTheSplashButtonsAgain() {
        openLogin();
        assertEquals(View.GONE, splash.findViewById(R.id.buttonRegister).getVisibility());
        // Back from login brings the splash buttons back and removes the login form, without
        // finishing the activity.
        splash.onBackPressed();
        idle(1000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.buttonRegister).getVisibility());
        assertNull(container().findViewById(R.id.editLogin));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void pushDeviceIsKeptForTheMember() {
        // The receiver delivers its results on the main looper.
        DetachableResultReceiver receiver = new DetachableResultReceiver(new Handler(Looper.getMainLooper()));
        User user = User.newUser("ana@example.com", "1234");
        // setId(1) gives the member the id that the server's device list is looked up by.
        user.setId(1);
        ServiceIntentFactory.setGcmDevice(app(), receiver, user, "device-1");
        waitFor(() -> server.devices(1).contains("device-1"));
    }

    @Test
    public void churchesAreListedFilteredAndChosen() {
        ChurchesActivity churches = Robolectric.buildActivity(ChurchesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) churches.findViewById(R.id.recyclerChurches);
        // The list fills from the server with three churches.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        ((EditText) churches.findViewById(R.id.editSearch)).setText("tx");
        // Typing tx leaves one row, Hope Chapel. Tapping it finishes the screen with the church of
        // id 2 in the result.
        idle(100);
        assertEquals(1, list.getChildCount());
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.textName);
        assertEquals("Hope Chapel", name.getText().toString());
        list.getChildAt(0).performClick();

        assertTrue(churches.isFinishing());
        Church chosen = shadowOf(churches).getResultIntent().getParcelableExtra("church");
        assertEquals(2, chosen.getId());
    }

    @Test
    public void registerLinkOpensProposeChurchWithToolbar() {
        openSplash();
        splash.findViewById(R.id.buttonRegister).performClick();
        idle(1000);
        // The can't-find link starts ProposeChurchActivity with the show-toolbar flag.
        clickSpan((TextView) container().findViewById(R.id.textCantFindChurch), R.string.click_here);
        Intent propose = shadowOf(splash).getNextStartedActivity();
        assertTrue(propose.getBooleanExtra("show_toolbar_key", false));

        Activity activity = Robolectric.buildActivity(com.syrafen.ui.activities.ProposeChurchActivity.class, propose).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        ((EditText) activity.findViewById(R.id.editChurchName)).setText("Light House");
        ((EditText) activity.findViewById(R.id.editChurchCity)).setText("Reno, NV");
        activity.findViewById(R.id.buttonSend).performClick();
        // Send starts a chooser, and the mail intent wrapped in it holds the name and city on two
        // lines.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Light House\nReno, NV"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeSessionClearsTheMemberAndOpensTheSplash() {
        // The stored token is read first, so the test can show that the negative button leaves it
        // in place.
        User user = signIn("ana@example.com", "1234");
        String token = StorageManager.getString(app(), "token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("user_key", user)).setup().get();

        closeSession(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(token, StorageManager.getString(app(), "token"));

        // The positive button clears both the stored member and the token.
        closeSession(main, DialogInterface.BUTTON_POSITIVE);
        assertNull(User.loadFromStorage(app()));
        assertNull(StorageManager.getString(app(), "token"));
        Intent next;
        // Other started intents are popped until one names SplashActivity, and main is then
        // finishing.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!SplashActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(main.isFinishing());

        // A new splash opened with no stored member starts no activity.
        openSplash();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Picks close session through the activity's listener, then presses the given button on the
     * latest dialog shown, which is the confirmation.
     */
    private void closeSession(MainActivity main, int button) {
        android.support.design.widget.NavigationView nav = (android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_close_session));
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        idle(100);
    }
}

/*
 * Entry screen that either sends a stored user straight to the main screen or plays an intro
 * animation. After that it hosts login, registration and password recovery as fragments in
 * R.id.container. A button click records the login button's screen position, swaps in the matching
 * fragment and hides the splash views. currentSectionTag tracks which fragment is showing and
 * drives onBackPressed. The ISplashFlowManager callbacks let the fragments switch to each other or
 * open password recovery, the only step put on the back stack.
 */
package com.syrafen.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.syrafen.IntentFactory;
import com.syrafen.R;
import com.syrafen.model.User;
import com.syrafen.ui.IOnBackPressedListener;
import com.syrafen.ui.ISplashFlowManager;
import com.syrafen.ui.fragments.LoginFragment;
import com.syrafen.ui.fragments.PasswordRecoveryFragment;
import com.syrafen.ui.fragments.RegisterUserFragment;
import com.syrafen.utils.StringUtils;
import com.syrafen.utils.Util;

import java.util.Locale;

public class SplashActivity extends BaseActionBarActivity implements View.OnClickListener,
    ISplashFlowManager {

  /**
   * Times are in milliseconds. The blur fades in from 1000 to 1350, the login button slides from
   * 1350 to 1800, and the register button, 100 later, from 1450 to 1900.
   */
  private static final int BLUR_ANIM_DURATION = 350;
  private static final int BLUR_ANIM_DELAY_START = 1000;
  private static final int BUTTONS_ANIM_DURATION = 450;

  @Bind(R.id.imageSplashWhite) View imageSplashWhite;
  @Bind(R.id.imageSplashBlur) View imageSplashBlur;
  @Bind(R.id.buttonLogin) Button buttonLogin;
  @Bind(R.id.buttonRegister) Button buttonRegister;
  @Bind(R.id.textTermsAndConditions) TextView textTermsAndConditions;
  @Bind(R.id.powered) TextView powered;
  /**
   * Tag of the fragment in R.id.container, or null while the splash buttons are showing;
   * onBackPressed branches on it.
   */
  private String currentSectionTag = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    ButterKnife.bind(this);

    // Runs before any setup. When a stored user exists, it opens the main screen and finishes this
    // activity.
    verifyUserLoggedIn();

    float height = Util.getScreenHeight(this);
    imageSplashBlur.setAlpha(0f);
    // The buttons start one full screen height below their place, and animateButtonsIn slides them
    // up to 0.
    buttonLogin.setTranslationY(height);
    buttonRegister.setTranslationY(height);
    buttonLogin.setOnClickListener(this);
    buttonRegister.setOnClickListener(this);
    textTermsAndConditions.setTextColor(getTextColorLanding());

    // The terms template takes the two URLs as format arguments. Html.fromHtml turns the result
    // into link spans, and LinkMovementMethod makes them tappable.
    String content = String.format(Locale.getDefault(),
        getString(R.string.text_terms_and_conditions), getString(R.string.url_tc),
        getString(R.string.url_privacy_policy));
    textTermsAndConditions.setText(Html.fromHtml(content));
    textTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
    StringUtils.removeLinkUnderlines(textTermsAndConditions, getLinkColor());

    Util.setButtonStyle(buttonLogin, getPrimaryColor(), getTextColor());
    Util.setButtonStyle(buttonRegister, getPrimaryColor(), getTextColor());

    animateLoginViews();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      hideKeyboard(this);
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm =
        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    View view = activity.getCurrentFocus();
    // With no focused view, a new View stands in so there is still an object to take a window
    // token from.
    if (view == null) view = new View(activity);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  private void verifyUserLoggedIn() {
    User user = User.loadFromStorage(this);
    if (user != null) {
      IntentFactory.main(this, user);
      finish();
    }
  }

  /**
   * Only the blur fade is started here. Its end listener starts the button slide, and the terms
   * text appears when the register slide ends.
   */
  private void animateLoginViews() {
    imageSplashBlur.animate()
        .alpha(1f)
        .setDuration(BLUR_ANIM_DURATION)
        .setStartDelay(BLUR_ANIM_DELAY_START)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            animateButtonsIn();
          }
        });
  }

  private void animateButtonsIn() {
    buttonLogin.animate().translationY(0f).setDuration(BUTTONS_ANIM_DURATION);
    buttonRegister.animate()
        .translationY(0f)
        .setStartDelay(100)
        .setDuration(BUTTONS_ANIM_DURATION)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            textTermsAndConditions.setVisibility(View.VISIBLE);
          }
        });
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.buttonLogin:
        animateViewsAfterClick(true);
        break;
      case R.id.buttonRegister:
        animateViewsAfterClick(false);
        break;
    }
  }

  private void animateViewsAfterClick(boolean login) {
    // Clears any offset left by an earlier back-press slide-down, so the container is in place for
    // the new fragment.
    findViewById(R.id.container).setTranslationY(0f);
    int[] startingLocations = new int[2];
    // The login button's top y on screen is passed to the new fragment as its starting location.
    buttonLogin.getLocationOnScreen(startingLocations);
    int startingLocation = startingLocations[1];
    if (login) {
      showLoginView(startingLocation);
    } else {
      showRegisterView(startingLocation);
    }
    textTermsAndConditions.setVisibility(View.GONE);
    imageSplashWhite.setVisibility(View.GONE);
    buttonRegister.setVisibility(View.GONE);
    buttonLogin.setVisibility(View.GONE);
    powered.setVisibility(View.GONE);
  }

  private void showLoginView(int startingLocation) {
    LoginFragment fr = LoginFragment.newInstance(startingLocation);
    FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
    tr.replace(R.id.container, fr, LoginFragment.TAG);
    tr.commit();
    currentSectionTag = LoginFragment.TAG;
  }

  private void showRegisterView(int startingLocation) {
    RegisterUserFragment fr = RegisterUserFragment.newInstance(startingLocation);
    FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
    tr.replace(R.id.container, fr, RegisterUserFragment.TAG);
    tr.commit();
    currentSectionTag = RegisterUserFragment.TAG;
  }

  /**
   * Handles three cases. In password recovery, the back-stack entry is popped and the tag returns
   * to login. With login or register showing, the fragment may consume the press; if it doesn't,
   * the container slides down over 200 ms, the splash views reappear as it starts and the fragment
   * is removed when it ends. With no section, default back handling runs.
   */
  @Override public void onBackPressed() {
    if (PasswordRecoveryFragment.TAG.equals(currentSectionTag)) {
      currentSectionTag = LoginFragment.TAG;
      // Pops the recovery transaction added with addToBackStack, which restores the fragment it
      // replaced.
      super.onBackPressed();
    } else if (currentSectionTag != null) {
      boolean handled = false;
      Fragment fr = getSupportFragmentManager().findFragmentByTag(currentSectionTag);
      if (fr != null && fr instanceof IOnBackPressedListener) {
        handled = ((IOnBackPressedListener) fr).onBackPressed();
      }
      if (!handled) {
        findViewById(R.id.container).animate()
            .translationY(Util.getScreenHeight(this))
            .setDuration(200)
            .setListener(new AnimatorListenerAdapter() {
              @Override public void onAnimationStart(Animator animation) {
                textTermsAndConditions.setVisibility(View.VISIBLE);
                imageSplashWhite.setVisibility(View.VISIBLE);
                buttonRegister.setVisibility(View.VISIBLE);
                buttonLogin.setVisibility(View.VISIBLE);
                powered.setVisibility(View.VISIBLE);
              }

              @Override public void onAnimationEnd(Animator animation) {
                // Looks the fragment up by currentSectionTag, which is why the tag is cleared only
                // after the removal is committed. A second slide started by a quick second press
                // ends after the first one has already removed the fragment and cleared the tag.
                if (currentSectionTag != null) {
                  getSupportFragmentManager().beginTransaction()
                      .remove(
                          getSupportFragmentManager().findFragmentByTag(currentSectionTag))
                      .commit();
                  currentSectionTag = null;
                }
              }
            })
            .start();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onPasswordRecoveryRequested() {
    PasswordRecoveryFragment fr = PasswordRecoveryFragment.newInstance();
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // The four animations cover enter and exit of this transaction and, in reverse, the back-stack
    // pop in onBackPressed.
    ft.setCustomAnimations(R.anim.pwd_recovery_in, R.anim.pwd_recovery_login_out,
        R.anim.pwd_recovery_login_in, R.anim.pwd_recovery_out);
    ft.replace(R.id.container, fr, PasswordRecoveryFragment.TAG);
    ft.addToBackStack(null);
    ft.commit();
    currentSectionTag = PasswordRecoveryFragment.TAG;
  }

  @Override public void onRegisterSelectedFromLoginScreen() {
    // Switching from inside a fragment passes 0 as the starting location instead of a measured
    // button position.
    showRegisterView(0);
  }

  @Override public void onLoginSelectedFromRegisterScreen() {
    showLoginView(0);
  }
}

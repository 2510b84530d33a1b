/*
 * Fills and clears the six view fields of SplashActivity. bind finds each id in source and casts
 * it to the field's type, and unbind sets every field back to null.
 */
package com.syrafen.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class SplashActivity$$ViewBinder<T extends com.syrafen.ui.activities.SplashActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both splash images are declared as plain View, so they are assigned without castView.
    view = finder.findRequiredView(source, R.id.imageSplashWhite, "field 'imageSplashWhite'");
    target.imageSplashWhite = view;
    view = finder.findRequiredView(source, R.id.imageSplashBlur, "field 'imageSplashBlur'");
    target.imageSplashBlur = view;
    // Every lookup is required, so a missing id in activity_splash fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin'");
    target.buttonLogin = finder.castView(view, R.id.buttonLogin, "field 'buttonLogin'");
    view = finder.findRequiredView(source, R.id.buttonRegister, "field 'buttonRegister'");
    target.buttonRegister = finder.castView(view, R.id.buttonRegister, "field 'buttonRegister'");
    view = finder.findRequiredView(source, R.id.textTermsAndConditions, "field 'textTermsAndConditions'");
    target.textTermsAndConditions = finder.castView(view, R.id.textTermsAndConditions, "field 'textTermsAndConditions'");
    view = finder.findRequiredView(source, R.id.powered, "field 'powered'");
    target.powered = finder.castView(view, R.id.powered, "field 'powered'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields lets the views be released once the target no longer needs them.
    target.imageSplashWhite = null;
    target.imageSplashBlur = null;
    target.buttonLogin = null;
    target.buttonRegister = null;
    target.textTermsAndConditions = null;
    target.powered = null;
  }
}

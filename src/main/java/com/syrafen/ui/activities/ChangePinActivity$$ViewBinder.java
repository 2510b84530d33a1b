/*
 * Binds the six ChangePinActivity views by id: the toolbar, the progress view, the three PIN
 * fields and the change button. Each lookup requires the view to exist in the source and casts it
 * to the field's type. A missing or wrongly typed layout entry therefore fails during bind rather
 * than later. unbind sets every field back to null.
 */
package com.syrafen.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class ChangePinActivity$$ViewBinder<T extends ChangePinActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewLoadingChangePin, "field 'viewLoadingChangePin'");
    target.viewLoadingChangePin = finder.castView(view, R.id.viewLoadingChangePin, "field 'viewLoadingChangePin'");
    view = finder.findRequiredView(source, R.id.editNewPin, "field 'etNewPin'");
    target.etNewPin = finder.castView(view, R.id.editNewPin, "field 'etNewPin'");
    view = finder.findRequiredView(source, R.id.editCurrentPin, "field 'etCurrentPin'");
    target.etCurrentPin = finder.castView(view, R.id.editCurrentPin, "field 'etCurrentPin'");
    view = finder.findRequiredView(source, R.id.editRepeatNewPin, "field 'etRepeatNewPin'");
    target.etRepeatNewPin = finder.castView(view, R.id.editRepeatNewPin, "field 'etRepeatNewPin'");
    view = finder.findRequiredView(source, R.id.buttonChangePin, "field 'buttonChangePin'");
    target.buttonChangePin = finder.castView(view, R.id.buttonChangePin, "field 'buttonChangePin'");
  }

  /**
   * Clearing all six references lets the activity drop its views. The fields must not be used
   * after this call until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.viewLoadingChangePin = null;
    target.etNewPin = null;
    target.etCurrentPin = null;
    target.etRepeatNewPin = null;
    target.buttonChangePin = null;
  }
}

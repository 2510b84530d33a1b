/*
 * Binds the toolbar view by id into AddPaymentMethodActivity.toolbar and fails if the view is
 * absent. unbind clears the field so the activity no longer holds the view.
 */
package com.syrafen.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class AddPaymentMethodActivity$$ViewBinder<T extends AddPaymentMethodActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}

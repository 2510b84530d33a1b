/*
 * Connects a row holder's textName and textLocation fields to the views with those ids in the
 * inflated item view, and fails when either is missing. unbind sets both fields back to null.
 */
package com.syrafen.ui.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class ChurchesActivity$ChurchesAdapter$ChurchViewHolder$$ViewBinder<T extends com.syrafen.ui.activities.ChurchesActivity.ChurchesAdapter.ChurchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = finder.castView(view, R.id.textName, "field 'textName'");
    view = finder.findRequiredView(source, R.id.textLocation, "field 'textLocation'");
    target.textLocation = finder.castView(view, R.id.textLocation, "field 'textLocation'");
  }

  @Override public void unbind(T target) {
    target.textName = null;
    target.textLocation = null;
  }
}

/*
 * Fills and clears the four view fields of RecurrentDonationsActivity. ButterKnife.bind in
 * onCreate runs bind with the activity as source, and unbind sets every field back to null.
 */
package com.syrafen.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class RecurrentDonationsActivity$$ViewBinder<T extends com.syrafen.ui.activities.RecurrentDonationsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids fails at bind time instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerRecurrentDonations, "field 'recyclerRecurrentDonations'");
    target.recyclerRecurrentDonations = finder.castView(view, R.id.recyclerRecurrentDonations, "field 'recyclerRecurrentDonations'");
    view = finder.findRequiredView(source, R.id.textEmpty, "field 'textEmpty'");
    target.textEmpty = finder.castView(view, R.id.textEmpty, "field 'textEmpty'");
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    // viewProgress is declared as a plain View, so it is assigned directly without castView.
    target.viewProgress = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerRecurrentDonations = null;
    target.textEmpty = null;
    target.viewProgress = null;
  }
}

/*
 * Copies the activity's views into its fields after its layout is set, and clears those fields
 * again on unbind. bind looks up each id in the source through the finder and casts the view to
 * the field's type; unbind sets the same five fields back to null.
 */
package com.syrafen.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class DonateActivity$$ViewBinder<T extends DonateActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field behind for the activity to use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerDonationsTypes, "field 'recyclerDonationsTypes'");
    target.recyclerDonationsTypes = finder.castView(view, R.id.recyclerDonationsTypes, "field 'recyclerDonationsTypes'");
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    // viewProgress is declared as a plain View, so it is stored without a cast.
    target.viewProgress = view;
    view = finder.findRequiredView(source, R.id.textNoDonationsRegistered, "field 'textNoDonationsRegistered'");
    target.textNoDonationsRegistered = finder.castView(view, R.id.textNoDonationsRegistered, "field 'textNoDonationsRegistered'");
    view = finder.findRequiredView(source, R.id.buttonDonate, "field 'buttonDonate'");
    target.buttonDonate = finder.castView(view, R.id.buttonDonate, "field 'buttonDonate'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerDonationsTypes = null;
    target.viewProgress = null;
    target.textNoDonationsRegistered = null;
    target.buttonDonate = null;
  }
}

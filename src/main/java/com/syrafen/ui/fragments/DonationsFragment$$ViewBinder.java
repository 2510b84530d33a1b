/*
 * Links DonationsFragment to its layout with ButterKnife: bind finds three required views by id in
 * the source and stores them in the fragment's fields, and unbind sets those fields back to null.
 */
package com.syrafen.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class DonationsFragment$$ViewBinder<T extends com.syrafen.ui.fragments.DonationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent, findRequiredView throws and names the field in its message.
    view = finder.findRequiredView(source, R.id.recyclerDonations, "field 'recyclerDonations'");
    target.recyclerDonations = finder.castView(view, R.id.recyclerDonations, "field 'recyclerDonations'");
    view = finder.findRequiredView(source, R.id.textEmpty, "field 'textEmpty'");
    target.textEmpty = finder.castView(view, R.id.textEmpty, "field 'textEmpty'");
    // No cast here, because the field is a plain View.
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.viewProgress = view;
  }

  @Override public void unbind(T target) {
    target.recyclerDonations = null;
    target.textEmpty = null;
    target.viewProgress = null;
  }
}

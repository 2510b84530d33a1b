/*
 * Binds each TextView field of a donation view holder to its view in an inflated row, and clears
 * those fields again on unbind. Four of the six views are looked up as optional, so a row layout
 * that lacks them leaves the field null. Only textType and textAmount are required, so a layout
 * without either fails here when the row is bound.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class DonationAdapter$DonationViewHolder$$ViewBinder<T extends DonationAdapter.DonationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.textDate, null);
    target.textDate = finder.castView(view, R.id.textDate, "field 'textDate'");
    view = finder.findOptionalView(source, R.id.textStatus, null);
    target.textStatus = finder.castView(view, R.id.textStatus, "field 'textStatus'");
    // Required lookup matters because the holder's bind() calls setText on textType and textAmount
    // with no null check.
    view = finder.findRequiredView(source, R.id.textType, "field 'textType'");
    target.textType = finder.castView(view, R.id.textType, "field 'textType'");
    view = finder.findOptionalView(source, R.id.textRecurrency, null);
    target.textRecurrency = finder.castView(view, R.id.textRecurrency, "field 'textRecurrency'");
    view = finder.findOptionalView(source, R.id.textDescription, null);
    target.textDescription = finder.castView(view, R.id.textDescription, "field 'textDescription'");
    view = finder.findRequiredView(source, R.id.textAmount, "field 'textAmount'");
    target.textAmount = finder.castView(view, R.id.textAmount, "field 'textAmount'");
  }

  /**
   * Drops every view reference so the holder no longer points into the released layout.
   */
  @Override public void unbind(T target) {
    target.textDate = null;
    target.textStatus = null;
    target.textType = null;
    target.textRecurrency = null;
    target.textDescription = null;
    target.textAmount = null;
  }
}

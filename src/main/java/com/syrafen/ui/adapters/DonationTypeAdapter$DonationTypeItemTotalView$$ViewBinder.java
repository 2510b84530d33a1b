/*
 * Finds the subtotal, service fee and total labels of the donation totals row by resource id,
 * casts each to TextView and stores it in the holder; unbind sets all three back to null. The
 * totals holder's constructor runs this through ButterKnife.bind, so the labels exist before its
 * bind writes formatted amounts into them.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class DonationTypeAdapter$DonationTypeItemTotalView$$ViewBinder<T extends DonationTypeAdapter.DonationTypeItemTotalView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textSubTotalAmount, "field 'textSubTotalAmount'");
    target.textSubTotalAmount = (TextView) finder.castView(view, R.id.textSubTotalAmount, "field 'textSubTotalAmount'");
    view = (View) finder.findRequiredView(source, R.id.textServiceFeeAmount, "field 'textServiceFeeAmount'");
    target.textServiceFeeAmount = (TextView) finder.castView(view, R.id.textServiceFeeAmount, "field 'textServiceFeeAmount'");
    view = (View) finder.findRequiredView(source, R.id.textTotalAmount, "field 'textTotalAmount'");
    target.textTotalAmount = (TextView) finder.castView(view, R.id.textTotalAmount, "field 'textTotalAmount'");
  }

  @Override
  public void unbind(T target) {
    target.textSubTotalAmount = null;
    target.textServiceFeeAmount = null;
    target.textTotalAmount = null;
  }
}

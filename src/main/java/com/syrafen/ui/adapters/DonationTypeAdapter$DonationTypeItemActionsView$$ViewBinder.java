/*
 * Looks up the four views of the donation actions row by resource id and stores them in the
 * holder's fields. The two labels are cast to TextView, while the two tappable layouts stay plain
 * View. unbind clears the same four fields. The holder's constructor calls ButterKnife.bind, which
 * runs this lookup, so the fields are filled before click listeners are attached to the layouts.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class DonationTypeAdapter$DonationTypeItemActionsView$$ViewBinder<T extends DonationTypeAdapter.DonationTypeItemActionsView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layoutPaymentMethod, "field 'layoutPaymentMethod'");
    target.layoutPaymentMethod = view;
    view = (View) finder.findRequiredView(source, R.id.textPaymentMethod, "field 'textPaymentMethod'");
    target.textPaymentMethod = (TextView) finder.castView(view, R.id.textPaymentMethod, "field 'textPaymentMethod'");
    view = (View) finder.findRequiredView(source, R.id.layoutRecurrency, "field 'layoutRecurrency'");
    target.layoutRecurrency = view;
    view = (View) finder.findRequiredView(source, R.id.textRecurrency, "field 'textRecurrency'");
    target.textRecurrency = (TextView) finder.castView(view, R.id.textRecurrency, "field 'textRecurrency'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references means the holder no longer keeps the row's views reachable.
    target.layoutPaymentMethod = null;
    target.textPaymentMethod = null;
    target.layoutRecurrency = null;
    target.textRecurrency = null;
  }
}

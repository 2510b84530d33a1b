/*
 * Fills the five view fields of a payment method row holder from the source view and clears them
 * on unbind. findRequiredView makes any id missing from the row layout an error at bind time.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class PaymentMethodsAdapter$PaymentMethodItem$$ViewBinder<T extends PaymentMethodsAdapter.PaymentMethodItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView returns the type of the field it is assigned to, so this view must really be a
    // RadioButton in the layout.
    view = finder.findRequiredView(source, R.id.radioSelected, "field 'radioSelected'");
    target.radioSelected = finder.castView(view, R.id.radioSelected, "field 'radioSelected'");
    view = finder.findRequiredView(source, R.id.textAlias, "field 'textAlias'");
    target.textAlias = finder.castView(view, R.id.textAlias, "field 'textAlias'");
    view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = finder.castView(view, R.id.textName, "field 'textName'");
    view = finder.findRequiredView(source, R.id.textDueDate, "field 'textDueDate'");
    target.textDueDate = finder.castView(view, R.id.textDueDate, "field 'textDueDate'");
    view = finder.findRequiredView(source, R.id.textNumber, "field 'textNumber'");
    target.textNumber = finder.castView(view, R.id.textNumber, "field 'textNumber'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row's views.
    target.radioSelected = null;
    target.textAlias = null;
    target.textName = null;
    target.textDueDate = null;
    target.textNumber = null;
  }
}

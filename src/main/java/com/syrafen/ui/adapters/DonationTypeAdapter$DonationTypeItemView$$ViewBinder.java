/*
 * Fills the donation item row's name label and amount EditText from the inflated layout by id, and
 * clears both in unbind. The amount view is kept as an EditText because the holder attaches a text
 * watcher, a focus listener and input filters to it.
 */
package com.syrafen.ui.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class DonationTypeAdapter$DonationTypeItemView$$ViewBinder<T extends DonationTypeAdapter.DonationTypeItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.textName, "field 'textName'");
    target.textName = (TextView) finder.castView(view, R.id.textName, "field 'textName'");
    view = (View) finder.findRequiredView(source, R.id.textAmount, "field 'textAmount'");
    target.textAmount = (EditText) finder.castView(view, R.id.textAmount, "field 'textAmount'");
  }

  @Override
  public void unbind(T target) {
    target.textName = null;
    target.textAmount = null;
  }
}

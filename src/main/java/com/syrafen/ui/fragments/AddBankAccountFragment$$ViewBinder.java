/*
 * Connects the views in AddBankAccountFragment's layout to its fields. bind looks up each view by
 * id within source and assigns it to the target, and unbind clears the same eight fields.
 * ButterKnife runs bind when the fragment calls ButterKnife.bind(this, rootView).
 */
package com.syrafen.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syrafen.R;

public class AddBankAccountFragment$$ViewBinder<T extends com.syrafen.ui.fragments.AddBankAccountFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, if the id is absent from source, so a layout
    // missing any of these views stops binding rather than leaving a null field. castView then
    // converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.editBankAccountType, "field 'editBankAccountType'");
    target.editBankAccountType = finder.castView(view, R.id.editBankAccountType, "field 'editBankAccountType'");
    view = finder.findRequiredView(source, R.id.editAlias, "field 'editAlias'");
    target.editAlias = finder.castView(view, R.id.editAlias, "field 'editAlias'");
    view = finder.findRequiredView(source, R.id.editAccountOwner, "field 'editAccountOwner'");
    target.editAccountOwner = finder.castView(view, R.id.editAccountOwner, "field 'editAccountOwner'");
    view = finder.findRequiredView(source, R.id.editAccountNumber, "field 'editAccountNumber'");
    target.editAccountNumber = finder.castView(view, R.id.editAccountNumber, "field 'editAccountNumber'");
    view = finder.findRequiredView(source, R.id.editRoutingNumber, "field 'editRoutingNumber'");
    target.editRoutingNumber = finder.castView(view, R.id.editRoutingNumber, "field 'editRoutingNumber'");
    view = finder.findRequiredView(source, R.id.editZipCode, "field 'editZipCode'");
    target.editZipCode = finder.castView(view, R.id.editZipCode, "field 'editZipCode'");
    view = finder.findRequiredView(source, R.id.buttonSave, "field 'buttonSave'");
    target.buttonSave = finder.castView(view, R.id.buttonSave, "field 'buttonSave'");
    // The progress view is stored as a plain View, so no cast is needed and any view type in the
    // layout fits.
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.viewProgress = view;
  }

  /**
   * Clears every field bound above so the fragment keeps no view references after unbinding. The
   * fields must be bound again before they are used.
   */
  @Override public void unbind(T target) {
    target.editBankAccountType = null;
    target.editAlias = null;
    target.editAccountOwner = null;
    target.editAccountNumber = null;
    target.editRoutingNumber = null;
    target.editZipCode = null;
    target.buttonSave = null;
    target.viewProgress = null;
  }
}

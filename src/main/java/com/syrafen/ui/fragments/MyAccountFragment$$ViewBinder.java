/*
 * Copies each widget of the account form out of an inflated view into the matching fields of a
 * MyAccountFragment, and clears those fields again. bind must run before the fragment touches any
 * of those fields, and unbind drops every reference it set, so the fields are null again until the
 * next bind.
 */
package com.syrafen.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.ui.widgets.SiembraProgressView;

public class MyAccountFragment$$ViewBinder<T extends MyAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes binding fail
   * at once with the quoted field description instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewLoadingMyAccount, "field 'viewLoadingMyAccount'");
    target.viewLoadingMyAccount = finder.castView(view, R.id.viewLoadingMyAccount, "field 'viewLoadingMyAccount'");
    view = finder.findRequiredView(source, R.id.editEmail, "field 'editEmail'");
    target.editEmail = finder.castView(view, R.id.editEmail, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.editName, "field 'editName'");
    target.editName = finder.castView(view, R.id.editName, "field 'editName'");
    view = finder.findRequiredView(source, R.id.editLastName, "field 'editLastName'");
    target.editLastName = finder.castView(view, R.id.editLastName, "field 'editLastName'");
    view = finder.findRequiredView(source, R.id.editBirthDate, "field 'editBirthDate'");
    target.editBirthDate = finder.castView(view, R.id.editBirthDate, "field 'editBirthDate'");
    view = finder.findRequiredView(source, R.id.editPhone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.editPhone, "field 'editPhone'");
    // The three layout entries are stored as plain View with no cast, because their fields are
    // declared as View; every other entry is cast to its field's declared widget type.
    view = finder.findRequiredView(source, R.id.layoutPaymentMethods, "field 'layoutPaymentMethods'");
    target.layoutPaymentMethods = view;
    view = finder.findRequiredView(source, R.id.layoutRecurrentDonations, "field 'layoutRecurrentDonations'");
    target.layoutRecurrentDonations = view;
    view = finder.findRequiredView(source, R.id.buttonSaveChanges, "field 'buttonSaveChanges'");
    target.buttonSaveChanges = finder.castView(view, R.id.buttonSaveChanges, "field 'buttonSaveChanges'");
    view = finder.findRequiredView(source, R.id.layoutChangePin, "field 'layoutChangePin'");
    target.layoutChangePin = view;
    view = finder.findRequiredView(source, R.id.sv_account, "field 'svAccount'");
    target.svAccount = finder.castView(view, R.id.sv_account, "field 'svAccount'");
  }

  /**
   * Nulls exactly the eleven fields that bind assigned, so the target holds no view references
   * after its layout is gone.
   */
  @Override public void unbind(T target) {
    target.viewLoadingMyAccount = null;
    target.editEmail = null;
    target.editName = null;
    target.editLastName = null;
    target.editBirthDate = null;
    target.editPhone = null;
    target.layoutPaymentMethods = null;
    target.layoutRecurrentDonations = null;
    target.buttonSaveChanges = null;
    target.layoutChangePin = null;
    target.svAccount = null;
  }
}

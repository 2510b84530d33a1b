/*
 * Connects RegisterUserFragment's view fields to the views of its inflated layout, and later
 * clears them. bind looks up each view by resource id in source, which is the root view the
 * fragment passes to ButterKnife.bind. It casts each view to its field's type and writes it
 * straight into the fragment's field. unbind sets those same fields back to null. bind has to run
 * before the fragment touches any of these fields.
 */
package com.syrafen.ui.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.ui.widgets.SiembraProgressView;

/**
 * T is bounded by RegisterUserFragment, so subclasses of the fragment can use this binder too. The
 * binder writes the fields directly, so in the fragment they must not be private, and this class
 * sits in the same package.
 */
public class RegisterUserFragment$$ViewBinder<T extends com.syrafen.ui.fragments.RegisterUserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails with an error naming the quoted field
   * if the id is absent from source. castView then checks the type and reports the same field name
   * when, for example, the view at an id is not an EditText. The single local view is reused for
   * every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editSelectChurch, "field 'editSelectChurch'");
    target.editSelectChurch = (AutoCompleteTextView) finder.castView(view, R.id.editSelectChurch, "field 'editSelectChurch'");
    view = finder.findRequiredView(source, R.id.textCantFindChurch, "field 'textCantFindChurch'");
    target.textCantFindChurch = (TextView) finder.castView(view, R.id.textCantFindChurch, "field 'textCantFindChurch'");
    view = finder.findRequiredView(source, R.id.editRegisterEmail, "field 'editRegisterEmail'");
    target.editRegisterEmail = (EditText) finder.castView(view, R.id.editRegisterEmail, "field 'editRegisterEmail'");
    view = finder.findRequiredView(source, R.id.editRegisterFullName, "field 'editRegisterFullName'");
    target.editRegisterFullName = (EditText) finder.castView(view, R.id.editRegisterFullName, "field 'editRegisterFullName'");
    view = finder.findRequiredView(source, R.id.editRegisterLastName, "field 'editRegisterLastName'");
    target.editRegisterLastName = (EditText) finder.castView(view, R.id.editRegisterLastName, "field 'editRegisterLastName'");
    view = finder.findRequiredView(source, R.id.editRegisterBirthDate, "field 'editRegisterBirthDate'");
    target.editRegisterBirthDate = (EditText) finder.castView(view, R.id.editRegisterBirthDate, "field 'editRegisterBirthDate'");
    view = finder.findRequiredView(source, R.id.editRegisterPhoneNumber, "field 'editRegisterPhoneNumber'");
    target.editRegisterPhoneNumber = (EditText) finder.castView(view, R.id.editRegisterPhoneNumber, "field 'editRegisterPhoneNumber'");
    view = finder.findRequiredView(source, R.id.editRegisterPassword, "field 'editRegisterPassword'");
    target.editRegisterPassword = (EditText) finder.castView(view, R.id.editRegisterPassword, "field 'editRegisterPassword'");
    view = finder.findRequiredView(source, R.id.editRegisterRepeatPassword, "field 'editRegisterRepeatPassword'");
    target.editRegisterRepeatPassword = (EditText) finder.castView(view, R.id.editRegisterRepeatPassword, "field 'editRegisterRepeatPassword'");
    view = finder.findRequiredView(source, R.id.textTermsAndConditions, "field 'textTermsAndConditions'");
    target.textTermsAndConditions = (TextView) finder.castView(view, R.id.textTermsAndConditions, "field 'textTermsAndConditions'");
    view = finder.findRequiredView(source, R.id.textAlreadyHaveAccount, "field 'textAlreadyHaveAccount'");
    target.textAlreadyHaveAccount = (TextView) finder.castView(view, R.id.textAlreadyHaveAccount, "field 'textAlreadyHaveAccount'");
    view = finder.findRequiredView(source, R.id.buttonRegister, "field 'buttonRegister'");
    target.buttonRegister = (Button) finder.castView(view, R.id.buttonRegister, "field 'buttonRegister'");
    // The loading view is the custom SiembraProgressView, so the layout must declare that exact
    // widget type at this id or the cast fails.
    view = finder.findRequiredView(source, R.id.viewLoadingRegister, "field 'viewLoadingRegister'");
    target.viewLoadingRegister = (SiembraProgressView) finder.castView(view, R.id.viewLoadingRegister, "field 'viewLoadingRegister'");
    // This is typed as a plain ViewGroup, so any container in the layout fits; the fragment
    // enables or disables its children as a group.
    view = finder.findRequiredView(source, R.id.registerViewContainer, "field 'registerViewContainer'");
    target.registerViewContainer = (ViewGroup) finder.castView(view, R.id.registerViewContainer, "field 'registerViewContainer'");
    // This is the support-library Toolbar, matching the type the fragment passes to
    // setSupportActionBar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  /**
   * Clears the same fifteen fields bind set, in the same order, so the fragment no longer holds
   * view references. Any later access to these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.editSelectChurch = null;
    target.textCantFindChurch = null;
    target.editRegisterEmail = null;
    target.editRegisterFullName = null;
    target.editRegisterLastName = null;
    target.editRegisterBirthDate = null;
    target.editRegisterPhoneNumber = null;
    target.editRegisterPassword = null;
    target.editRegisterRepeatPassword = null;
    target.textTermsAndConditions = null;
    target.textAlreadyHaveAccount = null;
    target.buttonRegister = null;
    target.viewLoadingRegister = null;
    target.registerViewContainer = null;
    target.toolbar = null;
  }
}

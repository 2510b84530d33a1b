/*
 * Connects the views of the card entry layout to the fields of an AddCreditCardFragment, and
 * detaches them again. bind looks up ten views by id in the given source. It casts nine of them to
 * each field's declared type and stores the progress view as a plain View. unbind sets the same
 * ten fields back to null. bind must run before the fragment reads any of these fields, and after
 * unbind they are all null.
 */
package com.syrafen.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syrafen.R;

public class AddCreditCardFragment$$ViewBinder<T extends com.syrafen.ui.fragments.AddCreditCardFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id rather than returning null, and the quoted text names
    // the field in that failure, so every id listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.editCreditCardType, "field 'editCreditCardType'");
    target.editCreditCardType = finder.castView(view, R.id.editCreditCardType, "field 'editCreditCardType'");
    view = finder.findRequiredView(source, R.id.editAlias, "field 'editAlias'");
    target.editAlias = finder.castView(view, R.id.editAlias, "field 'editAlias'");
    view = finder.findRequiredView(source, R.id.editCreditCardHolder, "field 'editCreditCardHolder'");
    target.editCreditCardHolder = finder.castView(view, R.id.editCreditCardHolder, "field 'editCreditCardHolder'");
    view = finder.findRequiredView(source, R.id.editCreditCardNumber, "field 'editCreditCardNumber'");
    target.editCreditCardNumber = finder.castView(view, R.id.editCreditCardNumber, "field 'editCreditCardNumber'");
    view = finder.findRequiredView(source, R.id.editCreditCardCVV, "field 'editCreditCardCVV'");
    target.editCreditCardCVV = finder.castView(view, R.id.editCreditCardCVV, "field 'editCreditCardCVV'");
    view = finder.findRequiredView(source, R.id.editExpiryDate, "field 'editExpiryDate'");
    target.editExpiryDate = finder.castView(view, R.id.editExpiryDate, "field 'editExpiryDate'");
    view = finder.findRequiredView(source, R.id.editState, "field 'editState'");
    target.editState = finder.castView(view, R.id.editState, "field 'editState'");
    view = finder.findRequiredView(source, R.id.editZipCode, "field 'editZipCode'");
    target.editZipCode = finder.castView(view, R.id.editZipCode, "field 'editZipCode'");
    view = finder.findRequiredView(source, R.id.buttonSave, "field 'buttonSave'");
    target.buttonSave = finder.castView(view, R.id.buttonSave, "field 'buttonSave'");
    // The progress indicator is kept as a plain View with no cast, because the fragment only
    // toggles its visibility.
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.viewProgress = view;
  }

  /**
   * Clears exactly the fields that bind set, so the fragment keeps no references to the old view
   * tree.
   */
  @Override public void unbind(T target) {
    target.editCreditCardType = null;
    target.editAlias = null;
    target.editCreditCardHolder = null;
    target.editCreditCardNumber = null;
    target.editCreditCardCVV = null;
    target.editExpiryDate = null;
    target.editState = null;
    target.editZipCode = null;
    target.buttonSave = null;
    target.viewProgress = null;
  }
}

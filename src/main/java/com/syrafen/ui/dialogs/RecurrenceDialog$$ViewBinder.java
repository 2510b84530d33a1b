/*
 * Binds the recurrence dialog's views into RecurrenceDialog: bind finds each view by id and casts
 * it into the matching field, and unbind sets the same six fields back to null.
 */
package com.syrafen.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class RecurrenceDialog$$ViewBinder<T extends RecurrenceDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so ButterKnife throws if the inflated layout lacks one of
    // these ids or a view has the wrong type; the dialog can therefore use the fields without null
    // checks.
    view = finder.findRequiredView(source, R.id.groupFrequency, "field 'groupFrequency'");
    target.groupFrequency = finder.castView(view, R.id.groupFrequency, "field 'groupFrequency'");
    view = finder.findRequiredView(source, R.id.editFrom, "field 'editFrom'");
    target.editFrom = finder.castView(view, R.id.editFrom, "field 'editFrom'");
    view = finder.findRequiredView(source, R.id.editTo, "field 'editTo'");
    target.editTo = finder.castView(view, R.id.editTo, "field 'editTo'");
    view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue'");
    target.buttonContinue = finder.castView(view, R.id.buttonContinue, "field 'buttonContinue'");
    view = finder.findRequiredView(source, R.id.textPropayLegal, "field 'textPropayLegal'");
    target.textPropayLegal = finder.castView(view, R.id.textPropayLegal, "field 'textPropayLegal'");
    view = finder.findRequiredView(source, R.id.textSiembraLegal, "field 'textSiembraLegal'");
    target.textSiembraLegal = finder.castView(view, R.id.textSiembraLegal, "field 'textSiembraLegal'");
  }

  /**
   * Clearing the references means the fragment no longer holds on to the views.
   */
  @Override public void unbind(T target) {
    target.groupFrequency = null;
    target.editFrom = null;
    target.editTo = null;
    target.buttonContinue = null;
    target.textPropayLegal = null;
    target.textSiembraLegal = null;
  }
}

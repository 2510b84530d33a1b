/*
 * Sets the activity's six @Bind fields from views found in the given source, and clears them
 * again. bind looks up each id with findRequiredView, which throws an error naming the field when
 * the id is missing. castView then converts the found view to the field's type. viewProgress is
 * declared as a plain View, so it is assigned without a cast. unbind nulls the same six fields,
 * after which the activity must not touch them.
 */
package com.syrafen.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;

public class PaymentMethodsActivity$$ViewBinder<T extends PaymentMethodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerPaymentMethods, "field 'recyclerPaymentMethods'");
    target.recyclerPaymentMethods = finder.castView(view, R.id.recyclerPaymentMethods, "field 'recyclerPaymentMethods'");
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.viewProgress = view;
    view = finder.findRequiredView(source, R.id.buttonContinue, "field 'buttonContinue'");
    target.buttonContinue = finder.castView(view, R.id.buttonContinue, "field 'buttonContinue'");
    view = finder.findRequiredView(source, R.id.buttonAddPaymentMethod, "field 'buttonAddPaymentMethod'");
    target.buttonAddPaymentMethod = finder.castView(view, R.id.buttonAddPaymentMethod, "field 'buttonAddPaymentMethod'");
    view = finder.findRequiredView(source, R.id.textNoPaymentMethodsRegistered, "field 'textNoPaymentMethodsRegistered'");
    target.textNoPaymentMethodsRegistered = finder.castView(view, R.id.textNoPaymentMethodsRegistered, "field 'textNoPaymentMethodsRegistered'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerPaymentMethods = null;
    target.viewProgress = null;
    target.buttonContinue = null;
    target.buttonAddPaymentMethod = null;
    target.textNoPaymentMethodsRegistered = null;
  }
}

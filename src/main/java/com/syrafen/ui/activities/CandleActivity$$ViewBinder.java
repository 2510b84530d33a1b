/*
 * Looks up imageCandle and buttonClose by id in the given source and casts each to its field type,
 * failing if either view is missing. unbind nulls both fields so the activity stops holding them
 * after teardown.
 */
package com.syrafen.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class CandleActivity$$ViewBinder<T extends CandleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageCandle, "field 'imageCandle'");
    target.imageCandle = finder.castView(view, R.id.imageCandle, "field 'imageCandle'");
    view = finder.findRequiredView(source, R.id.buttonClose, "field 'buttonClose'");
    target.buttonClose = finder.castView(view, R.id.buttonClose, "field 'buttonClose'");
  }

  @Override public void unbind(T target) {
    target.imageCandle = null;
    target.buttonClose = null;
  }
}

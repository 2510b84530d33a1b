/*
 * Connects ChurchesActivity's annotated fields to the views with matching ids inside source. Each
 * view is looked up with findRequiredView, which fails with the given field description when the
 * id is absent. Typed fields are then cast with castView. unbind clears the same four fields so
 * the activity no longer holds those views.
 */
package com.syrafen.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.syrafen.R;

public class ChurchesActivity$$ViewBinder<T extends com.syrafen.ui.activities.ChurchesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.editSearch, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.editSearch, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.recyclerChurches, "field 'recyclerChurches'");
    target.recyclerChurches = finder.castView(view, R.id.recyclerChurches, "field 'recyclerChurches'");
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    // No cast is needed here, because viewProgress is declared as a plain View.
    target.viewProgress = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.editSearch = null;
    target.recyclerChurches = null;
    target.viewProgress = null;
  }
}

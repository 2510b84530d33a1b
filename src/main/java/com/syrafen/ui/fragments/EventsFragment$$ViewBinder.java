/*
 * Links EventsFragment to its layout with ButterKnife: bind finds the required list, empty-text
 * and progress views by id, and unbind nulls them. The fragment's failure callback checks for that
 * null before it touches views.
 */
package com.syrafen.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class EventsFragment$$ViewBinder<T extends com.syrafen.ui.fragments.EventsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.textEmpty, "field 'textEmpty'");
    target.textEmpty = finder.castView(view, R.id.textEmpty, "field 'textEmpty'");
    // No cast here, because the field is declared as View.
    view = finder.findRequiredView(source, R.id.viewProgress, "field 'viewProgress'");
    target.viewProgress = view;
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.textEmpty = null;
    target.viewProgress = null;
  }
}

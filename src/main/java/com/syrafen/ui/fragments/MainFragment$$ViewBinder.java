/*
 * Looks up the required tab layout by id into MainFragment.tabBar on bind, and nulls the field on
 * unbind.
 */
package com.syrafen.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tabBar'");
    target.tabBar = finder.castView(view, R.id.tab, "field 'tabBar'");
  }

  @Override public void unbind(final T target) {
    target.tabBar = null;
  }
}

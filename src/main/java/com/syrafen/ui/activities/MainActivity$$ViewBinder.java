/*
 * Fills MainActivity's drawer, navigation view, toolbar and donate button fields from the inflated
 * layout, and clears them again on unbind.
 */
package com.syrafen.ui.activities;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class MainActivity$$ViewBinder<T extends com.syrafen.ui.activities.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id and must exist; the quoted field text is what the lookup reports
   * if it is missing, and castView converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.drawer_layout, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'mNavigationView'");
    target.mNavigationView = finder.castView(view, R.id.nav_view, "field 'mNavigationView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.buttonDonate, "field 'buttonDonate'");
    target.buttonDonate = finder.castView(view, R.id.buttonDonate, "field 'buttonDonate'");
  }

  /**
   * Drops the references to all four views set in bind.
   */
  @Override public void unbind(T target) {
    target.mDrawer = null;
    target.mNavigationView = null;
    target.mToolbar = null;
    target.buttonDonate = null;
  }
}

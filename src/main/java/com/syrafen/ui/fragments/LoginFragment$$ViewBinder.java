/*
 * Binds the login layout's views into LoginFragment's package-visible fields and clears them
 * again. bind looks each id up in the source through the Finder, which fails if a required view is
 * absent, then casts it to the field's declared type. unbind nulls the same eight fields, so the
 * fragment holds no view references after teardown.
 */
package com.syrafen.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.syrafen.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editLogin, "field 'etUserLogin'");
    target.etUserLogin = finder.castView(view, R.id.editLogin, "field 'etUserLogin'");
    view = finder.findRequiredView(source, R.id.editPassword, "field 'etPwdLogin'");
    target.etPwdLogin = finder.castView(view, R.id.editPassword, "field 'etPwdLogin'");
    view = finder.findRequiredView(source, R.id.buttonLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.buttonLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.txt_no_account, "field 'txtNoAccount'");
    target.txtNoAccount = finder.castView(view, R.id.txt_no_account, "field 'txtNoAccount'");
    view = finder.findRequiredView(source, R.id.txt_forgot_pwd, "field 'txtForgotPwd'");
    target.txtForgotPwd = finder.castView(view, R.id.txt_forgot_pwd, "field 'txtForgotPwd'");
    view = finder.findRequiredView(source, R.id.view_login_loading, "field 'viewLoginLoading'");
    // viewLoginLoading is declared as a plain View, so it is assigned without a cast.
    target.viewLoginLoading = view;
    view = finder.findRequiredView(source, R.id.txt_login_error, "field 'txtLoginError'");
    target.txtLoginError = finder.castView(view, R.id.txt_login_error, "field 'txtLoginError'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Must null exactly the fields that bind sets; a field bound above but left out here would keep
   * its view reachable after the layout is gone.
   */
  @Override public void unbind(final T target) {
    target.etUserLogin = null;
    target.etPwdLogin = null;
    target.btnLogin = null;
    target.txtNoAccount = null;
    target.txtForgotPwd = null;
    target.viewLoginLoading = null;
    target.txtLoginError = null;
    target.mToolbar = null;
  }
}

/*
 * Connects the password recovery layout's views to the fields of a PasswordRecoveryFragment. bind
 * finds each required id, casts the buttons, progress view, label and edit field to their declared
 * types, and stores the two containers as plain Views; unbind nulls all eight fields again.
 */
package com.syrafen.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.ui.widgets.RectangularBlueButtonNoShadow;
import com.syrafen.ui.widgets.RectangularGreyButton;
import com.syrafen.ui.widgets.SiembraProgressView;

public class PasswordRecoveryFragment$$ViewBinder<T extends PasswordRecoveryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong class stops the bind with an exception naming the field,
   * so the layout must keep every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_pwd_recovery_confirm, "field 'btnPwdRecoveryConfirm'");
    target.btnPwdRecoveryConfirm = finder.castView(view, R.id.btn_pwd_recovery_confirm, "field 'btnPwdRecoveryConfirm'");
    view = finder.findRequiredView(source, R.id.btn_pwd_recovery_cancel, "field 'btnPwdRecoveryCancel'");
    target.btnPwdRecoveryCancel = finder.castView(view, R.id.btn_pwd_recovery_cancel, "field 'btnPwdRecoveryCancel'");
    view = finder.findRequiredView(source, R.id.view_loading_pwd_recovery, "field 'viewLoadingPwdRecovery'");
    target.viewLoadingPwdRecovery = finder.castView(view, R.id.view_loading_pwd_recovery, "field 'viewLoadingPwdRecovery'");
    view = finder.findRequiredView(source, R.id.txt_pwd_recovery, "field 'txtPwdRecovery'");
    target.txtPwdRecovery = finder.castView(view, R.id.txt_pwd_recovery, "field 'txtPwdRecovery'");
    view = finder.findRequiredView(source, R.id.et_pwd_recovery, "field 'etPwdRecovery'");
    target.etPwdRecovery = finder.castView(view, R.id.et_pwd_recovery, "field 'etPwdRecovery'");
    view = finder.findRequiredView(source, R.id.pwd_recovery_view_container, "field 'pwdRecoveryViewContainer'");
    target.pwdRecoveryViewContainer = view;
    // The id puts "success" before "view_container" while the field name ends in Success; the
    // pairing follows the id passed here.
    view = finder.findRequiredView(source, R.id.pwd_recovery_success_view_container, "field 'pwdRecoveryViewContainerSuccess'");
    target.pwdRecoveryViewContainerSuccess = view;
    view = finder.findRequiredView(source, R.id.btn_pwd_recovery_ok, "field 'btnPwdRecoveryOk'");
    target.btnPwdRecoveryOk = finder.castView(view, R.id.btn_pwd_recovery_ok, "field 'btnPwdRecoveryOk'");
  }

  /**
   * The fragment's view fields stay null from here until the next bind.
   */
  @Override public void unbind(final T target) {
    target.btnPwdRecoveryConfirm = null;
    target.btnPwdRecoveryCancel = null;
    target.viewLoadingPwdRecovery = null;
    target.txtPwdRecovery = null;
    target.etPwdRecovery = null;
    target.pwdRecoveryViewContainer = null;
    target.pwdRecoveryViewContainerSuccess = null;
    target.btnPwdRecoveryOk = null;
  }
}

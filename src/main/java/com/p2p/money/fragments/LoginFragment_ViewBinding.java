/*
 * Connects the views of the login layout to the fields of a LoginFragment and later detaches them.
 * The constructor finds each view by id under the given root and assigns it, and unbind clears
 * those same fields once.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the layout LoginFragment inflates must contain all seven ids.
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edt_mobile_number, "field 'edtMobileNumber'", TextInputEditText.class);
    target.parentEdtMobileNumber = Utils.findRequiredViewAsType(source, R.id.parent_edt_mobile_number, "field 'parentEdtMobileNumber'", TextInputLayout.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", TextInputEditText.class);
    target.parentEdtPassword = Utils.findRequiredViewAsType(source, R.id.parent_edt_password, "field 'parentEdtPassword'", TextInputLayout.class);
    target.signUp = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'signUp'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnForgotPassword = Utils.findRequiredViewAsType(source, R.id.btn_forgot_password, "field 'btnForgotPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment no longer holds these views, and any later use of these fields in
    // LoginFragment would find them null.
    target.edtMobileNumber = null;
    target.parentEdtMobileNumber = null;
    target.edtPassword = null;
    target.parentEdtPassword = null;
    target.signUp = null;
    target.btnLogin = null;
    target.btnForgotPassword = null;
  }
}

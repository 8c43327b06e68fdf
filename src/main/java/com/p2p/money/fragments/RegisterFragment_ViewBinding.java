/*
 * Links RegisterFragment's form fields to views in a given root by resource id, and releases them
 * again. The constructor sets each field through a required, typed lookup that fails when a view
 * is missing or has another class. So the root must come from a layout holding all of these ids.
 * unbind nulls every field it assigned and forgets the target, so it can succeed only once.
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

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the error text, so a failed lookup points at the field whose
    // id is absent.
    target.edtSponsorId = Utils.findRequiredViewAsType(source, R.id.edt_sponsor_id, "field 'edtSponsorId'", TextInputEditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextInputEditText.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edt_mobile_number, "field 'edtMobileNumber'", TextInputEditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edtCity'", TextInputEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", TextInputEditText.class);
    target.edtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirm_password, "field 'edtConfirmPassword'", TextInputEditText.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", Button.class);
    // The TextInputLayout views are bound as fields of their own, separate from the edit texts
    // above.
    target.parentEdtSponsorId = Utils.findRequiredViewAsType(source, R.id.parent_edt_sponsor_id, "field 'parentEdtSponsorId'", TextInputLayout.class);
    target.parentEdtName = Utils.findRequiredViewAsType(source, R.id.parent_edt_name, "field 'parentEdtName'", TextInputLayout.class);
    target.parentEdtMobileNumber = Utils.findRequiredViewAsType(source, R.id.parent_edt_mobile_number, "field 'parentEdtMobileNumber'", TextInputLayout.class);
    target.parentEdtCity = Utils.findRequiredViewAsType(source, R.id.parent_edt_city, "field 'parentEdtCity'", TextInputLayout.class);
    target.parentEdtPassword = Utils.findRequiredViewAsType(source, R.id.parent_edt_password, "field 'parentEdtPassword'", TextInputLayout.class);
    target.parentEdtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.parent_edt_confirm_password, "field 'parentEdtConfirmPassword'", TextInputLayout.class);
    // The sign-in view is bound as a TextView, so the layout must give that id a TextView or a
    // subclass of it.
    target.signIn = Utils.findRequiredViewAsType(source, R.id.sign_in, "field 'signIn'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // The target is read once and nulled before the fields are cleared. A repeat call therefore
    // fails with IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected once nothing else holds them.
    target.edtSponsorId = null;
    target.edtName = null;
    target.edtMobileNumber = null;
    target.edtCity = null;
    target.edtPassword = null;
    target.edtConfirmPassword = null;
    target.btnRegister = null;
    target.parentEdtSponsorId = null;
    target.parentEdtName = null;
    target.parentEdtMobileNumber = null;
    target.parentEdtCity = null;
    target.parentEdtPassword = null;
    target.parentEdtConfirmPassword = null;
    target.signIn = null;
  }
}

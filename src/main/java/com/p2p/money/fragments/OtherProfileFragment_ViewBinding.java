/*
 * Binds and releases the views that OtherProfileFragment declares with @BindView. The constructor
 * finds each id in the inflated source view and assigns it to the matching field on the fragment.
 * unbind later nulls those same fields, so the fragment no longer holds the views, and it clears
 * its own target so the bindings can be released only once.
 */
package com.p2p.money.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

public class OtherProfileFragment_ViewBinding implements Unbinder {
  private OtherProfileFragment target;

  @UiThread
  public OtherProfileFragment_ViewBinding(OtherProfileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into that error message.
    target.edtSponsorId = Utils.findRequiredViewAsType(source, R.id.edt_sponsor_id, "field 'edtSponsorId'", TextInputEditText.class);
    target.parentEdtSponsorId = Utils.findRequiredViewAsType(source, R.id.parent_edt_sponsor_id, "field 'parentEdtSponsorId'", TextInputLayout.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", TextInputEditText.class);
    target.parentEdtName = Utils.findRequiredViewAsType(source, R.id.parent_edt_name, "field 'parentEdtName'", TextInputLayout.class);
    target.edtMobileNumber = Utils.findRequiredViewAsType(source, R.id.edt_mobile_number, "field 'edtMobileNumber'", TextInputEditText.class);
    target.parentEdtMobileNumber = Utils.findRequiredViewAsType(source, R.id.parent_edt_mobile_number, "field 'parentEdtMobileNumber'", TextInputLayout.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'edtCity'", TextInputEditText.class);
    target.parentEdtCity = Utils.findRequiredViewAsType(source, R.id.parent_edt_city, "field 'parentEdtCity'", TextInputLayout.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherProfileFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so the IllegalStateException check above trips on any
    // later call.
    this.target = null;

    target.edtSponsorId = null;
    target.parentEdtSponsorId = null;
    target.edtName = null;
    target.parentEdtName = null;
    target.edtMobileNumber = null;
    target.parentEdtMobileNumber = null;
    target.edtCity = null;
    target.parentEdtCity = null;
    target.adsBanner = null;
  }
}

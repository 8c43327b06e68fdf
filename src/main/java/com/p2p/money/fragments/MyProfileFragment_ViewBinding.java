package com.p2p.money.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

/**
 * Connects the views of the profile layout to the fields of a MyProfileFragment and later detaches
 * them. The constructor finds each view by id under the given root and stores it in the fragment,
 * and unbind nulls those same nine fields once.
 */
public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has another type, so the layout MyProfileFragment inflates must contain all nine ids.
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
  public void unbind() {
    MyProfileFragment target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds these views, and MyProfileFragment code that runs
    // later would find these fields null.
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

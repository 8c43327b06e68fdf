/*
 * Connects GHFragment's @BindView fields to views found by id in the inflated layout, and clears
 * them again on unbind. Each lookup is required, so a missing view or a view of another type fails
 * at bind time instead of leaving a null field.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

public class GHFragment_ViewBinding implements Unbinder {
  private GHFragment target;

  @UiThread
  public GHFragment_ViewBinding(GHFragment target, View source) {
    this.target = target;

    // Each call looks up the id under source and casts it to the given type; the quoted text names
    // the field in the failure message.
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
    target.txtTotalPh = Utils.findRequiredViewAsType(source, R.id.txt_total_ph, "field 'txtTotalPh'", TextView.class);
    target.lytTotalPh = Utils.findRequiredViewAsType(source, R.id.lyt_total_ph, "field 'lytTotalPh'", LinearLayout.class);
    target.btnSupport = Utils.findRequiredViewAsType(source, R.id.btn_support, "field 'btnSupport'", Button.class);
    target.edtMsgToAdmin = Utils.findRequiredViewAsType(source, R.id.edt_msg_to_admin, "field 'edtMsgToAdmin'", TextInputEditText.class);
    target.parentEdtMsgToAdmin = Utils.findRequiredViewAsType(source, R.id.parent_edt_msg_to_admin, "field 'parentEdtMsgToAdmin'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GHFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsBanner = null;
    target.txtTotalPh = null;
    target.lytTotalPh = null;
    target.btnSupport = null;
    target.edtMsgToAdmin = null;
    target.parentEdtMsgToAdmin = null;
  }
}

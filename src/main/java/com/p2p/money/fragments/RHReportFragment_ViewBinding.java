/*
 * Sets RHReportFragment's adsBanner field to the view with id ads_banner in the given root, and
 * clears it again in unbind. A second unbind throws IllegalStateException.
 */
package com.p2p.money.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class RHReportFragment_ViewBinding implements Unbinder {
  private RHReportFragment target;

  public RHReportFragment_ViewBinding(RHReportFragment target, View source) {
    this.target = target;

    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  public void unbind() {
    RHReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsBanner = null;
  }
}

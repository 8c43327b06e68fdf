/*
 * Connects GHReportFragment's single adsBanner field to the ads_banner view and clears it on
 * unbind. The lookup is required, so a missing view or a view of another type fails at bind time.
 */
package com.p2p.money.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class GHReportFragment_ViewBinding implements Unbinder {
  private GHReportFragment target;

  @UiThread
  public GHReportFragment_ViewBinding(GHReportFragment target, View source) {
    this.target = target;

    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GHReportFragment target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsBanner = null;
  }
}

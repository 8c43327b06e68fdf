/*
 * Binds RHFragment's three @BindView fields from the inflated layout, throwing if any id is
 * missing or has another type. unbind nulls those same fields, and clears its target first, so a
 * second call throws IllegalStateException.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class RHFragment_ViewBinding implements Unbinder {
  private RHFragment target;

  @UiThread
  public RHFragment_ViewBinding(RHFragment target, View source) {
    this.target = target;

    // recycler_view and no_item are not bound here, because RHFragment looks them up itself.
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
    target.txtTotalRhMsg = Utils.findRequiredViewAsType(source, R.id.txt_total_rh_msg, "field 'txtTotalRhMsg'", TextView.class);
    target.lytTotalRh = Utils.findRequiredViewAsType(source, R.id.lyt_total_rh, "field 'lytTotalRh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RHFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adsBanner = null;
    target.txtTotalRhMsg = null;
    target.lytTotalRh = null;
  }
}

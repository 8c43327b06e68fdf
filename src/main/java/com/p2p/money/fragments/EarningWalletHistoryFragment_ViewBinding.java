/*
 * Attaches EarningWalletHistoryFragment's three view fields to views found by id in the inflated
 * layout, and unbind later sets them back to null.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class EarningWalletHistoryFragment_ViewBinding implements Unbinder {
  private EarningWalletHistoryFragment target;

  public EarningWalletHistoryFragment_ViewBinding(EarningWalletHistoryFragment target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the requested type, so
    // layout and field types must agree.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.noItem = Utils.findRequiredViewAsType(source, R.id.no_item, "field 'noItem'", LinearLayout.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  public void unbind() {
    EarningWalletHistoryFragment target = this.target;
    // Unbinding twice is rejected; the target reference is cleared first, so a second call always
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noItem = null;
    target.adsBanner = null;
  }
}

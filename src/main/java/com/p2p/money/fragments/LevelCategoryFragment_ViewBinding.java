/*
 * Assigns LevelCategoryFragment's two cards and its ad banner from the inflated layout when
 * ButterKnife.bind runs, and sets them back to null on unbind.
 */
package com.p2p.money.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class LevelCategoryFragment_ViewBinding implements Unbinder {
  private LevelCategoryFragment target;

  @UiThread
  public LevelCategoryFragment_ViewBinding(LevelCategoryFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field if the id is missing or the view has
    // another type.
    target.cardDirectPartners = Utils.findRequiredViewAsType(source, R.id.card_direct_partners, "field 'cardDirectPartners'", CardView.class);
    target.cardLevelWisePartners = Utils.findRequiredViewAsType(source, R.id.card_level_wise_partners, "field 'cardLevelWisePartners'", CardView.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelCategoryFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardDirectPartners = null;
    target.cardLevelWisePartners = null;
    target.adsBanner = null;
  }
}

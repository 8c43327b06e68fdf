/*
 * Connects the views of an inflated layout to the fields of a LevelListPartnersFragment and later
 * detaches them. The constructor finds each view by its id under the given root and stores it in
 * the fragment, and unbind undoes this once by nulling every field it set.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class LevelListPartnersFragment_ViewBinding implements Unbinder {
  private LevelListPartnersFragment target;

  public LevelListPartnersFragment_ViewBinding(LevelListPartnersFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all seven ids.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.lyt1stLevel = Utils.findRequiredViewAsType(source, R.id.lyt_1st_level, "field 'lyt1stLevel'", LinearLayout.class);
    target.lyt2ndLevel = Utils.findRequiredViewAsType(source, R.id.lyt_2nd_level, "field 'lyt2ndLevel'", LinearLayout.class);
    target.lyt4thLevel = Utils.findRequiredViewAsType(source, R.id.lyt_4th_level, "field 'lyt4thLevel'", LinearLayout.class);
    target.lyt5thLevel = Utils.findRequiredViewAsType(source, R.id.lyt_5th_level, "field 'lyt5thLevel'", LinearLayout.class);
    target.lyt3rdLevel = Utils.findRequiredViewAsType(source, R.id.lyt_3rd_level, "field 'lyt3rdLevel'", LinearLayout.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  public void unbind() {
    LevelListPartnersFragment target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.lyt1stLevel = null;
    target.lyt2ndLevel = null;
    target.lyt4thLevel = null;
    target.lyt5thLevel = null;
    target.lyt3rdLevel = null;
    target.adsBanner = null;
  }
}

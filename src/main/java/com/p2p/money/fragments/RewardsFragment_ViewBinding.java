/*
 * Links RewardsFragment's view fields to views in a given root by resource id, and releases them
 * in unbind. Each lookup is required and typed, so a missing id or a view of another class fails
 * binding at once. The field name in the message shows which lookup failed. unbind clears the
 * target first, so a second call throws IllegalStateException instead of running again.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

public class RewardsFragment_ViewBinding implements Unbinder {
  private RewardsFragment target;

  public RewardsFragment_ViewBinding(RewardsFragment target, View source) {
    this.target = target;

    // The fragment uses adsBanner, recyclerView and both buttons right after binding in
    // onCreateView, so all of them must be set before the constructor returns.
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.edtVideoLink = Utils.findRequiredViewAsType(source, R.id.edt_video_link, "field 'edtVideoLink'", TextInputEditText.class);
    target.parentEdtVideoLink = Utils.findRequiredViewAsType(source, R.id.parent_edt_video_link, "field 'parentEdtVideoLink'", TextInputLayout.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.btnShowRecyclerView = Utils.findRequiredViewAsType(source, R.id.btn_show_recycler_view, "field 'btnShowRecyclerView'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Both radio buttons and their group are bound. Of these, the fragment reads only
    // radioBtnViews50's checked state, to pick the record type.
    target.radioBtnViews50 = Utils.findRequiredViewAsType(source, R.id.radio_btn_views_50, "field 'radioBtnViews50'", RadioButton.class);
    target.radioBtnViews500 = Utils.findRequiredViewAsType(source, R.id.radio_btn_views_500, "field 'radioBtnViews500'", RadioButton.class);
    target.radioGroupViews = Utils.findRequiredViewAsType(source, R.id.radio_group_views, "field 'radioGroupViews'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    RewardsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the fragment keeps no reference to these views.
    target.adsBanner = null;
    target.image = null;
    target.edtVideoLink = null;
    target.parentEdtVideoLink = null;
    target.btnSubmit = null;
    target.btnShowRecyclerView = null;
    target.recyclerView = null;
    target.radioBtnViews50 = null;
    target.radioBtnViews500 = null;
    target.radioGroupViews = null;
  }
}

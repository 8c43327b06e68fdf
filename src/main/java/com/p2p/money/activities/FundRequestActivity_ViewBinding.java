/*
 * Assigns FundRequestActivity's six annotated view fields from a root view and clears them again
 * on unbind. The one-argument constructor takes the window's decor view as that root, so
 * setContentView must already have run, which is the order onCreate follows before
 * ButterKnife.bind. unbind nulls the target reference first, so a second call throws.
 */
package com.p2p.money.activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

public class FundRequestActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; the check in unbind relies on this.
   */
  private FundRequestActivity target;

  @UiThread
  public FundRequestActivity_ViewBinding(FundRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FundRequestActivity_ViewBinding(FundRequestActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtAmount = Utils.findRequiredViewAsType(source, R.id.edt_amount, "field 'edtAmount'", TextInputEditText.class);
    target.parentEdtAmount = Utils.findRequiredViewAsType(source, R.id.parent_edt_amount, "field 'parentEdtAmount'", TextInputLayout.class);
    target.btnFundRequest = Utils.findRequiredViewAsType(source, R.id.btn_fund_request, "field 'btnFundRequest'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FundRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtAmount = null;
    target.parentEdtAmount = null;
    target.btnFundRequest = null;
    target.recyclerView = null;
    target.adsBanner = null;
  }
}

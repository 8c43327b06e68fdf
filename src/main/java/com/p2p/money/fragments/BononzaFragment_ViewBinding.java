/*
 * Assigns the fragment's listView and noItem from the inflated view, throwing an exception that
 * names the field if an id is missing or has the wrong type. unbind sets both back to null.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.money.R;

public class BononzaFragment_ViewBinding implements Unbinder {
  private BononzaFragment target;

  @UiThread
  public BononzaFragment_ViewBinding(BononzaFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.noItem = Utils.findRequiredViewAsType(source, R.id.no_item, "field 'noItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BononzaFragment target = this.target;
    // A second unbind throws instead of passing without effect, because the first one cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.noItem = null;
  }
}

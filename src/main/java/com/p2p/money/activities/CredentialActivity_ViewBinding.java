/*
 * Connects CredentialActivity's credentialFrame field to the view with id credential_frame,
 * searching the window's decor view by default, and clears the field in unbind.
 */
package com.p2p.money.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.p2p.money.R;

public class CredentialActivity_ViewBinding implements Unbinder {
  private CredentialActivity target;

  @UiThread
  public CredentialActivity_ViewBinding(CredentialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CredentialActivity_ViewBinding(CredentialActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a FrameLayout; the quoted text names the field in
    // that error.
    target.credentialFrame = Utils.findRequiredViewAsType(source, R.id.credential_frame, "field 'credentialFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CredentialActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credentialFrame = null;
  }
}

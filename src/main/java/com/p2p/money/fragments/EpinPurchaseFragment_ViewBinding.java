/*
 * Fills sixteen view fields of EpinPurchaseFragment from the layout it inflated: the wallet radio
 * buttons and their group, the quantity and amount inputs with their wrapping layouts, the balance
 * and detail texts, a list, two buttons, an image and a banner ad. The constructor does every
 * lookup at once, and unbind clears the same sixteen fields. The fragment's views should be used
 * only between these two calls.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p2p.money.R;

public class EpinPurchaseFragment_ViewBinding implements Unbinder {
  private EpinPurchaseFragment target;

  /**
   * The target's fields must not be private, because they are assigned directly here.
   */
  public EpinPurchaseFragment_ViewBinding(EpinPurchaseFragment target, View source) {
    this.target = target;

    // Each lookup fails right away if the id is absent or the view has a different type, naming
    // the field in the message.
    target.radioBtnCashWallet = Utils.findRequiredViewAsType(source, R.id.radio_btn_cash_wallet, "field 'radioBtnCashWallet'", RadioButton.class);
    target.radioBtnEarningWallet = Utils.findRequiredViewAsType(source, R.id.radio_btn_earning_wallet, "field 'radioBtnEarningWallet'", RadioButton.class);
    target.radioGroupPinPurchasePanel = Utils.findRequiredViewAsType(source, R.id.radio_group_pin_purchase_panel, "field 'radioGroupPinPurchasePanel'", RadioGroup.class);
    // The input fields and their TextInputLayout parents are bound separately, one for the text
    // and one for the wrapper around it.
    target.edtEPinQuantity = Utils.findRequiredViewAsType(source, R.id.edt_e_pin_quantity, "field 'edtEPinQuantity'", TextInputEditText.class);
    target.edtRequiredAmount = Utils.findRequiredViewAsType(source, R.id.edt_required_amount, "field 'edtRequiredAmount'", TextInputEditText.class);
    target.btnGenerate = Utils.findRequiredViewAsType(source, R.id.btn_generate, "field 'btnGenerate'", Button.class);
    target.parentEdtRequiredAmount = Utils.findRequiredViewAsType(source, R.id.parent_edt_required_amount, "field 'parentEdtRequiredAmount'", TextInputLayout.class);
    target.parentEdtEPinQuantity = Utils.findRequiredViewAsType(source, R.id.parent_edt_e_pin_quantity, "field 'parentEdtEPinQuantity'", TextInputLayout.class);
    target.txtPinPurchaseAmountDetails = Utils.findRequiredViewAsType(source, R.id.txt_pin_purchase_amount_details, "field 'txtPinPurchaseAmountDetails'", TextView.class);
    // This recycler_view id is also used by EarningWalletHistoryFragment; each binding searches
    // only its own fragment's inflated view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.btnShowRecyclerView = Utils.findRequiredViewAsType(source, R.id.btn_show_recycler_view, "field 'btnShowRecyclerView'", Button.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.txtAvailablePins = Utils.findRequiredViewAsType(source, R.id.txt_available_pins, "field 'txtAvailablePins'", TextView.class);
    target.txtCashWallet = Utils.findRequiredViewAsType(source, R.id.txt_cash_wallet, "field 'txtCashWallet'", TextView.class);
    target.txtEarningWallet = Utils.findRequiredViewAsType(source, R.id.txt_earning_wallet, "field 'txtEarningWallet'", TextView.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  /**
   * After this call the fragment's view fields are null, so any later use of them throws a
   * NullPointerException.
   */
  @Override
  public void unbind() {
    EpinPurchaseFragment target = this.target;
    // A second unbind throws, because the first one cleared the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same sixteen fields the constructor set, so the fragment holds no reference to
    // the released views.
    target.radioBtnCashWallet = null;
    target.radioBtnEarningWallet = null;
    target.radioGroupPinPurchasePanel = null;
    target.edtEPinQuantity = null;
    target.edtRequiredAmount = null;
    target.btnGenerate = null;
    target.parentEdtRequiredAmount = null;
    target.parentEdtEPinQuantity = null;
    target.txtPinPurchaseAmountDetails = null;
    target.recyclerView = null;
    target.btnShowRecyclerView = null;
    target.image = null;
    target.txtAvailablePins = null;
    target.txtCashWallet = null;
    target.txtEarningWallet = null;
    target.adsBanner = null;
  }
}

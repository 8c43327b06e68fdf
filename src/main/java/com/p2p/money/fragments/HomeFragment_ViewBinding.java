/*
 * Connects each of HomeFragment's twenty view fields to its view in the inflated layout, and later
 * clears them. The constructor runs when ButterKnife.bind is called on HomeFragment, looks up
 * every id under the given root view and casts it to the field's type. unbind releases all of
 * these references and may run only once per binding.
 */
package com.p2p.money.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.p2p.money.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view has another type, so a layout that drops or changes one of these ids
    // fails at bind time rather than at first use.
    target.txtTotalPins = Utils.findRequiredViewAsType(source, R.id.txt_total_pins, "field 'txtTotalPins'", TextView.class);
    target.txtSoldPins = Utils.findRequiredViewAsType(source, R.id.txt_sold_pins, "field 'txtSoldPins'", TextView.class);
    target.txtAvailablePins = Utils.findRequiredViewAsType(source, R.id.txt_available_pins, "field 'txtAvailablePins'", TextView.class);
    target.txtCashWallet = Utils.findRequiredViewAsType(source, R.id.txt_cash_wallet, "field 'txtCashWallet'", TextView.class);
    target.txtEarningWallet = Utils.findRequiredViewAsType(source, R.id.txt_earning_wallet, "field 'txtEarningWallet'", TextView.class);
    target.txtNews = Utils.findRequiredViewAsType(source, R.id.txt_news, "field 'txtNews'", TextView.class);
    target.cardNews = Utils.findRequiredViewAsType(source, R.id.card_news, "field 'cardNews'", CardView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.lytTotalPins = Utils.findRequiredViewAsType(source, R.id.lyt_total_pins, "field 'lytTotalPins'", LinearLayout.class);
    target.lytSoldPins = Utils.findRequiredViewAsType(source, R.id.lyt_sold_pins, "field 'lytSoldPins'", LinearLayout.class);
    target.lytAvailablePins = Utils.findRequiredViewAsType(source, R.id.lyt_available_pins, "field 'lytAvailablePins'", LinearLayout.class);
    target.lytCashWallet = Utils.findRequiredViewAsType(source, R.id.lyt_cash_wallet, "field 'lytCashWallet'", LinearLayout.class);
    target.lytEarningWallet = Utils.findRequiredViewAsType(source, R.id.lyt_earning_wallet, "field 'lytEarningWallet'", LinearLayout.class);
    target.cardSupport = Utils.findRequiredViewAsType(source, R.id.card_support, "field 'cardSupport'", CardView.class);
    target.btnYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.btn_youtube_videos, "field 'btnYoutubeVideos'", Button.class);
    target.btnFacebookPage = Utils.findRequiredViewAsType(source, R.id.btn_facebook_page, "field 'btnFacebookPage'", Button.class);
    target.btnFacebookGroup = Utils.findRequiredViewAsType(source, R.id.btn_facebook_group, "field 'btnFacebookGroup'", Button.class);
    target.btnBlogPost = Utils.findRequiredViewAsType(source, R.id.btn_blog_post, "field 'btnBlogPost'", Button.class);
    target.btnWhatsappGroup = Utils.findRequiredViewAsType(source, R.id.btn_whatsapp_group, "field 'btnWhatsappGroup'", Button.class);
    // This lookup needs the layout's ads_banner to be an AdView, or the cast check above fails for
    // it.
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.ads_banner, "field 'adsBanner'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // After the first call target is null, so calling unbind again throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the fragment's references to the old view tree; all twenty fields
    // are null again afterwards, as they were before binding.
    target.txtTotalPins = null;
    target.txtSoldPins = null;
    target.txtAvailablePins = null;
    target.txtCashWallet = null;
    target.txtEarningWallet = null;
    target.txtNews = null;
    target.cardNews = null;
    target.image = null;
    target.lytTotalPins = null;
    target.lytSoldPins = null;
    target.lytAvailablePins = null;
    target.lytCashWallet = null;
    target.lytEarningWallet = null;
    target.cardSupport = null;
    target.btnYoutubeVideos = null;
    target.btnFacebookPage = null;
    target.btnFacebookGroup = null;
    target.btnBlogPost = null;
    target.btnWhatsappGroup = null;
    target.adsBanner = null;
  }
}

/*
 * Wires each view of the church screen layout into the matching field of a MyChurchFragment. bind
 * looks up every id in the source and casts it to the field's type where that type is narrower
 * than View, then stores it; unbind nulls the same fifteen fields. The fragment's ButterKnife.bind
 * call in onCreateView runs bind after the layout is inflated, and the fields stay usable until
 * unbind.
 */
package com.syrafen.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrafen.R;
import com.syrafen.ui.widgets.ChurchImageContainer;
import com.syrafen.ui.widgets.SiembraProgressView;

public class MyChurchFragment$$ViewBinder<T extends MyChurchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required: findRequiredView throws an exception naming the field when the view
   * is absent, so a layout that drops any of these ids fails the whole bind rather than leaving
   * one field null. The single local view is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_church_image_container, "field 'myChurchImageContainer'");
    // castView converts the found View to the field's declared type; a layout view of another
    // class fails here with the field's description in the message.
    target.myChurchImageContainer = finder.castView(view, R.id.my_church_image_container, "field 'myChurchImageContainer'");
    view = finder.findRequiredView(source, R.id.my_church_top_image, "field 'myChurchTopImage'");
    target.myChurchTopImage = finder.castView(view, R.id.my_church_top_image, "field 'myChurchTopImage'");
    view = finder.findRequiredView(source, R.id.txt_my_church_name, "field 'txtMyChurchName'");
    target.txtMyChurchName = finder.castView(view, R.id.txt_my_church_name, "field 'txtMyChurchName'");
    view = finder.findRequiredView(source, R.id.txt_my_church_address, "field 'txtMyChurchAddress'");
    target.txtMyChurchAddress = finder.castView(view, R.id.txt_my_church_address, "field 'txtMyChurchAddress'");
    view = finder.findRequiredView(source, R.id.txt_my_church_address_state, "field 'txtMyChurchAddressState'");
    target.txtMyChurchAddressState = finder.castView(view, R.id.txt_my_church_address_state, "field 'txtMyChurchAddressState'");
    view = finder.findRequiredView(source, R.id.txt_my_church_phone, "field 'txtMyChurchPhone'");
    target.txtMyChurchPhone = finder.castView(view, R.id.txt_my_church_phone, "field 'txtMyChurchPhone'");
    view = finder.findRequiredView(source, R.id.txt_my_church_web, "field 'txtMyChurchWeb'");
    target.txtMyChurchWeb = finder.castView(view, R.id.txt_my_church_web, "field 'txtMyChurchWeb'");
    view = finder.findRequiredView(source, R.id.txt_my_church_services, "field 'txtMyChurchServices'");
    target.txtMyChurchServices = finder.castView(view, R.id.txt_my_church_services, "field 'txtMyChurchServices'");
    // The address container, the placeholder and the three social icons are declared as plain View
    // in the fragment, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.view_my_church_address_container, "field 'viewMyChurchAddressContainer'");
    target.viewMyChurchAddressContainer = view;
    view = finder.findRequiredView(source, R.id.iv_my_church_top_image_placeholder, "field 'ivMyChurchTopImagePlaceholder'");
    target.ivMyChurchTopImagePlaceholder = view;
    view = finder.findRequiredView(source, R.id.iv_my_church_twitter, "field 'ivMyChurchTwitter'");
    target.ivMyChurchTwitter = view;
    view = finder.findRequiredView(source, R.id.iv_my_church_facebook, "field 'ivMyChurchFacebook'");
    target.ivMyChurchFacebook = view;
    view = finder.findRequiredView(source, R.id.iv_my_church_instagram, "field 'ivMyChurchInstagram'");
    target.ivMyChurchInstagram = view;
    view = finder.findRequiredView(source, R.id.txt_my_church_message, "field 'txtMyChurchMessage'");
    target.txtMyChurchMessage = finder.castView(view, R.id.txt_my_church_message, "field 'txtMyChurchMessage'");
    view = finder.findRequiredView(source, R.id.loading_my_church, "field 'loadingMyChurch'");
    target.loadingMyChurch = finder.castView(view, R.id.loading_my_church, "field 'loadingMyChurch'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no references to views once its layout
   * is gone; any access after this sees null until the next bind.
   */
  @Override public void unbind(final T target) {
    target.myChurchImageContainer = null;
    target.myChurchTopImage = null;
    target.txtMyChurchName = null;
    target.txtMyChurchAddress = null;
    target.txtMyChurchAddressState = null;
    target.txtMyChurchPhone = null;
    target.txtMyChurchWeb = null;
    target.txtMyChurchServices = null;
    target.viewMyChurchAddressContainer = null;
    target.ivMyChurchTopImagePlaceholder = null;
    target.ivMyChurchTwitter = null;
    target.ivMyChurchFacebook = null;
    target.ivMyChurchInstagram = null;
    target.txtMyChurchMessage = null;
    target.loadingMyChurch = null;
  }
}

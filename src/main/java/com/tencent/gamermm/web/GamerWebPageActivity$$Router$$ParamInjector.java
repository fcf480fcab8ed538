/*
 * Copies the intent extras of a GamerWebPageActivity into its parameter fields: twelve keys, read
 * as five strings, six booleans and one int. Each read passes the field's current value as the
 * default, so an absent key leaves that field as it was.
 */
package com.tencent.gamermm.web;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class GamerWebPageActivity$$Router$$ParamInjector implements ParamInjector {
  @Override
  public void inject(Object __target__) {
    // The target must be a GamerWebPageActivity; any other object fails here with a
    // ClassCastException.
    GamerWebPageActivity __injected__ = (GamerWebPageActivity) __target__;
    Bundle __bundle__ = __injected__.getIntent().getExtras();
    // Without extras nothing is touched, so every field keeps the value it had before injection.
    if (__bundle__ == null) { return; }
    __injected__.title = __bundle__.getString("title", __injected__.title);
    __injected__.followH5Title = __bundle__.getBoolean("follow_h5_title", __injected__.followH5Title);
    __injected__.enableMidas = __bundle__.getBoolean("enable_midas", __injected__.enableMidas);
    __injected__.enableMidasSdk = __bundle__.getBoolean("enable_midas_sdk", __injected__.enableMidasSdk);
    __injected__.urlOrData = __bundle__.getString("urlOrData", __injected__.urlOrData);
    __injected__.enableLogin = __bundle__.getBoolean("enable_login", __injected__.enableLogin);
    __injected__.toolbarStyle = __bundle__.getInt("toolbar_style", __injected__.toolbarStyle);
    __injected__.enableBrowser = __bundle__.getBoolean("enable_browser", __injected__.enableBrowser);
    __injected__.enableThirdApp = __bundle__.getBoolean("enable_third_app", __injected__.enableThirdApp);
    __injected__.midasReserv = __bundle__.getString("midas_reserv", __injected__.midasReserv);
    __injected__.midasQqOfferId = __bundle__.getString("midas_qq_offer_id", __injected__.midasQqOfferId);
    __injected__.midasWxOfferId = __bundle__.getString("midas_wx_offer_id", __injected__.midasWxOfferId);
  }
}

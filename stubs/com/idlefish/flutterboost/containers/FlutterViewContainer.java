// Stand-in for FlutterBoost (a Flutter page router served by no registry); the Flutter engine
// itself is not part of this build. FlutterViewContainer: a screen that shows one Flutter page.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import java.util.Map;

public interface FlutterViewContainer {

    Activity getContextActivity();

    String getUrl();

    Map<String, Object> getUrlParams();

    String getUniqueId();

    void finishContainer(Map<String, Object> result);

    boolean isOpaque();
}

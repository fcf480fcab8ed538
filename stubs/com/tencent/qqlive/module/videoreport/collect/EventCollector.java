// Stand-in for the DT report SDK's event collector (com.tencent.qqlive.module.videoreport), which
// records touches, clicks and page changes for the report service. The report service is not
// rebuilt: the events are taken and dropped.
package com.tencent.qqlive.module.videoreport.collect;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

public class EventCollector {
    private static final EventCollector INSTANCE = new EventCollector();

    public static EventCollector getInstance() {
        return INSTANCE;
    }

    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean handled, boolean before) {
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onViewClickedBefore(View view) {
    }

    public void onViewClicked(View view) {
    }
}

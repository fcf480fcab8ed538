// Stand-in for NewbieGuide's OnLayoutInflatedListener (not served by a registry): told when a
// guide page's layout is shown.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}

package com.tencent.xfcg.biz.ui.web;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.shadow.core.runtime.ShadowActivity;

/**
 * The page that hosts the plugin's web view (a fragment: the web dialog or the assistant page), as
 * its JS bridge commands see it.
 */
public interface JsBridgeHost {

    Context getContext();

    ShadowActivity getOwnActivity();

    Fragment getFragment();

    FragmentManager getChildFragmentManager();

    void finish();

    void setResult(int result);

    void showLoadProgress(boolean show);

    void loadUrlOrData(String urlOrData, String title);

    void requestOrientation(int screenOrientation);

    /** Midas's H5 pay pages switching themselves on or off; the plugin's hosts keep no switch for it. */
    default void onMidasH5Enable(boolean enable) {
    }
}

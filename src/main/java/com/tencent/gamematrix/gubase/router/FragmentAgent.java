package com.tencent.gamematrix.gubase.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.shadow.core.runtime.ShadowActivity;

/**
 * A route source that is neither a Context nor an androidx Fragment (the cloud-game plugin's
 * fragments): the router opens pages through it.
 */
public interface FragmentAgent {

    Context provideContext();

    ShadowActivity provideActivity();

    void openActivity(Intent intent);

    void openActivity(Intent intent, Bundle options);

    void openActivityForResult(Intent intent, int requestCode);

    void openActivityForResult(Intent intent, int requestCode, Bundle options);

    /** Whether leaving the app (home key) while this page is in front enters picture-in-picture. */
    default boolean isEnablePipOnUserLeaveHint() {
        return false;
    }
}

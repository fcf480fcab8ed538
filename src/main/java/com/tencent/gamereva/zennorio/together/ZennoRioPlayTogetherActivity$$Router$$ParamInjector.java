/*
 * Copies route extras from the activity's intent into its annotated fields. A missing key keeps
 * the field's current value, and a null extras bundle leaves every field untouched.
 */
package com.tencent.gamereva.zennorio.together;

import android.os.Bundle;

import com.tencent.gamematrix.gubase.router.template.ParamInjector;

public class ZennoRioPlayTogetherActivity$$Router$$ParamInjector implements ParamInjector {
    @Override
    public void inject(Object target) {
        ZennoRioPlayTogetherActivity activity = (ZennoRioPlayTogetherActivity)target;
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) return;

        activity.mAnchorId = bundle.getString("anchor_id", activity.mAnchorId);
        activity.mRoomId = bundle.getString("room_id", activity.mRoomId);
        // Falls back to the current mAutoAction, which is 0 unless something set it earlier.
        activity.mAutoAction = bundle.getInt("auto_action", activity.mAutoAction);
        activity.mDeeplinkExtraInfo = bundle.getString("deeplink_extra_info", activity.mDeeplinkExtraInfo);
        activity.mDeeplinkExtra2Info = bundle.getString("deeplink_extra_2_info", activity.mDeeplinkExtra2Info);
    }
}

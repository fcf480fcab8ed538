// Stand-in for the device-info SDK's helper com.tencent.gatherer.core.internal.util.PermissionUtil:
// getActivity() gives the activity in front, read from the platform's ActivityThread (the running
// activity records; a resumed one first), or null when it cannot be found.
package com.tencent.gatherer.core.internal.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

public class PermissionUtil {

    private PermissionUtil() {
    }

    public static Activity getActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            if (thread == null) {
                return null;
            }
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object activities = activitiesField.get(thread);
            if (!(activities instanceof Map)) {
                return null;
            }
            Activity any = null;
            for (Object record : ((Map<?, ?>) activities).values()) {
                Class<?> recordClass = record.getClass();
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null) {
                    continue;
                }
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                any = activity;
            }
            return any;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}

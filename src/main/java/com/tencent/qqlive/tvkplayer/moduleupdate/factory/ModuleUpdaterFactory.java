/*
 * Holds one process-wide ITVKModuleUpdater, built by reflection from TVKModuleUpdaterImpl, which
 * is looked up by class name at run time. init and getModuleUpdater both fill the volatile field
 * under double-checked locking on the class. Whichever runs first decides the constructor: init
 * passes a Context and a cache directory, while getModuleUpdater passes a Context and a null
 * helper. If construction fails the field stays null, so a later call tries again.
 */
package com.tencent.qqlive.tvkplayer.moduleupdate.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.moduleupdate.ITVKModuleUpdateHelper;
import com.tencent.qqlive.tvkplayer.api.moduleupdate.ITVKModuleUpdater;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.lang.reflect.Constructor;

public class ModuleUpdaterFactory {
    private static final String TAG = "TVKPlayer[TVKModuleUpdaterFactory]";

    /**
     * volatile lets the unlocked first check see an instance only after its construction has
     * completed.
     */
    private static volatile ITVKModuleUpdater moduleUpdaterImpl = null;

    private ModuleUpdaterFactory() {
    }

    /**
     * Once an updater exists, later calls do nothing and their arguments are ignored.
     */
    public static void init(@NonNull Context context, @NonNull String cacheDir) {
        if (moduleUpdaterImpl == null) {
            synchronized (ModuleUpdaterFactory.class) {
                if (moduleUpdaterImpl == null) {
                    moduleUpdaterImpl = createUpdaterImpl(context, cacheDir);
                }
            }
        }
    }

    /**
     * Any reflection failure is logged and yields null. Examples are a missing class, no public
     * (Context, String) constructor, or an exception thrown by that constructor.
     */
    private static ITVKModuleUpdater createUpdaterImpl(@NonNull Context context, @NonNull String cacheDir) {
        ITVKModuleUpdater updater = null;
        try {
            Class clz = Class.forName("com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleUpdaterImpl");
            Class<?>[] ctorArgsType = new Class<?>[]{
                    Context.class,
                    String.class
            };
            Constructor ctor = clz.getConstructor(ctorArgsType);
            updater = (ITVKModuleUpdater) ctor.newInstance(new Object[]{context, cacheDir});
        } catch (Exception ex) {
            LogUtil2.error(TAG, "createModuleUpdaterImpl has exception:" + ex.toString());
        }

        return updater;
    }

    /**
     * context matters only for the first creation; the result is null if creation failed.
     */
    public static ITVKModuleUpdater getModuleUpdater(@NonNull Context context) {
        if (moduleUpdaterImpl == null) {
            LogUtil2.info(TAG, "getModuleUpdater, before acquire TVKModuleUpdaterFactory class lock");
            synchronized (ModuleUpdaterFactory.class) {
                LogUtil2.info(TAG, "getModuleUpdater, after acquire TVKModuleUpdaterFactory class lock");
                if (moduleUpdaterImpl == null) {
                    moduleUpdaterImpl = createUpdater(context, null);
                }
                LogUtil2.info(TAG, "getModuleUpdater, after createModuleUpdaterImpl");
            }
        }
        return moduleUpdaterImpl;
    }

    private static ITVKModuleUpdater createUpdater(@NonNull Context context, ITVKModuleUpdateHelper updateHelper) {
        ITVKModuleUpdater updater = null;
        try {
            Class<?> clz = Class.forName("com.tencent.qqlive.tvkplayer.moduleupdate.TVKModuleUpdaterImpl");
            Class<?>[] ctorArgsType = new Class<?>[]{
                    Context.class,
                    ITVKModuleUpdateHelper.class,
            };
            Constructor<?> ctor = clz.getConstructor(ctorArgsType);
            updater = (ITVKModuleUpdater) ctor.newInstance(new Object[]{context, updateHelper});
        } catch (Exception ex) {
            LogUtil2.error(TAG, "createModuleUpdaterImpl has exception:" + ex.toString());
        }

        return updater;
    }
}

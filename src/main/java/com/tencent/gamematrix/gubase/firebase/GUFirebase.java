/*
 * Starts the base library and its monitor reporting, passes user ids to both, and routes the
 * library's log output to a logger the caller supplies. init sets up GUBaseApi first, then
 * GUMonitorReporter, and only after both does it register a GUMonitorProviderImpl under
 * GUMonitorProvider with GUApiManager. The device-info calls pass straight through to GUBaseApi.
 */
package com.tencent.gamematrix.gubase.firebase;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.api.GUApiManager;
import com.tencent.gamematrix.gubase.api.GUBaseApi;
import com.tencent.gamematrix.gubase.api.GUBaseLog;
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo;
import com.tencent.gamematrix.gubase.api.provider.GUMonitorProvider;
import com.tencent.gamematrix.gubase.monitor.GUMonitorProviderImpl;
import com.tencent.gamematrix.gubase.monitor.GUMonitorReporter;

public class GUFirebase {

    /**
     * Caller-side log sink with one method per level; enableLog wraps it in a GUBaseLog.Logger.
     */
    public interface Logger {
        public abstract void d(String tag, String msg);

        public abstract void e(String tag, String msg);

        public abstract void i(String tag, String msg);

        public abstract void v(String tag, String msg);

        public abstract void w(String tag, String msg);
    }

    /**
     * The enable flag is applied even when logger is null; a null logger only skips the setLogger
     * call.
     */
    public static void enableLog(boolean enable, final Logger logger) {
        GUBaseLog.enable(enable);
        if (logger == null) {
            return;
        }
        // Anonymous adapter that sends each level to the same-named method of the captured logger,
        // with tag and message unchanged.
        GUBaseLog.setLogger(new GUBaseLog.Logger() {
            @Override
            public void d(String tag, String msg) {
                logger.d(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                logger.e(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                logger.i(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                logger.v(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                logger.w(tag, msg);
            }
        });
    }


    /**
     * Synchronized on the GUFirebase class, so concurrent callers of this method run one at a
     * time; it returns whatever GUBaseApi reports.
     */
    public static synchronized GUUnifyDeviceInfo getUnifyDeviceInfo() {
        return GUBaseApi.getUnifyDeviceInfo();
    }

    public static void init(@NonNull Context context,
                            @NonNull String appId, @NonNull String developId, @NonNull String env, boolean isDebug) {

        // GUBaseApi is initialised before the monitor reporter starts and before the provider is
        // registered.
        GUBaseApi.init(context, appId, developId, env, isDebug);

        GUMonitorReporter.init();

        GUApiManager.register(GUMonitorProvider.class, new GUMonitorProviderImpl());
    }


    public static void initUnifyDeviceInfo(boolean initGaid, boolean initOaid) {
        GUBaseApi.initUnifyDeviceInfo(initGaid, initOaid);
    }

    public static void setUserId(String user_id) {
        // The same id goes to GUBaseApi first and then to GUMonitorReporter.
        GUBaseApi.setAppUserId(user_id);
        GUMonitorReporter.setUserId(user_id);
    }
}

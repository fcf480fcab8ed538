/*
 * Wraps the TDataMaster analytics singleton. init first writes the context into TDataMaster's
 * mApplication field through reflection, then sets the log level, initializes the SDK and sets the
 * initialized flag. Each lifecycle forwarder, and reportEvent, does nothing until init has run, so
 * calls made earlier are dropped.
 */
package d.g.c.b.report;

import android.content.Context;

import com.tdatamaster.tdm.TDataMaster;

import java.lang.reflect.Field;
import java.util.Map;

public class TDataReporter {

    public static boolean initialized = false;

    public static void init(Context context) {

        // 初始化mApplication
        if (context != null) {
            try {
                Class<?> tdmClazz = Class.forName("com.tdatamaster.tdm.TDataMaster");
                Field fieldMApplication = tdmClazz.getDeclaredField("mApplication");
                // 为了对类中的参数进行修改我们取消安全检查
                fieldMApplication.setAccessible(true);
                // If the field is static, the target argument is ignored. If it is not,
                // IllegalArgumentException is raised and caught below.
                fieldMApplication.set(tdmClazz, context);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        TDataMaster.getInstance().setLogLevel(4);
        TDataMaster.getInstance().initialize("YOUR_TDM_APP_ID",
                "",
                "YOUR_TDM_APP_KEY",
                context);

        // The flag is set even when the reflective step failed, because its exceptions were only
        // printed.
        initialized = true;
    }

    /**
     * initialized stays true after destroy, so later forwarding calls still reach the SDK.
     */
    public static void destroy() {
        if (initialized) {
            TDataMaster.getInstance().onDestroy();
        }
    }

    public static void pause() {
        if (initialized) {
            TDataMaster.getInstance().onPause();
        }
    }

    public static void restart() {
        if (initialized) {
            TDataMaster.getInstance().onRestart();
        }
    }

    public static void resume() {
        if (initialized) {
            TDataMaster.getInstance().onResume();
        }
    }

    public static void start() {
        if (initialized) {
            TDataMaster.getInstance().onStart();
        }
    }

    public static void stop() {
        if (initialized) {
            TDataMaster.getInstance().onStop();
        }
    }

    public static void reportEvent(int eventId, String eventName, Map<String, String> properties, String oaid, String xid) {
        if (initialized) {
            // Both device identifiers are set before each event, so every report carries the
            // values passed with that call.
            TDataMaster.getInstance().setDeviceInfo("OAID", oaid);
            TDataMaster.getInstance().setDeviceInfo("xid", xid);
            TDataMaster.getInstance().reportEvent(eventId, eventName, properties);
        }
    }
}

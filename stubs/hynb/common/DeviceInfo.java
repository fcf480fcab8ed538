// Stand-in: the Huya live SDK's shared device/log holder (hynb.common.DeviceInfo). Its logger
// writes to the IHYLogger given to HuyaSdk.setup, else to android.util.Log.
package hynb.common;

import android.util.Log;

import com.dallevex.huyasdk.api.IHYLogger;

public class DeviceInfo {

    public static final Logger logger = new Logger();

    public static class Logger {
        private IHYLogger hyLogger;

        public void setHyLogger(IHYLogger hyLogger) {
            this.hyLogger = hyLogger;
        }

        public void info(String tag, String msg) {
            if (hyLogger != null) {
                hyLogger.info(tag, msg);
            } else {
                Log.i(tag, msg);
            }
        }

        public void log(String tag, String msg) {
            if (hyLogger != null) {
                hyLogger.debug(tag, msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }
}

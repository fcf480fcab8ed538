package shared.core.common.util.log.print;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * The app's log printer: a(tag, msg) writes one info line under tag.
 */
public class Logger {

    public static void a(String tag, String msg) {
        GULog.i(tag, msg);
    }
}

// Stand-in for Once (not served by a registry): remembers when tagged things were done (kept in
// SharedPreferences), to ask whether a tag was done since install, since this version, in this
// session, or within a recent span of time.
package jonathanfinerty.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Once {

    public static final int THIS_APP_INSTALL = 0;
    public static final int THIS_APP_VERSION = 1;
    public static final int THIS_APP_SESSION = 2;

    private static final String PREFS = "jonathanfinerty.once";
    private static final Set<String> sessionDone = new HashSet<>();
    private static SharedPreferences prefs;
    private static long lastAppUpdate;

    public static synchronized void initialise(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            lastAppUpdate = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            lastAppUpdate = 0;
        }
    }

    /**
     * When initialise was never called, this stub finds the running application by reflection and
     * initialises itself. If that fails, done-marks are neither stored nor read. The library
     * instead expects initialise to be called first.
     */
    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    initialise(app);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return prefs;
    }

    private static List<Long> times(String tag) {
        List<Long> times = new ArrayList<>();
        SharedPreferences p = prefs();
        String stored = p == null ? null : p.getString(tag, null);
        if (stored != null && !stored.isEmpty()) {
            for (String time : stored.split(",")) {
                times.add(Long.parseLong(time));
            }
        }
        return times;
    }

    public static synchronized void markDone(String tag) {
        sessionDone.add(tag);
        SharedPreferences p = prefs();
        if (p != null) {
            String stored = p.getString(tag, "");
            String now = String.valueOf(System.currentTimeMillis());
            p.edit().putString(tag, stored.isEmpty() ? now : stored + "," + now).apply();
        }
    }

    public static boolean beenDone(String tag) {
        return beenDone(THIS_APP_INSTALL, tag);
    }

    public static synchronized boolean beenDone(int scope, String tag) {
        switch (scope) {
            case THIS_APP_SESSION:
                return sessionDone.contains(tag);
            case THIS_APP_VERSION:
                for (long time : times(tag)) {
                    if (time > lastAppUpdate) {
                        return true;
                    }
                }
                return false;
            default:
                return !times(tag).isEmpty() || sessionDone.contains(tag);
        }
    }

    /** Whether the tag was done within the last amount of timeUnit. */
    public static synchronized boolean beenDone(TimeUnit timeUnit, long amount, String tag) {
        long since = System.currentTimeMillis() - timeUnit.toMillis(amount);
        for (long time : times(tag)) {
            if (time > since) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void clearDone(String tag) {
        sessionDone.remove(tag);
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(tag).apply();
        }
    }
}

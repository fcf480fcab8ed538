package app.ui.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.List;

/**
 * Desktop shortcuts that open a page of the app (a router URL) when tapped.
 */
public class ShortcutHelper {

    /** The launcher was asked to pin the shortcut (or the shortcuts were disabled). */
    public static final int RESULT_REQUESTED = 0;
    /** The launcher cannot pin shortcuts. */
    public static final int RESULT_NOT_SUPPORTED = -1;
    /** A pinned shortcut with this id is there already and duplicates were not allowed. */
    public static final int RESULT_EXISTS = -2;
    /** The request failed. */
    public static final int RESULT_FAILED = -3;

    public interface ShortcutCallback {
        /**
         * Called on the main thread.
         *
         * @param code     one of the RESULT_ values
         * @param errCode  the same code, as the caller reports it on
         * @param throwable what failed, if anything did
         */
        void onResult(int code, int errCode, @Nullable Throwable throwable);
    }

    /**
     * Asks the launcher to pin a shortcut whose icon is loaded from iconUrl (the app icon when it
     * does not load) and whose tap opens url.
     *
     * @param fromWeb    true when a web page asks for the shortcut
     * @param duplicate  whether a second shortcut with the same id may be pinned
     * @param pageSource where the request comes from; handed to the opened page as "page_source"
     */
    public static void createPinShortcut(Context context, boolean fromWeb, boolean duplicate, String shortcutId,
                                         String longLabel, String shortLabel, String iconUrl, String url,
                                         String pageSource, @Nullable ShortcutCallback callback) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(appContext)) {
            deliver(main, callback, RESULT_NOT_SUPPORTED, null);
            return;
        }
        if (!duplicate && isPinned(appContext, shortcutId)) {
            deliver(main, callback, RESULT_EXISTS, null);
            return;
        }
        new Thread(() -> {
            IconCompat icon;
            FutureTarget<Bitmap> target = null;
            try {
                target = Glide.with(appContext).asBitmap().load(iconUrl).submit();
                Bitmap bitmap = target.get();
                icon = IconCompat.createWithBitmap(bitmap);
            } catch (Exception e) {
                icon = IconCompat.createWithResource(appContext, appContext.getApplicationInfo().icon);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(appContext.getPackageName());
            intent.putExtra("page_source", pageSource);
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(appContext, shortcutId)
                    .setShortLabel(shortLabel)
                    .setLongLabel(longLabel)
                    .setIcon(icon)
                    .setIntent(intent)
                    .build();
            try {
                boolean requested = ShortcutManagerCompat.requestPinShortcut(appContext, info, null);
                deliver(main, callback, requested ? RESULT_REQUESTED : RESULT_FAILED, null);
            } catch (Exception e) {
                deliver(main, callback, RESULT_FAILED, e);
            } finally {
                if (target != null) {
                    Glide.with(appContext).clear(target);
                }
            }
        }).start();
    }

    /**
     * Disables the app's shortcuts with these ids; a pinned one stays on the desktop and shows
     * disabledMessage when tapped.
     */
    public static void disableShortcuts(Context context, List<String> shortcutIds, String disabledMessage,
                                        @Nullable ShortcutCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            deliver(main, callback, RESULT_NOT_SUPPORTED, null);
            return;
        }
        try {
            ShortcutManager manager = context.getApplicationContext().getSystemService(ShortcutManager.class);
            if (manager == null) {
                deliver(main, callback, RESULT_NOT_SUPPORTED, null);
                return;
            }
            manager.disableShortcuts(shortcutIds, disabledMessage);
            deliver(main, callback, RESULT_REQUESTED, null);
        } catch (Exception e) {
            deliver(main, callback, RESULT_FAILED, e);
        }
    }

    private static boolean isPinned(Context context, String shortcutId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        for (ShortcutInfo info : manager.getPinnedShortcuts()) {
            if (info.getId().equals(shortcutId)) {
                return true;
            }
        }
        return false;
    }

    private static void deliver(Handler main, @Nullable ShortcutCallback callback, int code, @Nullable Throwable e) {
        if (callback != null) {
            main.post(() -> callback.onResult(code, code, e));
        }
    }
}

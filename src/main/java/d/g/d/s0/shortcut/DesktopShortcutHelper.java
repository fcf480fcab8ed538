/*
 * Asks the system to add a game's desktop shortcut, then shows a dialog saying an attempt was
 * made, whether or not it worked. One button opens a help web page, the other opens the system
 * settings. Each button tracks its own event and then runs the optional callback with null. An
 * exposure event is tracked once per call.
 */
package d.g.d.s0.shortcut;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog;

import app.zennorio.queue.ZennoRioQueueHelper;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.permission.PermissionHelper;
import app.ui.system.ShortcutHelper;
import gamer.common.util.EventTracker;

import kotlin.jvm.functions.Function1;

public class DesktopShortcutHelper {

    public static void show(Context context, long gameId, String shortcutBg, String from, String entrance) {
        // Overload with no callback and no listener.
        showWithCallback(context, gameId, shortcutBg, from, entrance, null);
    }

    public static void showWithCallback(Context context, long gameId, String shortcutBg, String from,
                                        String entrance, Function1 function1) {
        showWithListener(context, gameId, shortcutBg, from, entrance, function1, null);
    }

    public static void showWithListener(Context context, long gameId, String shortcutBg, String from,
                                        String entrance, Function1 function1, ShortcutHelper.ShortcutCallback listener) {
        // The shortcut request goes out before the dialog is built, and the listener is handed on
        // for that request's outcome.
        ZennoRioQueueHelper.createShortcut(context, gameId, shortcutBg, from, listener);
        new GameButtonCommonDialog.Builder(context)
                .setHideCloseButton(true)
                .setTitle("已尝试添加到桌面")
                .setDescText("若添加失败，请前往系统设置，为先锋\n" +
                        "打开“创建桌面快捷方式”的权限")
                .setSureStyle(2)
                .setCancelStyle(3)
                .setSureText("了解具体操作", (dialog, which) -> {
                    // Opens the help page through the router, tracks the tap with the entrance,
                    // game id and background, and then runs the callback.
                    AppUrls urlApi = AppNavigation.getUrlApi();
                    Router.build(urlApi.openWebPage(urlApi.openHelpShortcut(), "", true))
                            .go(context);
                    new EventTracker("game_desktop_authority", "1")
                            .addParam("page_source", entrance)
                            .addParam("game_id", String.valueOf(gameId)).addParam("extra_info", String.valueOf(shortcutBg))
                            .track();
                    if (function1 != null) {
                        function1.invoke(null);
                    }
                })
                .setCancelText("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    // openRomSettings needs an Activity, so a plain Context dismisses the dialog
                    // without opening settings.
                    if (context instanceof Activity) {
                        PermissionHelper.openRomSettings((Activity) context);
                    }
                    new EventTracker("game_desktop_settings", "1")
                            .addParam("page_source", entrance).addParam("game_id", String.valueOf(gameId)).addParam("extra_info", String.valueOf(shortcutBg))
                            .track();
                    if (function1 != null) {
                        function1.invoke(null);
                    }
                }).build().show();
        // Tracked right after show() and not tied to any button. String.valueOf turns a null
        // shortcutBg into "null" in every event.
        new EventTracker("game_desktop", "2")
                .addParam("page_source", entrance).addParam("game_id", String.valueOf(gameId)).addParam("extra_info", String.valueOf(shortcutBg))
                .track();
    }

}

/*
 * Opens either the game page or the ZennoRio page through the router, from a Context or a
 * Fragment, and tags the navigation with a page source channel. The two dispatch methods choose
 * the target by type. Type 1 opens the game page for gameId. Types 2 and 3 open the ZennoRio page
 * built from gameId and creatorRoomId. Any other type opens nothing.
 */
package app.zennorio.session;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.core.AppNavigation;

import com.tencent.gamematrix.gubase.router.Router;

public final class ZennoRioRouter {

    /**
     * 从 Context 跳转
     * 根据 type 决定跳转方式
     */
    public static void openFromContext(Context context, long gameId, int gameFactType,
                                       int type, int creatorRoomId, String channel) {
        // Example: type 3, gameId 100, creatorRoomId 7 builds getZennoRioPageUrl(100, 7). Type 0
        // matches no case and silently returns.
        switch (type) {
            case 1:  // type=1 按 gameId 跳转
                openContextByGameId(context, gameId, channel);
                break;
            case 2:
            case 3:  // type=2/3 按 creatorRoomId 跳转
                openContextByFactType(context, gameId, gameFactType, creatorRoomId, channel);
                break;
        }
    }

    /**
     * 从 Fragment 跳转
     * 根据 type 决定跳转方式
     */
    public static void openFromFragment(Fragment fragment, long gameId, int gameFactType,
                                        int type, int creatorRoomId, String channel) {
        // Same type rules as openFromContext, but navigation starts from the fragment.
        switch (type) {
            case 1:  // type=1 按 gameId 跳转
                openFragmentByGameId(fragment, gameId, channel);
                break;
            case 2:
            case 3:  // type=2/3 按 creatorRoomId 跳转
                openFragmentByFactType(fragment, gameId, gameFactType, creatorRoomId, channel);
                break;
        }
    }

    public static void openContextByFactType(Context context, long gameId, int gameFactType,
                                             int creatorRoomId, String channel) {
        Router.build(AppNavigation.getUrlApi().getZennoRioPageUrl(gameId, creatorRoomId))
                .pageSource(channel)
                .go(context);
    }

    public static void openFragmentByFactType(Fragment fragment, long gameId, int gameFactType,
                                              int creatorRoomId, String channel) {
        Router.build(AppNavigation.getUrlApi().getZennoRioPageUrl(gameId, creatorRoomId))
                .pageSource(channel)
                .go(fragment);
    }

    public static void openContextByGameId(Context context, long gameId, String channel) {
        Router.build(AppNavigation.getUrlApi().getGamePageUrl(gameId))
                .pageSource(channel)
                .go(context);
    }

    public static void openFragmentByGameId(Fragment fragment, long gameId, String channel) {
        Router.build(AppNavigation.getUrlApi().getGamePageUrl(gameId))
                .pageSource(channel)
                .go(fragment);
    }

    public static void openContextByType(Context context, long gameId, int gameFactType, String channel) {
        // Unlike openContextByFactType, the second URL argument here is gameFactType, not
        // creatorRoomId.
        Router.build(AppNavigation.getUrlApi().getZennoRioPageUrl(gameId, gameFactType))
                .pageSource(channel)
                .go(context);
    }
}

/*
 * Final step of the start-game check chain: converts the selected BannerGameInfo into a
 * GmCgGameInfo, builds a GmCgUserInfo for either the logged-in or the anonymous user, and hands
 * both to the LineUpManager singleton. handler always calls launchGame(false), so from here the
 * logged-in branch is used, and no next handler is called.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmCgUserInfo;
import com.tencent.gamerevacommon.bussiness.game.player.LineUpManager;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class LaunchGameHandler extends CheckBaseHandler {
    private static final String TAG = LaunchGameHandler.class.getSimpleName();
    private Activity mActivity;
    private BannerGameInfo mCurrentGame;

    @Override
    public void handler(Activity activity, Object data) {
        mActivity = activity;
        mCurrentGame = (BannerGameInfo)data;
        launchGame(false);
    }

    private void launchGame(boolean forceAnonymous) {
        UfoLog.i(TAG, "launchGame");
        // Null or missing game data ends the chain silently.
        if (mCurrentGame == null) return;
        final GmCgGameInfo gameInfo = new GmCgGameInfo();
        gameInfo.szGameName = mCurrentGame.szGameName;
        gameInfo.iFree = mCurrentGame.iFree;
        gameInfo.iEnableGuide = mCurrentGame.iEnableGuide;
        gameInfo.szGuideImgList = mCurrentGame.szGuideImgList;
        gameInfo.szDownloadPkgName = "";
        gameInfo.szGameIcon = "";
        gameInfo.szGameTag = mCurrentGame.szGameMatrixID;
        gameInfo.iDirection = mCurrentGame.iDirection;
        // Long.parseLong throws NumberFormatException when iGameID is null or not numeric.
        gameInfo.iGameId = Long.parseLong(mCurrentGame.iGameID);
        gameInfo.limitTime = mCurrentGame.limitTime;
        // Integer flags become booleans: iForceOffline 1 means forced offline, and iTencent 0 sets
        // isAddicted.
        gameInfo.isForceOffline = mCurrentGame.iForceOffline == 1;
        gameInfo.isAddicted = mCurrentGame.iTencent == 0;
        gameInfo.isUseCloud = mCurrentGame.isUseCloud;
        gameInfo.shouldUseTextureView = mCurrentGame.shouldUseTextureView;
        gameInfo.isSkipRtt = mCurrentGame.isSkipRttTest;
        gameInfo.playBackgroundPic = mCurrentGame.playBackgroundPic;
        gameInfo.iAnonymousTime = mCurrentGame.iAnonymousTime;
        if (TextUtils.isEmpty(gameInfo.szTVPlayPics)) {
            gameInfo.szTVPlayPics = mCurrentGame.szTVPlayPics;
        }
        gameInfo.tvLoadingGuideMap = mCurrentGame.tvLoadingGuideMap;


        final GmCgUserInfo userInfo = new GmCgUserInfo();
        // The logged-in path copies id, key and VIP status; the anonymous path uses the anonymous
        // module's uin and key and is never VIP.
        if (!forceAnonymous) {
            final User user = UserModule.getInstance().getUser();
            userInfo.szUserId = user.getUserId();
            userInfo.szKey = user.getKey();
            userInfo.szVip = user.isVip();
        } else {
            userInfo.szUserId = AnonymousUserModule.getInstance().getUin();
            userInfo.szKey = AnonymousUserModule.getInstance().getKey();
            userInfo.isAnonymousUser = true;
            userInfo.szVip = false;
        }

        // The user info is set on the manager before launchGame, and prepareLaunchGame runs only
        // when launchGame reports the game ready.
        LineUpManager.getInstance().setUserInfo(userInfo);

        boolean ready = LineUpManager.getInstance().launchGame(gameInfo);
        if (ready) {
            LineUpManager.getInstance().prepareLaunchGame(gameInfo, userInfo);
        }
    }
}

/*
 * Tracks one shared cloud-game queue and passes its progress to two optional listeners. While a
 * play session view is open, onLaunchedGame or onLaunchedGameForCloud makes this object that
 * view's allocator listener, so session updates set mLineingUpState and reach the in-game
 * ILaunchedGameListener. If the user returns to the main page while still queued, onBackMainPage
 * builds a separate polling allocator from the saved config, and later updates go to the UI
 * ILaunchGameListener instead. launchGame decides whether a launch re-enters the session queue or
 * asks the UI to confirm a switch, and stopLooping ends polling and resets the state to idle.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocator;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.ui.GmCgTVPlaySessionView;
import com.tencent.gamematrix.gmcg.ui.onlyplay.TVPlaySessionView;
import com.tencent.gamerevacommon.bussiness.sdk.SdkRequest;
import com.tencent.gamerevacommon.bussiness.sdk.model.GetSdkLoginCodeResp;
import com.tencent.gamerevacommon.bussiness.widget.NotVipLineupDialog;
import com.tencent.gamerevacommon.bussiness.widget.UfoDialog;
import com.tencent.gamerevacommon.bussiness.widget.VipLineupDialog;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

public class LineUpManager   implements GmCgPlayAllocatorListener {

    public static final String TAG = "[UfoTV][LINEUP]";
    /**
     * Holds one of the LINE_STATE_ constants; volatile so a write from one thread is seen by reads
     * on other threads.
     */
    private volatile int mLineingUpState = LINE_STATE_IDLE;
    private ILaunchedGameListener mPlayOnLaunchedGameListener;
    /**
     * Saved by onLaunchedGame so onBackMainPage can build the polling allocator with the same
     * settings; it has to be set before onBackMainPage runs in the queued state.
     */
    private GmCgAllocatorCfg mGmCgAllocatorCfg;
    /**
     * Non-null only while background polling runs; its presence switches launchGame and
     * onGmCgAllocatorUpdate to their polling branches.
     */
    private GmCgPlayAllocator mLoopingAllocator; // 轮循器
    public final static int LINE_STATE_IDLE = 0;  //初始化状态
    public final static int LINE_STATE_UP  = 1; // 在排队
    public final static int LINE_STATE_READY_IN  = 2; // 将进入游戏

    private ILaunchGameListener mUIOnLaunchGameListener;
    private GmCgUserInfo mUserInfo;

    //向调度要到的数据
    private String mLaunchedGameName;
    /**
     * Game requested while another game was polling; continueLineUp promotes it to
     * mLaunchedGameName once the UI confirms the switch.
     */
    private String mPendingLaunchedGameName;
    private String mPlayPics;
    private int mWaitNum;
    private int mWaitPos;
    private int mWaitSecond;
    private String mWaitID;
    /**
     * Copied from mLaunchedGameName on every queue update, so it names the game whose queue
     * figures are stored.
     */
    private String mWaitingGameName;
    private boolean mIsForcedOffline; // 是否被强制下线




    public void setForcedOffline(boolean mIsForcedOffline) {
        this.mIsForcedOffline = mIsForcedOffline;
    }
    public boolean isForcedOffline() {
        return mIsForcedOffline;
    }



    /**
     * The instance is built when HOLDER is first initialized, which the JVM does once, on the
     * first getInstance call.
     */
    public static class HOLDER {
        public static LineUpManager sINSTANCE = new LineUpManager();
    }

    public static LineUpManager getInstance() {
        return HOLDER.sINSTANCE;
    }

    private LineUpManager() {

    }



    public String getWaitGameName()
    {
        return mWaitingGameName;
    }

    public String getWaitID()
    {
        return mWaitID;
    }

    public int getWaitNum()
    {
        return mWaitNum;
    }


    public int getWaitPos()
    {
        return mWaitPos;
    }

    public int getWaitSecond()
    {
        return mWaitSecond;
    }



    public void registerLaunchGameListener(ILaunchGameListener gameListener) {
        this.mUIOnLaunchGameListener = gameListener;
    }

    public void unRegisterLaunchGameListener() {
        this.mUIOnLaunchGameListener = null;
    }

    /**
     * Each notify helper forwards only when a UI listener is registered, so events raised with no
     * UI attached are dropped.
     */
    private void notifyGoToSDKLineup(GmCgGameInfo gmCgGameInfo) {
        if (mUIOnLaunchGameListener != null) {
            mUIOnLaunchGameListener.onGoToSDKLineup(gmCgGameInfo);
        }
    }

    private void notifyOnAlReadyLiningUp(String gameName, String waitId,
                                         int waitNum, int pos, int waitSecond, GmCgGameInfo gameInfo) {
        if (mUIOnLaunchGameListener != null) {
            mUIOnLaunchGameListener.onAlReadyLiningUp(gameName, waitId, waitNum, pos, waitSecond, gameInfo);
        }
    }

    private void notifyLineUpStopped() {
        if (mUIOnLaunchGameListener != null) {
            mUIOnLaunchGameListener.onLineUpStopped();
        }
    }

    private void notifyOnFinishLineup() {
        if (mUIOnLaunchGameListener != null) {
            mUIOnLaunchGameListener.onFinishLineup();
        }
    }

    private void notifyOnLiningUpLooping(String gameName, String waitId,
                                         int waitNum, int pos, int waitSecond) {
        if (mUIOnLaunchGameListener != null) {
            mUIOnLaunchGameListener.onLiningUpLooping(gameName, waitId, waitNum, pos, waitSecond);
        }
    }


    private GmCgGameInfo mPreGmCgGameInfo;
    private GmCgUserInfo mPreUserInfo;
    /**
     * Only stores the pair; the getters below hand them back to whoever starts the game later.
     */
    public void prepareLaunchGame(GmCgGameInfo gameInfo, GmCgUserInfo userInfo) {
        mPreGmCgGameInfo = gameInfo;
        mPreUserInfo = userInfo;
    }

    /**
     * 进入排队中的游戏
     */
    public void launchLiningUpGame(Context context) {
        // Resetting to idle means a later onBackMainPage starts no polling unless a new session
        // update sets LINE_STATE_UP again.
        mLineingUpState = LINE_STATE_IDLE;
        UfoLog.i(TAG,"进入排队中的游戏");
    }


    public GmCgGameInfo getmPreGmCgGameInfo() {
        return mPreGmCgGameInfo;
    }

    public GmCgUserInfo getmPreUserInfo() {
        return mPreUserInfo;
    }


    /**
     * Returns true when the UI is sent into the SDK queue and false when it is asked to confirm a
     * switch; cgGameInfo must be non-null. Example: polling for A, launching A stops polling and
     * returns true, while launching B reports A's queue data, stores B as pending and returns
     * false.
     */
    public boolean launchGame(GmCgGameInfo cgGameInfo) {
        UfoLog.i(TAG, " launch " + cgGameInfo.szGameName);

        if (mLoopingAllocator != null) {
            if (TextUtils.equals(mLaunchedGameName, cgGameInfo.szGameName)) {
                UfoLog.i(TAG, "相同游戏, 终止轮询, 重新进入session排队");
                // 相同游戏, 需要重新进session
                stopLooping();
                // Polling is stopped first so its ticket is deleted before the session queues for
                // the same game again.
                notifyGoToSDKLineup(cgGameInfo);
                return true;
            } else {
                UfoLog.i(TAG, "已在排队, 是否需要切换游戏排队");
                //不相同游戏,不重新进session
                notifyOnAlReadyLiningUp(mLaunchedGameName,mWaitID,mWaitNum,mWaitPos,mWaitSecond, cgGameInfo);
                // mLaunchedGameName stays on the old game; only the pending name changes until
                // continueLineUp runs.
                mPendingLaunchedGameName = cgGameInfo.szGameName;
                return false;
            }
        } else {
            // With no background queue, the name is recorded for later same-game checks and the UI
            // goes straight to the SDK queue.
            UfoLog.i(TAG, "launchGame:当前没有在排队, 准备进入游戏去排队");
            //没有在排队过，跳转到排队中的游戏界面
            mLaunchedGameName = cgGameInfo.szGameName;
            notifyGoToSDKLineup(cgGameInfo);
            return true;
        }
    }

    /**
     * Relies on an earlier launchGame that returned false, since it copies
     * mPendingLaunchedGameName as it stands; it leaves any running polling allocator untouched.
     */
    public void continueLineUp(GmCgGameInfo cgGameInfo) {
        mLaunchedGameName = mPendingLaunchedGameName;
        UfoLog.i(TAG,"继续新的排队");
        notifyGoToSDKLineup(cgGameInfo);
    }



    /**
     * 停止轮询,并删除tiket
     */
    private void stopLooping() {
        // Callers check mLoopingAllocator for null first, because it is used directly; the
        // listener is detached before stopping so no later update from it reaches
        // onGmCgAllocatorUpdate as a polling result.
        UfoLog.i(TAG,"停止轮循");
        mLoopingAllocator.setPlayAllocatorListener(null);
        mLoopingAllocator.stopAllocate(true);  // 删除ticket
        mLoopingAllocator = null;
        mLineingUpState = LINE_STATE_IDLE;
    }

    /**
     * 停止排队中的游戏
     */
    public void stopLiningUp() {
        UfoLog.i(TAG,"停止排队");

        // The state is reset even when nothing is polling, which also clears a queued state from
        // the session, and the UI is told in both cases.
        mLineingUpState = LINE_STATE_IDLE;
        if (mLoopingAllocator != null) {
            UfoLog.i(TAG,"停止排队轮循");
            stopLooping();
        }

        notifyLineUpStopped();
    }


    /**
     * 进入游戏,查询排队情况
     * @param listener
     * @param gmCgAllocatorCfg
     */
    public void onLaunchedGame(ILaunchedGameListener listener, GmCgAllocatorCfg gmCgAllocatorCfg, GmCgTVPlaySessionView playSessionView) {
        // Routes this view's allocator updates into onGmCgAllocatorUpdate while mLoopingAllocator
        // is null; with a null view only the listener and config are stored.
        UfoLog.i(TAG,"已进入游戏SDK, 查询排队状态");
        mPlayOnLaunchedGameListener = listener;
        if (playSessionView != null) {
            playSessionView.setPlayAllocatorListener(LineUpManager.this);
        }
        mGmCgAllocatorCfg = gmCgAllocatorCfg;
    }

    /**
     * Same as onLaunchedGame, for the other session view type.
     */
    public void onLaunchedGameForCloud(ILaunchedGameListener listener, GmCgAllocatorCfg gmCgAllocatorCfg, TVPlaySessionView playSessionView) {
        UfoLog.i(TAG,"已进入游戏SDK, 查询排队状态");
        mPlayOnLaunchedGameListener = listener;
        if (playSessionView != null) {
            playSessionView.setPlayAllocatorListener(LineUpManager.this);
        }
        mGmCgAllocatorCfg = gmCgAllocatorCfg;
    }
    public void releaseLaunchedGameListener() {
        mPlayOnLaunchedGameListener = null;
    }



    /**
     * Starts polling only if the last session update left the state at LINE_STATE_UP; in any other
     * state it only logs.
     */
    public void onBackMainPage() {
        UfoLog.i(TAG,"离开游戏大厅...");
        if (this.mLineingUpState == LINE_STATE_UP) {
            UfoLog.i(TAG,"开始轮循");
            mLoopingAllocator = GmCgSdk.createPlayAllocator(mGmCgAllocatorCfg);
            mLoopingAllocator.setPlayAllocatorListener(this);
            // On an auth refresh a new login code is fetched and passed with the user id from
            // setUserInfo; if the response, its result or mUserInfo is null, or the request fails,
            // the provider gets no answer.
            mLoopingAllocator.setAuthRefreshListener(new GmCgAuthRefreshListener() {
                @Override
                public void onGmCgAuthRefresh(GmCgAuthParamProvider provider) {
                    UfoLog.i(TAG,"onGmCgAuthRefresh");
                    SdkRequest.getInstance().getSdkLoginCode(new ITVCallBack<GetSdkLoginCodeResp>() {
                        @Override
                        public void onSuccess(@Nullable GetSdkLoginCodeResp resp) {
                            if (resp != null && resp.getResult() != null
                                    && mUserInfo != null) {
                                String sdkToken = resp.getResult().getSzCode();
                                provider.onGmCgProvideAuthParam(mUserInfo.szUserId, sdkToken);
                            }
                        }

                        @Override
                        public void onError(Error error) {
                            UfoLog.d(TAG, "LineUpManager/getSdkLoginCode onError: " + error);
                        }
                    });
                }
            });
            // Started after both listeners are attached, so the first polling updates already
            // reach this manager.
            mLoopingAllocator.startAllocate();
        }
    }

    /**
     * 取消排队
     * @param gameName
     * @param waitID
     */
    public void cancelLineUp(String gameName, String waitID) {

        // The name and wait id are only logged; unlike stopLiningUp this sends no UI notice, and
        // it does nothing when no polling runs.
        UfoLog.i(TAG,"取消排队 " +gameName + "waitID:" + waitID);
        if (mLoopingAllocator != null) {
            UfoLog.i(TAG,"停止轮询状态下的排队");
            stopLooping();
        }

    }


    /**
     * Updates with null device info are ignored. A set mLoopingAllocator marks the update as a
     * polling result for the UI listener; otherwise it came from the session view and goes to the
     * in-game listener.
     */
    @Override
    public void onGmCgAllocatorUpdate(int allocateDeviceState, boolean waiting, GmCgAllocateDeviceInfo allocateDeviceInfo) {
        if (allocateDeviceInfo != null) {

            UfoLog.i(TAG, "onGmCgAllocatorUpdate new allocateDeviceState: " + allocateDeviceState);
            if (mLoopingAllocator != null) {
                // While polling, any state other than 1, such as 2 for cold start or 3 for an
                // allocated device, counts as the end of the queue.
                if (allocateDeviceState != 1) {
                    UfoLog.i(TAG,"[轮循结果]不在游戏排队, 进入游戏");
                    notifyOnFinishLineup();
                    stopLooping();
                    // Set after stopLooping, which would otherwise leave the state at idle.
                    mLineingUpState = LINE_STATE_READY_IN;
                } else {   // 继续排队

                    mWaitingGameName = mLaunchedGameName; //更新正在排队游戏名

                    // Without queue info the previous figures are kept and still sent to the UI.
                    if (allocateDeviceInfo.mCgPlayQueueInfo != null) {
                        mWaitID = allocateDeviceInfo.mCgPlayQueueInfo.pWaitId;
                        mWaitNum = allocateDeviceInfo.mCgPlayQueueInfo.pWaitNum;
                        mWaitPos = allocateDeviceInfo.mCgPlayQueueInfo.pWaitPos;
                        mWaitSecond = allocateDeviceInfo.mCgPlayQueueInfo.pWaitSec;
                    }
                    UfoLog.i(TAG,"[轮循结果]正在游戏排队 " + ", 您正在" + mWaitingGameName + "的排队中，第" + mWaitPos + "位"+ " mWaitID:" + mWaitID+" 时间："+mWaitSecond);

                    notifyOnLiningUpLooping(mWaitingGameName, mWaitID, mWaitNum, mWaitPos, mWaitSecond);
                }

            } else {
                // LINE_STATE_UP is set even with no in-game listener or queue info, so
                // onBackMainPage can still start polling; mWaitID is not updated in this branch.
                if (allocateDeviceState == 1) { // 排队中
                    if (this.mPlayOnLaunchedGameListener != null) {
                        if (allocateDeviceInfo.mCgPlayQueueInfo != null) {
                            mPlayOnLaunchedGameListener.onLineUp(allocateDeviceInfo.mCgPlayQueueInfo.pWaitNum, allocateDeviceInfo.mCgPlayQueueInfo.pWaitPos, allocateDeviceInfo.mCgPlayQueueInfo.pWaitSec);
                            mWaitNum = allocateDeviceInfo.mCgPlayQueueInfo.pWaitNum;
                            mWaitPos = allocateDeviceInfo.mCgPlayQueueInfo.pWaitPos;
                            mWaitSecond = allocateDeviceInfo.mCgPlayQueueInfo.pWaitSec;
                        }
                    }
                    mLineingUpState = LINE_STATE_UP;

                    mWaitingGameName = mLaunchedGameName; //更新正在排队游戏名

                } else if (allocateDeviceState == 2) { // 冷启动
                    GmCgColdStartDeviceInfo colddevice = allocateDeviceInfo.mCgColdStartDeviceInfo;
                    if (colddevice != null) {
                        UfoLog.i(TAG, "onGmCgAllocatorUpdate Percent= " + colddevice.startPercent);
                        if (mPlayOnLaunchedGameListener != null) {
                            mPlayOnLaunchedGameListener.onColdStart(colddevice.startPercent);
                        }
                    }
                } else if (allocateDeviceState == 3) { // 已分配设备
                    if (mPlayOnLaunchedGameListener != null) mPlayOnLaunchedGameListener.onAllocateDevice();
                }
            }
        }
    }






    /**
     * Any allocator error, from polling or from the session, shows a long toast and then goes
     * through stopLiningUp, which resets to idle, stops polling if it runs and tells the UI.
     */
    @Override
    public void onGmCgAllocatorError(@NonNull GmCgError gmCgError) {
        UfoLog.i(TAG, "轮循错误 error："+gmCgError);
        UfoLog.i(TAG,"onGmCgAllocatorError " +gmCgError.getErrorCode() + " " + gmCgError.getErrorMsg() + " " + gmCgError.getDetailErrorMsg());
        TVToastUtils.showToastLong(gmCgError.getErrorCode() + " " + gmCgError.getDetailErrorMsg());

        stopLiningUp();
    }





    /**
     * Each read is logged along with the current value.
     */
    public int getLineingUpState() {
        UfoLog.i(TAG,"mLineingUpState: " +mLineingUpState);
        return mLineingUpState;
    }


    public void setLineingUpState(int state) {
        UfoLog.i(TAG,"setLineingUpState: " +state);
        this.mLineingUpState = state;
    }


    public void setUserInfo(GmCgUserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    /**
     * Only a set user with szVip true gets the VIP dialog; a null user falls back to the non-VIP
     * one.
     */
    public UfoDialog createDialog(Context context) {
        if(mUserInfo == null){
            return new NotVipLineupDialog(context); //默认给非vip
        }

        if (mUserInfo.szVip) {
            return new VipLineupDialog(context);
        } else {
            return new NotVipLineupDialog(context);
        }
    }


    /**
     * UI-side callbacks, fed by launchGame, continueLineUp, stopLiningUp and polling updates.
     */
    public interface ILaunchGameListener {
        void onGoToSDKLineup(GmCgGameInfo gmCgGameInfo);

        void onAlReadyLiningUp(String gameName, String waitId, int waitNum,
                               int pos, int waitSecond, GmCgGameInfo cgGameInfo);

        void onLineUpStopped();

        void onLiningUpLooping(String gameName, String waitId, int waitNum,
                               int pos, int waitSecond);

        void onFinishLineup();
    }




    /**
     * In-game callbacks, fed only by updates from a session view while no polling runs.
     */
    public interface ILaunchedGameListener {
        void onColdStart(double percent);
        void onLineUp(int pWaitNum, int pWaitPos, int pWaitSec);
        void onAllocateDevice();
    }


    public interface IOnLineUpTicket {
        void onTicket(int id);
    }

}

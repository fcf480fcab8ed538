/*
 * Turns player events into messages on a handler that does all work on a LogoMgr. onPlayerInfo
 * maps event ids to message codes and drops most events when both logo switches are off. Changes
 * to what is shown post LOGO_REFRESH, which schedules a delayed LOGO_DRAW. LOGO_DRAW checks
 * readiness and re-posts LOGO_REFRESH up to maxRetryCount times. Logo info arriving with
 * LOGO_UPDATE_INFO is built by LogoCalculator and passed on only when the switch for its kind is
 * open, and LOGO_RELASE hands back the thread and nulls the handler and manager.
 */
package com.tencent.qqlive.tvkplayer.logo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.event.PlayerEvent;
import com.tencent.qqlive.tvkplayer.logo.model.LogoData;
import com.tencent.qqlive.tvkplayer.logo2.LogoCalculator;
import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Logo插件类，实现PluginCallback接口
 * 
 * 主要功能：
 * - 管理视频播放界面的Logo显示
 * - 处理播放器事件和状态变化
 * - 支持静态和动态Logo的切换
 * - 处理视频尺寸变化和显示模式调整
 * - 实现Logo的初始化、刷新和释放
 */
public class LogoPlugin implements PluginCallback
{


    /**
     * 存储事件到消息映射的哈希映射
     */
    private static final Map<Integer, Integer> eventToMessageMap = new HashMap<>();
    
    /**
     * 日志记录器
     */
    private final Logger2 logger = new TagLogger(null, "[TVKLogoPlugin]");

    /**
     * 初始化事件映射关系
     */
    static {
        // Each key is a player event id and each value a handler message code. Several ids can
        // share one code, as with the three ids below that all lead to LOGO_RESET_REALTIME.
        // LOGO_REFRESH and LOGO_DRAW have no entry, so they are only posted from inside this
        // class.
        eventToMessageMap.put(10201, LogoPlugin.LOGO_UPDATE_INFO);
        eventToMessageMap.put(10103, LogoPlugin.LOGO_START);
        eventToMessageMap.put(12001, LogoPlugin.LOGO_RESET);
        eventToMessageMap.put(13001, LogoPlugin.LOGO_SET_DISPLAY_MODE);
        eventToMessageMap.put(11000, LogoPlugin.LOGO_RELASE);
        eventToMessageMap.put(13002, LogoPlugin.LOGO_UPDATE_VIEW);
        eventToMessageMap.put(16550, LogoPlugin.LOGO_INFO_CHANGE);
        eventToMessageMap.put(13003, LogoPlugin.LOGO_VIDEO_SIZE_CHANGE);
        eventToMessageMap.put(13000, LogoPlugin.LOGO_VIEW_SIZE_CHANGE);
        eventToMessageMap.put(10110, LogoPlugin.LOGO_RESET_REALTIME);
        eventToMessageMap.put(10901, LogoPlugin.LOGO_RESET_REALTIME);
        eventToMessageMap.put(10802, LogoPlugin.LOGO_RESET_REALTIME);
        eventToMessageMap.put(16000, LogoPlugin.LOGO_UPDATE_CURRENT_TIME);
    }
    
    /**
     * 工作线程
     */
    private HandlerThread workerThread = null;
    
    /**
     * 消息处理器
     */
    private LogoHandler handler = null;

    /**
     * Logo管理器实例
     */
    private LogoMgr logoMgr = null;

    /**
     * 最大重试次数
     */
    private static int maxRetryCount = 5;

    /**
     * 构造函数，初始化Logo插件
     * @param context 上下文环境
     * @param layout Logo容器布局
     * @param enabled Logo是否启用
     * 初始化工作线程处理器和Logo管理器
     */
    public LogoPlugin(Context context, ViewGroup layout, boolean enabled)
    {
        // The thread is borrowed from TaskExecutor and handed back in detach together with the
        // handler.
        workerThread = TaskExecutor.getInstance().obtainHandlerThread();
        Looper looper = workerThread.getLooper();
        // The looper can be null only if the handler thread is not running; this branch then
        // falls back to the main looper.
        if( looper == null ) {
            looper = Looper.getMainLooper();
        }
        handler = new LogoHandler(looper);
        logoMgr = new LogoMgr(context, layout, enabled);
    }

    /**
     * Logo当前场景
     */
    private int scene = 0;
    
    /**
     * 重试计数器
     */
    private int retryCount = 0;

    /**
     * 绘制Logo的方法
     */
    private void drawLogo()
    {
        // Draws at once on the handler thread, then queues a refresh so that the readiness check
        // and retry cycle starts.
        logoMgr.draw();
        handler.sendEmptyMessage(LogoPlugin.LOGO_REFRESH);
    }

    /**
     * Logo处理器内部类
     * 
     * 主要功能：
     * - 处理Logo相关的各种消息和事件
     * - 管理Logo的显示、更新和释放
     * - 处理播放器状态变化和视图更新
     */
    public class LogoHandler extends Handler
    {
        /**
         * 构造函数
         * @param looper 消息循环
         */
        public LogoHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * 处理Logo消息
         * @param msg 消息对象
         */
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // All cases run on the handler's looper, so logoMgr and the counters are touched from
                // one thread only.
                case LOGO_START:
                    logger.logDebug("[TVKLogoPlugin]LOGO_START");
                    onStart(msg.obj);
                    break;
                case LOGO_DRAW:
                    logger.logDebug("[TVKLogoPlugin]LOGO_DRAW");
                    // LOGO_DRAW draws nothing itself; it only checks readiness and may queue
                    // another refresh.
                    checkLogoReady();
                    break;
                case LOGO_REFRESH:
                    logger.logDebug("[TVKLogoPlugin]LOGO_REFRESH");
                    // A refresh never draws directly; it only reschedules LOGO_DRAW.
                    scheduleDraw();
                    break;
                case LOGO_RELASE:
                    logger.logDebug("[TVKLogoPlugin]LOGO_RELASE");
                    // After this case, handler and logoMgr are null.
                    detach();
                    break;
                case LOGO_RESET:
                    logger.logDebug("[TVKLogoPlugin]LOGO_RESET");
                    resetLogo();
                    break;
                case LOGO_SET_DISPLAY_MODE:
                    logger.logDebug("[TVKLogoPlugin]LOGO_SET_DISPLAY_MODE");
                    // obj must be a boxed Integer, otherwise the unboxing cast throws.
                    setDisplayMode((int) msg.obj);
                    break;
                case LOGO_UPDATE_INFO:
                    logger.logDebug("[TVKLogoPlugin]LOGO_UPDATE_INFO");
                    onDownloadInfo((PluginDataTypes.PlayerInfoHolder) msg.obj);
                    break;
                case LOGO_VIDEO_SIZE_CHANGE:
                    logger.logDebug("[TVKLogoPlugin]LOGO_VIDEO_SIZE_CHANGE");
                    // arg1 and arg2 are the width and height copied from the event in
                    // onPlayerInfo.
                    setVideoSize(msg.arg1, msg.arg2);
                    break;
                case LOGO_INFO_CHANGE:
                    logger.logDebug("[TVKLogoPlugin]LOGO_INFO_CHANGE");
                    // arg1 says which real-time value changed and obj carries the new value.
                    onRealTimeInfoChange(msg.obj, msg.arg1);
                    break;
                case LOGO_VIEW_SIZE_CHANGE:
                    logger.logDebug("[TVKLogoPlugin]LOGO_VIEW_SIZE_CHANGE");
                    setViewSize(msg.arg1, msg.arg2);
                    break;
                case LOGO_UPDATE_CURRENT_TIME:
                    // obj must be a boxed Long.
                    setCurrentTime((long)msg.obj);
                    break;
                case LOGO_UPDATE_VIEW:
                    logger.logDebug("[TVKLogoPlugin]LOGO_UPDATE_VIEW");
                    onUpdateView(msg.obj);
                    break;
                case LOGO_RESET_REALTIME:
                    logger.logDebug("[TVKLogoPlugin]LOGO_RESET_REALTIME");
                    // Three different player events end here and force an immediate draw.
                    drawLogo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logo初始化消息
     */
    private static final int LOGO_START = 1001;
    
    /**
     * Logo信息更新消息
     * obj:PlayerInfoHolder
     */
    private static final int LOGO_UPDATE_INFO = 1002;

    /**
     * Logo刷新消息
     */
    private static final int LOGO_REFRESH = 1003;

    /**
     * Logo绘制消息
     */
    private static final int LOGO_DRAW = 1004;

    /**
     * Logo重置消息
     */
    private static final int LOGO_RESET = 1005;

    /**
     * Logo设置显示模式消息
     */
    private static final int LOGO_SET_DISPLAY_MODE = 1006;

    /**
     * Logo视频尺寸变化消息
     */
    private static final int LOGO_VIDEO_SIZE_CHANGE = 1007;

    /**
     * Logo更新视图消息
     * obj:ViewState
     */
    private static final int LOGO_UPDATE_VIEW = 1008;

    /**
     * Logo信息变化消息
     */
    private static final int LOGO_INFO_CHANGE = 1009;

    /**
     * Logo视图尺寸变化消息
     */
    private static final int LOGO_VIEW_SIZE_CHANGE = 1010;

    /**
     * 重置Logo实时消息
     */
    private static final int LOGO_RESET_REALTIME = 1011;

    /**
     * Logo更新当前时间消息
     */
    private static final int LOGO_UPDATE_CURRENT_TIME = 1012;

    /**
     * Logo释放资源消息
     * detach释放资源
     */
    private static final int LOGO_RELASE = 1013;

    /**
     * 静态Logo是否打开
     */
    private boolean staticLogoOpen = true;

    /**
     * 动态Logo是否打开
     */
    private boolean dynamicLogoOpen = true;

    /**
     * 设置静态Logo打开状态
     * @param open 是否打开静态Logo
     * 当关闭静态Logo且当前不是动态Logo时，释放Logo资源
     */
    private void setStaticLogoOpen(boolean open) {
        this.staticLogoOpen = open;
        // Closing the switch resets the logo when it is static or when no kind has been chosen yet
        // (type 200). Opening it rebuilds nothing by itself.
        if (!this.staticLogoOpen && this.logoMgr.getLogoType() != 202) {
            resetLogo();
        }
    }

    /**
     * 设置动态Logo打开状态
     * @param open 是否打开动态Logo
     * 当关闭动态Logo且当前为动态Logo时，释放Logo资源
     */
    private void setDynamicLogoOpen(boolean open) {
        this.dynamicLogoOpen = open;
        // Only a logo of type 202 is reset; a static logo is left alone.
        if (!this.dynamicLogoOpen && this.logoMgr.getLogoType() == 202) {
            resetLogo();
        }
    }

    /**
     * 播放器事件回调方法
     * @param what 事件ID
     * @param arg1 参数1
     * @param arg2 参数2
     * @param extra 附加信息
     * @param obj 事件对象
     * 将播放器事件转换为Logo相关的消息发送到消息队列
     * 根据Logo功能开关状态过滤不需要处理的事件
     */
    @Override
    public void onPlayerInfo(int what, int arg1, int arg2, String extra, Object obj) {
        Message msg = Message.obtain();
        //两个logo开关都没开，并且不是特殊事件,则过滤掉，不处理
        if(!(what == 10201 ||
                what == 12001 ||
                what == 16550 ||
                what == 11000) &&
                !staticLogoOpen && !dynamicLogoOpen){
            return;
        }

        // With both switches off, only the four ids above pass the first check. Any id must still
        // be in eventToMessageMap to be posted. For example, 13003 is dropped with both switches
        // off, while 12001 goes on.
        if(!eventToMessageMap.containsKey(what)) {
            return;
        }
        msg.what = eventToMessageMap.get(what);
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        // Once detach has cleared the handler, incoming events are no longer posted.
        if(null != handler) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 查询是否该绘制
     * 如果Logo未准备好，则重新刷新，最多重试maxRetryCount次
     */
    private void checkLogoReady()
    {
        if(null == logoMgr)
        {
            return;
        }
        // retryCount is reset only when ready, so it counts consecutive not-ready checks. Example
        // with maxRetryCount 5: five not-ready checks post five refreshes, each leading to another
        // LOGO_DRAW. The sixth posts nothing, and the cycle stops until some other message posts
        // LOGO_REFRESH.
        if(logoMgr.isReady()) {
            retryCount = 0;
        }
        else {
            if (retryCount < maxRetryCount) {
                retryCount++;
                handler.sendEmptyMessage(LOGO_REFRESH);
            }
        }
    }

    /**
     * 重设logo
     * 释放当前Logo
     */
    private void resetLogo()
    {
        if(null != logoMgr) {
            // release marks the manager released, so isReady returns true and logos built later
            // stay uninitialised until LOGO_START calls init again.
            logoMgr.release();
        }
    }

    /**
     * 释放资源
     * 归还工作线程并释放Logo管理器
     */
    private void detach()
    {
        // Handler and manager are nulled after the thread is handed back, and onPlayerInfo posts
        // nothing afterwards.
        TaskExecutor.getInstance().recycleHandlerThread(workerThread, handler);
        handler = null;
        logoMgr = null;
    }

    /**
     * 设置视图尺寸
     * @param width 视图宽度
     * @param height 视图高度
     */
    private void setViewSize(int width, int height)
    {
        // LogoMgr does nothing with view sizes, so in effect this message only triggers a refresh.
        logoMgr.setViewSize(width, height);
        handler.sendEmptyMessage(LOGO_REFRESH);
    }

    /**
     * 设置当前时间
     * @param currentTime 当前播放时间
     */
    private void setCurrentTime(long currentTime) {
        logoMgr.setCurrentTime(currentTime);
    }

    /**
     * 设置视频尺寸
     * @param width 视频宽度
     * @param height 视频高度
     */
    private void setVideoSize(int width, int height)
    {
        // The refresh is queued after the size is forwarded, so the next draw sees it.
        logoMgr.setVideoSize(width, height);
        handler.sendEmptyMessage(LOGO_REFRESH);
    }

    /**
     * 设置显示模式
     * @param mode 显示模式
     */
    private void setDisplayMode(int mode)
    {
        // Applies the mode to the current view, unlike a scene change in onRealTimeInfoChange,
        // which only stores it for later views.
        logoMgr.applyDisplayMode(mode);
        handler.sendEmptyMessage(LOGO_REFRESH);
    }

    /**
     * Logo启动处理方法
     * @param obj 启动对象
     * 仅在首次启动时初始化Logo并触发刷新
     */
    private void onStart(Object obj)
    {
        if (obj == null) {
            return;
        }
        // Other object types are ignored. A ReadyFlag with ready false is logged and skipped, so
        // init runs only when the flag is true.
        if (obj instanceof PluginDataTypes.ReadyFlag) {
            boolean ready = ((PluginDataTypes.ReadyFlag) obj).ready;
            if (!ready) {
                logger.logDebug("[TVKLogoPlugin]onStart return direct,no first!");
                return;
            }
            logoMgr.init();
            handler.sendEmptyMessage(LOGO_REFRESH);
        }
    }

    /**
     * 更新Logo容器视图
     * @param obj 视图状态对象
     */
    private void onUpdateView(Object obj) {
        // A ViewState with a view becomes the container with its visible flag and triggers a
        // refresh. A ViewState without a view, or a null obj, clears the container and disables
        // the logo without a refresh. Any other type is ignored.
        if(obj != null && obj instanceof PluginDataTypes.ViewState) {
            PluginDataTypes.ViewState viewState = (PluginDataTypes.ViewState) obj;
            if(viewState.view != null) {
                logoMgr.setContainer(viewState.view, viewState.visible);
                handler.sendEmptyMessage(LOGO_REFRESH);
            }
            else {
                logoMgr.setContainer(null, false);
            }
        }
        else if(obj == null){
            logoMgr.setContainer(null, false);
        }
    }

    /**
     * onDownLoad处理方法
     * @param obj obj对象
     * 根据视频信息计算Logo信息，并按静态、动态Logo开关设置给Logo管理器
     */
    private void onDownloadInfo(PluginDataTypes.PlayerInfoHolder obj)
    {
        TVKNetVideoInfo netVideoInfoT;
        // obj itself must be non-null; only a missing netVideoInfo is handled.
        netVideoInfoT = obj.netVideoInfo;
        if(netVideoInfoT == null)
        {
            logger.logDebug("[TVKLogoPlugin]onDownload obj is null");
            return;
        }
        try
        {
            // Exceptions thrown while building or applying the info are logged and swallowed.
            LogoData.LogoInfo logoInfo1 = LogoCalculator.buildVideoLogoInfo(netVideoInfoT);
            if(logoInfo1 == null)
            {
                logger.logDebug("[TVKLogoPlugin]onDownload no logo info");
                // With at least one switch open, missing logo info clears the current view.
                if(dynamicLogoOpen || staticLogoOpen) {
                    logoMgr.setLogoInfo(null);
                }
                return;
            }
            //带有动态Logo信息时为动态Logo；其他为静态Logo
            if(!TextUtils.isEmpty(logoInfo1.dynamicUrl) || logoInfo1.dynamicInfo != null)
            {
                // This test matches the one in LogoMgr.setLogoInfo, so each switch gates the kind
                // of logo the manager would build. With that switch closed, the info is dropped
                // and the current view is kept.
                if(dynamicLogoOpen) {
                    logoMgr.setLogoInfo(logoInfo1);
                }
                logger.logDebug("[TVKLogoPlugin]isDynamicLogoOpen="+dynamicLogoOpen);
            }
            else
            {
                if(staticLogoOpen) {
                    logoMgr.setLogoInfo(logoInfo1);
                }
                logger.logDebug("[TVKLogoPlugin]isStaticLogoOpen="+staticLogoOpen);
            }
        }
        catch(Exception e){
			logger.logDebug("[TVKLogoPlugin]onDownload "+e.toString());
        }
    }

    /**
     * 调度绘制方法
     * 根据当前场景调度logo的绘制时机
     */
    private void scheduleDraw()
    {
        // Removing pending draws first collapses bursts: three refreshes within 300 ms leave one
        // LOGO_DRAW, due 300 ms after the last refresh.
        handler.removeMessages(LogoPlugin.LOGO_DRAW);
        if(scene == 1) // 场景为1时刷新间隔较短
        {
            handler.sendEmptyMessageDelayed(LogoPlugin.LOGO_DRAW, 10);
        }
        else
        {
            handler.sendEmptyMessageDelayed(LogoPlugin.LOGO_DRAW, 300);
        }
    }

    /**
     * 实时信息改变处理方法
     * @param obj obj对象
     * @param what what值
     * 8：Logo场景；9、11：静态Logo开关；12：动态Logo开关
     */
    private void onRealTimeInfoChange(Object obj, int what) {
        logger.logDebug("[TVKLogoPlugin]PLAYER_STATE_REAL_TIME_INFO_CHANGE:" + what);
        // The scene is stored for the delay in scheduleDraw and is also handed to LogoMgr as
        // display mode, which only affects logos created afterwards.
        if (what == 8) {
            try {
                if (obj instanceof Integer) {
                    scene = (Integer) obj;
                    logger.logDebug("LogoScene:" + scene);
                    logoMgr.setDisplayMode(scene);
                }
            } catch (Exception e) {
                logger.logError("real time info change:" + e.toString());
            }
        }
        else if(what == 11 ||
                what == 9) {//static
            // Non-Boolean values are ignored for both switch codes.
            if (obj instanceof Boolean) {
                setStaticLogoOpen((boolean) obj);
            }
        }
        else if(what == 12){//dynamic
            if (obj instanceof Boolean) {
                setDynamicLogoOpen((boolean) obj);
            }
        }
    }

    /**
     * 设置日志会话信息
     * @param event 播放器事件
     */
    @Override
    public void setSession(@NonNull PlayerEvent event) {
        // Only the logger's session is set from the event.
        logger.setSession(event);
    }
}

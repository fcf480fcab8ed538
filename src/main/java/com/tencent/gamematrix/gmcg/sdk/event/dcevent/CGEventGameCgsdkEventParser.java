/*
 * Listens on CMD_ANDROID_EVENT and selects CGSDK_NOTIFY_GAME_EVENT messages, whose data.event
 * holds a game event as JSON text. Parsing goes step by step: outer message, androidEvent, inner
 * cmd, data object, event string, then a second parse to read EventName. Each missing or empty
 * step logs a warning and stops. Only a non-blank EventName reaches the listener, together with
 * the parsed event object, and any exception is caught and logged.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;

import org.json.JSONObject;

/**
 * GameCgsdk事件接收
 * <p>
 * 功能：解析并处理游戏发送的自定义事件
 * 事件格式：JSON格式的定制化事件, 包含事件名称和数据内容
 *
 * <pre>
 *   接收数据格式（gameEvent）:
 *     {
 *       "EventName": "...",
 *       ...其他数据
 *     }
 *
 *   回调处理：
 *     1. 解析得到的gameEvent和gameEventData数据
 *     2. 将解析后的事件名称、事件数据通过handleGameEvent回调
 * </pre>
 */
public class CGEventGameCgsdkEventParser implements GmCgDcEventParser {

    private static final String TAG = "McCgAndroidGameEventParser";

    /**
     * DC事件命令常量
     */
    private static final String CMD_ANDROID_EVENT = "CMD_ANDROID_EVENT";

    /**
     * 游戏事件命令常量
     *
     *   数据格式:
     *   {
     *       "androidEvent": {
     *           "cmd": "CGSDK_NOTIFY_GAME_EVENT",
     *           "data": {"event": "gameEvent string"}
     *       }
     *   }
     */
    private static final String CGSDK_NOTIFY_GAME_EVENT = "CGSDK_NOTIFY_GAME_EVENT";

    /**
     * androidEvent字段
     */
    private static final String ANDROID_EVENT = "androidEvent";

    /**
     * May be null; events are then still parsed and logged but not delivered.
     */
    private final GameEventListener gameEventListener;

    /**
     * 构造函數 - 初始化事件监听器
     *
     * @param gameEventListener 游戏事件处理监听器，可为null
     */
    public CGEventGameCgsdkEventParser(GameEventListener gameEventListener) {
        this.gameEventListener = gameEventListener;
    }

    /**
     * 处理游戏自定义事件的回调函数
     *
     * @param gameEvent     游戏事件名称
     * @param gameEventData 游戏事件的数据内容
     */
    private void handleGameEvent(String gameEvent, JSONObject gameEventData) {
        CGLog.i("handleGameEvent: " + gameEvent + " with data: " + gameEventData);
        if (gameEventListener != null) {
            gameEventListener.handleGameEvent(gameEvent, gameEventData);
        }
    }

    @Override
    public String provideDcEventCmd() {
        // Same outer command as CGDcEventBigScreenEventParser, so the inner cmd check below is
        // what tells game events apart.
        return CMD_ANDROID_EVENT;
    }

    @Override
    public void parseDcEventDataFromReceive(String msg) {
        try {
            if (msg != null) {
                JSONObject msgObj = CGJsonUtil.getJsonObjectFromString(msg);
                // 解析接收到的androidEvent数据
                JSONObject androidEvent = CGJsonUtil.getJsonObjectFromJsonObject(msgObj, ANDROID_EVENT);
                String cmd = androidEvent.optString("cmd", "");
                // Matching ignores case; other inner commands fall through without a log line.
                if (CGSDK_NOTIFY_GAME_EVENT.equalsIgnoreCase(cmd)) {
                    // 解析接收到的data对象
                    JSONObject gameEventData = androidEvent.optJSONObject("data");
                    if (gameEventData == null) {
                        CGLog.w("parseDcEventDataFromReceive: gameEventData is null");
                        return;
                    }
                    // 获取游戏事件字符串
                    String gameEvent = gameEventData.optString("event", "");
                    // optString with a default does not return null, so this check in practice
                    // rejects empty or blank text such as "  ".
                    if (gameEvent == null || gameEvent.trim().isEmpty()) {
                        CGLog.w("parseDcEventDataFromReceive: gameEvent string is empty");
                        return;
                    }
                    // 解析游戏事件字符串为JSON对象
                    JSONObject gameEventJson = CGJsonUtil.getJsonObjectFromString(gameEvent);
                    // 提取事件名称
                    String eventName = "";
                    if (gameEventJson != null) {
                        eventName = gameEventJson.optString("EventName", "");
                    }
                    // Example: event {"EventName":"start","level":3} passes, and the listener gets
                    // "start" plus the whole object including level; {"level":3} stops here.
                    if (eventName == null || eventName.trim().isEmpty()) {
                        CGLog.w("parseDcEventDataFromReceive: EventName is empty, gameEvent: " + gameEvent);
                        return;
                    }
                    // 记录成功解析的事件信息
                    CGLog.i("parseDcEventDataFromReceive success - EventName: " + eventName + ", gameEventData: " + gameEventData);
                    // 通知事件监听器处理游戏事件
                    handleGameEvent(eventName, gameEventJson);
                }
            }
        } catch (Exception e) {
            // Catches every exception, including ones thrown by the listener, so a failing handler
            // is only logged and never reaches the caller.
            CGLog.e("parseDcEventDataFromReceive: exception occurred" + e.getMessage());
        }
    }

    /**
     * 游戏事件监听器接口
     * 用于处理从游戏端接收到的自定义事件
     */
    public interface GameEventListener {
        /**
         * 处理游戏发送的自定义事件
         *
         * @param eventName 事件名称
         * @param eventData 事件数据对象
         */
        void handleGameEvent(String eventName, JSONObject eventData);
    }
}

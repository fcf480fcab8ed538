package app.game.data.api.request;

/**
 * 直播录制上报（/graph/app/live/Recorded）的请求体
 */
public class LiveRecordedRequest {
}

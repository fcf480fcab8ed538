package app.game.data.api.model;

/**
 * 点播视频校验（/graph/app/vod/Check）的请求体
 */
public class VodCheckRequest {
}

package app.game.data.api.model;

/**
 * 云游戏评论（/graph/app/zennorio/GetGameComment）的请求体
 */
public class ZennoRioCommentRequest {
}

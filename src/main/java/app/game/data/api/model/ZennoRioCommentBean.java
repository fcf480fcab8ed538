package app.game.data.api.model;

/**
 * 云游戏评论（/graph/app/zennorio/GetGameComment）的返回
 */
public class ZennoRioCommentBean {
}

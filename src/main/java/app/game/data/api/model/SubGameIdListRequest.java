package app.game.data.api.model;

/**
 * 订阅游戏ID列表（/graph/app/home/GetSubGameIDList）的请求体
 */
public class SubGameIdListRequest {
}

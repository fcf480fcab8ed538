package app.game.data.api.model;

/**
 * 订阅游戏ID列表（/graph/app/home/GetSubGameIDList）的返回
 */
public class SubGameIdListBean {
}

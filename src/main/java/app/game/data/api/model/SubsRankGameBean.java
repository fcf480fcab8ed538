package app.game.data.api.model;

/**
 * 预约榜单中的一款游戏（/graph/game/GetAppSubsRankList）
 */
public class SubsRankGameBean {
}

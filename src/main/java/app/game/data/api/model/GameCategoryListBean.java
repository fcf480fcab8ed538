package app.game.data.api.model;

/**
 * 游戏分类列表（/graph/app/GetGameCategoryListV2）的返回
 */
public class GameCategoryListBean {
}

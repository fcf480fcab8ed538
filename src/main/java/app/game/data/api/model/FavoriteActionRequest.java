package app.game.data.api.model;

/**
 * 收藏/取消收藏（/v1/favorite/Action）的请求体
 */
public class FavoriteActionRequest {
}

package app.game.data.api.model;

/**
 * 残局生成（/graph/app/endgame/Make）的请求体
 */
public class EndgameMakeRequest {
}

package app.game.data.api.model;

/**
 * 直播首页（/graph/app/live/Home）的返回
 */
public class LiveHomeBean {
}

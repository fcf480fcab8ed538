package app.feed.model;

/**
 * PopConfig 弹出页面配置信息
 */
public class PopConfig {

    /**
     * 是否显示 1:显示0:不显示
     */
    public int PopShow;

}

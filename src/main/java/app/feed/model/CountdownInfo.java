package app.feed.model;

/**
 * 排队人数信息返回类
 */
public class CountdownInfo {

    /**
     * 等待时间
     */
    public long seconds;

    /**
     * 0 表示人太多
     */
    public int code;
}

package app.game.model;

/**
 * 返回的状态
 * 成功时为空，失败时返回错误信息
 * <p>
 * 0-成功,其他码表示失败
 */

public class StatusBean {
    /**
     * Defaults to empty text so readers never see null on success.
     */
    public String content = "";
    public int status;
}

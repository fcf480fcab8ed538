/*
 * Response outcome: a code, reason text and a principal QQ number.
 */
package app.game.model;

/**
 * 返回结果封装
 *
 */
public class RspResult {
    public int iRspCode;
    public String szReason;
    /**
     * 当请求返回特定错误码时,该字段表示拉取用户信息的qq号码.该qq号码可能与当前用户不同
     */
    public String iPrincipalQQ;
}

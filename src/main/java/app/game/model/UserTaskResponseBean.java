/*
 * Result of a user task query: return codes, a message, per-task status codes stored as strings,
 * and a total count.
 */
package app.game.model;

public class UserTaskResponseBean {
    public int iRet;
    public String sMsg;
    public String iCertification;//实名认证 0 ：切换页面未完成 1：页面停留时间大于20s状态 2:完成
    public String iOneZennoRio;//云游一款游戏 3秒内速度退出,切换页面不进行任务 0 ：切换页面未完成 1：  3秒内速度退出 2：完成
    public String iBindPhone;//绑定手机 0 ：未完成 1：完成
    public String iCheckIn2;//签到 0 ：未完成 1：完成
    public String iFocusGame;//关注游戏 0 ：未完成 1：完成
    public int iTotalTask;
    public int ret;

    /**
     * Lists every field. String fields are wrapped in single quotes, so a null value prints as
     * 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "UserTaskResponseBean{" +
                "iRet=" + iRet +
                ", sMsg='" + sMsg + '\'' +
                ", iCertification='" + iCertification + '\'' +
                ", iOneZennoRio='" + iOneZennoRio + '\'' +
                ", iBindPhone='" + iBindPhone + '\'' +
                ", iCheckIn2='" + iCheckIn2 + '\'' +
                ", iFocusGame='" + iFocusGame + '\'' +
                ", iTotalTask=" + iTotalTask +
                ", ret=" + ret +
                '}';
    }
}

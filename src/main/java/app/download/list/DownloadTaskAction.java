/*
 * Extra work attached to a download task's DownloadFileReady state. It sends two independent
 * requests for its task id, one raising the download count and one setting a switch value, and two
 * actions compare equal when their task ids match.
 */
package app.download.list;

import com.tencent.gamematrix.gubase.dist.controller.IStateExtraAction;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.SwitchConfig;
import gamer.common.util.ErrorHandlingSubscriber;

import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载任务完成之后调用该Action
 */
public class DownloadTaskAction implements IStateExtraAction {

    public final long taskId;

    public DownloadTaskAction(long taskId) {
        this.taskId = taskId;
    }

    @Override
    public void doExtraWork() {
        // 自增配置索引
        {
            // Resubscribed up to five times after an error; the converted response is ignored and
            // failures go to ErrorHandlingSubscriber. With no observeOn, onNext runs off the main
            // thread.
            GamerApi.getInstance().newReq().increaseDownloadCount(taskId)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .retry(5)
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onNext(Void data) {
                        }
                    });
        }

        // 设置 switch
        {
            SwitchConfig.SwitchValueItem valueItem = new SwitchConfig.SwitchValueItem();
            valueItem.switchType = 10002;
            valueItem.switchValue = 1;
            valueItem.targetID = taskId;
            // Sent alongside the count request rather than after it, and with no retry.
            GamerApi.getInstance().newReq().setSwitchValue(valueItem)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<String>() {
                        @Override
                        public void onNext(String data) {
                        }
                    });
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Two actions with the same taskId are equal and hash alike, so any hash-based collection
        // holds only one of them.
        if (o == null || DownloadTaskAction.class != o.getClass()) return false;
        DownloadTaskAction that = (DownloadTaskAction) o;
        return taskId == that.taskId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskId);
    }
}

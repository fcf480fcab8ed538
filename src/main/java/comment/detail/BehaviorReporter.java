/*
 * Sends one user-action count report for a behavior code and forgets it. The request runs on the
 * IO scheduler, its result is handled on the main thread, and only a success is logged.
 */
package comment.detail;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import app.api.GameApiService;
import com.tencent.mirora.model.bean.UserActionReportBean;
import gamer.common.util.ErrorHandlingSubscriber;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BehaviorReporter {

    public static void reportBehavior(int behavior) {
        GamerProvider.provideComm().newReq(GameApiService.class).reportUserActionCount(new UserActionReportBean(behavior))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Response<HttpResp<Void>>>() {
                    @Override
                    public void onNext(Response<HttpResp<Void>> rsp) {
                        // Success needs a non-null response, a non-null body and error code 0. Any
                        // other reply is ignored here, and stream errors go to
                        // ErrorHandlingSubscriber.
                        if (rsp != null && rsp.body() != null && rsp.body().getErrCode() == 0) {
                            GULog.i("ufo", "用户行为上报:" + 2);
                        }
                    }
                });
    }

}

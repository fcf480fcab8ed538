/*
 * Keeps a periodic heartbeat request going and turns each reply into listener callbacks.
 * startHeartbeat waits the given number of seconds and sends one request. On the main thread it
 * passes the converted reply, or null after a failure, to dispatchResponse, which usually calls
 * startHeartbeat again, so each beat schedules the next. factType, retryCount and
 * heartbeatSubscription are mutable state shared by these calls, and reset cancels the current
 * chain and starts a new one.
 */
package app.zennorio.session;

import androidx.annotation.Nullable;

import app.api.GamerApi;
import app.game.model.InstructionResult;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.auth.account.Instruction;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import gamer.common.util.ErrorHandlingSubscriber;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZennoRioHeartbeater {

    /**
     * Per reply, dispatchResponse calls at most one of onInstruction, onPromptRule, onPrompt and
     * onHeartbeatEnd, always on the main thread.
     */
    public interface HeartbeatListener {
        void onInstruction(String title, String msg, String url);

        void onPrompt(String title, String msg);

        boolean onPromptRule(String title, String msg);

        default void onHeartbeatEnd() {
        }
    }

    /**
     * Starts at 11, is switched to 12 after the first successful reply, and 13 stops
     * rescheduling.
     */
    public int factType = 11;
    public HeartbeatListener listener;

    public Subscription heartbeatSubscription;
    /**
     * Counts consecutive failed beats and sets the delay of the next retry. A successful reply
     * sets it back to zero.
     */
    public int retryCount = 0;
    /**
     * Wall-clock milliseconds of the most recent startHeartbeat call.
     */
    public long lastBeatTime = 0;

    public ZennoRioHeartbeater(HeartbeatListener listener) {
        this.listener = listener;
    }

    /**
     * Only factType and duration go into the request. delay and count appear only in the log line.
     */
    private Observable requestHeartbeat(int factType, int delay, Integer duration, Long count) {
        GULog.i("ZennoRioHeartbeater", String.format(Locale.getDefault(), this + " factType=%d delay=%d duration=%d", factType, delay, duration));
        return GamerApi.getInstance().newReq().heartbeatProxy(factType, duration);
    }

    public final void startHeartbeat(int factType, int delay, Integer duration) {
        this.factType = factType;
        this.lastBeatTime = System.currentTimeMillis();

        // The timer emits once, so each subscription covers a single beat. The field is
        // overwritten by every new beat, so reset cancels only the latest one.
        heartbeatSubscription = Observable.timer(delay, TimeUnit.SECONDS)
                .flatMap((Func1<Long, Observable<Response<HttpResp<InstructionResult>>>>) aLong ->
                        requestHeartbeat(factType, delay, duration, aLong)
                )
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<InstructionResult>(false) {
                    @Override
                    public void onNext(InstructionResult instructionResult) {
                        retryCount = 0;
                        dispatchResponse(instructionResult, duration);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // 登录态过期 (errCode=-126)，停止心跳
                        if (e instanceof HttpRespError && ((HttpRespError) e).getErrCode() == -126) {
                            GULog.e("ZennoRioHeartbeater", "登录态过期，停止心跳发送");
                            return;
                        }
                        // Example: the first failure sets retryCount to 1, and
                        // dispatchResponse(null) then retries after 1 second.
                        retryCount++;
                        dispatchResponse(null, duration);
                    }
                });
    }

    public final void dispatchResponse(@Nullable InstructionResult instructionResult, Integer duration) {
        if (instructionResult != null) {
            // A reply without instructions passes and still schedules the next beat.
            if (instructionResult.instructions == null) {
                if (listener != null) {
                    listener.onHeartbeatEnd();
                }
                onHeartbeatPayload(instructionResult, duration);
                if (factType != 13) {
                    factType = 12;
                    startHeartbeat(factType, instructionResult.interval, instructionResult.interval);
                }
            } else {
                // All three lookups run, but only the highest one present is acted on, in the
                // order 3, then 2, then 1.
                Instruction instruction3 = instructionResult.findInstructionType3();
                Instruction instruction2 = instructionResult.findInstructionType2();
                Instruction instruction1 = instructionResult.findInstructionType1();
                onHeartbeatPayload(instructionResult, duration);
                if (instruction3 != null) {
                    if (listener != null) {
                        listener.onInstruction(instruction3.title, instruction3.msg, instruction3.url);
                    }
                } else if (instruction2 != null) {
                    // Rule prompts are suppressed once factType is 13. The rule is reported only
                    // when the listener returns true, meaning it chose to show the prompt.
                    if ((listener != null) && (factType != 13)) {
                        boolean show = listener.onPromptRule(instruction2.title, instruction2.msg);
                        if (show) {
                            reportRule(instructionResult.traceId, instruction2.ruleName);
                        }
                    }
                } else if (instruction1 != null) {
                    if (listener != null) {
                        listener.onPrompt(instruction1.title, instruction1.msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onHeartbeatEnd();
                    }
                }

                if (factType == 11) {
                    retryCount = 0;
                }

                if (factType != 13) {
                    factType = 12;

                    // The server-supplied interval serves as both the wait before the next beat
                    // and the duration sent with it. For example, interval 30 waits 30 seconds and
                    // then sends duration 30.
                    int delay = instructionResult.interval;
                    startHeartbeat(factType, delay, delay);
                }
            }
        } else {
            // 失败重试，延迟秒数等于已重试次数
            if (retryCount < 10) {
                startHeartbeat(factType, retryCount, duration);
            } else {
                // Zeroing the count after giving up lets a later reset or startHeartbeat count
                // failures from zero.
                retryCount = 0;
                GULog.e("ufo", "心跳已达到最大尝试次数，放弃心跳");
            }
        }
    }

    public final void reportRule(String traceId, String ruleName) {
        // Fire-and-forget report on the io scheduler. The response body is ignored.
        GamerApi.getInstance().newReq().reportExecute(traceId, ruleName)
             .subscribeOn(Schedulers.io())
                .subscribe(new ErrorHandlingSubscriber<Response<HttpResp<Void>>>() {
                    @Override
                    public void onNext(Response<HttpResp<Void>> voidResponse) {
                    }
                });
    }

    /**
     * Restarts immediately as type 11 with no duration, after cancelling any running
     * subscription.
     */
    public void reset() {
        if (heartbeatSubscription != null) {
            // Cancelling first keeps the old chain from scheduling its own next beat next to the
            // new one.
            heartbeatSubscription.unsubscribe();
        }
        startHeartbeat(11, 0, null);
    }

    /**
     * Receives each non-null reply and its duration. In the instructions branch it runs before the
     * listener callback, and in the no-instructions branch after onHeartbeatEnd.
     */
    public final void onHeartbeatPayload(@Nullable InstructionResult result, Integer duration) {
    }
}

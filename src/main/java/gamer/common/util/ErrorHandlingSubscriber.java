/*
 * Classifies every failure an Rx stream reports and turns it into a toast, a log line and a
 * monitor report; subclasses only implement onNext. In onError, an HttpRespError with a code from
 * 400 to 599 goes to onNetworkError, and any other HttpRespError goes to onErrorHappen. Any other
 * throwable is mapped by its exception type to a local negative code and also goes to
 * onNetworkError. Some server codes are also posted to NetWorkLiveData. Toasts appear only on the
 * main looper, and each non-null error ends with one report to the monitor.
 */
package gamer.common.util;

import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.LocalBus.NetWorkLiveData;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.CommunicationError;
import com.tencent.gamermm.interfaze.comm.HttpRespError;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Subscriber;

public abstract class ErrorHandlingSubscriber<T> extends Subscriber<T> {
    private final static String TAG = "b";

    // 需要通过NetWorkLiveData广播的服务端错误码
    private static final List<Integer> COMMON_SERVER_ERROR = new ArrayList<>(Arrays.asList(
            -11,
            -24,
            -28,
            -34,
            -36,
            -126,
            -404,
            -73,
            -110));

    /**
     * Only onErrorHappen reads this flag; onNetworkError shows its fixed toast whatever it holds.
     */
    private boolean mShowToast = true;

    public ErrorHandlingSubscriber() {
    }

    public ErrorHandlingSubscriber(boolean showToast) {
        mShowToast = showToast;
    }

    /**
     * Handles HttpRespError codes outside 400–599. When toasts are off or the error is null it
     * returns before logging as well, so nothing is logged here in that case.
     */
    protected void onErrorHappen(HttpRespError httpRespError) {
        if (!mShowToast || httpRespError == null) {
            return;
        }
        // Off the main thread the toast is skipped, but the log line below still runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            GamerProvider.provideLib().showToastMessage(getErrorMessage(httpRespError));
        }
        GULog.e("ufo", "url: " + httpRespError.getUrl() + " message: " + httpRespError.getMessage() + " sn: " + httpRespError.getSn());
    }

    @CallSuper
    protected void onNetworkError(@NonNull Throwable e,
                               @CommunicationError int errCode) {
        // Any Exception is swallowed so that a failing toast or log cannot escape onError and stop
        // the monitor report that follows this call.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                GamerProvider.provideLib().showToastMessage("网络异常,请检查网络后重试");
            }
            if (e instanceof HttpRespError) {
                GULog.e("ufo", "url: " + ((HttpRespError) e).getUrl() + " message: " + e.getMessage() + " sn: " + ((HttpRespError) e).getSn());
            } else {
                GULog.e("ufo", "message: " + e.getMessage(), e);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A null message gives null, which is passed on to showToastMessage unchanged; otherwise
     * surrounding whitespace is trimmed.
     */
    private String getErrorMessage(HttpRespError httpRespError) {
        if (httpRespError.getMessage() == null) {
            return null;
        }
        return httpRespError.getMessage().trim();
    }

    @Override
    public void onCompleted() {
        // Completion is only logged at debug level under TAG.
        Log.d(TAG, "response complete");
    }

    @Override
    public void onError(Throwable e) {
        // A null error is logged and dropped, and no monitor report is sent for it.
        if (e == null) {
            GULog.e(TAG, "e is null!");
            return;
        }

        GULog.e("comm", StringUtil.getStackTrace(e), e);

        String url = "";
        String message = e.getMessage();
        int errCode;
        if (e instanceof HttpRespError) {
            GULog.e(TAG, "HttpRespError 类型错误");
            HttpRespError error = (HttpRespError) e;
            // The post happens before the toast handling, so observers get codes such as -24 even
            // when mShowToast is false.
            if (COMMON_SERVER_ERROR.contains(error.getErrCode())) {
                NetWorkLiveData.get().postValue(error.getErrCode());
            }
            url = error.getUrl();
            // For the report, the server's report info replaces the exception message.
            message = error.getReportInfo();
            errCode = error.getErrCode();
            // Example: code 503 falls in range and gets the generic network toast, while -24 goes
            // to onErrorHappen and shows the server's own message.
            if (errCode >= 400 && errCode < 600) {
                onNetworkError(e, errCode);
            } else {
                onErrorHappen(error);
            }
        } else {
            GULog.e(TAG, "网络异常类型: " + e.getClass());
            // 本地网络异常错误码
            if (e instanceof HttpException) {
                GULog.e("ufo", e.getMessage(), e);
                // When response() is null, url stays "" and message keeps e.getMessage().
                Response response = ((HttpException) e).response();
                if (response != null) {
                    url = response.raw().request().url().toString();
                    message = response.toString();
                }
                errCode = -60002;
            } else if (e instanceof UnknownHostException) {
                errCode = -60003;
            } else if (e instanceof SocketException) {
                errCode = -60004;
            } else if (e instanceof SocketTimeoutException) {
                errCode = -60005;
            } else if (e instanceof ProtocolException) {
                errCode = -60006;
            } else if (e instanceof UnknownServiceException) {
                errCode = -60007;
            } else if (e instanceof IOException) {
                // This check must stay after the IOException subtypes above, or it would catch
                // them all as -60008.
                errCode = -60008;
            } else {
                // For example, a NullPointerException lands here with -69999.
                errCode = -69999;
            }
            onNetworkError(e, errCode);
        }
        // The url is URI-encoded before reporting; for non-HTTP errors it is still "".
        GamerProvider.providerMonitor().GUMonitorReportHttpError(Uri.encode(url), String.valueOf(errCode), message);
    }
}

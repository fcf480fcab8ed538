/*
 * Process-wide holder for two values the host must supply: the Application and an iMethodInvoke
 * implementation. getInstance returns the single instance. Both getters return null until the
 * matching setter has run, so setApplication must come before any code that reads getApplication,
 * such as CgXdanceLocalEncoder.decode.
 */
package com.tencent.mirora.xdancesdk.invoke;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.ImageView;

import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;

@SuppressWarnings("unused")
public class GmcgXdanceModule {
    private static final String TAG = "GmcgXdanceModule";
    private iMethodInvoke mMethodInvoke = null;
    private Application mApplication = null;

    public static GmcgXdanceModule getInstance() {
        return INNER.INSTANCE;
    }

    public Application getApplication() {
        return mApplication;
    }

    public iMethodInvoke getMethodInvoke() {
        return mMethodInvoke;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void setMethodInvoke(iMethodInvoke mMethodInvoke) {
        this.mMethodInvoke = mMethodInvoke;
    }


    /**
     * Callbacks the host implements: show an image resource in an ImageView, and fetch a url into
     * path/fileName, reporting a Boolean through the listener.
     */
    public interface iMethodInvoke {
        void showGif(ImageView imageView, int resId);

        void downLoadFile(String url, String path, String fileName, ICgXdanceCallBack<Boolean> listener);
    }

    private GmcgXdanceModule() {
    }

    public static class INNER {
        /**
         * INSTANCE is created when INNER is first loaded, normally on the first getInstance call.
         */
        @SuppressLint("StaticFieldLeak")
        public static GmcgXdanceModule INSTANCE = new GmcgXdanceModule();

        private INNER() {
        }
    }
}

package com.tencent.gamerevacommon.bussiness.user;

import android.annotation.SuppressLint;

import com.tencent.gamerevacommon.framework.BaseModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide singleton that holds the anonymous key and uin and fans out the game-time-end event
 * to registered listeners.
 */
public class AnonymousUserModule extends BaseModule{
    private static final String TAG = "AnonymousUserModule";

    private List<AnouymousUserStatusListener> mListeners;
    private String mKey;
    private String mUin;

    public String getKey(){
        return mKey;
    }

    public String getUin(){
        return mUin;
    }

    public void setKey(String key){
        mKey = key;
    }

    public void setUin(String uin){
        mUin = uin;
    }

    private AnonymousUserModule(){
        // A synchronized list makes single add/remove calls safe across threads; the loop that
        // notifies listeners iterates over a copy taken while holding its lock.
        mListeners = Collections.synchronizedList(new ArrayList<>());
    }

    private static class INNER{
        @SuppressLint("StaticFieldLeak")
        static AnonymousUserModule INSTANCE = new AnonymousUserModule();
    }

    public static AnonymousUserModule getInstance(){
        return INNER.INSTANCE;
    }

    /**
     * Notifies every listener in registration order; the loop runs over a snapshot, so a listener
     * may remove itself during this loop.
     */
    public void onGameTimeEndGoToLogin(){
        List<AnouymousUserStatusListener> snapshot;
        synchronized (mListeners) {
            snapshot = new ArrayList<>(mListeners);
        }
        for (AnouymousUserStatusListener listener : snapshot) {
            listener.onGameTimeEndGoToLogin();
        }
    }

    public void addListener(AnouymousUserStatusListener listener){
        // Checks contains first so the same listener is never notified twice.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeLisener(AnouymousUserStatusListener listener){
        mListeners.remove(listener);
    }

    public interface AnouymousUserStatusListener{
        default void onGameTimeEndGoToLogin(){}
    }

}

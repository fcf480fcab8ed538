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
        // A synchronized list makes single add/remove calls safe across threads, but the for-each
        // loops that notify listeners still iterate without holding its lock.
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
     * Notifies every listener in registration order; a listener that removes itself during this
     * loop can cause a ConcurrentModificationException.
     */
    public void onGameTimeEndGoToLogin(){
        for (AnouymousUserStatusListener listener : mListeners) {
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

/*
 * Implements the playable-ad interface by forwarding every method, unchanged, to a single delegate
 * fixed in the constructor. The delegate is either the object the host module's high-level API
 * returns or a reflection-backed implementation. Because the choice is made once per adapter, all
 * calls on one adapter reach the same instance, and any SDK state such as init results lives in
 * that delegate.
 */
package com.qq.e.comm.plugin.playable;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.tg.playable.TADPlayableADListener;
import com.qq.e.tg.playable.TADPlayableEventAction;
import com.qq.e.tg.playable.TADPlayableInfo;

import org.json.JSONObject;

/**
 * 代理类：优先使用宿主提供的实现，否则回退到反射实现
 */
public class TGPlayableDelegateAdapter implements ITADPlayableAD {

    /**
     * Final, so the delegate picked at construction serves this adapter for its whole life; create
     * a new adapter to pick up a different host delegate.
     */
    private final ITADPlayableAD mDelegate;

    public TGPlayableDelegateAdapter() {
        Object delegate = PublicApiHelper.getModuleApi(PublicApi.HighApi.class).getPlayableSDKDelegate();
        // A null or non-matching host object fails this instanceof test, so the adapter falls back
        // to the reflection delegate instead of storing null.
        if (delegate instanceof ITADPlayableAD) {
            this.mDelegate = (ITADPlayableAD) delegate;
        } else {
            this.mDelegate = new TGPlayableAdReflectDelegate();
        }
    }

    /**
     * This and all later overrides are pure pass-throughs, adding no checks, threading or error
     * handling of their own.
     */
    @Override
    public void preloadPlayablePkg(String[] urls, TADPlayableADListener.PreloadPkgListener preloadPkgListener) {
        mDelegate.preloadPlayablePkg(urls, preloadPkgListener);
    }

    @Override
    public void destroy() {
        mDelegate.destroy();
    }

    @Override
    public void init(Context context, String appId, String secretKey, TADPlayableADListener listener) {
        mDelegate.init(context, appId, secretKey, listener);
    }

    @Override
    public boolean isPlayableSDKInitSuccess() {
        return mDelegate.isPlayableSDKInitSuccess();
    }

    @Override
    public void show(ViewGroup viewGroup, String url, TADPlayableInfo playableInfo, TADPlayableADListener.EventListener pageEventListener) {
        mDelegate.show(viewGroup, url, playableInfo, pageEventListener);
    }

    @Override
    public TADPlayableInfo getPlayableInfo(JSONObject advJsonObject) {
        return mDelegate.getPlayableInfo(advJsonObject);
    }

    @Override
    public void notifyEvent(TADPlayableEventAction event) {
        mDelegate.notifyEvent(event);
    }

    @Override
    public String getPlayableSDKVersion() {
        return mDelegate.getPlayableSDKVersion();
    }

    @Override
    public String getPlayableADLogFileDir() {
        return mDelegate.getPlayableADLogFileDir();
    }
}

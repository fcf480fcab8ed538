/*
 * A parser callback that serves a cached response before the network answers, and stores each
 * fresh response. The constructor looks up the key in CacheModule. If text is found, it runs
 * success on that text with fromCache set, so the cached copy is not written back. Later calls to
 * success store the raw text when the key is non-empty and the lifetime is positive, then parse it
 * with Gson into classType.
 */
package com.tencent.gamerevacommon.framework.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

/**
 * 先到缓存里查询请求结果，有缓存则直接解析
 * 之后每次解析请求结果时都会把结果存入缓存
 * @param <T> 解析成的结果类型
 */
public abstract class ITVCacheRequestCallBack<T extends BaseRequestResult> implements ITVRequestCallBack {
    private String key;
    private long cacheTimeMills;

    private boolean hasSendResult = false;

    private boolean fromCache = false;

    private Class<T> classType;

    public ITVCacheRequestCallBack(String key, long cacheTimeMills, Class<T> classType) {
        this.key = key;
        this.cacheTimeMills = cacheTimeMills;
        this.classType = classType;
        if(!TextUtils.isEmpty(key)){
            String cache = CacheModule.getInstance().getResponse(key);
            if(!TextUtils.isEmpty(cache)){
                //如果能拿到缓存那么就直接执行成功的回调
                try{
                    fromCache = true;
                    success(cache);
                    hasSendResult = true;
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // The reset sits in finally, so a failed parse of cached text still lets later
                    // network results be stored.
                    fromCache = false;
                }
            }
        }
    }

    @Override
    public T success(String str) throws Exception {
        if(!fromCache && !TextUtils.isEmpty(key) && cacheTimeMills > 0){
            //存下请求结果
            CacheModule.getInstance().putResponse(key, str, cacheTimeMills);
        }
        return new Gson().fromJson(str, classType);
    }
}

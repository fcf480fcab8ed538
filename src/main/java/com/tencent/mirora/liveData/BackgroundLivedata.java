/*
 * One process-wide LiveData for the background, whose values are BackgroundBean descriptions: a
 * network image URL, a local resource id, or a GIF. The instance is created lazily when get()
 * first loads the holder class, and every caller then shares it, so a value set in one place
 * reaches every observer.
 */
package com.tencent.mirora.liveData;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

public class BackgroundLivedata<T> extends MutableLiveData<T> {

    public static BackgroundLivedata get() {
        return BackgroundLivedata.StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final BackgroundLivedata DEFAULT_BUS = new BackgroundLivedata();
    }

    /**
     * Each constructor fixes the type, so at most one of netUrl or localRes has meaning. The GIF
     * form carries neither, leaving netUrl null and localRes 0.
     */
    public static class BackgroundBean {

        public static final int TYPE_NET_URL = 1;
        public static final int TYPE_LOCAL_RES = 2;
        public static final int TYPE_GIF = 3;

        private int type;
        private String netUrl;
        private int localRes;

        public BackgroundBean(String netUrl) {
            this.type = TYPE_NET_URL;
            this.netUrl = netUrl;
        }

        public BackgroundBean(int localRes) {
            this.type = TYPE_LOCAL_RES;
            this.localRes = localRes;
        }

        public BackgroundBean() {
            this.type = TYPE_GIF;
        }

        public boolean isNetUrl() {
            return type == TYPE_NET_URL;
        }

        public boolean isLocalRes() {
            return type == TYPE_LOCAL_RES;
        }

        public boolean isGif() {
            return type == TYPE_GIF;
        }

        public String getNetUrl() {
            return netUrl;
        }

        public int getLocalRes() {
            return localRes;
        }

        /**
         * Two beans match only when type, URL and resource id all agree; TextUtils.equals treats
         * two null URLs as equal. For example, new BackgroundBean(5) equals another new
         * BackgroundBean(5) but not new BackgroundBean("5").
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof BackgroundBean) {
                if (((BackgroundBean) obj).type == type
                        && TextUtils.equals(((BackgroundBean) obj).netUrl, netUrl)
                        && ((BackgroundBean) obj).localRes == localRes) {
                    return true;
                }
            }
            return false;
        }
    }
}

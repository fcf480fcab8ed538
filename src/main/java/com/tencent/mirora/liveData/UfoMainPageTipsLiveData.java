/*
 * Provides one shared LiveData and UfoMainPageTipsStatus, which describes two tips, each with a
 * shown flag, a drawable resource id and a label. A new status shows both tips with default images
 * and labels. The chained show and hide calls change it in place and return the same object, so a
 * caller can adjust it and then set it as the LiveData value.
 */
package com.tencent.mirora.liveData;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.tencent.mirora.R;

public class UfoMainPageTipsLiveData<T> extends MutableLiveData<T> {

    private static final String TAG = "UfoMainPageTipsLiveData";

    /**
     * Being private, this constructor can only be called inside the class, here by the holder
     * below. The public constructor lets other code create separate instances that start with a
     * value.
     */
    private UfoMainPageTipsLiveData() {
        super();
    }

    public UfoMainPageTipsLiveData(T value) {
        super(value);
    }

    public static UfoMainPageTipsLiveData getInstance() {
        return INNER.INSTANCE;
    }

    private static class INNER {
        /**
         * Created when getInstance() first loads INNER; every later getInstance() returns this
         * field.
         */
        @SuppressLint("StaticFieldLeak")
        static UfoMainPageTipsLiveData INSTANCE = new UfoMainPageTipsLiveData();
    }

    public static class UfoMainPageTipsStatus {
        boolean showTips1 = true;
        boolean showTips2 = true;

        int tips1ImageRes = R.drawable.tips_ok;
        int tips2ImageRes = R.drawable.tips_menu;

        String tips1Text = "启动游戏";
        String tips2Text = "打开菜单";

        /**
         * Marks tip 1 as shown and replaces its image and label in one call, returning this status
         * for chaining.
         */
        public UfoMainPageTipsStatus showTips1(int tipsImageRes,String tipsText){
            showTips1 = true;
            this.tips1ImageRes = tipsImageRes;
            this.tips1Text = tipsText;
            return this;
        }

        public UfoMainPageTipsStatus showTips2(int tipsImageRes,String tipsText){
            showTips2 = true;
            this.tips2ImageRes = tipsImageRes;
            this.tips2Text = tipsText;
            return this;
        }
        /**
         * Hiding clears only the flag, so the getters still return the last image and label of a
         * hidden tip.
         */
        public UfoMainPageTipsStatus hideTips1(){
            showTips1 = false;
            return this;
        }
        public UfoMainPageTipsStatus hideTips2(){
            showTips2 = false;
            return this;
        }

        public boolean isShowTips1() {
            return showTips1;
        }

        public boolean isShowTips2() {
            return showTips2;
        }

        public int getTips1ImageRes() {
            return tips1ImageRes;
        }

        public int getTips2ImageRes() {
            return tips2ImageRes;
        }

        public String getTips1Text() {
            return tips1Text;
        }

        public String getTips2Text() {
            return tips2Text;
        }
    }

}

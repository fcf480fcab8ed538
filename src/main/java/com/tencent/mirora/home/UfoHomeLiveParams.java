/*
 * Provides one process-wide live-data bus for the home screen, which carries Value events for a
 * page slide or a red dot. The holder class creates the single instance when get() is first
 * called, and the JVM's class initialisation makes that creation thread-safe. Each Value is a
 * tagged record: mType picks which array field is meaningful, and for red-dot events mRedDotSrc
 * tells where the dot came from, using the *_RED_DOT_SRC constants.
 */
package com.tencent.mirora.home;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class UfoHomeLiveParams extends BaseLiveData<UfoHomeLiveParams.Value> {
    public static final int CONCEL_RED_DOT_SRC = 0;
    public static final int NEWS_SHOW_RED_DOT_SRC = 1;
    public static final int NEWS_VERSION_RED_DOT_SRC = 2;

    private static class StaticSingletonHolder {
        private static final UfoHomeLiveParams DEFAULT_BUS = new UfoHomeLiveParams();
    }

    public static UfoHomeLiveParams get() {
        return UfoHomeLiveParams.StaticSingletonHolder.DEFAULT_BUS;
    }

    public static class Value {
        public static final int TYPE_SLIDE = 1;
        public static final int TYPE_RED_DOT = 2;
        public static final int TYPE_HIDE_DOT = 3;

        private int[] mSlide;
        private int[] mRedDot;
        private int mType;
        private int mRedDotSrc;

        /**
         * Keeps the caller's array reference and does not copy it. The red-dot source stays 0,
         * which equals CONCEL_RED_DOT_SRC.
         */
        public static Value createSlideValue(int[] pageIndex) {
            Value ret = new Value();
            ret.mType = TYPE_SLIDE;
            ret.mSlide = pageIndex;
            return ret;
        }

        /**
         * The red-dot source should be one of the *_RED_DOT_SRC constants, because the is* checks
         * below compare against them.
         */
        public static Value createRedDot(int[] count, int redDotSrc) {
            Value ret = new Value();
            ret.mType = TYPE_RED_DOT;
            ret.mRedDot = count;
            ret.mRedDotSrc = redDotSrc;
            return ret;
        }

        public boolean isSlide() {
            return mType == TYPE_SLIDE;
        }

        /**
         * True only when the event is a red dot and its source is NEWS_SHOW_RED_DOT_SRC; a red dot
         * with any other source returns false.
         */
        public boolean isGetNewsRedDot() {
            return mType == TYPE_RED_DOT && mRedDotSrc == NEWS_SHOW_RED_DOT_SRC;
        }

        public boolean isHideDot() {
            return mType == TYPE_HIDE_DOT;
        }

        public boolean isNewVersionRedDot()
        {
            return mType == TYPE_RED_DOT && mRedDotSrc == NEWS_VERSION_RED_DOT_SRC;
        }

        public int[] getSlide() {
            return mSlide;
        }

        public int[] getRedDot() {
            return mRedDot;
        }

        public int getRedDotSrc() {
            return mRedDotSrc;
        }
    }


}

/*
 * A process-wide holder for one object handed from one screen to another without putting it in an
 * Intent. The sender calls setData, the receiver calls getData, and clearInstance drops both the
 * data and the singleton.
 */
package com.tencent.gamermm.image;

public class LargeParamPasser {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LargeParamPasser mInstance;

    private Object mData = null;

    private LargeParamPasser(){

    }

    public static LargeParamPasser getInstance(){

        if (mInstance == null) {
            synchronized (LargeParamPasser.class) {
                if (mInstance == null) {
                    mInstance = new LargeParamPasser();
                }
            }
        }
        return mInstance;
    }

    public void setData(Object data){
        mData = data;
    }

    public Object getData(){
        return mData;
    }


    /**
     * After this call, the next getInstance makes a new holder whose data is null.
     */
    public static void clearInstance(){
        if (null != mInstance) {
            mInstance.setData(null);
            mInstance = null;
        }
    }
}

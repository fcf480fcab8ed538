// Stand-in for the TPNS push SDK's operation callback (the push service is not part of this build).
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

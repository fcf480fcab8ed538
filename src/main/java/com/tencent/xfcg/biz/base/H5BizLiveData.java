/*
 * One shared string LiveData through which H5 notifications, as JSON text, reach observers such as
 * BindRoleManager; get() returns the instance held by INSTANCE.
 */
package com.tencent.xfcg.biz.base;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData;

public class H5BizLiveData extends SafeLiveData<String> {

  private static final Singleton<H5BizLiveData> INSTANCE = new Singleton<H5BizLiveData>() {
    @Override
    protected H5BizLiveData create() {
      return new H5BizLiveData();
    }
  };

  public static H5BizLiveData get() {
    return INSTANCE.get();
  }
}

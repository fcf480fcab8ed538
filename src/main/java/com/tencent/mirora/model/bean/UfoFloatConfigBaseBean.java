/*
 * Wraps one UfoFloatConfigBean under the key game.
 */
package com.tencent.mirora.model.bean;

import com.tencent.xfcg.biz.ui.config.UfoFloatConfigBean;

public class UfoFloatConfigBaseBean {
    public UfoFloatConfigBean game;

}

/*
 * Entry activity for the WeChat login callback. The delegate base class does the handling; this
 * subclass only logs the instance and current process name and supplies the app id.
 */
package com.tencent.mirora.wxapi

import android.os.Bundle

import com.tencent.gamematrix.gubase.util.util.utilcode.util.ProcessUtils

import com.tencent.gamematrix.gubase.login.wx.WXEntryDelegate
import gamer.lib.base.tools.log.impl.Logger

class LiteWXEntryActivity : WXEntryDelegate() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.info("LiteWXEntryActivity", "微信登录回调: ${this} 进程: ${ProcessUtils.getCurrentProcessName()}")
    }

    public override fun provideWxAppId():String {
        return "YOUR_WX_APP_ID"
    }
}

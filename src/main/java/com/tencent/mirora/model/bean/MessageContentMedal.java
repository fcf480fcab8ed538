/*
 * Turns a medal payload into a notice: the text names szVerName and adds 优秀 only when iExcellent
 * is exactly 1. The link opens medal details for iVerID and the signed-in account, and no header
 * image is given.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.interfaze.GamerProvider;

/**
 * 获得勋章通知
 */
public class MessageContentMedal extends MessageContent {

    @Override
    public void init() {

    }

    @Override
    public String getMessage() {
        String exc = "";
        if (iExcellent == 1) {
            exc = "优秀";
        }
        return "恭喜您在测试版本中获得 " + szVerName + " " + exc + "勋章";
    }

    @Override
    public String getSkipUrl() {
        return UfoHelper.route().urlOfMedalDetail(iVerID,GamerProvider.provideAuth().getAccountId());
    }
    @Override
    public String getHeaderUrl() {
        return null;
    }
    @Override
    public String getTitle(){
        return "获得勋章通知";
    }
}

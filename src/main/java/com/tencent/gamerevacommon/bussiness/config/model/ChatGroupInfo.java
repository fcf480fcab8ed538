/*
 * Single public field holder for a chat group QR code value.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

public class ChatGroupInfo {
    // Q群二维码url，http开头或者h5任务token
    public String qrCodeUrl;
}

package com.tencent.gamematrix.gmcg.api;

import android.graphics.Bitmap;

import com.tencent.gamematrix.gmcg.api.model.GmCgBigScreenGameLauncherResult;
import com.tencent.gamematrix.gmcg.api.model.GmCgLivelinkLoginState;

/**
 * 大屏启动器回调
 */
public interface GmCgBigScreenGameLauncherListener {
    /**
     * 游戏的启动器的启动回调
     *
     * @param result
     */
    void onGameLauncherSuccess(GmCgBigScreenGameLauncherResult result);

    /**
     * 游戏的启动器的错误回调
     *
     * @param error
     */
    void onGameLauncherError(GmCgError error);

    /**
     * 游戏需要检查点卡归属
     *
     * @param railGameId 游戏在点卡平台上的游戏id
     */
    void onGameOwnershipQuery(String railGameId);

    /**
     * 需要展示二维码的回调
     *
     * @param base64QrStr 二维码字符串
     * @param qrCodeBitmap 二维码图片
     * @param onConfirm 用户确认扫码回调
     * @param onCancel 用户取消扫码回调
     */
    void onShowQrCodeDialog(String base64QrStr, Bitmap qrCodeBitmap, Runnable onConfirm, Runnable onCancel);


    /**
     * Default is a no-op, so implementers only override it when they care about the login-state
     * query result.
     */
    default void onQueryLiveLinkLoginState(GmCgLivelinkLoginState state) {

    }

    /**
     * 将二维码字符串生成Bitmap的方法
     *
     * @param base64QrStr 显示二维码的base64字符串
     * @return 二维码对应的bitmap
     */
    Bitmap createQrCode(String base64QrStr);
}

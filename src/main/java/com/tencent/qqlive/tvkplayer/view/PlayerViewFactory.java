package com.tencent.qqlive.tvkplayer.view;

import android.content.Context;
import android.os.Build;

/**
 * 视频视图工厂
 */
public class PlayerViewFactory {

    /**
     * 创建视频视图
     *
     * @param context                   上下文
     * @param isTextureViewRenderEnable 是否允许TextureView
     * @param isImg2Enable              是否允许图像算法二期
     * @param isVisualEffectEnable      是否允许视觉特效
     * @return 返回VideoView
     */
    public static VideoView create(Context context, boolean isTextureViewRenderEnable,
                                   boolean isImg2Enable, boolean isVisualEffectEnable) {
        // 当且仅当用户容许TextureView渲染且系统版本>=14时才创建TextureVideoView
        if (isTextureViewRenderEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only this branch ignores isImg2Enable and isVisualEffectEnable, so those flags take
            // effect only when a SurfaceVideoView is built.
            return new TextureVideoView(context);
        } else {
            // Reached when TextureView rendering is not allowed or the SDK is below 14, so the
            // caller always gets a usable view.
            return new SurfaceVideoView(context, isImg2Enable, isVisualEffectEnable);
        }
    }
}

/*
 * Chooses the subtitle renderer: subtitle type 3 gets BitmapSubtitleRenderer with the caller's
 * useSurface flag, and every other type gets TextSubtitleView, which has no use for that flag.
 */
package com.tencent.qqlive.tvkplayer.subtitle2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

/**
 * 字幕显示的渲染工厂类
 * 图片字幕(type=3)使用图片渲染，其余使用文字渲染
 */
public class SubtitleRendererFactory {


    /**
     * 构建相关的render
     */
    public static SubtitleRenderer create(@NonNull TVKNetVideoInfo.SubTitle subtitleType, Context context, ViewGroup view,
            boolean useSurface) {
        if (subtitleType.getSubtitleType() == 3) {
            return new BitmapSubtitleRenderer(context, view, useSurface);
        } else {
            return new TextSubtitleView(context, view);
        }
    }

}

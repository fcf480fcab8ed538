/*
 * Static pass-throughs to android.opengl.GLUtils that call ShaderUtils.assertNoErrors right after
 * each GLUtils call, so any reported GL error shows up at the call that caused it; values are
 * returned unchanged after that check.
 */
package com.tencent.android.gldrawable.wrapper;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.tencent.android.gldrawable.utils.GLDrawableNotProguard;
import com.tencent.android.gldrawable.utils.ShaderUtils;

@GLDrawableNotProguard
public class GLUtilsWrapper {

    public static int getInternalFormat(Bitmap bitmap){
        int ret = GLUtils.getInternalFormat(bitmap);
        ShaderUtils.assertNoErrors();
        return ret;
    }

    public static int getType(Bitmap bitmap){
        int ret = GLUtils.getType(bitmap);
        ShaderUtils.assertNoErrors();
        return ret;
    }

    /**
     * Arguments reach GLUtils unchanged and in order, and GLUtils reads them by position: the
     * second is the mipmap level and the last is the border, whatever the names here.
     */
    public static void texImage2D(int target, int format, int border, Bitmap bitmap, int interformat) {
        GLUtils.texImage2D(target, format, border, bitmap, interformat);
        ShaderUtils.assertNoErrors();
    }

    public static void texImage2D(int target, int format, int border, Bitmap bitmap, int type, int interformat){
        GLUtils.texImage2D(target, format, border, bitmap, type, interformat);
        ShaderUtils.assertNoErrors();
    }

    public static void texImage2D(int target, int format, Bitmap bitmap, int interformat){
        GLUtils.texImage2D(target, format, bitmap, interformat);
        ShaderUtils.assertNoErrors();
    }

    public static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap){
        GLUtils.texSubImage2D(target, level, xoffset, yoffset, bitmap);
        ShaderUtils.assertNoErrors();
    }

    public static void texSubImage2D(int target, int level, int xoffset, int yoffset, Bitmap bitmap, int format, int type){
        GLUtils.texSubImage2D(target, level, xoffset, yoffset, bitmap, format, type);
        ShaderUtils.assertNoErrors();
    }

    /**
     * Though this only maps an EGL code to text, the GL error check still runs before the string
     * is returned.
     */
    public static String getEGLErrorString(int error){
        String ret = GLUtils.getEGLErrorString(error);
        ShaderUtils.assertNoErrors();
        return ret;
    }
}

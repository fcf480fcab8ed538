/*
 * Saves an image to the device gallery for the page. execute reads url and base64 from the JSON
 * data and prefers base64. Each path first asks PermissionHelper for the runtime permissions with
 * request code 1. When they are granted, it loads a Bitmap through Glide, hands it to
 * AppPathUtils.saveImageToGallery, shows a toast and replies "0". Both denial callbacks show the
 * settings hint and reply "-1". System permission results reach EasyPermissions through
 * onRequestPermissionsResult.
 */
package app.web.bridge.cmd;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;

import app.permission.PermissionHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * description:保存图片到本地相册
 * 返回值 -1:没有权限 0：保存成功
 */
public class SaveImageCmd extends JsBridgeCmd {
    public SaveImageCmd(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public String getCmdName() {
        return "saveImage";
    }

    @Override
    public void execute() {
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // The data is read as a flat map of string keys to string values; only the url and base64
        // entries are used.
        Map<String, String> params = new Gson().fromJson(getData(), type);
        String imgUrl = params.get("url");
        String base64 = params.get("base64");

        // base64 wins when both keys are set. If neither is non-empty, nothing is saved and no
        // reply is sent.
        if (!TextUtils.isEmpty(base64)) {
            saveBase64Image(base64);
        } else if (!TextUtils.isEmpty(imgUrl)) {
            saveUrlImage(imgUrl);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed on to EasyPermissions after the base class has seen them.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void saveBase64Image(String base64) {
        // saveUrlImage uses the same permission set, explanation text and request code 1.
        PermissionHelper.requestPermissions(host.getContext(), PermissionHelper.runtimePermissions, "存储权限使用说明", "在设置-应用-示例游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力", 1, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Decoded with Base64.DEFAULT. Malformed input makes Base64.decode throw
                // IllegalArgumentException inside onGranted, before Glide is reached.
                byte[] decode = Base64.decode(base64, Base64.DEFAULT);
                // Glide decodes the bytes into a Bitmap asynchronously. Saving and the reply
                // happen only in onResourceReady, so a failed decode sends no reply.
                Glide.with(host.getContext())
                        .asBitmap()
                        .load(decode)
                        .into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                AppPathUtils.saveImageToGallery(host.getContext(), resource);
                                LibraryHelper.showToast("图片已保存到本地相册");
                                reply("0");
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

            @Override
            public void onExistHiddenPermissions(String... hiddenPermissions) {
                LibraryHelper.showToast("在设置-应用-示例游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                reply("-1");
            }

            @Override
            public void onPermissionDeniedWithIn48Hours() {
                LibraryHelper.showToast("在设置-应用-示例游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                reply("-1");
            }
        });
    }

    public void saveUrlImage(String url) {
        PermissionHelper.requestPermissions(host.getContext(), PermissionHelper.runtimePermissions, "存储权限使用说明", "在设置-应用-示例游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力", 1, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // Glide loads from the URL, so the bitmap may arrive from network or cache well
                // after onGranted returns.
                Glide.with(host.getContext())
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The save and the reply both sit behind this null check; a null
                                // bitmap yields no reply.
                                if (resource != null) {
                                    AppPathUtils.saveImageToGallery(host.getContext(), resource);
                                    LibraryHelper.showToast("图片已保存到本地相册");
                                    reply("0");
                                }
                            }
                        });
            }

            @Override
            public void onExistHiddenPermissions(String... hiddenPermissions) {

                LibraryHelper.showToast("在设置-应用-示例游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                reply("-1");
            }

            @Override
            public void onPermissionDeniedWithIn48Hours() {
                LibraryHelper.showToast("在设置-应用-示例游戏-权限中开启存储空间权限，以正常使用在图文评论、设置头像、保存本地相册、上传意见反馈截图、用户反馈等功能中，图片、日志查看和选择能力");
                reply("-1");
            }
        });
    }
}

package app.image;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 辅助类
 */
public final class GlideHelper {

    /**
     * 从一个上下文中来获取 Glide 请求管理器
     *
     * @param context 上下文
     * @return 返回一个 Glide 请求管理器 {@link RequestManager}
     */
    @NonNull
    public static RequestManager getRequestManager(@NonNull Context context) {
        return Glide.with(context);
    }

    /**
     * 在一个 {@link FragmentActivity} 中获得一个 {@link RequestManager}
     *
     * @param activity 用于检索 {@link RequestManager} 的 Activity
     * @return 返回一个 Glide 请求管理器 {@link RequestManager}
     * @see #getRequestManager(Context)
     */
    @NonNull
    public static RequestManager getFragmentRequestManager(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }
}

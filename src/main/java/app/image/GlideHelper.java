package app.image;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide 辅助类
 */
public final class GlideHelper {

    /**
     * 从一个上下文中来获取 Glide 请求管理器
     *
     * @param context 上下文
     * @return 返回一个 Glide 请求管理器 {@link AppRequestManager}
     */
    @NonNull
    public static AppRequestManager getRequestManager(@NonNull Context context) {
        // The cast holds only if Glide is set up to return AppRequestManager; otherwise it throws
        // ClassCastException.
        return (AppRequestManager) Glide.with(context);
    }

    /**
     * 在一个 {@link FragmentActivity} 中获得一个 {@link AppRequestManager}
     *
     * @param activity 用于检索 {@link AppRequestManager} 的 Activity
     * @return 返回一个 Glide 请求管理器 {@link AppRequestManager}
     * @see #getRequestManager(Context)
     */
    @NonNull
    public static AppRequestManager getFragmentRequestManager(@NonNull FragmentActivity activity) {
        // Same cast requirement as getRequestManager.
        return (AppRequestManager) Glide.with(activity);
    }
}

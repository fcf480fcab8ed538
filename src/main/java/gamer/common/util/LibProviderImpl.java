/*
 * Implements ILibProvider by handing app context, toasts and event-bus calls to LibraryHelper and
 * JSON work to JsonUtil. The environment value is kept in a static field instead of per instance.
 * Apart from that field the class holds no state, and onCreate does nothing.
 */
package gamer.common.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.lib.Environment;
import com.tencent.gamermm.interfaze.lib.ILibProvider;

import java.lang.reflect.Type;

public class LibProviderImpl implements ILibProvider {

    /**
     * Because the field is static, setEnv on any instance changes the value every instance
     * returns; it starts at 3.
     */
    @Environment
    public static int env = 3;

    @Override
    public void onCreate() {

    }

    @Override
    public Context getAppContext() {
        return LibraryHelper.getAppContext();
    }

    @Override
    public Application getApp() {
        return LibraryHelper.getApp();
    }

    @Override
    public void showToastMessage(String toastMessage) {
        // A null or empty message is logged as a warning and not shown. showToastMessageLongTime
        // passes its text through without this check.
        if (!TextUtils.isEmpty(toastMessage)) {
            LibraryHelper.showToast(toastMessage);
        } else {
            GULog.w("toast", "toast is empty, not show");
        }
    }
    @Override
    public void showToastMessageLongTime(String toastMessage) {
        LibraryHelper.showToastLongTime(toastMessage);
    }

    @Override
    public void showToastMessageIf(boolean if_, String toastMessage) {
        // When if_ is false nothing happens at all, not even the empty-message warning.
        if (if_) {
            showToastMessage(toastMessage);
        }
    }

    @Override
    public String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    @Override
    public <T> T fromJson(String json, Class<T> classOfT, boolean lenient) {
        // When lenient is true this calls JsonUtil.fromJson, otherwise fromJson2; the Type
        // overload below splits the same way.
        return lenient ? JsonUtil.fromJson(json, classOfT)
                : JsonUtil.fromJson2(json, classOfT);
    }

    @Override
    public <T> T fromJson(String json, Type type, boolean lenient) {
        return lenient ? JsonUtil.fromJson(json, type)
                : JsonUtil.fromJson2(json, type);
    }

    @Override
    public int getEnv() {
        return env;
    }

    @Override
    public void setEnv(@Environment int env) {
        LibProviderImpl.env = env;
    }

    @Override
    public void postEvent(@NonNull String key, @Nullable Object data) {
        LibraryHelper.postEvent(key, data);
    }

    @Override
    public void observeEvent(@NonNull String key, @NonNull LifecycleOwner lifecycleOwner, @NonNull Observer<Object> ob) {
        LibraryHelper.observeEvent(key, lifecycleOwner, ob);
    }
}

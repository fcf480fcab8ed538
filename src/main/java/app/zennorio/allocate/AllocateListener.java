package app.zennorio.allocate;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;

/**
 * 设备分配监听器
 */
public interface AllocateListener {

    /**
     * @param gmCgError 错误信息
     * @param info      附加信息，可为 null
     */
    @MainThread
    void onAllocateError(@NonNull GmCgError gmCgError, @Nullable Object info);

    /**
     * @param request_id       请求 ID
     * @param deviceInfo       分配的设备信息
     */
    @MainThread
    void onAllocated(int request_id, GmCgAllocateDeviceInfo deviceInfo);

    /**
     * Lets the allocator skip results for a request the caller has already abandoned.
     */
    @MainThread
    boolean isCancelled();
}

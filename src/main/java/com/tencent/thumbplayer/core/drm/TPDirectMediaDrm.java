/*
 * Adapts a platform MediaDrm to the ITPMediaDrm interface by forwarding session, key,
 * provisioning, key-status and property calls straight to the wrapped object. Each listener setter
 * stores the caller's listener in a field and registers a platform listener that reads that field
 * when an event arrives, then re-dispatches with this wrapper as the source. Clearing a field
 * therefore silences callbacks even before the platform registration is replaced. close() detaches
 * every platform listener, clears the fields, and then closes or releases the wrapped MediaDrm.
 */
package com.tencent.thumbplayer.core.drm;

import android.media.DeniedByServerException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.HashMap;
import java.util.List;

/**
 * Wrapping of MediaDrm
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TPDirectMediaDrm implements ITPMediaDrm {
    /**
     * The single platform object behind every forwarded call; close() ends its life.
     */
    private final MediaDrm mMediaDrm;

    /**
     * The wrapper takes over the given MediaDrm, because close() releases it.
     */
    public TPDirectMediaDrm(@NonNull MediaDrm mediaDrm) {
        mMediaDrm = mediaDrm;
    }

    @NonNull
    @Override
    public byte[] openSession() throws NotProvisionedException, ResourceBusyException {
        return mMediaDrm.openSession();
    }

    @Override
    public void closeSession(@NonNull byte[] sessionId) {
        mMediaDrm.closeSession(sessionId);
    }

    @NonNull
    @Override
    public MediaDrm.KeyRequest getKeyRequest(@NonNull byte[] scope, @Nullable byte[] init, @Nullable String mimeType, int keyType,
                                    @Nullable HashMap<String, String> optionalParameters) throws NotProvisionedException {
        return mMediaDrm.getKeyRequest(scope, init, mimeType, keyType, optionalParameters);
    }

    @Nullable
    @Override
    public byte[] provideKeyResponse(@NonNull byte[] scope, @NonNull byte[] response) throws NotProvisionedException, DeniedByServerException {
        return mMediaDrm.provideKeyResponse(scope, response);
    }

    @Override
    public MediaDrm.ProvisionRequest getProvisionRequest() {
        return mMediaDrm.getProvisionRequest();
    }

    @Override
    public void provideProvisionResponse(@NonNull byte[] response) throws DeniedByServerException {
        mMediaDrm.provideProvisionResponse(response);
    }

    @Override
    public void restoreKeys(@NonNull byte[] sessionId, @NonNull byte[] keySetId) {
        mMediaDrm.restoreKeys(sessionId, keySetId);
    }

    @Override
    public void removeKeys(@NonNull byte[] sessionId) {
        mMediaDrm.removeKeys(sessionId);
    }

    private OnEventListener mOnEventListener;

    @Override
    public void setOnEventListener(@Nullable OnEventListener listener) {
        mOnEventListener = listener;
        // Each call installs a new forwarding listener that reads mOnEventListener at event time
        // instead of capturing the argument, so a later set or close() also affects events already
        // queued; passing null still registers a forwarder that simply drops events.
        mMediaDrm.setOnEventListener(new MediaDrm.OnEventListener() {
            @Override
            public void onEvent(@NonNull MediaDrm mediaDrm, @Nullable byte[] sessionId, int event, int extra, @Nullable byte[] data) {
                // Copied to a local so that a concurrent clear of the field between the null check
                // and the call cannot cause a NullPointerException.
                OnEventListener listener = mOnEventListener;
                if (listener != null) {
                    // Passes this wrapper rather than the raw MediaDrm, so listeners only ever see
                    // the ITPMediaDrm interface.
                    listener.onEvent(TPDirectMediaDrm.this, sessionId, event, extra, data);
                }
            }
        });
    }

    private OnKeyStatusChangeListener mOnKeyStatusChangeListener;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setOnKeyStatusChangeListener(@Nullable OnKeyStatusChangeListener listener, @Nullable Handler handler) {
        mOnKeyStatusChangeListener = listener;
        // Uses the same read-at-event-time forwarding as setOnEventListener; handler is passed
        // through unchanged to choose the callback thread.
        mMediaDrm.setOnKeyStatusChangeListener(new MediaDrm.OnKeyStatusChangeListener() {
            @Override
            public void onKeyStatusChange(@NonNull MediaDrm mediaDrm, @NonNull byte[] sessionId, @NonNull List<MediaDrm.KeyStatus> keyInformation, boolean hasNewUsableKey) {
                OnKeyStatusChangeListener listener = mOnKeyStatusChangeListener;
                if (listener != null) {
                    listener.onKeyStatusChange(TPDirectMediaDrm.this, sessionId, keyInformation, hasNewUsableKey);
                }
            }
        }, handler);
    }

    private OnExpirationUpdateListener mOnExpirationUpdateListener;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setOnExpirationUpdateListener(@Nullable OnExpirationUpdateListener listener, @Nullable Handler handler) {
        mOnExpirationUpdateListener = listener;
        // Uses the same forwarding scheme as the key-status listener; the expiration time is
        // passed through untouched.
        mMediaDrm.setOnExpirationUpdateListener(new MediaDrm.OnExpirationUpdateListener() {
            @Override
            public void onExpirationUpdate(@NonNull MediaDrm mediaDrm, @NonNull byte[] sessionId, long expirationTimeMilliSeconds) {
                OnExpirationUpdateListener listener = mOnExpirationUpdateListener;
                if (listener != null) {
                    listener.onExpirationUpdate(TPDirectMediaDrm.this, sessionId, expirationTimeMilliSeconds);
                }
            }
        }, handler);
    }

    @NonNull
    @Override
    public HashMap<String, String> queryKeyStatus(@NonNull byte[] sessionId) {
        return mMediaDrm.queryKeyStatus(sessionId);
    }

    @NonNull
    @Override
    public String getPropertyString(@NonNull String propertyName) {
        return mMediaDrm.getPropertyString(propertyName);
    }

    @Override
    public void setPropertyString(@NonNull String propertyName, @NonNull String value) {
        mMediaDrm.setPropertyString(propertyName, value);
    }

    @Override
    public void close() {
        // Platform listeners are detached before the MediaDrm is released, so no callback reaches
        // this wrapper during or after teardown.
        mMediaDrm.setOnEventListener(null);
        mOnEventListener = null;
        // The version guard is needed because these setters do not exist before API M, where
        // calling them would fail at runtime. The casts on the null arguments pick the
        // Handler-based overload among the same-named setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaDrm.setOnExpirationUpdateListener((MediaDrm.OnExpirationUpdateListener) null, (Handler) null);
        }
        mOnExpirationUpdateListener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaDrm.setOnKeyStatusChangeListener((MediaDrm.OnKeyStatusChangeListener) null, (Handler) null);
        }
        mOnKeyStatusChangeListener = null;
        // close() exists only from API P; older versions must use release() to free the DRM
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mMediaDrm.close();
        } else {
            mMediaDrm.release();
        }
    }
}

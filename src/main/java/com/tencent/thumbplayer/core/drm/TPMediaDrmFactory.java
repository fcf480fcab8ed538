/*
 * Builds an ITPMediaDrm for a DRM scheme UUID in one of two ways. createTPReuseMediaDrm returns a
 * TPReuseMediaDrm constructed from the UUID, while createTPMediaDrm returns a TPDirectMediaDrm
 * around a newly created platform MediaDrm.
 */
package com.tencent.thumbplayer.core.drm;

import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.tencent.thumbplayer.core.drm.reuse.TPNotMatchedUUIDException;
import com.tencent.thumbplayer.core.drm.reuse.TPReuseMediaDrm;

import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class TPMediaDrmFactory {
    public static ITPMediaDrm createTPReuseMediaDrm(@NonNull UUID uuid) throws UnsupportedSchemeException, ResourceBusyException, NotProvisionedException, TPNotMatchedUUIDException {
        return new TPReuseMediaDrm(uuid);
    }

    public static ITPMediaDrm createTPMediaDrm(@NonNull UUID uuid) throws UnsupportedSchemeException {
        // The MediaDrm constructor throws UnsupportedSchemeException when the device lacks the
        // UUID's scheme, and in that case no wrapper is created.
        return new TPDirectMediaDrm(new MediaDrm(uuid));
    }
}

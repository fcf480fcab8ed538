/*
 * Looks up the VideoCacheApi module through PublicApiHelper; it counts as available when that
 * lookup is non-null, and each call repeats the lookup.
 */
package com.qq.e.comm.plugin.videocache;

import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;

public class VideoCacheApiHelper {

    public static boolean isVideoCacheApiAvailable() {
        return PublicApiHelper.getModuleApi(PublicApi.VideoCacheApi.class) != null;
    }


    public static PublicApi.VideoCacheApi getVideoCacheApi() {
        return PublicApiHelper.getModuleApi(PublicApi.VideoCacheApi.class);
    }

}

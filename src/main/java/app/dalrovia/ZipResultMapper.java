/*
 * Zip combiner for the plugin version lookup: it casts the force-update config and the version
 * map, adds the update URLs to the map, and returns that same map.
 */
package app.dalrovia;

import app.game.model.ForceUpdateConfig;

import java.util.Map;

import rx.functions.Func2;

public final class ZipResultMapper implements Func2 {
    public static final ZipResultMapper INSTANCE = new ZipResultMapper();

    @Override
    public final Object call(Object u, Object v) {
        ForceUpdateConfig config = (ForceUpdateConfig) u;
        Map map = (Map) v;
        XfCgInitializer.XfCgApiServiceImpl.putVersionInfo(config, map);
        return map;
    }
}

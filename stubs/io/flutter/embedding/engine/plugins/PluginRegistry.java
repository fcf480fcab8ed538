// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. PluginRegistry: the plugins attached to one engine.
package io.flutter.embedding.engine.plugins;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class PluginRegistry {

    private final FlutterEngine engine;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public void add(FlutterPlugin plugin) {
        if (has(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(engine.getPluginBinding());
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.containsKey(pluginClass);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }

    public void remove(Class<? extends FlutterPlugin> pluginClass) {
        FlutterPlugin plugin = plugins.remove(pluginClass);
        if (plugin != null) {
            plugin.onDetachedFromEngine(engine.getPluginBinding());
        }
    }

    public void removeAll() {
        for (Class<? extends FlutterPlugin> pluginClass : plugins.keySet().toArray(new Class[0])) {
            remove(pluginClass);
        }
    }
}

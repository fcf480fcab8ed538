// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. PluginRegistry: the older way a plugin is given its engine's parts.
package io.flutter.plugin.common;

import android.content.Context;

import io.flutter.view.TextureRegistry;

public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    interface Registrar {
        Context context();

        BinaryMessenger messenger();

        TextureRegistry textures();

        String lookupKeyForAsset(String asset);

        String lookupKeyForAsset(String asset, String packageName);

        Registrar addViewDestroyListener(ViewDestroyListener listener);
    }

    interface ViewDestroyListener {
        boolean onViewDestroy(Object view);
    }
}

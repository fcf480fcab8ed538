// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. FlutterLoader: where the engine finds the app's Flutter assets.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {

    private static final String ASSETS_DIR = "flutter_assets";
    private static FlutterLoader instance;

    public static synchronized FlutterLoader getInstance() {
        if (instance == null) {
            instance = new FlutterLoader();
        }
        return instance;
    }

    public String getLookupKeyForAsset(String asset) {
        return ASSETS_DIR + "/" + asset;
    }

    public String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages/" + packageName + "/" + asset);
    }
}

// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. FlutterActivityLaunchConfigs: how a Flutter screen is launched.
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {

    public enum BackgroundMode {
        opaque,
        transparent
    }
}

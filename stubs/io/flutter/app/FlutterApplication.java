// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. FlutterApplication: the Application a Flutter app runs under.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}

// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. PlatformChannel: the engine's requests to the platform, such as the clipboard's.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;

public class PlatformChannel {

    private final DartExecutor dartExecutor;
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        this.dartExecutor = dartExecutor;
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        this.platformMessageHandler = handler;
    }

    /** The text on the clipboard, through the handler (null when none is set). */
    public CharSequence getClipboardData(String format) {
        return platformMessageHandler == null ? null : platformMessageHandler.getClipboardData(format);
    }

    public void setClipboardData(String text) {
        if (platformMessageHandler != null) {
            platformMessageHandler.setClipboardData(text);
        }
    }

    public interface PlatformMessageHandler {
        CharSequence getClipboardData(String format);

        void setClipboardData(String text);

        boolean clipboardHasStrings();
    }
}

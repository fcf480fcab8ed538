// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. FlutterEngine: holds one engine's message channels, platform channel, texture registry and
// plugins.
package io.flutter.embedding.engine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.SurfaceTexture;

import java.util.concurrent.atomic.AtomicLong;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.view.TextureRegistry;

public class FlutterEngine {

    private final Context context;
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformChannel platformChannel = new PlatformChannel(dartExecutor);
    private final Renderer renderer = new Renderer();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final PluginRegistry plugins;

    /**
     * No native engine is loaded or attached and no Dart code can run; the real FlutterEngine
     * starts its native engine in the constructor.
     */
    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.pluginBinding = new FlutterPlugin.FlutterPluginBinding(this.context, this);
        this.plugins = new PluginRegistry(this);
        platformChannel.setPlatformMessageHandler(new ClipboardHandler(this.context));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformChannel getPlatformChannel() {
        return platformChannel;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public TextureRegistry getRenderer() {
        return renderer;
    }

    public FlutterPlugin.FlutterPluginBinding getPluginBinding() {
        return pluginBinding;
    }

    /**
     * Only the plugins are removed here; the real destroy also detaches and frees its native
     * engine.
     */
    public void destroy() {
        plugins.removeAll();
    }

    /** The platform's side of the platform channel: the system clipboard. */
    private static final class ClipboardHandler implements PlatformChannel.PlatformMessageHandler {
        private final Context context;

        ClipboardHandler(Context context) {
            this.context = context;
        }

        private ClipboardManager clipboard() {
            return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        @Override
        public CharSequence getClipboardData(String format) {
            ClipboardManager clipboard = clipboard();
            if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
                return null;
            }
            return clipboard.getPrimaryClip().getItemAt(0).coerceToText(context);
        }

        @Override
        public void setClipboardData(String text) {
            ClipboardManager clipboard = clipboard();
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        }

        @Override
        public boolean clipboardHasStrings() {
            CharSequence text = getClipboardData(null);
            return text != null && text.length() > 0;
        }
    }

    /** Surfaces for video, each with its own id. */
    private static final class Renderer implements TextureRegistry {
        private final AtomicLong nextId = new AtomicLong(0);

        @Override
        public SurfaceTextureEntry createSurfaceTexture() {
            final SurfaceTexture texture = new SurfaceTexture(false);
            final long id = nextId.getAndIncrement();
            return new SurfaceTextureEntry() {
                @Override
                public SurfaceTexture surfaceTexture() {
                    return texture;
                }

                @Override
                public long id() {
                    return id;
                }

                @Override
                public void release() {
                    texture.release();
                }
            };
        }
    }
}

package app.image.loader.token;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Loads {@link GlideUrl}s through an OkHttp {@link Call.Factory}.
 */
public class TokenModelLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Shared across fetchers; this loader never closes or owns it.
     */
    public final Call.Factory callFactory;

    public TokenModelLoader(@NonNull Call.Factory factory) {
        callFactory = factory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height,
                                               @NonNull Options options) {
        // The GlideUrl itself is the cache key source, so a TokenGlideUrl's token-free key is
        // used.
        return  new LoadData<>(url, new TokenDataFetcher(callFactory, url));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Claims every GlideUrl, so once registered it takes over all url loads of this model
        // type.
        return true;
    }

    /**
     * The default factory for {@link TokenModelLoader}s.
     */
    public static class TokenModelLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Lazily created default client shared by every factory made with the no-arg constructor.
         */
        public static volatile Call.Factory internalClient;
        public final Call.Factory client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public TokenModelLoaderFactory() {
            this(getInternalClient());
        }
        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client this is typically an instance of {@code OkHttpClient}.
         */
        public TokenModelLoaderFactory(@NonNull Call.Factory client) {
            this.client = client;
        }

        /**
         * Double-checked locking on the class keeps to one OkHttpClient per process; volatile
         * makes the published instance visible.
         */
        public static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (TokenModelLoaderFactory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each loader gets the same client; the factory never closes it, since it may be
            // shared.
            return new TokenModelLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}

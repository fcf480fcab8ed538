/*
 * Plugs GUImageModel into Glide. The Factory builds loaders that delegate fetching to Glide's
 * registered GUGlideUrl to InputStream loader. getUrl asks each model for its URL at the requested
 * width and height. Each factory owns one model cache, and it passes that cache to every loader it
 * builds.
 */
package com.tencent.gamematrix.gubase.imageloader.loader;

import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class GUModelLoader extends GUGlideUrlLoader<GUImageModel> {

    private static final String TAG = "CustomImageModelLoader";

    public static final class Factory implements ModelLoaderFactory<GUImageModel, InputStream> {

        /**
         * Maps models to GUGlideUrl instances, holds up to 500 entries, and lives as long as the
         * factory.
         */
        private final ModelCache<GUImageModel, GUGlideUrl> modelCache = new ModelCache<>(500);

        @Override
        public ModelLoader<GUImageModel, InputStream> build(MultiModelLoaderFactory factory) {
            return new GUModelLoader(factory.build(GUGlideUrl.class, InputStream.class), modelCache);
        }

        @Override
        public void teardown() {

        }
    }


    protected GUModelLoader(ModelLoader<GUGlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    protected GUModelLoader(ModelLoader<GUGlideUrl, InputStream> urlModelLoader, ModelCache<GUImageModel, GUGlideUrl> modelCache) {
        super(urlModelLoader, modelCache);
    }

    @Override
    protected String getUrl(GUImageModel model, int width, int height, Options options) {
        // requestCustomUrl runs once for this log and again for the returned value.
        Log.d(TAG, model.requestCustomUrl(width, height));
        return model.requestCustomUrl(width, height);
    }

    @Override
    public boolean handles(GUImageModel model) {
        // Returning true claims every GUImageModel, so this loader is never skipped for one.
        return true;
    }
}

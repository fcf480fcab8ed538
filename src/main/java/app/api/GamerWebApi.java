package app.api;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.interfaze.GamerProvider;

import api.ide.RecordApi;
import app.base.state.PageModel;

public class GamerWebApi implements PageModel {

    /**
     * The instance is built lazily on the first getInstance call, so every caller shares one
     * GamerWebApi.
     */
    private static final Singleton<GamerWebApi> sInstance = new Singleton<GamerWebApi>() {
        @Override
        public GamerWebApi create() {
            return new GamerWebApi();
        }
    };

    public static GamerWebApi getInstance() {
        return sInstance.get();
    }

    /**
     * Builds a RecordApi client for the web server (setting mirora.web.server, the URL below by
     * default) rather than the default request host.
     */
    public RecordApi newWebReq() {
        return GamerProvider.provideComm().new3rdReq(System.getProperty("mirora.web.server", "https://m.portal.example/"), RecordApi.class);
    }
}

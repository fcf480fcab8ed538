/*
 * Process-wide access point that hands out GameApiService request clients from the common
 * provider; getInstance returns the one object that the Singleton helper builds through create().
 */
package app.api;

import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.base.state.PageModel;

public class GamerApi implements PageModel {

    private static final Singleton<GamerApi> sInstance = new Singleton<GamerApi>() {
        @Override
        public GamerApi create() {
            return new GamerApi();
        }
    };

    public static GamerApi getInstance() {
        return sInstance.get();
    }

    /**
     * Each call asks the provider for a new client for plain requests; newGraphQlReq does the same
     * for GraphQL requests.
     */
    public GameApiService newReq() {
        return GamerProvider.provideComm().newReq(GameApiService.class);
    }

    public GameApiService newGraphQlReq() {
        return GamerProvider.provideComm().newGraphQlReq(GameApiService.class);
    }

}

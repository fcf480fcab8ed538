/*
 * Exposes the reward-video API through one shared presenter. The presenter registers itself under
 * its interface and creates its handler only when first asked for it, so the handler's service
 * name stays null until that request has happened.
 */
package com.qq.e.comm.plugin.router;

import com.qq.e.comm.plugin.tangramrewardvideo.handler.RewardVideoHandler;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoRouterHelper {

    public static RewardVideoPresenter presenter = new RewardVideoPresenter();

    public static final class RewardVideoPresenter extends BasePresenter implements
            PublicApi.RewardVideoApi {

        private RewardVideoHandler rewardVideoHandler;

        private RewardVideoPresenter() {
        }

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<>();
            map.put(PublicApi.RewardVideoApi.class, this);
            return map;
        }


        @Override
        public String getTGRewardVideoHandlerServiceName() {
            // Reads the field once so the null check and the call both use the same handler.
            RewardVideoHandler rewardVideoHandler = this.rewardVideoHandler;
            return rewardVideoHandler != null ? rewardVideoHandler.getServiceName() : null;
        }

        @Override
        public Object getTangramRewardVideoHandler() {
            // Created on the first call and reused by every later call.
            if (rewardVideoHandler == null) {
                rewardVideoHandler = new RewardVideoHandler();
            }
            return rewardVideoHandler;
        }
    }
}

/*
 * Builds a registry of two pioneer configurations, an online one and a test one, once in the
 * constructor, then answers lookups by bundle id from it.
 */
package hynb.config;

import com.dallevex.huyasdk.service.api.IUdbInfoService;

import hynb.service.BaseService;
import hynb.sdk.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class UdbInfoServiceImpl extends BaseService implements IUdbInfoService {

    /**
     * Keyed by each config's bundleId, so a second put with an existing key replaces the earlier
     * entry.
     */
    public final Map<String, SdkConfig> udbInfos = new HashMap<>();

    public UdbInfoServiceImpl() {
        SdkConfig onlineSdkConfig = new PioneerConfig();
        onlineSdkConfig.name = "pioneer";
        onlineSdkConfig.bundleId = "huyasdk_pioneer_adr";
        onlineSdkConfig.thirdPartyChannel = "adr_huyasdk_third";
        udbInfos.put(onlineSdkConfig.bundleId, onlineSdkConfig);

        SdkConfig testSdkConfig = new PioneerConfig();
        testSdkConfig.name = "pioneer_test";
        testSdkConfig.bundleId = "huyasdk_pioneer_adr_test";
        testSdkConfig.thirdPartyChannel = "adr_huyasdk_third_test";
        udbInfos.put(testSdkConfig.bundleId, testSdkConfig);
    }


    @Override
    public SdkConfig getUdbInfo(String bundle) {
        // Returns null for any bundle id that was not registered.
        return udbInfos.get(bundle);
    }
}

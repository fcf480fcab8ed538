// Stand-in for the device-token SDK's privacy hook: the app answers the device values (Build
// fields) that the SDK would otherwise read itself.
package com.belmeno.mgpa.token;

public interface PrivacyDataCallback {

    /** The value of a device field by its key (e.g. "BuildModel"), or "" when the app has none. */
    String getPrivacyData(String privacyKey);

    /** Whether the SDK may read device values itself. */
    boolean canReadPrivacyDataBySelf();
}

package com.belmeno.mgpa.token;

/**
 * The host answers the token library's questions about privacy-relevant device data (Build values
 * and the like), so the library need not read them itself.
 */
public interface PrivacyDataCallback {

    /** The value for the key ("BuildModel", "BuildBrand", ...), "" when the host has none. */
    String getPrivacyData(String privacyKey);

    /** Whether the library may read such data from the system itself. */
    boolean canReadPrivacyDataBySelf();
}

// Stand-in for the device-token SDK's result callback: told each token the SDK obtains.
package com.belmeno.mgpa.token;

import com.belmeno.mgpa.token.devicetoken.DeviceTokenType;

public interface Callback {
    void onToken(DeviceTokenType tokenType, String token);
}

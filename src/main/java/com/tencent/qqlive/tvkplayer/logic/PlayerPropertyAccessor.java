/*
 * Lets callers read player properties as a long or a string by integer query type, and pass
 * optional player parameters.
 */
package com.tencent.qqlive.tvkplayer.logic;

import com.tencent.thumbplayer.api.TPOptionalParam;

public interface PlayerPropertyAccessor {

    long getPropertyLong(int askType);

    String getPropertyString(int askType);

    void setPlayerOptionalParam(TPOptionalParam optionalParam);

}

/*
 * Maps a player-side rich media feature object to the API-side feature data. Each content entry's
 * start time, end time and content are copied into a new list, while type, env and version pass
 * through unchanged; null input yields null.
 */
package com.tencent.qqlive.tvkplayer.richmedia;

import com.tencent.qqlive.tvkplayer.api.richmedia.response.TVKRichMediaFeatureData;
import com.tencent.thumbplayer.api.richmedia.TPRichMediaFeatureData;

import java.util.ArrayList;

public class FeatureDataConverter {
    public static TVKRichMediaFeatureData convert(TPRichMediaFeatureData featureData) {
        if (featureData == null) {
            return null;
        }

        ArrayList<TVKRichMediaFeatureData.TVKRichMediaContent> contentList = new ArrayList<>();
        // The source's content list must be non-null; an empty one gives an empty result list.
        for (TPRichMediaFeatureData.TPRichMediaFeatureContent content : featureData.getFeatureContentList()) {
            contentList.add(new TVKRichMediaFeatureData.TVKRichMediaContent(content.getStartTimeMs(),
                    content.getEndTimeMs(), content.getContent()));
        }
        return new TVKRichMediaFeatureData(featureData.getFeatureType(),
                featureData.getEnv(), featureData.getVersion(), contentList);
    }
}

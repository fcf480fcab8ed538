// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.WXVideoObject: a video link to
// share.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

    public String videoUrl;
    public String videoLowBandUrl;

    @Override
    public int type() {
        return 4;
    }

    @Override
    public boolean checkArgs() {
        return (videoUrl != null && !videoUrl.isEmpty()) || (videoLowBandUrl != null && !videoLowBandUrl.isEmpty());
    }
}

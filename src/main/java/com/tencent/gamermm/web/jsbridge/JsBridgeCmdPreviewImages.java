/*
 * Opens the image previewer for a web page's "previewImages" command. The payload gives a list of
 * image URLs and a start index; each URL is wrapped as a text MessageItem and PreviewActivity
 * opens at curPos. The page gets "0" when the payload parses, even if it has no images, and "-1"
 * if parsing or starting the activity throws.
 */
package com.tencent.gamermm.web.jsbridge;

import androidx.annotation.Keep;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.tencent.gamermm.image.preview.PreviewActivity;

import app.message.model.MessageItem;
import app.web.bridge.cmd.BridgeHost;

import java.util.ArrayList;

public class JsBridgeCmdPreviewImages extends JsBridgeCmd {

    public JsBridgeCmdPreviewImages(BridgeHost host, BridgeWebView webView) {
        super(host, webView);
    }

    @Override
    public void execute() {
        try {
            PreviewImagesData data = new Gson().fromJson(getData(), PreviewImagesData.class);
            if(data != null && data.images != null){
                ArrayList<MessageItem> list = new ArrayList<>();
                for(String imgUrl : data.images){
                    list.add(MessageItem.ofText(imgUrl));
                }
                PreviewActivity.start(host.getContext(),list,data.curPos);
            }
            reply("0");
        } catch (Exception e) {
            reply("-1");
        }
    }

    @Override
    public String getCmdName() {
        return "previewImages";
    }

    @Keep
    public static class PreviewImagesData{
        /**
         * When this is missing, nothing opens but the reply is still "0".
         */
        public String[] images;

        public int curPos;

        private PreviewImagesData() {
        }
    }

}

// Stand-in for uvccamera's PreviewCallback (a USB camera library served by no registry): each
// preview frame, as NV21 bytes.
package com.lgh.uvccamera.callback;

public interface PreviewCallback {
    void onPreviewFrame(byte[] nv21);
}

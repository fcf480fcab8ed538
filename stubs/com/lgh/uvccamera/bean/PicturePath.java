// Stand-in for uvccamera's PicturePath (a USB camera library served by no registry): where
// pictures are saved.
package com.lgh.uvccamera.bean;

public enum PicturePath {
    APPCACHE,
    SDCARD
}

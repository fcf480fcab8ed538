/*
 * Declares the URL template for an uploaded picture, with imgKey filling the placeholder.
 */
package com.tencent.gamermm.upload;

import com.tencent.gamermm.interfaze.comm.DefTenUrl;

public interface UploadUrl {
    @DefTenUrl("shp.qpic.cn/zc_large/0/%s/0")
    String urlOfPicUploaded(String imgKey);
}

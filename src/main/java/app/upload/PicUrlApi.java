/*
 * Declares one method annotated with a URL template holding one %s slot.
 */
package app.upload;

import com.tencent.gamermm.interfaze.comm.DefTenUrl;

public interface PicUrlApi {
	@DefTenUrl("shp.qpic.cn/zc_large/0/%s/0")
	String urlOfPicUploaded(String leadId);
}

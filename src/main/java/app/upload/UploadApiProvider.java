/*
 * Obtains an UploadApi implementation from the comm provider returned by GamerProvider.
 */
package app.upload;

import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.interfaze.GamerProvider;

public class UploadApiProvider {

    public static UploadApi createUploadApi(ReqAuthFactory factory) {
        return GamerProvider.provideComm().newReq(UploadApi.class);
    }

}

/*
 * Creates the UploadService request client from the shared comm provider for the upload calls in
 * UploadManager.
 */
package com.tencent.gamermm.upload;

import com.tencent.gamermm.comm.network.ReqAuthFactory;
import com.tencent.gamermm.interfaze.GamerProvider;

public class UploadHelper {

    public static UploadService newReq(ReqAuthFactory reqAuthFactory) {
        return GamerProvider.provideComm().newReq(UploadService.class);
    }

}

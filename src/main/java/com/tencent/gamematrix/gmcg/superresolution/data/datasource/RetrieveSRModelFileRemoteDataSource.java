/*
 * Downloads a model file over HTTP through Volley, writes the bytes to the path taken from the
 * model entity, and reports the outcome to a callback tagged with the Remote level.
 * retrieveSRModelFile builds a DownLoadFileVolleyRequest and queues it. On success the bytes are
 * saved with saveFile, then their MD5 from getByteMd5 is compared with the expected value. The
 * callback gets the saved File only when both the save and the check pass. A network error, null
 * body, failed write or mismatch all yield a null file.
 */
package com.tencent.gamematrix.gmcg.superresolution.data.datasource;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.network.CGHttpReqManager;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.DataSourceLevel;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.OnSRModelFileRetrieveCallback;
import com.tencent.gamematrix.gmcg.superresolution.domain.repository.RetrieveSRModelFileDataSource;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 远至/网络下载文件
 * 实现步骤:  网络下载，存到本地，校验md5
 */
public class RetrieveSRModelFileRemoteDataSource implements RetrieveSRModelFileDataSource {


    /**
     * Volley request that hands the raw response body to its listener unchanged and keeps the
     * response headers in a public field once parsed.
     */
    public static class DownLoadFileVolleyRequest extends Request<byte[]> {


        private final Response.Listener<byte[]> mListener;
        private Map<String, String> mParams;
        /**
         * Set in parseNetworkResponse, so it stays null until a response has been parsed.
         */
        public Map<String, String> responseHeaders;



        public DownLoadFileVolleyRequest(int method, String mUrl, Response.Listener<byte[]> listener,
                                         Response.ErrorListener errorListener, HashMap<String, String> params) {
            super(method, mUrl, errorListener);
            // this request would never use cache.
            setShouldCache(false);
            mListener = listener;
            mParams = params;
        }




        @Override
        public void deliverResponse(byte[] response) {
            mListener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() {
            return mParams;
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Headers are stored before the result is built, so they are readable by the time the
            // listener runs. The body array is passed through as is, with no decoding.
            responseHeaders = response.headers;
            return Response.success(
                    response.data, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /**
     * Every outcome of a retrieval goes through here with the Remote level; with a null callback
     * the result is dropped.
     */
    private void doCallback(File file, OnSRModelFileRetrieveCallback callback) {
        if(callback != null) {
            callback.onRetrieve(file, DataSourceLevel.Remote);
        }
    }

    /**
     * Builds a lowercase hex MD5 string with two characters per digest byte, 32 in all. A negative
     * byte is shifted into 0..255, and values under 16 get a leading zero: -1 becomes 255 and then
     * "ff", and 10 becomes "0a". If MD5 is unavailable, the stack trace is printed and whatever
     * the builder holds is returned.
     */
    private String getByteMd5(byte[] bytes) {
        StringBuilder builder = new StringBuilder("");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] md5Bytes = messageDigest.digest();
            for (byte md5Byte: md5Bytes) {
                int temp;
                if (md5Byte < 0) {
                    temp = 256 + md5Byte;
                } else {
                    temp = md5Byte;
                }
                if (temp < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(temp));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public void retrieveSRModelFile(Input input, OnSRModelFileRetrieveCallback callback) {

        String downloadUrl = input.srModelEntity.getModelFileDownloadUrl(); //映射的下载地址
        String fileMd5 = input.srModelEntity.getModelFileMd5(); //映射文件的md5值
        String filePath = input.srModelEntity.getModelFilePath();//映射保存的路径

        CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/retrieveSRModelFile: 正在下载链接 = " + downloadUrl + "\n"
                + "fileMd5= " + fileMd5 + "\n"
                + "filePath = " + filePath);

        //开始发起 网络下载
        DownLoadFileVolleyRequest request = new DownLoadFileVolleyRequest(Request.Method.GET,
                downloadUrl, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {

                // A null body counts as a failure and skips the save.
                if(response == null) {
                    CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/onResponse: 获取字符串就是空，直接退出");
                    doCallback(null, callback);
                } else {

                    // The bytes are written first. The MD5 check below runs on the in-memory
                    // response, not on the file read back.
                    long fileLength = saveFile(response, filePath); //保存文件

                    // saveFile returns -1 on an IO failure and 0 for an empty body, so both end
                    // the flow with a null file before any MD5 work.
                    if(fileLength <= 0) {
                        CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/onResponse: 文件下载失败，大小是" + fileLength);
                        doCallback(null, callback);
                        return;
                    } else {
                        CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/onResponse: 下载好了，总共" + fileLength/1024 + "K，开始进行解压");
                    }

                    String retrieveMd5 = getByteMd5(response); //获取 读到数据 对应的MD5的值

                    //把请求到的数据校验MD5然后返回给调取者
                    if(TextUtils.equals(retrieveMd5, fileMd5)) {
                        CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/onResponse: MD5校验通过");
                        doCallback(new File(filePath), callback);
                    } else {
                        CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/onResponse: md5不相等流程终止 " +
                                "解析出来md5是" + retrieveMd5 + "\n"
                                + "预设md5是" + fileMd5);
                        doCallback(null, callback);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CGLog.i("dev-test , RetrieveSRModelFileRemoteDataSource/onErrorResponse: 下载失败" + error.getMessage());
                doCallback(null, callback);
            }
        }, null);

        // Queues the request and returns at once; the listeners above run later, when the result
        // is delivered.
        CGHttpReqManager.get().newReq(request);
    }

    /**
     * Copies the bytes to the file at saveUrl through a 1 KB buffer and returns the count written,
     * creating missing parent directories first. It returns -1 when the directories cannot be made
     * or an IOException occurs, closing the output stream on that path. Any existing file is
     * overwritten, since the stream is opened without append.
     */
    public long saveFile(byte[] response, String saveUrl) {

        InputStream in = null;
        BufferedOutputStream out = null;
        long length = 0;

        try {

            //将byte[] to InputStream
            in = new ByteArrayInputStream(response);

            //保存文件
            File file = new File(saveUrl);
            File dir = file.getParentFile(); //ensure the path is exists
            if(!dir.exists()){
                if(!dir.mkdirs()){
                    CGLog.i("创建目录: " + dir.getAbsolutePath() + " 失败");
                   return -1;
                }
            }

            out = new BufferedOutputStream(new FileOutputStream(file));

            byte[] buf = new byte[1024]; //缓冲区大小
            int len;

            // On success the total equals response.length; a 2500-byte body is written as 1024,
            // 1024 and 452.
            while ((len = in.read(buf)) != -1) {
                length += len;
                out.write(buf, 0, len);
            }

            out.flush();

            out.close();
            in.close();


        } catch (IOException e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            return -1;
        }

        return length;
    }


}

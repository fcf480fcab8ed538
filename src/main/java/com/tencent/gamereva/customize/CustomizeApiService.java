/*
 * Retrofit declarations for three carrier banner endpoints. Each call returns an Rx Observable of
 * the raw Response wrapping an HttpResp list; CustomizeDataSource picks one by channel and unwraps
 * it with ResponseConvert.
 */
package com.tencent.gamereva.customize;

import com.tencent.mirora.model.bean.AdvertisingBannerBean;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;

import rx.Observable;

public interface CustomizeApiService {

    @GET("/v2/api/banner/yidong")
    Observable<Response<HttpResp<List<AdvertisingBannerBean>>>> getCmccBanner();

    @GET("/v2/api/banner/dianxin")
    Observable<Response<HttpResp<List<AdvertisingBannerBean>>>> getCtccBanner();

    @GET("/v2/api/banner/dianxin/guangdong")
    Observable<Response<HttpResp<List<AdvertisingBannerBean>>>> getGuangDongCtccBanner();
}

package com.tencent.xfcg.biz.ngr

/**
 * 分享使用的bean
 */
class ShareDetailBean(
    //分享标题
    var shareTile: String? = null,

    //分享内容
    var shareContent: String? = null,

    //分享图片小
    var shareImage: String? = null,

    //分享链接
    var shareLink: String? = null,

    //分享图片大
    var shareBigImage: String? = null,

    var videoUrl: String? = null,

    var shareType: Int = 4
)

/*
 * Serializable holder for a video id and cover, both null by default.
 */
package com.tencent.mirora.home.video

import java.io.Serializable

class VideoBean(var videoId:String?=null,var videoCover:String?=null):Serializable{
}

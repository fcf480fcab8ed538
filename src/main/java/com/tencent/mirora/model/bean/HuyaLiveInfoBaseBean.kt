/*
 * Holds one live-stream record for a Huya room. The outer wrapper carries a single nullable
 * HuyaLiveLineBean with the game, room, streamer profile, screenshot, popularity count and two
 * lists of stream sources, one for flv and one for hls. Each source holds a list of
 * HuyaLiveLineDetail entries, each with a display name, ratio and url. Setters exist only for uid,
 * avatar and nick; every other field has no constructor parameter or public setter, so it can only
 * be filled by writing the private field directly. The three nested classes implement
 * Serializable, but the outer wrapper does not.
 */
package com.tencent.mirora.model.bean

import java.io.Serializable

class HuyaLiveInfoBaseBean {
    /**
     * The wrapper's only field; getHuyaLiveInfo returns null until something fills it, so callers
     * must null-check it before reading any line data.
     */
    private var huya_live_info: HuyaLiveLineBean? = null

    fun getHuyaLiveInfo():HuyaLiveLineBean?{
        return huya_live_info
    }

    class HuyaLiveLineBean:Serializable{
        //开播游戏
        private var game_name:String? = null
        //开播房间名
        private var room_name:String? = null
        //主播唯一id
        private var profile_uid:String? = null
        //主播头像
        private var profile_avatar:String? = null
        //主播昵称
        private var profile_nick:String? = null
        //截图
        private var screenshot:String? = null
        //flv拉流地址
        private var flv_multi:List<HuyaLiveLineListBean>? = null
        //hls拉流地址
        private var hls_multi:List<HuyaLiveLineListBean>? = null
        /**
         * Defaults to 0 and has no setter, so it reads 0 unless the field is written directly.
         */
        private var screen_type = 0
        //人气值
        private var total_count = 0
        //虎牙房间号
        private var profile_room:String? = null

        fun getGameName():String?{
            return game_name
        }

        fun getRoomName():String?{
            return room_name
        }

        fun getProfileUid():String?{
            return profile_uid
        }

        fun setProfileUid(profile_uid:String?){
            this.profile_uid = profile_uid
        }

        fun setProfileAvatar(profileAvatar:String?) {
            this.profile_avatar = profileAvatar
        }

        fun setProfileNick(profileNick:String?) {
            this.profile_nick = profileNick
        }

        fun getProfileAvatar():String?{
            return profile_avatar
        }

        fun getProfileNick():String?{
            return profile_nick
        }

        fun getScreenshot():String?{
            return screenshot
        }

        fun getFlvMulti():List<HuyaLiveLineListBean>?{
            return flv_multi
        }

        fun getHlsMulti():List<HuyaLiveLineListBean>?{
            return hls_multi
        }

        fun getScreenType():Int{
            return screen_type
        }

        fun getTotalCount():Int{
            return total_count
        }

        fun getProfileRoom():String?{
            return profile_room
        }
    }

    /**
     * One entry of flv_multi or hls_multi; it only wraps a list of line details, and that list may
     * be null.
     */
    class HuyaLiveLineListBean:Serializable{
        private var line_detail:List<HuyaLiveLineDetail>? = null

        fun getLineDetail():List<HuyaLiveLineDetail>?{
            return line_detail
        }
    }

    class HuyaLiveLineDetail:Serializable{
        private var display_name:String? = null
        private var ratio = 0
        /**
         * Can be read from outside but written only inside this class, whereas realUrl and isSel
         * below are public and can be written by any caller.
         */
        var url:String? = null
            private set
        var realUrl:String? = null

        var isSel = false

        fun getDisplayName():String?{
            return display_name
        }
    }

}

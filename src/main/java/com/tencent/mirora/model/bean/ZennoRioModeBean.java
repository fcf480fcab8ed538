package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏Mode实体对象
 * 注释：(1)& 表示“并且”，即两边的bit位都为1时，结果才为1，否则为0。
 * (2)| 表示“或者”，即两边的bit位都为0时，结果才为0，否则为1。
 */
public class ZennoRioModeBean {
    public String dtLastStartTime; //游戏最近一次开始时间	string	"2017-10-31 12:03:03"
    public int iLoginDetailType; //传递给平台的详细登陆类型，默认填1	int	1
    public int iLoginType;
    public int iCloudType; //类型1&2云游戏：1 免费游戏，试玩，2 排队游戏	int	2
    public int iEnableAutoLogin; //1&2 是否支持免号玩，0支持，其他不支持	int	0
    public String szGameWXCBUrl; //点击抓包预留地址，安卓固定不加密，若加密或者审后内容则由客户端提供	string
    public String szGameWXAppID; //点击抓包预取地址对应的wxAppID	string
    public int iAdvancedAccountLimitTime; //1&2高级账号限制时长，单位：秒，-1表示不限制。	int	-1
    public int iChannel;//drink预留字段后续扩展，当前0	int	0
    public int iDirection;//1=横向,2=纵向	int	0
    public String szGameQQAppID;//qq游戏AppId	string
    public int iLimitType;//计时类型：0=无限制，1=手机号；2=角色账号；3=qq号；4=qq游戏账号；5=phone_id;6=phone_id&角色id;7=phone_id&角色name	int	-1
    public int iLimitTime; //计时类型1&2时，游戏归还后允许再次开始游戏的时间间隔设置，单位：秒；登录类型3时，表示体验机使用时间，单位：分钟；登录类型4时，表示每次申请使用云分配给用户的时间，单位：分钟；登录类型5时，表示管控连续游戏时间，单位：秒。	int	3600
    public int iDailyLimitTime;
    public String szCloudPkgName;//UFO运行时包名	string	""
    public String szDownloadPkgName;
    public int iWaterMark;//1&2&3是否开启水印，0不开启，1开启	int	1
    public String szGameMatrixID;//游戏matrixID	string	"1544948133297176576"
    public int iGravity;//重力感应，0不打开，1打开	int	0
    public int iVoice;
    public String szChannel;//频道，多个频道逗号分割	string	"9,10,11,12"
    public String szGameSDKVersion;//游戏SDK版本号	string	"7.5.082018"
    public String szGameSDKID;//游戏唯一标识	string	""
    public int iGameSDKType;//填写1表示游戏正常使用SDK登陆，否则表示seeker内暂时模拟一个用户登陆。	int	1
    public String dtLastUpdate; //记录最近一次更新时间	string	"2017-10-31 12:03:03"
    public int iEnableStatus; //开放标识：0，禁用；1，启用	int	1
    public int iAllowAnchor;//是否允许共享，1：共享	int	0
    public int iSelfID; //对应索引id	int	147
    public String szBannerPic;//该游戏的banner图	string
    public int iGameID;//游戏标识	int	29
    public int iDisplay;//1&2是否默认入口，1默认入口，0非默认	int	1
    public int iDisplayWeight;
    public String szLabelText;//标签文本	string	""
    public List<String> szLabelUrls;//标签对应的Icon	array
    public int iActivityType;//1&2 活动类型（1：超越巅峰（光荣使命），2王者噩梦（王者荣耀，僵尸来袭））	int	0
    public int iDeviceType;//1&2&3设备类型：0=无限制，1=ios设备，2=android设备	int	-1
    public int iPayReward;//赠送时长类型：0=全部游戏，1=大厅默认游戏，2=部分游戏（游戏名单中表示admin平台选中的游戏才有时长）	int	
    public String szTVGameLoadUrl;
    public String szTVGamePeripheral;

    /**
     * 获取UFO云游戏类型
     *
     * @return 3为支持放置的游戏，否则返回2
     */
    public int getCloudType() {
        if (this.iCloudType == 3) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Label order is fixed: auto-login first, then placement. A mode can give zero, one or two
     * labels.
     */
    public List<String> getZennoRioPlayTypeArray() {
        List<String> strings = new ArrayList<>();
        // 0 means auto login is supported, so the check is on zero rather than non-zero.
        if (iEnableAutoLogin == 0) {
            strings.add("免号玩");
        }
        if (iCloudType == 3) {
            strings.add("支持放置");
        }
        return strings;
    }

    public boolean isGiveTime() {
        //赠送时长类型：0=全部游戏，1=大厅默认游戏，2=部分游戏（游戏名单中表示admin平台选中的游戏才有时长）
        return iPayReward == 1;
    }
}

/*
 * Builds business analytics events and sends them to TDataMaster. Callers fill a map with
 * event-specific keys from the constants below. sendReport or sendTvCheckModuleReport then adds
 * the common user, device, app and network fields through inputParam, sets OAID and xid as device
 * info, and reports the map under TDM_SRCID to one of two tables. sendReport does nothing when
 * TVConfig.isForJiguang() is true, while the device-check path always sends.
 */
package com.tencent.gamerevacommon.bussiness.report;

import android.os.Build;
import android.text.TextUtils;

import com.belmeno.mgpa.token.TokenManager;
import com.tdatamaster.tdm.TDataMaster;
import com.tencent.gamematrix.gmcg.base.utils.CGTimeUtil;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.DataUtil;

import java.util.Map;

public class ReportManager {
    /**
     * Map keys written into report parameters. inputParam fills uid, did, env, platform_type,
     * channel_info, event_time, brand, model, app_version, date, network_info, os_version and
     * uid_type itself, so callers add the event-specific ones such as action, game_id and the
     * extra*_info fields.
     */
    public static final String ACTION = "action";
    public static final String APP_VERSION = "app_version";
    public static final String BRAND = "brand";
    public static final String CHANNEL_INFO = "channel_info";
    public static final String DATE = "date";
    public static final String DID = "did";
    public static final String DTM_TABLE_NAME = "ufo_business_data";
    public static final String ENV = "env";
    /**
     * Values for the event name, such as EVENT_POP_UP_CLICK, which the cloud exit listener passes
     * as TrackBuilder's first argument.
     */
    public static final String EVENT_FRAME_CLICK = "frame_click";
    public static final String EVENT_FRAME_CODESHOW = "frame_codeshow";
    public static final String EVENT_FRAME_CONFIRM = "frame_confirm";
    public static final String EVENT_FRAME_END = "frame_end";
    public static final String EVENT_FRAME_HELP_SHOW = "frame_helpshow";
    public static final String EVENT_FRAME_LOGIN = "frame_login";
    public static final String EVENT_FRAME_LOGINSCAN = "frame_loginscan";
    public static final String EVENT_FRAME_LOGINSUCCESS = "frame_loginsuccess";
    public static final String EVENT_FRAME_LOGOUT = "frame_logout";
    public static final String EVENT_FRAME_PUSHCLICK = "frame_pushClick";
    public static final String EVENT_FRAME_PUSHSHOW = "frame_pushShow";
    public static final String EVENT_FRAME_START = "frame_start";
    public static final String EVENT_GAME_ANONYCLICK = "game_anonyClick";
    public static final String EVENT_GAME_ANONYSHOW = "game_anonyShow";
    public static final String EVENT_GAME_CLICK = "game_click";
    public static final String EVENT_GAME_DEFINITIONCHANGE = "game_definitionchange";
    public static final String EVENT_GAME_DETAIL_CLICK = "gamedetail_click";
    public static final String EVENT_GAME_DETAIL_SHOW = "gamedetail_show";
    public static final String EVENT_GAME_EXIT = "game_exit";
    public static final String EVENT_GAME_HOW_PLAY = "game_howplay";
    public static final String EVENT_GAME_HOW_PLAY_CLICK = "game_howplay_click";
    public static final String EVENT_GAME_KEYMAPPERSHOW = "game_keymappershow";
    public static final String EVENT_GAME_MAPPER_SUCCESS = "game_mappersuccess";
    public static final String EVENT_GAME_MENU_CLICK = "game_menuclick";
    public static final String EVENT_GAME_MENU_MAPPER_CLICK = "menu_mapperclick";
    public static final String EVENT_GAME_MENU_SHOW = "game_menushow";
    public static final String EVENT_GAME_PAD_CONNECT = "game_padConnect";
    public static final String EVENT_GAME_PAD_USE = "game_padUse";
    public static final String EVENT_GAME_PLAY = "game_play";
    public static final String EVENT_GAME_SET = "game_menu";
    public static final String EVENT_GAME_SHOW = "game_show";
    public static final String EVENT_GUIDE_CMP = "frame_guide_cmp";
    public static final String EVENT_GUIDE_SHOW = "frame_guide_show";
    public static final String EVENT_HOME_AD_CLICK = "AD_click";
    public static final String EVENT_HOME_AD_SHOW = "AD_show";
    public static final String EVENT_HOME_CLICK = "home_click";
    public static final String EVENT_LOADING_CLICK = "frame_loadingClick";
    public static final String EVENT_LOGIN_RESULT = "frame_login_result";
    public static final String EVENT_LOGIN_SHOW = "frame_login_show";
    public static final String EVENT_MENU_CLICK = "menu_click";
    public static final String EVENT_MENU_SHOW = "menu_show";
    public static final String EVENT_MINE_CLICK = "mine_click";
    public static final String EVENT_MINE_SHOW = "mine_show";
    public static final String EVENT_NAME = "event_name";
    public static final String EVENT_PAGE_SHOW = "page_show";
    public static final String EVENT_PLAYER_CHAT_PAGE_SHOW = "frame_qrcode_show";
    public static final String EVENT_POP_UP_CLICK = "frame_popupclick";
    public static final String EVENT_POP_UP_SHOW = "frame_popupshow";
    public static final String EVENT_SPLASH = "tv_splash";
    public static final String EVENT_TIME = "event_time";
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_VIRTUAL_PAD_CONNECT = "game_codeConnect";
    public static final String EVENT_WAIT_RESLUT = "frame_waitResult";
    public static final String EVT_REPORT = "4";
    public static final String EXTRA14_INFO = "extra14_info";
    public static final String EXTRA15_INFO = "extra15_info";
    public static final String EXTRA2_INFO = "extra2_info";
    public static final String EXTRA3_INFO = "extra3_info";
    public static final String EXTRA_INFO = "extra_info";
    public static final String GAME_ID = "game_id";
    /**
     * These type codes share values with other constants: GAME_MENU_BLU_RAY_TYPE and USER_CLICK
     * are both "1", VIP_EXCLUSIVE_GAME_TYPE and VIEW_SCREEN are both "2", and
     * INSUFFICIENT_TIME_TYPE and USE_TIME are both "3". A value only has meaning together with the
     * field it was written to.
     */
    public static final String GAME_MENU_BLU_RAY_TYPE = "1";
    public static final String GM_GAME_ID = "gm_game_id";
    public static final String INAPP = "inapp";
    public static final String INSUFFICIENT_TIME_TYPE = "3";
    public static final String MODEL = "model";
    public static final String NETWORK_INFO = "network_info";
    public static final String OS_VERSION = "os_version";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_NAME_GAME = "game";
    public static final String PAGE_NAME_HOME = "home";
    public static final String PAGE_SOURCE = "page_source";
    public static final String PLATFORMNAME = "TV";
    public static final String PLATFORM_INFO = "platform_type";
    public static final String SPDTEST_CLICK = "spdtest_click";
    public static final String SPDTEST_INGAME = "spdtest_ingame";
    public static final String SPDTEST_OVERAL = "spdtest_overall";
    public static final String SPDTEST_RESULT = "spdtest_result";
    private static final String TAG = "ReportManager";
    /**
     * Source id passed with the reportEvent call in both send methods.
     */
    public static final int TDM_SRCID = 20016;
    public static final String UID = "uid";
    public static final String UID_TYPE = "uid_type";
    /**
     * USER_CLICK is the second TrackBuilder argument in the cloud exit listener.
     */
    public static final String USER_CLICK = "1";
    public static final String USE_TIME = "3";
    public static final String VIEW_SCREEN = "2";
    public static final String VIP_EXCLUSIVE_GAME_TYPE = "2";
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static ReportManager mReportManager = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return mReportManager;
    }

    /**
     * param must be a mutable, non-null map. inputParam writes into it with put, so an
     * unmodifiable map throws UnsupportedOperationException, and afterwards the caller's own map
     * holds the common fields.
     */
    public void sendReport(Map<String, String> param) {
        if (!TVConfig.getInstance().isForJiguang()) {
            inputParam(param);
            // The device tokens are fetched and set on TDataMaster on every call, so each event
            // carries the values current at send time.
            String oaid = TokenManager.getDeviceToken();
            String xid = TokenManager.getUTokenCompatible();
            TDataMaster.getInstance().setDeviceInfo("OAID", oaid);
            TDataMaster.getInstance().setDeviceInfo("xid", xid);
            UfoLog.i(TAG, "OAID:  " + oaid + " xid: " + xid);
            TDataMaster.getInstance().reportEvent(TDM_SRCID, DTM_TABLE_NAME, param);
        }
    }

    /**
     * The common fields are put after the caller's entries, so any caller value under the same
     * key, such as uid or date, is overwritten.
     */
    private void inputParam(Map<String, String> param) {
        String uid = "";
        boolean isVip = false;
        User user = UserModule.getInstance().getUser();
        // A missing user or an empty user id leaves uid as "" and uid_type as "0", the same as for
        // a signed-out non-VIP.
        if (!(user == null || TextUtils.isEmpty(user.getUserId()))) {
            uid = user.getUserId();
            isVip = user.isVip();
        }
        UfoLog.i(TAG, "inputParam: uid=" + uid);
        param.put(UID, uid);
        // Any Exception while generating or saving the device UUID becomes an empty did, so the
        // event is still sent.
        try {
            String did = ApplicationUtils.generateAndSaveDeviceUUID();
            UfoLog.i(TAG, "uuid:  " + did);
            param.put(DID, did);
        } catch (Exception e) {
            param.put(DID, "");
        }
        param.put(ENV, DataUtil.isReleaseVersion() ? "prod" : "test");
        param.put(PLATFORM_INFO, "TV");
        param.put(CHANNEL_INFO, TVConfig.getInstance().getAppChannel());
        // event_time and date come from separate calls to the same clock method, so they match
        // unless the reported time changes between the two calls.
        param.put(EVENT_TIME, CGTimeUtil.getCurrentInString());
        param.put(BRAND, ApplicationUtils.getTVBrand());
        String model = ApplicationUtils.getTVOSModel();
        param.put(MODEL, model);
        UfoLog.i(TAG, "inputParam: model=" + model);
        param.put(APP_VERSION, TVConfig.getInstance().getVersionName() + "." + TVConfig.getInstance().getVersionCode());
        param.put(DATE, CGTimeUtil.getCurrentInString());
        // The network state and SDK level are ints turned into strings, e.g. API level 28 becomes
        // "28".
        param.put(NETWORK_INFO, String.valueOf(NetStatusModule.getInstance().getNetworkState()));
        param.put(OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));
        param.put(UID_TYPE, String.valueOf(isVip ? 1 : 0));
    }

    /**
     * Same steps as sendReport but without the isForJiguang check, and the event goes to the
     * gamematrix_TV_deviceCheck table instead of DTM_TABLE_NAME.
     */
    public void sendTvCheckModuleReport(Map<String, String> param) {
        inputParam(param);
        String oaid = TokenManager.getDeviceToken();
        String xid = TokenManager.getUTokenCompatible();
        TDataMaster.getInstance().setDeviceInfo("OAID", oaid);
        TDataMaster.getInstance().setDeviceInfo("xid", xid);
        UfoLog.i(TAG, "OAID:  " + oaid + " xid: " + xid);
        TDataMaster.getInstance().reportEvent(TDM_SRCID, "gamematrix_TV_deviceCheck", param);
    }
}

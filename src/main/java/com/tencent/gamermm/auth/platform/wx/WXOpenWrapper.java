/*
 * Wraps the WeChat open SDK to run login and delegated authorization, and turns the replies into
 * results. create builds an instance on the application context and registers the app id, so login
 * or delegateAuthorize can be called on it at once. WeChat's reply comes back through handleIntent
 * to an SDK event handler, and onReq and onResp match that handler's methods so it can forward to
 * them. onResp turns failures into a readable message. For authorization replies it stores the
 * code in AccountDataStore or AuthDelegateHolder, then calls the listener given to setListener.
 * Only getActionType reads the stored action type.
 */
package com.tencent.gamermm.auth.platform.wx;

import android.content.Context;
import android.content.Intent;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.auth.account.AuthDelegateHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXOpenWrapper {
    private IWXAPI mWXApi;
    private IWXOpenCb mRespListener;
    /**
     * Defaults to login; nothing else in this class reads or changes it apart from the getter and
     * setter.
     */
    private int mActionType = WXOpenConst.WX_ACTION_LOGIN;

    /**
     * The SDK is always given the application context, whatever context the caller holds.
     */
    public static WXOpenWrapper create() {
        WXOpenWrapper wxOpenWrapper = new WXOpenWrapper();
        wxOpenWrapper.init(LibraryHelper.getAppContext());
        return wxOpenWrapper;
    }

    private WXOpenWrapper() {
    }

    private void init(Context context) {
        // The true argument asks the SDK to check the app signature; registering the app id
        // follows so requests can be sent afterwards.
        mWXApi = WXAPIFactory.createWXAPI(context, WXOpenConst.WEIXIN_OPEN_APP_ID, true);
        mWXApi.registerApp(WXOpenConst.WEIXIN_OPEN_APP_ID);
    }

    public void destroy() {
        mWXApi.unregisterApp();
    }

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    //是否支持微信登录
    public boolean isSupport() {
        if (null != mWXApi) {
            // Only installation is checked here; whether the installed version supports the newer
            // delegate call is checked separately by isSupportNewDelegateAuthorize.
            return mWXApi.isWXAppInstalled();
        }
        return false;
    }

    public void setListener(IWXOpenCb respListener) {
        mRespListener = respListener;
    }

    //处理微信返回的结果
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (null != mWXApi) {
            mWXApi.handleIntent(intent, handler);
        }
    }

    //微信登录
    public void login() {
        if (null != mWXApi) {
            SendAuth.Req req = new SendAuth.Req();
            // The state is plain text rather than JSON, so onResp fails to parse it and treats the
            // reply as a normal login.
            req.scope = "snsapi_userinfo,snsapi_delegate";
            req.state = WXOpenConst.WEIXIN_OPEN_APP_NAME;
            mWXApi.sendReq(req);
        }
    }

    /**
     * 请求微信代理授权
     *
     * @param appId 需要微信授权的app的 appId
     */
    public void delegateAuthorize(String appId) {
        if (null != mWXApi) {
            SendAuth.Req req = new SendAuth.Req();
            // Uses a narrower scope than login and puts the target app id into the state as JSON,
            // e.g. {"appid":"x"}, which onResp reads to tell a delegated reply from a login.
            req.scope = "snsapi_userinfo";

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appid", appId);
            } catch (JSONException e) {
                // If put fails the state becomes {}, so onResp finds no appid and handles the
                // reply as a normal login.
                e.printStackTrace();
            }

            req.state = jsonObject.toString();
            req.extData = req.state;

            mWXApi.sendReq(req);
        }
    }

    //判断是否支持新的授权接口
    public boolean isSupportNewDelegateAuthorize() {
        if (null != mWXApi) {
            // Compares the installed WeChat's supported API level against a fixed threshold;
            // without an SDK handle the answer is false.
            return mWXApi.getWXAppSupportAPI() >= 0x27000E00;
        }

        return false;
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        // A failed response ends in this branch whether or not a listener is set.
        if (baseResp.errCode != 0) {
            //微信操作失败
            String errMsg;

            String type;
            // Only replies to send-message requests are labelled as sharing; every other type,
            // authorization included, is labelled as login.
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                type = "微信分享";
            } else {
                type = "微信登录";
            }

            // For example, a cancelled share gives 您取消了微信分享操作, while a send failure and a general
            // error both give the network-error text.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    errMsg = "您拒绝了" + type + "授权";
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                    errMsg = type + "时网络错误";
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    errMsg = "当前微信版本不支持";
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    errMsg = "您取消了" + type + "操作";
                    break;
                case BaseResp.ErrCode.ERR_BAN:
                    errMsg = "禁止" + type;
                    break;
                default:
                    errMsg = type + "时发生异常";
                    break;
            }

            if (mRespListener != null) {
                mRespListener.onWXActionFail(baseResp.errCode, errMsg);
            }
        } else {
            // Successful replies of any other type, such as share results, reach no listener and
            // store nothing.
            if (baseResp instanceof SendAuth.Resp) {
                GULog.i("ufo", "update wx code");

                SendAuth.Resp resp = (SendAuth.Resp) baseResp;

                boolean isDelegate = false;
                boolean sameDelegateAppId = false;
                String appid = "";
                try {
                    // A login reply's plain-text state throws here and is caught, leaving
                    // isDelegate false; a delegate reply's state parses and holds appid.
                    JSONObject jsonObject = new JSONObject(resp.state);
                    if (jsonObject.has("appid")) {
                        // state中有appid说明是代理授权，appid与AuthDelegateHolder中缓存的一致时才把code存入AuthDelegateHolder
                        // 没有appid则是普通登录
                        appid = jsonObject.getString("appid");
                        isDelegate = true;

                        // Counts as a match only when the reply is for the app id cached in
                        // AuthDelegateHolder.
                        sameDelegateAppId = AuthDelegateHolder.get().getWxDelegateAppId().equals(appid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isDelegate) {
                    if (sameDelegateAppId) {
                        AuthDelegateHolder.get().setWxDelegateCode(resp.code);
                    } else {
                        // On a mismatch the delegate code is set to null, so no code is kept for
                        // an app other than the cached one.
                        AuthDelegateHolder.get().setWxDelegateCode(null);
                        GULog.e("ufo", "微信获取授权的appid: " + appid + "和申请授权的appid: "
                                + AuthDelegateHolder.get().getWxDelegateAppId() + "不一致");
                    }
                } else {
                    // Replies without an appid store the code as the account's WeChat login code.
                    AccountDataStore.getInstance().setAccountWxCode(resp.code);
                }

                // The listener receives the code even after a delegate app id mismatch, when the
                // code was not stored.
                if (mRespListener != null) {
                    mRespListener.onWXActionOk(resp.code);
                }
            }
        }
    }
}

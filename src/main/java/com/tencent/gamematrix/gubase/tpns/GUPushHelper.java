/*
 * Wraps the TPNS push SDK as a single shared instance. init stores the context and listener,
 * applies the Builder settings, registers for push and subscribes to XGMessageReceiver under a
 * fixed key. bindingAccount and unBindingAccount then keep one account id bound, deleting the
 * previous id when a different one arrives. Click and text callbacks from the receiver become a
 * NotificationBean or a custom-content string for the NotificationListener. init must run first,
 * because the account calls pass the SDK the context that init stores.
 */
package com.tencent.gamematrix.gubase.tpns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.tpns.xgpush.ChannelBean;
import com.tencent.gamematrix.gubase.tpns.xgpush.NotificationBean;
import com.tencent.gamematrix.gubase.tpns.xgpush.NotificationListener;
import com.tencent.gamematrix.gubase.tpns.xgpush.XGMessageReceiver;
import com.tencent.gamematrix.gubase.util.helper.Singleton;

import java.util.ArrayList;
import java.util.List;

public class GUPushHelper implements XGMessageReceiver.IMessageReceiverListener {

    /**
     * Set only by init; both account methods pass it to the SDK.
     */
    private Context mContext;
    /**
     * The currently bound id; null or an empty string means no id is bound.
     */
    private String mAccountId;
    /**
     * May be null, in which case the callbacks only log.
     */
    private NotificationListener mNotificationListener;


    /**
     * Key this helper registers under in XGMessageReceiver; registerListener ignores an existing
     * key, so calling init again adds no second entry.
     */
    private static final String KEY_NOTIFICATION_LISTENER = "TPNS";

    /**
     * Holds the instance that get() returns; creation is delegated to the Singleton helper through
     * create().
     */
    private static final Singleton<GUPushHelper> sInstance = new Singleton<GUPushHelper>() {
        @Override
        public GUPushHelper create() {
            return new GUPushHelper( );
        }
    };

    public static GUPushHelper get() {
        return sInstance.get();
    }

    /**
     * Null or empty ids are ignored. Example: with "a" bound, bindingAccount("b") first deletes
     * "a" from the SDK and then upserts "b". Calling bindingAccount("a") while "a" is already
     * bound skips the unbind and upserts again.
     */
    public void bindingAccount(final String id) {
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(mAccountId) && !mAccountId.equals(id)) {
                GULog.i("TPush", "unbind exist id : " + id);
                // 如果之前绑定的不是同一个id,解绑之前的id
                unBindingAccount();
            }
            // Set before the asynchronous upsert, so the id counts as bound even if the SDK later
            // reports failure.
            mAccountId = id;
            GULog.i("TPush", "bind new id: " + id);
            List<XGPushManager.AccountInfo> accounts = new ArrayList<>();
            // The list holds only this account, sent with type UNKNOWN.
            accounts.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.getValue(), mAccountId));
            // The result is only logged; a failure does not reset mAccountId.
            XGPushManager.upsertAccounts(mContext, accounts, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    Log.i("TPush", "bind new id onSuccess: " + data);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    Log.i("TPush", "bind new id fail: " + data);
                }
            });
        }
    }

    /**
     * builder is read directly, so it must be non-null. The vendor settings are applied only when
     * that vendor was added and both its id and its key are non-empty.
     */
    public void init(Context context,Builder builder, NotificationListener listener) {
        mContext = context;
        mNotificationListener = listener;

        GULog.i("TPush", "init GUPushHelper");
        XGPushConfig.enableDebug(context, builder.mEnableDebug);
        // addOppoPush sets the flag even for empty values, so only these emptiness checks keep
        // blank credentials out of the SDK.
        if (builder.mEnableOppoPush && !TextUtils.isEmpty(builder.mOppoAppId) && !TextUtils.isEmpty(builder.mOppoAppKey)) {
            XGPushConfig.setOppoPushAppId(context, builder.mOppoAppId);
            XGPushConfig.setOppoPushAppKey(context, builder.mOppoAppKey);
        }
        if (builder.mEnableXiaomiPush && !TextUtils.isEmpty(builder.mXiaomiAppID) && !TextUtils.isEmpty(builder.mXiaomiAppKey)) {
            XGPushConfig.setMiPushAppId(context, builder.mXiaomiAppID);
            XGPushConfig.setMiPushAppKey(context, builder.mXiaomiAppKey);
        }
        XGPushConfig.enableOtherPush(context, builder.mEnableOtherPush);
        XGPushConfig.enablePullUpOtherApp(context, builder.mEnablePullUpOtherApp);

        // Custom channels are created only after a successful registration. A failure is ignored
        // silently and no channel is created.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // The builder field is read here, inside the callback, so a channel list replaced
                // after init but before this callback still takes effect.
                if (builder.mCustomChannels != null) {
                    for (ChannelBean channel : builder.mCustomChannels) {
                        // Each ChannelBean becomes a channel with its id and name, the three
                        // boolean arguments set to true and a null last argument.
                        XGPushManager.createNotificationChannel(mContext,
                                channel.getChannelId(),
                                channel.getChannelName(),
                                true,
                                true,
                                true,
                                null);
                    }
                }
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
            }
        });

        // Without this subscription, onNotificationClicked and onTextReceived below are never
        // called.
        XGMessageReceiver.registerListener(KEY_NOTIFICATION_LISTENER, this);
    }

    /**
     * Copies the title, content, custom content and activity name from the SDK result into a
     * NotificationBean.
     */
    @Override
    public void onNotificationClicked(XGPushClickedResult result) {
        GULog.i("TPush", "onNotificationClicked:" + result.getActivityName());
        if (mNotificationListener != null) {
            mNotificationListener.onNotificationClicked(new NotificationBean(
                    result.getTitle(),
                    result.getContent(),
                    result.getCustomContent(),
                    result.getActivityName()));
        }
    }

    /**
     * Only the message's custom content string is forwarded.
     */
    @Override
    public void onTextReceived(XGPushTextMessage message) {
        GULog.i("TPush", "onTextReceived:" + message.getCustomContent());
        if (mNotificationListener != null) {
            mNotificationListener.onTextMessageReceived(message.getCustomContent());
        }
    }

    /**
     * Does nothing when no id is bound. Otherwise it deletes the id from the SDK and marks the
     * helper unbound with an empty string.
     */
    public void unBindingAccount() {
        if (!TextUtils.isEmpty(mAccountId)) {
            GULog.i("TPush", "unbind id:" + mAccountId);
            XGPushManager.delAccount(mContext, mAccountId);
            mAccountId = "";
        }
    }


    // 基础配置
    public static class Builder {
        private boolean mEnableDebug;

        /**
         * Set only by addOppoPush, together with the id and the key.
         */
        private boolean mEnableOppoPush;
        private String mOppoAppId;
        private String mOppoAppKey;

        private boolean mEnableXiaomiPush;
        private String mXiaomiAppID;
        private String mXiaomiAppKey;

        private boolean mEnableOtherPush;
        private boolean mEnablePullUpOtherApp;

        /**
         * Null unless addCustomChannel is called; the list reference is stored as given.
         */
        private List<ChannelBean> mCustomChannels;

        public Builder() {
        }

        /**
         * Replaces any earlier list rather than appending to it.
         */
        public Builder addCustomChannel(List<ChannelBean> channels) {
            mCustomChannels = channels;
            return this;
        }

        public Builder enableDebug(boolean enableDebug) {
            mEnableDebug = enableDebug;
            return this;
        }

        /**
         * Calling this again overwrites the earlier id and key.
         */
        public Builder addOppoPush(String appId, String appKey) {
            mEnableOppoPush = true;
            mOppoAppId = appId;
            mOppoAppKey = appKey;
            return this;
        }

        public Builder addXiaomiPush(String appId, String appKey) {
            mEnableXiaomiPush = true;
            mXiaomiAppID = appId;
            mXiaomiAppKey = appKey;
            return this;
        }

        public Builder enableOtherPush(boolean enable) {
            mEnableOtherPush = enable;
            return this;
        }

        public Builder enablePullUpOtherApp(boolean enable) {
            mEnablePullUpOtherApp = enable;
            return this;
        }

        /**
         * Returns this same mutable Builder, because init reads its fields directly.
         */
        public Builder build() {
            return this;
        }
    }
}

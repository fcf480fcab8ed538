package app.main.core.startup;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.tpns.xgpush.NotificationBean;
import com.tencent.gamematrix.gubase.tpns.xgpush.NotificationListener;
import com.tencent.gamematrix.gubase.tpns.xgpush.ResidentNotificationHelper;
import com.tencent.gamematrix.gubase.tpns.xgpush.TpushCustomBean;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;

/**
 * The app's listener of push messages, which GUPushHelper hands the push receiver's messages: a pass-through message's
 * custom content (a TpushCustomBean) is posted by ResidentNotificationHelper as a notification, whose click opens its
 * route through PushService; a clicked push notification opens the route of its custom content.
 */
public class PushNotificationListener implements NotificationListener {

    private final Context context;

    public PushNotificationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onNotificationClicked(NotificationBean bean) {
        TpushCustomBean custom = JsonUtil.fromJson(bean.getCustomContent(), TpushCustomBean.class);
        if (custom != null && !TextUtils.isEmpty(custom.getRoute())) {
            Router.build("mirora://" + custom.getRoute()).go(context);
        }
    }

    @Override
    public void onTextMessageReceived(String customContent) {
        TpushCustomBean bean = JsonUtil.fromJson(customContent, TpushCustomBean.class);
        if (bean != null) {
            ResidentNotificationHelper.getRxBitmap(bean);
        }
    }
}

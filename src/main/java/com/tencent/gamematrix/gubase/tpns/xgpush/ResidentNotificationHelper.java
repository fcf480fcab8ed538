/*
 * Builds and posts custom-layout push notifications. getRxBitmap downloads the bean's image on an
 * IO thread, crops it and rounds its corners. Then, on the main thread, sendResidentNoticeType0
 * fills a RemoteViews with the time, title, content and image and posts it. Tapping the view
 * starts PushService with the notification id and route; PushService cancels the notification
 * through clearNotification and navigates. Every method shares one NotificationManager, obtained
 * from the application context and cached on first use.
 */
package com.tencent.gamematrix.gubase.tpns.xgpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tencent.gamematrix.gubase.tpns.R;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NotificationUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResidentNotificationHelper {

    private static final String CHANNEL_NAME = "推送消息";

    /**
     * The channel id is the same string as the visible channel name.
     */
    public static final String CHANNEL_ID = CHANNEL_NAME;
    /**
     * Compared with bean.getType() to choose the title and content text; any other type gets empty
     * strings.
     */
    public static final int NOTICE_TYPE_GAME = 0;
    public static final int NOTICE_TYPE_H5 = 1;
    public static final int NOTICE_TYPE_TEST = 2;

    /**
     * Intent extra keys shared with PushService, which reads them back in onStartCommand.
     */
    public static final String NOTICE_ROUTE = "notice_route";
    public static final String NOTICE_CODE = "notice_code";

    /**
     * Set on the handler intent; PushService does not check the action.
     */
    public static final String ACTION_NOTICE_HANDLER = "cn.jiguang.user.service.action";


    /**
     * Filled on the first getManager call, then reused.
     */
    private static NotificationManager mManager;

    private static NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) LibraryHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * id must equal the id passed to notify; PushService passes the id it received in the intent.
     */
    public static void clearNotification(int id) {
        getManager().cancel(id);
    }


    /**
     * On API 26 and above, makes sure the channel exists and binds the builder to it. Below that,
     * it uses the channel-less constructor with default priority.
     */
    private static NotificationCompat.Builder getNotification(String channelId, String channelName, int importance) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(channelId, channelName, importance, true, true);
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(LibraryHelper.getAppContext());
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }
        return builder;
    }

    /**
     * A new channel is configured and then registered. For an existing channel the setters are
     * called, but the channel is not registered again.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(String channelId, String channelName, int importance,
                                                  boolean enableLights, boolean enableVibration) {
        boolean needCreate = false;
        NotificationChannel channel = getManager().getNotificationChannel(channelId);
        if (channel == null) {
            needCreate = true;
        }
        if (needCreate) {
            //创建 channel
            channel = new NotificationChannel(channelId, channelName, importance);
        }

        //所有属性必须在创建Channel时才能生效，之后再去更改无效,灯光设置对某些自定义UI可能会无效，建议使用PRIORITY_HIGH及以上。
        channel.enableLights(enableLights);
        channel.getAudioAttributes();
        channel.enableVibration(enableVibration);
        if (needCreate) {
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * Each call posts a new notification with a fresh id, so earlier notifications are not
     * replaced.
     */
    public static void sendResidentNoticeType0(TpushCustomBean bean, Bitmap bitmap) {
        String title;
        String content;
        NotificationCompat.Builder builder;
        // Passes IMPORTANCE_MAX as the importance on API 24 and above, otherwise PRIORITY_DEFAULT.
        builder = NotificationUtils.getNotificationBuilder(CHANNEL_NAME, CHANNEL_ID,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? NotificationManager.IMPORTANCE_MAX : NotificationCompat.PRIORITY_DEFAULT, false, false);
        // Example: type NOTICE_TYPE_H5 with the name "X" gives the title "热门文章<X>" and the content
        // "一起围观吧~".
        switch (bean.getType()) {
            case NOTICE_TYPE_GAME:
                title = "游戏上新";
                content = "<" + bean.getName() + ">热乎新游，赶快来体验吧";
                break;
            case NOTICE_TYPE_H5:
                title = "热门文章<" + bean.getName() + ">";
                content = "一起围观吧~";
                break;
            case NOTICE_TYPE_TEST:
                title = "<" + bean.getName() + ">内测招募";
                content = "赶快报名体验吧";
                break;
            default:
                title = "";
                content = "";
        }

        RemoteViews remoteView0 = new RemoteViews(LibraryHelper.getAppContext().getPackageName(), R.layout.view_notification_type_0);
        // Uses the bean's own time text when present, otherwise the current HH:mm.
        remoteView0.setTextViewText(R.id.time_tv, bean.getTime() == null ? getTime() : bean.getTime());
        remoteView0.setTextViewText(R.id.title_tv, title);
        remoteView0.setTextViewText(R.id.content_tv, content);
        remoteView0.setImageViewBitmap(R.id.image_iv, bitmap);

        // uptimeMillis cast to int is both the notification id and the PendingIntent request code.
        // Two posts within the same millisecond share an id, and the second replaces the first.
        int id = (int) SystemClock.uptimeMillis();

        Intent handlerIntent = new Intent(LibraryHelper.getAppContext(), PushService.class);
        handlerIntent.setAction(ACTION_NOTICE_HANDLER);
        handlerIntent.putExtra(NOTICE_CODE, id);
        handlerIntent.putExtra(NOTICE_ROUTE, bean.getRoute());
        // A distinct request code per id keeps each notification's PendingIntent separate.
        // FLAG_UPDATE_CURRENT refreshes the extras if a code repeats.
        PendingIntent pendingIntent = PendingIntent.getService(LibraryHelper.getAppContext(), id, handlerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView0.setOnClickPendingIntent(com.tencent.gamematrix.gubase.tpns.R.id.notice_view_type_0, pendingIntent);

        builder.setSmallIcon(R.mipmap.icon_ufo)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_SOUND);
        Notification notification = builder.build();
        // On API 16 and above the same RemoteViews also serves as the expanded view. The collapsed
        // view is set below for every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
            notification.bigContentView = remoteView0;
        }

        notification.contentView = remoteView0;

        getManager().notify(id, notification);
    }

    /**
     * Formats the current time as 24-hour HH:mm, for example 14:05.
     */
    private static String getTime() {
        SimpleDateFormat simp = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        Date date = new Date();
        return simp.format(date);
    }

    /**
     * Returns null on any error. A length of -1 (unknown size) or 0 uses the default
     * BufferedInputStream buffer size.
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL myFileUrl = new URL(url);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            int length = conn.getContentLength();
            conn.connect();

            is = conn.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // decodeStream returns null for data it cannot decode, and that null is returned.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // is may already have been closed in the try block; any exception from closing it
            // again is dropped.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            // Runs whether or not the download and decode succeeded.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Returns null for null input. Otherwise it crops first, then masks the crop to a rounded
     * rectangle with corner radius pixels on a transparent ARGB_8888 bitmap. On an exception
     * inside the try block it returns the cropped bitmap without rounding.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        if (bitmap == null) return null;
        bitmap = cropBitmap(bitmap);
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap
                    .getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xffffffff;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, bitmap
                    .getWidth(), bitmap.getHeight()));

            paint.setAntiAlias(true);
            // Clears the canvas to fully transparent, so the corners outside the rounded rectangle
            // stay transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, pixels, pixels, paint);
            // SRC_IN keeps the bitmap's pixels only where the white rounded rectangle was drawn,
            // which cuts the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()), rect, paint);
        } catch (Exception e) {
            return bitmap;
        }
        return output;
    }

    /**
     * Download and rounding (radius 22 px) run on Schedulers.io(), and posting runs on the main
     * thread. Errors end in the empty onError, so nothing is posted for them. A null bitmap from a
     * failed download passes through as null and the notification is still posted.
     */
    public static void getRxBitmap(TpushCustomBean bean) {
        Observable.just(bean)
                .map(new Func1<TpushCustomBean, Bitmap>() {
                    @Override
                    public Bitmap call(TpushCustomBean bean) {
                        return getBitmap(bean.getImageUrl());
                    }
                }).map(new Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap bitmap) {
                return getRoundedCornerBitmap(bitmap, 22);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        // bean is the method parameter captured by the subscriber, not the map's
                        // lambda argument.
                        sendResidentNoticeType0(bean, bitmap);
                    }
                });
    }

    /**
     * Takes a region starting at x = w/3 on the top edge, with width half the shorter side and
     * height that width divided by 1.2. Example: 900x600 gives x = 300, width 300, height 250.
     * Because w/3 + w/2 < w, the region always fits horizontally.
     */
    private static Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX = 0;
        int retY = 0;
        int nw = w < h ? w : h;
        int nh = w < h ? w : h;
        retX = w / 3;

        nw = nw / 2;
        nh = (int) (nw / 1.2);

        return Bitmap.createBitmap(bitmap, retX, retY, nw, nh, null, false);
    }

}

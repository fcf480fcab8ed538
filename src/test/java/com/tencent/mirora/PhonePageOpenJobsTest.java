package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamermm.apkdist.install.SystemInstallerActivity;
import com.tencent.gamermm.image.chooser.ImageChooserActivity;
import com.tencent.gamermm.image.crop.ImageCropActivity;
import com.tencent.gamermm.video.TvkPlayerActivity;
import com.tencent.gamermm.web.GamerWebPageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.core.AppNavigation;
import app.permission.PermissionHelper;

/**
 * Phone pages that crashed on open, each opened by the route URL that its app caller builds, under
 * UfoApplication against PhoneTestServer: P18 the dialog web pages, P20 the APK installer, P24 the
 * cloud appointment time, P26 the video player, P29 the image crop.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePageOpenJobsTest {

    /** Points the app at the servers before the first application starts. */
    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    @Before
    public void servers() {
        PhoneTestServer.start();
    }

    static Activity open(String url) {
        Intent intent = Router.build(url).getIntent(RuntimeEnvironment.getApplication());
        Class<Activity> page;
        try {
            page = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * P18: the app's start keeps the web white hosts of the remote config; the three dialog web pages
     * of such a host show their web view in the dialog card and load the URL, and the page's bridge
     * answers; a page of another host is refused.
     */
    @Test
    public void p18_dialogWebPagesOfTheConfigsWhiteHostsLoadInTheDialogCard() throws Exception {
        PhoneTestServer.startWithWebWhiteHost("h5.test");

        String h5 = "https://h5.test/gift";
        GamerWebPageActivity page = null;
        for (String url : new String[]{UfoHelper.route().urlOfDialogWebPage(h5),
                UfoHelper.route().urlOfDialogWebPageLand(h5), UfoHelper.route().urlOfDialogGiftWebPage(h5)}) {
            page = (GamerWebPageActivity) open(url);
            View card = page.findViewById(R.id.web_content_cardview);
            assertTrue(url, isInside(page.webView.getView(), card));
            assertTrue(url, TvTestServer.onScreen(page.webView));
            assertEquals(h5, shadowOf((android.webkit.WebView) page.webView.getView()).getLastLoadedUrl());
        }
        ShadowWebView web = shadowOf((android.webkit.WebView) page.webView.getView());
        web.performSuccessfulPageLoadClientCallbacks();
        shadowOf(Looper.getMainLooper()).idle();
        String call = PhoneWebJobsTest.pageCalls(web, "getNetworkInfo", "");
        assertTrue(new JSONObject(PhoneWebJobsTest.answerToPage(web, call)).has("networkType"));

        GamerWebPageActivity other = (GamerWebPageActivity) open(UfoHelper.route().urlOfDialogWebPage("https://other.test/gift"));
        assertEquals("非白名单链接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf((android.webkit.WebView) other.webView.getView()).getLastLoadedUrl());
    }

    private static boolean isInside(View view, View parent) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    /** P29: the crop page shows the picture and its 完成 button hands back the cropped file. */
    @Test
    public void p29_imageCropHandsBackTheCroppedPicture() throws Exception {
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop-in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCropActivity page = (ImageCropActivity) open(AppNavigation.getUrlApi()
                .openImageCrop(in.getPath(), in.getPath(), false));
        assertFalse("the picture loaded", page.isFinishing());
        assertTrue(TvTestServer.onScreen(page.cropView));

        TvTestServer.withText(page.getWindow().getDecorView(), "完成").performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String cropped = shadowOf(page).getResultIntent().getStringExtra("param.pic.crop.out.path");
        assertTrue(new File(cropped).length() > 0);
    }

    /**
     * P29: the chooser that the bug report's 添加视频 opens lists the two videos of the media store;
     * a picked video whose picture can't be read ends the 完成 step's loading and leaves the page
     * open for another choice.
     */
    @Test
    public void p29_videoChooserStopsItsLoadingWhenAPickedVideoCannotBeRead() throws Exception {
        for (String name : new String[]{"clip1.mp4", "clip2.mp4"}) {
            File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(video)) {
                out.write(new byte[2048]);
            }
            MediaStoreVideos.FILES.add(video);
        }
        Robolectric.setupContentProvider(MediaStoreVideos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.runtimePermissions);

        ImageChooserActivity page = (ImageChooserActivity) open(UfoHelper.route().urlOfImageChooserPage(false, 5, 1, false));
        RecyclerView grid = page.findViewById(R.id.id_rv_images);
        PhoneTestServer.await(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.id_iv_chosen).performClick();
        TvTestServer.withText(page.getWindow().getDecorView(), "1/5 完成").performClick();

        PhoneTestServer.await(() -> !page.findViewById(R.id.top_bar_loading).isShown());
        assertFalse(page.isFinishing());
    }

    /** The media store of the phone: the videos in FILES, in the columns the chooser reads. */
    public static class MediaStoreVideos extends ContentProvider {
        static final List<File> FILES = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < FILES.size(); i++) {
                File file = FILES.get(i);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Video.Media._ID: row[c] = i + 1; break;
                        case MediaStore.Video.Media.DATA: row[c] = file.getPath(); break;
                        case MediaStore.Video.Media.DISPLAY_NAME:
                        case MediaStore.Video.Media.TITLE: row[c] = file.getName(); break;
                        case MediaStore.Video.Media.MIME_TYPE: row[c] = "video/mp4"; break;
                        case MediaStore.Video.Media.SIZE: row[c] = file.length(); break;
                        case MediaStore.Video.Media.BUCKET_ID: row[c] = "1"; break;
                        case MediaStore.Video.Media.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
                        case MediaStore.Video.Media.DURATION: row[c] = 65000; break;
                        case MediaStore.Video.Media.WIDTH: row[c] = 1280; break;
                        case MediaStore.Video.Media.HEIGHT: row[c] = 720; break;
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** P24: the appointment page shows the game it asked for, today chosen, and the day's next hour. */
    @Test
    public void p24_appointCloudTimeShowsTheGameAndListsTheHours() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/GetGameDetailV8",
                "{\"game\":{\"gameStore\":{\"iGameID\":7,\"szGameName\":\"星海远航\",\"szGameTags\":\"动作|冒险\"}}}");
        Activity page = open(AppNavigation.getUrlApi().openAppointCloudTime("7"));
        PhoneTestServer.await(() -> TvTestServer.texts(page).contains("星海远航"));
        List<String> shown = TvTestServer.texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("选择预约时间", "动作/冒险", "今天", "确认预约")));
        int next = Math.min(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1, 24);
        assertTrue(shown.toString(), shown.contains(String.format(Locale.getDefault(), "%02d:00", next)));
        assertNotNull(((TextView) page.findViewById(R.id.appointcloud_time_day_today)).getBackground());
    }

    /** P24: for a signed-in user, the cloud appointment's game list shows the server's category and its games with their state. */
    @Test
    public void p24_appointCloudListsTheGamesToAppoint() throws InterruptedException {
        PhoneTestServer.signIn();
        PhoneTestServer.answer("/graph/app/game/GetHomeLibrary", "{\"gameCategoryList\":{\"rows\":[{\"iCategoryID\":3,\"szCategoryName\":\"角色扮演\"}]}}");
        PhoneTestServer.answer("/graph/app/zennorio/ReserveGameList", "{\"gameList\":["
                + "{\"iGameID\":7,\"gameStore\":{\"iGameID\":7,\"szGameName\":\"星海远航\",\"szGameTags\":\"动作|冒险\"}},"
                + "{\"iGameID\":8,\"iSubscribed\":1,\"gameStore\":{\"iGameID\":8,\"szGameName\":\"铁甲军团\",\"szGameTags\":\"策略\"}}]}");
        Activity page = open(AppNavigation.getUrlApi().openAppointZennoRio());
        PhoneTestServer.await(() -> TvTestServer.texts(page).containsAll(
                Arrays.asList("角色扮演", "星海远航", "动作/冒险", "预约", "铁甲军团", "已预约")));
    }

    /** P20: the installer shows its loading dialog, then tells that the package is missing and closes. */
    @Test
    public void p20_systemInstallerWithAMissingPackageSaysSoAndCloses() {
        String apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.apk").getPath();
        Activity page = open(AppNavigation.getUrlApi().openSystemInstaller(apk, "com.game.test", 1));
        assertTrue(page instanceof SystemInstallerActivity);
        assertEquals("安装包不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    /** P26: the video page shows the player's view in its container and its loading while the video loads. */
    @Test
    public void p26_videoPlayerShowsThePlayerInItsContainer() {
        TvkPlayerActivity page = (TvkPlayerActivity) open(AppNavigation.getUrlApi()
                .openVideoPlayerSimple("v100", "", true, false));
        assertSame(page.findViewById(R.id.video_container), page.player.getView().getParent());
        assertTrue(TvTestServer.onScreen(page.player.getView()));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.video_loading)));
    }

    /** P24: an hour picked on tomorrow that has passed today is dropped on going back to today, so confirm asks for an hour. */
    @Test
    public void p24_anHourPickedTomorrowThatHasPassedTodayIsNotReservedForToday() {
        Activity page = open(AppNavigation.getUrlApi().openAppointCloudTime("7"));
        page.findViewById(R.id.appointcloud_time_day_tomorrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView slots = page.findViewById(R.id.appointcloud_time_slot_rv);
        slots.findViewHolderForAdapterPosition(0).itemView.performClick(); // 00:00
        page.findViewById(R.id.appointcloud_time_day_today).performClick();
        page.findViewById(R.id.appointcloud_time_confirm).performClick();
        assertEquals("请选择时段", ShadowToast.getTextOfLatestToast());
    }

    /** P18: a dialog web page whose address has an empty parameter still takes its size and close button from the address. */
    @Test
    public void p18_aDialogWebPageWithAnEmptyParameterKeepsItsSizeAndCloseButton() throws Exception {
        PhoneTestServer.startWithWebWhiteHost("h5.test");
        Activity page = open(UfoHelper.route().urlOfDialogWebPage(
                "https://h5.test/role?bizcode=&dwidth=280&dheight=280&show_close=1"));
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.close_web_iv)));
        float density = page.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(280 * density), page.findViewById(R.id.web_content_cardview).getWidth());
    }

    /** P18: a dialog web page opened in landscape takes its card's width and height from the address's land_dwidth and land_dheight. */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    public void p18_aDialogWebPageInLandscapeTakesItsLandWidthAndHeight() throws Exception {
        PhoneTestServer.startWithWebWhiteHost("h5.test");
        Activity page = open(UfoHelper.route().urlOfDialogWebPage(
                "https://h5.test/role?land_dwidth=300&land_dheight=200"));
        float density = page.getResources().getDisplayMetrics().density;
        View card = page.findViewById(R.id.web_content_cardview);
        assertEquals(Math.round(300 * density), card.getWidth());
        assertEquals(Math.round(200 * density), card.getHeight());
    }
}

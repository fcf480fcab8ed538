package com.tencent.mirora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the phone app as a person would, on the JVM (mvn -B test -Dtest=PhoneAppStart): the
 * manifest's application UfoApplication, the launcher UfoLaunchActivity with the privacy agreement
 * agreed with its button, the splash until its countdown ends, then the home page. Prints the texts
 * on screen at each step and writes the home, at a phone's size (robolectric.properties), to
 * target/phone-home.png. The API and config servers are a MockWebServer (PhoneTestServer), which
 * serves the home's feed (homeFeed): two head banners and a card of two games, with their images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneAppStart {

    @BeforeClass
    public static void servers() {
        PhoneTestServer.start();
    }

    @Test
    public void start() throws Exception {
        PhoneTestServer.start();
        PhoneTestServer.privacyConfig(1, "温馨提示", "请阅读并同意《隐私保护指引》后开始使用");
        homeFeed();
        System.out.println("== 0. application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class, launcher).setup().get();
        TvTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        System.out.println("== 1. launcher, privacy agreement: " + TvTestServer.texts(privacy));

        TvTestServer.withText(privacy.getWindow().getDecorView(), "同意并使用").performClick();
        // The first start after the agreement asks for the channel's landing link; with none it
        // goes home.
        TvTestServer.await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        System.out.println("== 2. agreed, routed to: " + shadowOf(launch).getNextStartedActivity().getComponent().getClassName());

        // The next start: no agreement to ask for, the splash with its countdown, then home.
        UfoLaunchActivity again = Robolectric.buildActivity(UfoLaunchActivity.class, launcher).setup().get();
        TvTestServer.await(() -> again.skipTextView.getText().length() > 0);
        System.out.println("== 3. splash: " + TvTestServer.texts(again) + " (" + again.skipTextView.getText() + ")");
        TvTestServer.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent next = shadowOf(again).getNextStartedActivity();
        System.out.println("== 4. countdown over, routed to: " + next.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(homeClass(next), next).setup().get();
        View root = home.getWindow().getDecorView();
        // the feed's card and its first game, then a moment for the images
        PhoneTestServer.await(() -> TvTestServer.texts(root).contains("云端骑士"));
        long images = System.currentTimeMillis() + 2000;
        PhoneTestServer.await(() -> System.currentTimeMillis() > images);
        System.out.println("== 5. home: " + TvTestServer.texts(home));

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/phone-home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== home drawn to " + png.getAbsolutePath());
    }

    /**
     * The home's feed: two head banners (/graph/app/home/V5) and a card of two games
     * (/graph/app/home/CollListV13, card type 1), in the JSON shapes their beans read, with images.
     */
    private static void homeFeed() {
        String banner1 = PhoneTestServer.image("/img/banner1.png", 0x3B5BA5, 720, 360);
        String banner2 = PhoneTestServer.image("/img/banner2.png", 0x1E8C7E, 720, 360);
        PhoneTestServer.answer("/graph/app/home/V5", "{\"bannerList\":["
                + banner(1, banner1, game(8, "星河战纪", "开启星际远征", 0xE0A030)) + ","
                + banner(2, banner2, game(9, "深海迷城", "潜入海底寻宝", 0x30A0E0)) + "]}");
        PhoneTestServer.answer("/graph/app/home/CollListV13", "{\"page_coll_list\":{\"total\":1,\"collList\":["
                + "{\"id\":6,\"card_type\":1,\"title\":\"新游推荐\",\"sub_title\":\"本周上新\",\"object\":{\"gameList\":["
                + game(10, "云端骑士", "骑士的云上冒险", 0x8E44AD) + "," + game(11, "机甲纪元", "机甲对战", 0xC0392B) + "]}}]}}");
    }

    private static String game(int id, String name, String brief, int colour) {
        String icon = PhoneTestServer.image("/img/icon" + id + ".png", colour, 96, 96);
        String cover = PhoneTestServer.image("/img/cover" + id + ".png", colour, 720, 340);
        return "{\"iGameID\":" + id + ",\"gameStore\":{\"iGameID\":" + id + ",\"szGameName\":\"" + name
                + "\",\"szGameBrief\":\"" + brief + "\",\"szGameIcon\":\"" + icon + "\",\"szGameCover\":\"" + cover
                + "\"},\"zennoRioInfo\":{\"iEnableStatus\":1}}";
    }

    private static String banner(int id, String image, String game) {
        String content = "{\"szImgUrl\":\"" + image + "\",\"szUrl\":\"mirora://native.page.UfoGameNewRank\"}";
        return "{\"iBannerID\":" + id + ",\"szContent\":\"" + content.replace("\"", "\\\"") + "\",\"game\":" + game + "}";
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> homeClass(Intent next) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
    }
}

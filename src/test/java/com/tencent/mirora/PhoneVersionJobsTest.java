package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.bugsubmit.BugSubmitTaskActivity;
import com.tencent.mirora.closebeta.version.VersionDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.AppNavigation;
import app.game.model.FeedbackTask;
import d.g.d.feedback.FeedbackPresenter;

/**
 * P23 game tests / closed beta: the version detail page, opened by its route URL through the
 * Router under UfoApplication, asks the app's server (a MockWebServer on this machine) for the
 * version and shows it; a test task's bug report reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVersionJobsTest {

    private static final String ROUTE = "mirora://native.page.VersionDetail";

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    // P23: an ended test of version 34 of product 12 shows its name, test title and players.
    @Test
    public void versionDetailShowsTheVersionFromTheServer() throws InterruptedException {
        PhoneTestServer.answer("/user/version/get", "{\"iProductID\":12,\"iVerID\":34,\"iStatusReal\":6,"
                + "\"szVerName\":\"Star Trail\",\"szTestTitle\":\"Closed beta 2\",\"iTestJoinSize\":256}");
        PhoneTestServer.answer("/graph/app/neice/GetVersion", "{\"nc_version\":{\"iDeveloperSwitch\":0}}");
        PhoneTestServer.answer("/v2/user/version/getvertask", "{\"timeStamp\":0,\"rows\":[]}");
        PhoneTestServer.PATHS.clear();
        // the page's route is login-checked
        PhoneTestServer.signIn();

        Application app = RuntimeEnvironment.getApplication();
        Router.build(ROUTE + "?product_id=12&version_id=34").go(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VersionDetailActivity.class.getName(), opened.getComponent().getClassName());
        VersionDetailActivity page = Robolectric.buildActivity(VersionDetailActivity.class, opened).setup().get();
        assertEquals(12, page.productId);
        assertEquals(34, page.versionId);

        // the version's name, test title and players, on screen
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).containsAll(Arrays.asList("Star Trail", "Closed beta 2", "256人正在参与")));
        assertTrue(PhoneTestServer.PATHS.contains("/user/version/get"));
        // the header starts below the see-through top bar (返回), not under it
        int[] name = new int[2], bar = new int[2];
        TvTestServer.withText(root, "Star Trail").getLocationInWindow(name);
        page.findViewById(R.id.detail_template_toolbar).getLocationInWindow(bar);
        assertTrue(name[1] >= bar[1] + page.findViewById(R.id.detail_template_toolbar).getHeight());
    }

    // P23: with the detail of version 34 still open under the detail of version 35, the first page's task list,
    // reloaded when a task page (request 8198) returns to it, shows on the first page.
    @Test
    public void aDetailPageUnderAnotherOneStillShowsItsOwnTasks() throws InterruptedException {
        for (int version : new int[]{34, 35}) {
            PhoneTestServer.answer("/user/version/get?iVerID=" + version, "{\"iProductID\":12,\"iVerID\":" + version
                    + ",\"iStatusReal\":6,\"szVerName\":\"Version " + version + "\"}");
            PhoneTestServer.answer("/v2/user/version/getvertask?iVerID=" + version,
                    "{\"timeStamp\":0,\"rows\":[{\"iTaskID\":" + version + ",\"szTaskName\":\"Task of " + version + "\",\"szDesc\":\"Play a round\"}]}");
        }
        PhoneTestServer.answer("/task/misc/isfronttaskfinishbatch", "[]");
        PhoneTestServer.answer("/graph/app/neice/GetVersion", "{\"nc_version\":{\"iDeveloperSwitch\":0}}");
        PhoneTestServer.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Router.build(ROUTE + "?product_id=12&version_id=34").go(app);
        VersionDetailActivity first = Robolectric.buildActivity(VersionDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(first.getWindow().getDecorView()).contains("Version 34"));
        // back from binding the phone (request 8192), the page reloads and lists the test's tasks
        shadowOf(first).callOnActivityResult(8192, Activity.RESULT_OK, null);
        PhoneTestServer.await(() -> PhoneTestServer.texts(first.getWindow().getDecorView()).contains("Task of 34"));
        Router.build(ROUTE + "?product_id=12&version_id=35").go(first);
        VersionDetailActivity second = Robolectric.buildActivity(VersionDetailActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        PhoneTestServer.await(() -> PhoneTestServer.texts(second.getWindow().getDecorView()).contains("Version 35"));

        PhoneTestServer.answer("/v2/user/version/getvertask?iVerID=34",
                "{\"timeStamp\":0,\"rows\":[{\"iTaskID\":36,\"szTaskName\":\"Task done\",\"szDesc\":\"Play a round\"}]}");
        shadowOf(first).callOnActivityResult(8198, Activity.RESULT_OK, null);
        PhoneTestServer.await(() -> PhoneTestServer.texts(first.getWindow().getDecorView()).contains("Task done"));
    }

    // P23: the server refuses the version with code -9544 and sends no version: the page stays open and stops loading.
    @Test
    public void versionDetailRefusedWithoutAVersionStaysOpen() throws InterruptedException {
        PhoneTestServer.file("/user/version/get", "{\"errCode\":-9544,\"errMsg\":\"尚未获取招募资格\"}");
        PhoneTestServer.answer("/graph/app/neice/GetVersion", "{\"nc_version\":{\"iDeveloperSwitch\":0}}");
        PhoneTestServer.PATHS.clear();
        PhoneTestServer.signIn();

        // an exception that reaches the main thread's handler ends the app on a device
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Router.build(ROUTE + "?product_id=12&version_id=34").go(app);
            VersionDetailActivity page = Robolectric.buildActivity(VersionDetailActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            PhoneTestServer.await(() -> page.loadingView.getVisibility() == View.GONE);
            assertTrue(PhoneTestServer.PATHS.contains("/user/version/get"));
            assertFalse(page.isFinishing());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    // P23: joining a recruit (its button, 确认提供) refused for the credit score (-11001): the prompt stays up on the back key.
    @Test
    public void theCreditScorePromptOfARecruitStaysUpOnTheBackKey() throws InterruptedException {
        PhoneTestServer.answer("/user/version/get?iVerID=37", "{\"iProductID\":12,\"iVerID\":37,\"iStatusReal\":2,"
                + "\"szVerName\":\"Version 37\",\"szVerPic\":\"https://img.example/37.png\",\"szQuesUrl\":\"https://wj.example/q/apply\"}");
        PhoneTestServer.answer("/graph/app/neice/GetVersion", "{\"nc_version\":{\"iDeveloperSwitch\":0}}");
        PhoneTestServer.file("/user/version/setjoinapply", "{\"errCode\":-11001,\"errMsg\":\"需要腾讯信用分\"}");
        PhoneTestServer.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Router.build(ROUTE + "?product_id=12&version_id=37").go(app);
        VersionDetailActivity page = Robolectric.buildActivity(VersionDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View join = page.findViewById(R.id.recruit_ongoing);
        PhoneTestServer.await(() -> TvTestServer.onScreen(join));
        join.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TvTestServer.withText(TvTestServer.window("招募问卷须知"), "确认提供").performClick();
        PhoneTestServer.await(() -> PhoneTestServer.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("此招募需您的腾讯信用分作为评定标准"));
        Dialog prompt = ShadowDialog.getLatestDialog();

        prompt.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        assertFalse(page.isFinishing());
    }

    // P23: a test task's 提交问题 page (the URL the task's button builds), filled in and sent (提交, 确定), uploads the
    // version's game log as a zip and posts the report with the log's URL; the page says so and closes.
    @Test
    public void bugSubmitSendsTheReportWithTheZippedGameLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File logs = new File(app.getExternalFilesDir(null), "gamelogs");
        logs.mkdirs();
        Files.write(new File(logs, "game.log").toPath(), "black screen".getBytes(StandardCharsets.UTF_8));
        PhoneTestServer.answer("/user/version/get", "{\"iProductID\":12,\"iVerID\":34,\"szGameLogPath\":\"/gamelogs\"}");
        PhoneTestServer.file("/uploadfile", "{\"file\":{\"url\":\"https://logs.example/log.zip\"}}");
        PhoneTestServer.signIn();
        String url = AppNavigation.getUrlApi().openBugSubmit(FeedbackTask.create("登录问题", 34, 12, 56, 0, "{}", "1").toJson());
        BugSubmitTaskActivity page = Robolectric.buildActivity(BugSubmitTaskActivity.class, Router.build(url).getIntent(app)).setup().get();
        PhoneTestServer.await(() -> ((FeedbackPresenter) page.presenter.presenter).gameLogPath != null);
        // the picture board's 添加 cell, which opens the chooser
        assertTrue(TvTestServer.onScreen(page.findViewById(R.id.id_fl_layout)));
        ((EditText) page.findViewById(R.id.id_et_title)).setText("进不去游戏");
        ((EditText) page.findViewById(R.id.id_et_desc)).setText("点开始后黑屏");
        page.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TvTestServer.withText(TvTestServer.window("是否确定要提交？"), "确定").performClick();

        PhoneTestServer.await(page::isFinishing);
        assertTrue(PhoneTestServer.BODIES.get("/uploadfile").contains("gamelogs/game.log"));
        String report = URLDecoder.decode(PhoneTestServer.BODIES.get("/task/bug/add"), "UTF-8");
        assertTrue(report, report.contains("szTitle=进不去游戏") && report.contains("https://logs.example/log.zip"));
        assertEquals("提交成功，感谢你的反馈", ShadowToast.getTextOfLatestToast());
    }
}

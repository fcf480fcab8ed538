package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.fmodule.appointtask.AppointCloudTaskActivity;
import com.tencent.mirora.home.usercenter.setting.MnaNetworkDiagnosisActivity;
import com.tencent.xfcg.biz.util.RouterManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.core.AppNavigation;

/**
 * Jobs that newly run with the misc sources brought in (issue 15), under UfoApplication against
 * the app's server (a MockWebServer on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneMiscJobsTest {

    @BeforeClass
    public static void pointServersHere() {
        PhoneTestServer.start();
    }

    /**
     * The WeChat mini-program route runs WxMiniProgramInterceptor: a mini game reports that it was
     * played and tells the user it jumps to WeChat; the route ends there, so the launch page never opens.
     */
    @Test
    public void wxMiniGameRouteReportsThePlayAndOpensNoPage() throws InterruptedException {
        PhoneTestServer.PATHS.clear();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Router.build(AppNavigation.getUrlApi().openWxMiniProgram("gh_game@app", "", 1, "wx1")).go(from);

        PhoneTestServer.awaitRequest("/graph/app/wxminigame/Played");
        assertTrue(ShadowToast.showedToast("即将跳转微信小游戏"));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /**
     * P22: the network-diagnosis link of the cloud-game loading dialog opens the diagnosis page, which runs the
     * MNA diagnosis through (timed against the app's server here) and shows its answer in place of "待诊断".
     */
    @Test
    public void networkDiagnosisShowsTheMeasuredDelays() throws InterruptedException {
        Intent intent = Router.build(RouterManager.INSTANCE.buildNativeUrl("native.page.MnaNetworkDiagnosisActivity"))
                .getIntent(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(MnaNetworkDiagnosisActivity.class, intent).setup().get();
        TextView tip = page.findViewById(R.id.tip);
        PhoneTestServer.await(() -> !"待诊断".equals(tip.getText().toString()));
        List<String> texts = PhoneTestServer.texts(page.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("当前本地网络良好", "基站延迟", "互联网延迟")));
        // the signal strength and a delay's state show their pictures
        assertTrue(PhoneTestServer.pictureShown(page.getWindow().getDecorView(), R.id.value_intensity));
        assertTrue(PhoneTestServer.pictureShown(page.getWindow().getDecorView(), R.id.iv_route));
        // the two measured delays, in numbers, on screen
        for (int value : new int[]{R.id.value_route, R.id.value_band}) {
            TextView delay = page.findViewById(value);
            assertTrue(TvTestServer.onScreen(delay) && delay.getText().toString().matches("\\d+"));
        }
    }

    /**
     * P31: the cloud-time reservation's task page (its URL as AppointCloudTimeFragment builds it) shows both ad tasks
     * with the state the server gives: the first done, the second to do, and the progress.
     */
    @Test
    public void adTaskPageShowsBothTasksWithTheServersProgress() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/zennorio/ReserveStatus", "{\"task_count\":1,\"task_qualify_cnt\":2}");
        Intent intent = Router.build(AppNavigation.getUrlApi().openAppointCloudTask("7")).getIntent(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(AppointCloudTaskActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(root).contains("(1/2)"));
        assertTrue(PhoneTestServer.texts(root).toString(), PhoneTestServer.texts(root).containsAll(
                Arrays.asList("完成广告任务", "任务1：观看广告", "已完成", "任务2：观看广告", "观看15秒广告即可完成", "去完成")));
    }
}

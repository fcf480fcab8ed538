/*
 * Runs a network link diagnosis through MNAPlatform and shows per-hop latency and signal results.
 * setupContentView lays out placeholder labels for either a WIFI or a cellular link.
 * startDiagnosis then issues the query and shows a spinning loading toast, and the test button
 * repeats that step. The observer registered in loadPageData receives OnQueryKartinNotify, cancels
 * the toast held in loadingToast and fills the rows using the status-to-color, background and text
 * helpers. onDestroy clears the observer.
 */
package com.tencent.mirora.home.usercenter.setting;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.mna.MNAObserver;
import com.tencent.mna.MNAPlatform;

import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.ui.system.ThemeUtils;

@Route("mirora://native.page.MnaNetworkDiagnosisActivity")
public class MnaNetworkDiagnosisActivity extends BaseTopBarActivity {
    /**
     * Shared between startDiagnosis, which replaces it, and the result callback, which cancels it;
     * it is null until the first diagnosis starts.
     */
    public XToast<?> loadingToast;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_mna_net_diagnosis;
    }

    @Override
    public void loadPageData() {
        super.loadPageData();
        // Results reach the page only while this observer is registered; onDestroy replaces it
        // with null.
        MNAPlatform.MNASetObserver(new MNAObserver() {
            // Handles one diagnosis result. The toast is cancelled, then jumpNetwork picks the
            // layout: -1 gives only a toast, 4 the WIFI rows and any other value the cellular
            // rows. In both layouts the tip text, color and background come from directStatus, and
            // each value row takes its color from its own status field.
            @SuppressLint("ResourceType")
            @Override
            public void OnQueryKartinNotify(String tag, int flag, String desc, int jumpNetwork, int jumpSignal, int jumpRouter, int routerStatus, String routerDesc, int jumpExport, int exportStatus, String exportDesc, int jumpTerminal, int terminalStatus, String terminalDesc, int jumpProxy, int jumpEdge, String signalDesc,
                                            int signalStatus, int jumpDirect, int directStatus, String directDesc, int networkStatus, String networkDesc, int wifiNum) {

                // Logs all result fields in a single entry.
                GULog.i("MNA", "tag: " + tag + " flag: " + flag + "\ndesc: " + desc + " jump_network: " + jumpNetwork + " jump_signal: " + jumpSignal + " jump_router: " + jumpRouter + " router_status: " + routerStatus + "\n router_desc: " + routerDesc + " " +
                        "jump_export: " + jumpExport + " export_status: " + exportStatus + "\n export_desc: " + exportDesc + " jump_terminal: " + jumpTerminal + " terminal_status: " + terminalStatus + "\n terminal_desc: " + terminalDesc + " " +
                        "jump_proxy: " + jumpProxy + " jump_edge: " + jumpEdge + "\n signal_desc: " + signalDesc + " signal_status: " + signalStatus + " jump_direct: " + jumpDirect + " direct_status: " + directStatus + "\n " +
                        "direct_desc: " + directDesc + " network_status: " + networkStatus + "\n network_desc: " + networkDesc + " wifi_num: " + wifiNum);
                // Cancelled before the branch is chosen, so the spinner also goes away in the -1
                // case.
                if (loadingToast != null && loadingToast.isShowing()) {
                    loadingToast.cancel();
                }
                // Only a message is shown here; the rows keep whatever they showed before.
                if (jumpNetwork == -1) {
                    GamerProvider.provideLib().showToastMessage("当前网络不稳定，请稍后再测试");
                } else {
                    if (jumpNetwork != 4) {
                        // Cellular rows: the route row shows jumpExport colored by exportStatus,
                        // and the band row shows jumpDirect colored by directStatus. The signal
                        // image level is jumpSignal shifted by 4, so jumpSignal -2 gives level 2,
                        // unlike the WIFI branch, which uses jumpSignal as is. The network_type
                        // click listener is set again on each result, and its dialog title uses
                        // the type name from this result, for example "4G" when jumpNetwork is 3.
                        getViewHolder().setText(R.id.tip, describeLevel(directStatus))
                                .setTextColor(R.id.tip, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, getTipColor(directStatus)))
                                .setText(R.id.tv_route, "基站延迟")
                                .setText(R.id.value_route, String.valueOf(jumpExport))
                                .setTextColor(R.id.value_route, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, getTipColor(exportStatus)))
                                .setImageLevel(R.id.iv_route, exportStatus)
                                .setText(R.id.tv_band, "互联网延迟")
                                .setText(R.id.value_band, String.valueOf(jumpDirect))
                                .setTextColor(R.id.value_band, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this,
                                        getTipColor(directStatus))).setImageLevel(R.id.iv_band, directStatus)
                                .setText(R.id.network_type, networkTypeName(jumpNetwork))
                                .setImageLevel(R.id.value_intensity, jumpSignal + 4)
                                .setText(R.id.text_intensity, networkTypeName(jumpNetwork) + "信号强度")
                                .setGone(R.id.network_type, true)
                                .setGone(R.id.group_equipment, false)
                                .setVisible(R.id.group_internet, false)
                                .setGone(R.id.text_equipment, false)
                                .setBackgroundRes(R.id.tip, getTipBackground(directStatus))
                                .setText(R.id.value_equipment, String.valueOf(jumpTerminal))
                                .setOnClickListener(R.id.network_type, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new GamerCommonDialog.GamerCommonDialogBuilder(MnaNetworkDiagnosisActivity.this)
                                                .setLabelText(networkTypeName(jumpNetwork) + "网络链路诊断说明")
                                                .setCustomLayout(R.layout.layout_mna_4g_image)
                                                .setMainButton("我知道了", new GamerCommonDialog.OnButtonClickListener() {
                                                    @Override
                                                    public void onClick(GamerCommonDialog dialog, Object data) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .build()
                                                .show();
                                    }
                                });
                    } else {
                        // WIFI rows: the route row shows jumpRouter by routerStatus, the band row
                        // jumpExport by exportStatus and the internet row jumpDirect by
                        // directStatus. The type label is set to "WIFI" directly because
                        // networkTypeName gives an empty string for 4.
                        getViewHolder().setText(R.id.tip, describeLevel(directStatus))
                                .setTextColor(R.id.tip, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, getTipColor(directStatus)))
                                .setText(R.id.tv_route, "路由器延迟")
                                .setText(R.id.value_route, String.valueOf(jumpRouter))
                                .setTextColor(R.id.value_route, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, getTipColor(routerStatus)))
                                .setImageLevel(R.id.iv_route, routerStatus)
                                .setText(R.id.tv_band, "社区宽带延迟")
                                .setText(R.id.value_band, String.valueOf(jumpExport))
                                .setTextColor(R.id.value_band, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, getTipColor(exportStatus)))
                                .setImageLevel(R.id.iv_band, exportStatus)
                                .setText(R.id.tv_internet, "互联网延迟")
                                .setText(R.id.value_internet, String.valueOf(jumpDirect))
                                .setTextColor(R.id.value_internet, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, getTipColor(directStatus)))
                                .setImageLevel(R.id.iv_internet, directStatus)
                                .setText(R.id.network_type, "WIFI")
                                .setText(R.id.text_intensity, "WIFI信号强度")
                                .setImageLevel(R.id.value_intensity, jumpSignal)
                                .setGone(R.id.group_equipment, true)
                                .setGone(R.id.network_type, true)
                                .setGone(R.id.text_equipment, true)
                                .setVisible(R.id.group_internet, true)
                                .setBackgroundRes(R.id.tip, getTipBackground(directStatus))
                                .setText(R.id.value_equipment, String.valueOf(jumpTerminal))
                                .setOnClickListener(R.id.network_type, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new GamerCommonDialog.GamerCommonDialogBuilder(MnaNetworkDiagnosisActivity.this)
                                                .setLabelText("wifi网络链路诊断说明")
                                                .setCustomLayout(R.layout.layout_mna_wifi_image)
                                                .setMainButton("我知道了", new GamerCommonDialog.OnButtonClickListener() {
                                                    @Override
                                                    public void onClick(GamerCommonDialog dialog, Object data) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .build()
                                                .show();
                                    }
                                });
                    }
                }
            }

            // The other observer callbacks do nothing on this page.
            @Override
            public void OnBatteryChangedNotify(int level, int status) {

            }

            @Override
            public void OnStartSpeedNotify(int result, int code, String message) {

            }
        });
    }

    /**
     * Chooses the placeholder layout from the connection at open time. Under WIFI it uses three
     * rows with router, broadband and internet labels; otherwise it uses two rows with the
     * internet group hidden. Both use status 3 for the tip background and the neutral color until
     * a result arrives.
     */
    @SuppressLint("ResourceType")
    @Override
    public void setupContentView() {
        getTopBar().setMainTitle("网络诊断");
        if (NetworkUtils.isWifiConnected()) {
            getViewHolder().setText(R.id.tip, "待诊断")
                    .setTextColor(R.id.tip, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, R.color.gu_color_235))
                    .setText(R.id.tv_route, "路由器延迟")
                    .setText(R.id.tv_band, "社区宽带延迟")
                    .setText(R.id.tv_internet, "互联网延迟")
                    .setGone(R.id.group_equipment, false)
                    .setGone(R.id.network_type, false)
                    .setVisible(R.id.group_internet, true)
                    .setGone(R.id.text_equipment, true)
                    .setBackgroundRes(R.id.tip, getTipBackground(3))
                    .setText(R.id.text_intensity, "WIFI信号强度");
        } else {
            getViewHolder().setText(R.id.tip, "待诊断")
                    .setTextColor(R.id.tip, ThemeUtils.getColorCompat(MnaNetworkDiagnosisActivity.this, R.color.gu_color_235))
                    .setText(R.id.tv_route, "基站延迟")
                    .setText(R.id.tv_band, "互联网延迟")
                    .setGone(R.id.group_equipment, false)
                    .setGone(R.id.network_type, false)
                    .setVisible(R.id.group_internet, false)
                    .setGone(R.id.text_equipment, false)
                    .setBackgroundRes(R.id.tip, getTipBackground(3))
                    .setText(R.id.text_intensity, "信号强度");
        }
        // The first diagnosis starts as soon as the content is set up; the test button runs the
        // same method again.
        startDiagnosis();
        getViewHolder().getView(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDiagnosis();
            }
        });
    }

    /**
     * Maps a status to the tip background: 0, the pair 1 and 2, and 3 each pick their own
     * drawable, and any other value falls through to return 0.
     */
    @IdRes
    public final int getTipBackground(int status) {
        switch (status) {
            case 0:
                return R.drawable.bg_mna_tip_round_green;
            case 1:
            case 2:
                return R.drawable.bg_mna_tip_round;
            case 3:
                return R.drawable.bg_mna_tip_round_invalid;
            default:
                break;
        }
        return 0;
    }

    /**
     * Maps status 0 to 2 to a color resource; any other value, including 3, gives the neutral color.
     */
    @IdRes
    public final int getTipColor(int status) {
        switch (status) {
            case 0:
                return R.color.gu_color_312;
            case 1:
                return R.color.gu_color_313;
            case 2:
                return R.color.gu_color_316;
            default:
                break;
        }
        return R.color.gu_color_235;
    }

    /**
     * Tip wording follows the same grouping as getTipBackground: 1 and 2 share a message, and 3 or
     * any other value gives an empty string.
     */
    public final String describeLevel(int status) {
        switch (status) {
            case 0:
                return "当前本地网络良好";
            case 1:
            case 2:
                return "当前本地的网络不佳";
            case 3:
                return "";
            default:
                break;
        }
        return "";
    }

    /**
     * Only 1, 2, 3 and 7 have names. The default label sits first, but Java still matches the
     * listed cases, so 4 (the WIFI value) or any other value gives "".
     */
    public final String networkTypeName(int networkType) {
        switch (networkType) {
            default:
                return "";

            case 1:
                return "2G";

            case 2:
                return "3G";

            case 3:
                return "4G";

            case 7:
                return "5G";
        }
    }

    /**
     * Sends a new query and shows a fresh loading toast; the rows are updated later, in the
     * observer, not here.
     */
    public final void startDiagnosis() {
        // Starts the query with a fixed tag; its result comes back through OnQueryKartinNotify.
        MNAPlatform.MNAQueryKartin("xianfeng");
        // Inflated with no parent, so the layout params are set by hand on the next line to fill
        // the toast.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_mna_testing_image, null, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ImageView loadingImage = view.findViewById(R.id.loading);
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_repeat);
        loadingImage.startAnimation(rotateAnim);
        // Each call cancels any earlier toast and makes a new one, so only the newest toast is
        // left to cancel when a result arrives.
        if (loadingToast != null && loadingToast.isShowing()) {
            loadingToast.cancel();
        }
        // Outside touches are allowed and the background dim is 0, so the page behind stays
        // visible while the test runs.
        loadingToast = new XToast<>(this)
                .setContentView(view)
                .setOutsideTouchable(true)
                .setBackgroundDimAmount(0.0F);
        loadingToast.show();
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass destroy, undoing the registration made in loadPageData.
        MNAPlatform.MNASetObserver(null);
        super.onDestroy();
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View inflatedView) {
        PageViewDefaults.onEmptyWidgetInflate(this, inflatedView);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View inflatedView) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, inflatedView);
    }

}

/*
 * Picks the ordered list of jump nodes that ClickCase runs for a click. createJumpChain first
 * sends any ad that AdUtil.shouldOpenWebPage accepts to the web-only chain, and otherwise switches
 * on the info's jump type. Type 3 and unknown types, including the 0 used for null info, fall to
 * the default chain. The default chain and the type 7 chain can divert further to the landing or
 * advanced chain, based on flags on the info. Every chain starts with InvalidParamsInterceptor,
 * every node is built with the same info, and list order is the order handed to ClickChain.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.AbsJumpNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor.APKDownloadInterceptor;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.interceptor.InvalidParamsInterceptor;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.AppInstallationStateReport;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.C2SReportNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.CGINode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.DirectLauncherNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.DownloadPageNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.LinkReportStartNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.MarketDownLoadNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.QQMiniGameNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.QuickAppLaunchNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.VideoFormNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXCanvasNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXHalfCardNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WXNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.chain.node.WebPageNode;
import com.qq.e.comm.plugin.base.ad.clickcomponent.widget.DirectLauncherConfirm;
import com.qq.e.comm.plugin.util.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class ClickChainFactory {

    /**
     * Example: jump type 5 with shouldOpenWebPage false gives createMarketChain. A null info skips
     * the web check, reads type 0 and ends in the base default list.
     */
    public static List<AbsJumpNode> createJumpChain(ClickInfo info) {

        // This check comes before the switch, so it overrides every jump type, including the
        // canvas and CGI types.
        if (isInstallableApp(info)){
            return createWebChain(info);
        }

        int clickJumpType = info == null ? 0 : info.getJumpType();
        switch (clickJumpType) {
            case 2:
                return createApkChain(info);
            case 3:
                return createFallbackChain(info);
            case 4:
                return createAppChain(info);
            case 5:
                return createMarketChain(info);
            case 6:
                return createWebChain(info);
            case 7:
                return createNonSplashChain(info);
            case 8:
                return createMarketOnlyChain(info);
            case 9:
                return createCgiChain(info);
            case 10:
                return createCanvasChain(info);
            default:
                return createDefaultChain(info);
        }
    }

    /**
     * Type 2: the APK download interceptor runs before the link report starts, and the list ends
     * with the CGI and C2S report nodes.
     */
    private static List<AbsJumpNode> createApkChain(ClickInfo info) {
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new APKDownloadInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new CGINode(info));
        list.add(new C2SReportNode(info));
        return list;
    }

    /**
     * Type 9: the same list as type 2 without APKDownloadInterceptor.
     */
    private static List<AbsJumpNode> createCgiChain(ClickInfo info) {
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new CGINode(info));
        list.add(new C2SReportNode(info));
        return list;
    }

    private static List<AbsJumpNode> createFallbackChain(ClickInfo info) {
        // Type 3 has no list of its own and gets the whole default path, landing and advanced
        // diversions included.
        return createDefaultChain(info);
    }

    /**
     * 直接拉起App
     */
    private static List<AbsJumpNode> createAppChain(ClickInfo info) {
        // Type 4: the same nodes as the base default list without the final WebPageNode, and with
        // no landing or advanced check.
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new APKDownloadInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new AppInstallationStateReport(info));
        list.add(new QQMiniGameNode(info));
        list.add(new DirectLauncherNode(info));
        list.add(new QuickAppLaunchNode(info));
        list.add(new WXNode(info));
        list.add(new MarketDownLoadNode(info));
        list.add(new DownloadPageNode(info));
        // 挂靠组件
        list.add(new WXHalfCardNode(info));
        list.add(new VideoFormNode(info));
        return list;
    }

    /**
     * 应用宝
     */
    private static List<AbsJumpNode> createMarketChain(ClickInfo info) {
        // Type 5: tries the market download and then the download page before the CGI and C2S
        // nodes; it has no web page node.
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new APKDownloadInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new MarketDownLoadNode(info));
        list.add(new DownloadPageNode(info));
        list.add(new CGINode(info));
        list.add(new C2SReportNode(info));
        return list;
    }

    /**
     * 仅应用宝
     */
    private static List<AbsJumpNode> createMarketOnlyChain(ClickInfo info) {
        // Type 8: no link report start node, and the list ends at the download page.
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new APKDownloadInterceptor(info));
        list.add(new MarketDownLoadNode(info));
        list.add(new DownloadPageNode(info));
        return list;
    }

    /**
     * 仅webview
     */
    private static List<AbsJumpNode> createWebChain(ClickInfo info) {
        // Used both for type 6 and for any ad that isInstallableApp returns true for.
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new WebPageNode(info));
        return list;
    }

    /** 为true时仅走网页跳转链 */
    private static boolean isInstallableApp(ClickInfo info) {
        // A null info never forces the web-only chain.
        if (info == null) {
            return false;
        }

        if (!AdUtil.shouldOpenWebPage(info.getAdData())) {
            return false;
        }

        return true;
    }

    /**
     * 默认
     */
    private static List<AbsJumpNode> createDefaultChain(ClickInfo info) {

        // The landing check runs first and only for non-splash ads; it passes true, so
        // APKDownloadInterceptor is included. The advanced check below applies to any ad type.
        if (info != null && info.getAdType() != AdType.SPLASH && info.isLandingJump()) {
            return createLandingChain(info, true);
        }

        if (info != null && info.isAdvancedJump()) {
            return createAdvancedChain(info, true);
        }

        // Base list. Nodes are tried in this order, with WebPageNode last.
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new APKDownloadInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new AppInstallationStateReport(info));
        list.add(new QQMiniGameNode(info));
        list.add(new DirectLauncherNode(info));
        list.add(new QuickAppLaunchNode(info));
        list.add(new WXNode(info));
        list.add(new MarketDownLoadNode(info));
        list.add(new DownloadPageNode(info));
        // 挂靠组件
        list.add(new WXHalfCardNode(info));
        list.add(new VideoFormNode(info));
        list.add(new WebPageNode(info));
        return list;
    }

    /**
     * Type 7: the landing check here does not look at the ad type, and both diversions pass false,
     * so they leave out APKDownloadInterceptor. The base list below leaves it out too.
     */
    private static List<AbsJumpNode> createNonSplashChain(ClickInfo info) {
        if (info != null && info.isLandingJump()) {
            return createLandingChain(info, false);
        }

        if (info != null && info.isAdvancedJump()) {
            return createAdvancedChain(info, false);
        }

        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new LinkReportStartNode(info));
        list.add(new AppInstallationStateReport(info));
        list.add(new QQMiniGameNode(info));
        list.add(new DirectLauncherNode(info));
        list.add(new QuickAppLaunchNode(info));
        list.add(new WXNode(info));
        list.add(new MarketDownLoadNode(info));
        list.add(new DownloadPageNode(info));
        // 挂靠组件
        list.add(new WXHalfCardNode(info));
        list.add(new VideoFormNode(info));
        list.add(new WebPageNode(info));
        return list;
    }

    /**
     * Type 10: only the parameter check and the canvas node.
     */
    private static List<AbsJumpNode> createCanvasChain(ClickInfo info) {
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        list.add(new WXCanvasNode(info));
        return list;
    }

    /**
     * Unlike the default list, this one places VideoFormNode and WebPageNode before
     * DirectLauncherNode and WXNode, and adds WXNode only when WX jump is enabled on the info.
     */
    private static List<AbsJumpNode> createAdvancedChain(ClickInfo info, boolean isSplash) {
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        if (isSplash) {
            list.add(new APKDownloadInterceptor(info));
        }
        list.add(new LinkReportStartNode(info));
        list.add(new AppInstallationStateReport(info));
        // 挂靠组件
        list.add(new VideoFormNode(info));
        list.add(new WebPageNode(info));
        // DirectLauncherConfirm.confirmJumpIntercept is called while the list is built, not when
        // the chain runs. The direct launcher node is added when there is no info or target, or
        // when that call returns false.
        if (info == null || info.getClickTarget() == null
                || !DirectLauncherConfirm.confirmJumpIntercept(info, info.getClickTarget().getViewContext())) {
            list.add(new DirectLauncherNode(info));
        }
        if (info != null && info.isWXJumpEnabled()) {
            list.add(new WXNode(info));
        }
        return list;
    }

    /**
     * Landing order: the direct launcher, under the same gate as the advanced chain, then the web
     * page, with the market download last.
     */
    private static List<AbsJumpNode> createLandingChain(ClickInfo info, boolean isSplash) {
        List<AbsJumpNode> list = new ArrayList<AbsJumpNode>();
        list.add(new InvalidParamsInterceptor(info));
        if (isSplash) {
            list.add(new APKDownloadInterceptor(info));
        }
        list.add(new LinkReportStartNode(info));
        list.add(new AppInstallationStateReport(info));
        if (info == null || info.getClickTarget() == null
                || !DirectLauncherConfirm.confirmJumpIntercept(info, info.getClickTarget().getViewContext())) {
            list.add(new DirectLauncherNode(info));
        }
        list.add(new WebPageNode(info));
        list.add(new MarketDownLoadNode(info));
        return list;
    }
}

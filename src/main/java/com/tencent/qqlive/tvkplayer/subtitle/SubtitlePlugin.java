/*
 * Turns numbered player events into subtitle renderer calls: onEvent posts each known code to the
 * shared worker executor, where one private handler runs per code. The handlers share one
 * renderer, created lazily by addSubtitle or updateInfo from subtitle info plus the stored
 * container and visibility; every other handler forwards to it only when it exists and otherwise
 * drops the event. updateView keeps viewGroup and visible current, so a renderer created later
 * starts with the latest view state. stop frees the renderer's resources but keeps the reference,
 * while release drops the reference so a later subtitle or info event can build a new one.
 */
package com.tencent.qqlive.tvkplayer.subtitle;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.core.PlayerEvent;
import com.tencent.qqlive.tvkplayer.plugin.PluginCallback;
import com.tencent.qqlive.tvkplayer.plugin.PluginDataTypes;
import com.tencent.qqlive.tvkplayer.subtitle2.SubtitleRenderer;
import com.tencent.qqlive.tvkplayer.subtitle2.SubtitleRendererFactory;
import com.tencent.qqlive.tvkplayer.tools.log.Logger;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;

public class SubtitlePlugin implements PluginCallback {

    private final Logger logger = new TagLogger(null, "TVKSubTitlePlugin");
    /**
     * Container passed to the renderer at creation; replaced on each ViewState update, even when
     * no renderer exists.
     */
    private ViewGroup viewGroup;
    private final Context context;
    /**
     * Initial visibility for a new renderer, overwritten by ViewState updates.
     */
    private boolean visible;
    /**
     * Null until subtitle info arrives and again after release(); read and written inside tasks
     * run on the worker executor.
     */
    private SubtitleRenderer renderer = null;

    public SubtitlePlugin(@NonNull Context context, ViewGroup mainPlayerView, boolean visible) {
        this.context = context;
        viewGroup = mainPlayerView;
        this.visible = visible;
    }

    /**
     * Only the first subtitle builds a renderer; later ones are ignored while one exists. obj is
     * cast to SubTitle without a check, so another type throws ClassCastException.
     */
    private void addSubtitle(Object obj) {
        logger.logDebug("onAddSubtitle");
        if (null != obj && null == renderer) {
            TVKNetVideoInfo.SubTitle subTitleInfo = (TVKNetVideoInfo.SubTitle) obj;
            renderer = SubtitleRendererFactory.create(subTitleInfo, context, viewGroup, visible);
            renderer.setSubtitle(subTitleInfo);
        }
    }

    /**
     * Acts only on a ReadyFlag with ready true and an existing renderer: it stops the renderer and
     * pushes an empty text item to clear what was shown. Null, other types or a false flag just
     * log.
     */
    private void start(Object obj) {
        logger.logDebug("onStart");
        if (obj == null) {
            logger.logDebug("object == null");
            return;
        }
        if (obj instanceof PluginDataTypes.ReadyFlag) {
            if (((PluginDataTypes.ReadyFlag) obj).ready) {
                if (renderer != null) {
                    logger.logDebug("onStart, init");
                    renderer.stop();
                    TPSubtitleData data = new TPSubtitleData();
                    data.subtitleData = "";
                    renderer.setSubtitleData(data);
                }
            } else {
                logger.logDebug("onStart return direct,no first!");
            }
        }
    }

    private void updateView(Object obj) {
        logger.logDebug("onUpdateView");
        if (null != obj && obj instanceof PluginDataTypes.ViewState) {
            PluginDataTypes.ViewState viewState = (PluginDataTypes.ViewState) obj;
            ViewGroup container = viewState.view;
            boolean visible = viewState.visible;
            viewGroup = container;
            // The local visible shadows the field, hence this. when storing it.
            this.visible = visible;
            if (null != renderer) {
                renderer.updateView(viewGroup, visible);
            }
        }
    }

    /**
     * Routes by payload type: text data goes to setSubtitleData and frame buffers to
     * setSubtitleFrame. Null and other types are dropped, as is anything that arrives before the
     * renderer exists, since nothing is queued.
     */
    private void updateSubtitle(Object obj) {
        logger.logDebug("onUpdateSubtitle, obj:" + obj);
        if (obj instanceof TPSubtitleData) {
            if (null != renderer) {
                renderer.setSubtitleData((TPSubtitleData) obj);
            }
        } else if (obj instanceof TPSubtitleFrameBuffer) {
            if (null != renderer) {
                renderer.setSubtitleFrame((TPSubtitleFrameBuffer) obj);
            }
        }
    }

    /**
     * Second way to create the renderer: if none exists and the video info lists at least one
     * subtitle, it builds one for getCurSubtitle(). obj is cast to PlayerInfoHolder without a
     * check.
     */
    private void updateInfo(Object obj) {
        logger.logDebug("onUpdateInfo");
        if (null != obj && null == renderer) {
            PluginDataTypes.PlayerInfoHolder infoHolder = (PluginDataTypes.PlayerInfoHolder) obj;
            TVKNetVideoInfo netVideoInfo = infoHolder.netVideoInfo;
            if (null != netVideoInfo && null != netVideoInfo.getSubTitleList()
                    && netVideoInfo.getSubTitleList().size() > 0) {
                TVKNetVideoInfo.SubTitle subTitleInfo = netVideoInfo.getCurSubtitle();
                renderer = SubtitleRendererFactory.create(subTitleInfo, context, viewGroup, visible);
                renderer.setSubtitle(subTitleInfo);
            }
        }
    }
    @Override
    public void onPlayerInfo(@NonNull PlayerEvent playerEvent) {
        // Only hands the event to the logger's setSession; no subtitle state changes.
        logger.setSession(playerEvent);
    }
    @Override
    public void onEvent(final int event, final int arg1, final int arg2, final String arg3,
            final Object data) {
        // Each handled code runs later on the worker executor, so onEvent returns at once and
        // handlers see fields as earlier tasks left them; unknown codes are ignored. data, arg1
        // and arg2 are final so the anonymous tasks can capture them.
        switch (event) {
            case 10103:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        start(data);
                    }
                });
                break;
            case 10107:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                });
                break;
            case 11000:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        release();
                    }
                });
                break;
            case 13002:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        updateView(data);
                    }
                });
                break;
            case 16702:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        addSubtitle(data);
                    }
                });
                break;
            case 15200:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        updateSubtitle(data);
                    }
                });
                break;
            case 16700:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        selectTrack(data);
                    }
                });
                break;
            case 13000:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        viewSizeChange(arg1, arg2);
                    }
                });
                break;
            case 13003:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        videoSizeChange(arg1, arg2);
                    }
                });
                break;
            case 13001:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The cast unboxes, so data must be a non-null Integer for this task.
                        setDisplayMode((Integer) data);
                    }
                });
                break;
            case 10201:
                TaskExecutor.getInstance().getWorkerExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        updateInfo(data);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the view width and height taken from arg1 and arg2; ignored when there is no
     * renderer.
     */
    private void viewSizeChange(int width, int height) {
        logger.logDebug("onViewSizeChange");
        if (null != renderer) {
            renderer.setViewSize(width, height);
        }
    }

    /**
     * Only clears the reference; renderer.release() is called by stop(), not here. After this,
     * addSubtitle or updateInfo can create a fresh renderer.
     */
    private void release() {
        logger.logDebug("onRelease");
        renderer = null;
    }

    /**
     * Changes language on the existing renderer using the SubTitle's getLang(); it never creates a
     * renderer or passes the whole SubTitle on.
     */
    private void selectTrack(Object obj) {
        logger.logDebug("onSelectTrack");
        if (null != obj && obj instanceof TVKNetVideoInfo.SubTitle) {
            if (null != renderer) {
                TVKNetVideoInfo.SubTitle subTitleInfo = (TVKNetVideoInfo.SubTitle) obj;
                renderer.selectLanguage(subTitleInfo.getLang());
            }
        }
    }

    /**
     * Same shape as viewSizeChange, but for the video's width and height.
     */
    private void videoSizeChange(int width, int height) {
        logger.logDebug("onVideoSizeChange");
        if (null != renderer) {
            renderer.setVideoSize(width, height);
        }
    }

    private void setDisplayMode(int mode) {
        logger.logDebug("onSetDisplayMode, mode:" + mode);
        if (null != renderer) {
            renderer.setDisplayMode(mode);
        }
    }

    /**
     * Calls renderer.release() but keeps the reference, so later events still reach that renderer
     * until release() nulls it.
     */
    private void stop() {
        logger.logDebug("onStop");
        if (null != renderer) {
            renderer.release();
        }
    }
}

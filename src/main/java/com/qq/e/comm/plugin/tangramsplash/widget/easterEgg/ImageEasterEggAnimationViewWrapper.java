/*
 * Builds a physics-driven acrylic elements easter egg view from an ad's animation data and relays
 * its events to one EasterEggCallback. The constructor builds the view at once. If any input check
 * fails, the view stays null and every public method then does nothing or returns null. Taps
 * reported by the view are forwarded first, then passed to the first overlay view under the point.
 * The volume state set through onVolumeChanged decides whether ids 19 and 20 may take the tap.
 * close stops playback, hides the view and drops the callback and overlay views.
 */
package com.qq.e.comm.plugin.tangramsplash.widget.easterEgg;

import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdInfo;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.tangramsplash.material.MaterialUtil;
import com.qq.e.comm.plugin.tangramsplash.splashutil.SplashUtil;
import com.qq.e.comm.plugin.tangramsplash.splashutil.VolumeChangeObserver;
import com.qq.e.comm.plugin.util.CollectionUtil;
import com.qq.e.comm.plugin.util.DeviceUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorview.AnimatorConfig;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementInfo;
import com.tencent.ams.fusion.widget.easteregg.AcrylicElementsEasterEggView;
import com.tencent.ams.fusion.widget.easteregg.IEasterEggView;

import java.util.ArrayList;
import java.util.List;

public class ImageEasterEggAnimationViewWrapper implements VolumeChangeObserver.OnVolumeChangeListener {
    /**
     * Receiver of forwarded events; null until setListener and again after close, and every
     * forward checks it first.
     */
    private EasterEggCallback listener;
    /**
     * Last volume state from onVolumeChanged, false until the first change; read only by the click
     * routing.
     */
    private boolean muted = false;
    /**
     * Overlay views checked in array order for taps; the first one under the point that accepts
     * the click wins.
     */
    private AnimatorView.ViewShowOnTop[] viewsShowOnTop;
    /**
     * Null when building failed; every use checks for that.
     */
    private IEasterEggView easterEggView;
    private final AdInfo adInfo;
    private final String posId;
    private final boolean supportsInteract;

    public ImageEasterEggAnimationViewWrapper(AdInfo videoAdInfo, String posId, boolean supportsInteract) {
        this.adInfo = videoAdInfo;
        this.posId = posId;
        this.supportsInteract = supportsInteract;
        // Built once here, so setViewsShowOnTop and setListener must be called after construction
        // and apply to this same view.
        this.easterEggView = buildImageEasterEggAnimationView();
    }

    /**
     * True only when the view is visible (0 is View.VISIBLE) and the point lies strictly inside
     * its left, top, right and bottom, so a tap exactly on an edge misses. These bounds are the
     * view's position within its parent, and the tap coordinates are compared against them as they
     * are.
     */
    private boolean isPointInView(float f2, float f3, View view) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != 0) {
            return false;
        }
        return f2 > ((float) view.getLeft()) && f2 < ((float) view.getRight()) && f3 > ((float) view.getTop()) && f3 < ((float) view.getBottom());
    }

    /**
     * Marks only views with id 19 or 20 as needing the volume check in onClick; any other view
     * that is hit takes the click without that check.
     */
    private boolean isClickableTarget(View view) {
        if (view == null) {
            return false;
        }
        if (view.getId() == 19 || view.getId() == 20) {
            return true;
        }
        return false;
    }

    /**
     * Converts one animation item into an image element. Returns null when the item is null or no
     * image item can be made from its bitmap; callers drop null results.
     */
    private AcrylicElementInfo.AcrylicElementItem createAcrylicItem(AnimationItem animationItem) {
        if (animationItem == null) {
            return null;
        }
        AcrylicElementInfo.AcrylicElementItem createImageItem = AcrylicElementInfo.AcrylicElementItem.createImageItem(animationItem.getBitmapElement());
        if (createImageItem == null) {
            return null;
        }
        AnimationItem.AnimationBody body = animationItem.getBody();
        // Without a body, the element keeps its defaults for position, border, angle, scale and
        // time.
        if (body != null) {
            int screenWidth = DeviceUtil.getScreenWidth(GDTADManager.getInstance().getAppContext());
            int screenHeight = DeviceUtil.getScreenHeight(GDTADManager.getInstance().getAppContext());
            // Position is divided by screen size, so an element at the right edge (x equal to
            // screen width) maps to 1. A zero size skips the division and leaves that coordinate
            // unset.
            if (screenWidth != 0) {
                createImageItem.setX(body.getElementX() / screenWidth);
            }
            if (screenHeight != 0) {
                createImageItem.setY(body.getElementY() / screenHeight);
            }
            createImageItem.setBorder(body.isBorder());
            createImageItem.setAngle(body.getAngle());
            createImageItem.setScale(body.getScale());
            createImageItem.setAnimationTime(body.getAnimationTime());
        }
        // Only elements carrying user data are made clickable.
        boolean clickable;
        if (animationItem.getElementUserData() != null) {
            clickable = true;
        } else {
            clickable = false;
        }
        createImageItem.setClickable(clickable);
        return createImageItem;
    }

    /**
     * Relays each view event to the current listener, reading the field at call time, so a
     * listener set or cleared later takes effect.
     */
    class InteractListener implements IEasterEggView.IOnInteractListener {
        InteractListener() {
        }

        @Override
        public void onAnimatorFinish(boolean z) {
            GDTLogger.i("ImageEasterEggAnimationViewWrapper onAnimatorFinish :" + z);
            if (ImageEasterEggAnimationViewWrapper.this.listener != null) {
                ImageEasterEggAnimationViewWrapper.this.listener.onAnimatorFinish(z);
            }
        }

        @Override
        public void onAnimatorStart() {
            GDTLogger.i("ImageEasterEggAnimationViewWrapper onAnimatorStart");
            if (ImageEasterEggAnimationViewWrapper.this.listener != null) {
                ImageEasterEggAnimationViewWrapper.this.listener.onAnimatorStart();
            }
        }

        @Override
        public void onClick(int i, float f2, float f3) {
            GDTLogger.i("ImageEasterEggAnimationViewWrapper onClick x:" + f2 + ", y:" + f3 + ", clickArea:" + i);
            if (ImageEasterEggAnimationViewWrapper.this.listener != null) {
                ImageEasterEggAnimationViewWrapper.this.listener.onClick(i, f2, f3);
            }
            // Area 0, which the log names unknown, stops here after forwarding and sends no click
            // to any overlay view.
            if (i == 0) {
                GDTLogger.e("ImageEasterEggAnimationViewWrapper clickArea == EasterEggClickArea.UNKNOWN just let system call click");
                return;
            }
            AnimatorView.ViewShowOnTop[] viewsShowOnTopArr = ImageEasterEggAnimationViewWrapper.this.viewsShowOnTop;
            if (CollectionUtil.isArrayEmpty(viewsShowOnTopArr)) {
                return;
            }
            // The first overlay that is under the point and accepts the click gets performClick,
            // which ends the search.
            for (AnimatorView.ViewShowOnTop viewShowOnTop : viewsShowOnTopArr) {
                if (viewShowOnTop != null) {
                    View view = viewShowOnTop.getView();
                    if (view != null && ImageEasterEggAnimationViewWrapper.this.isPointInView(f2, f3, view)) {
                        GDTLogger.i("ImageEasterEggAnimationViewWrapper isClickInTargetView :" + view.getId());
                        boolean needClick = true;
                        if (ImageEasterEggAnimationViewWrapper.this.isClickableTarget(view)) {
                            // views 19 and 20 only take the click in their matching volume state
                            boolean mutedTarget = ImageEasterEggAnimationViewWrapper.this.muted && view.getId() == 19;
                            boolean unmutedTarget = !ImageEasterEggAnimationViewWrapper.this.muted && view.getId() == 20;
                            // With muted true and view 20 hit, both flags are false, so the click
                            // is refused and the loop goes on to the next overlay rather than
                            // returning.
                            if (!mutedTarget && !unmutedTarget) {
                                needClick = false;
                            }
                        }
                        GDTLogger.i("ImageEasterEggAnimationViewWrapper need call click :" + needClick);
                        if (needClick) {
                            view.performClick();
                            return;
                        }
                    }
                }
            }
        }

        @Override
        public void onJump(int i) {
            GDTLogger.i("ImageEasterEggAnimationViewWrapper onJump, jumpType:" + i);
            if (ImageEasterEggAnimationViewWrapper.this.listener != null) {
                ImageEasterEggAnimationViewWrapper.this.listener.onJump(i);
            }
        }

        @Override
        public void onTimeTick(long j) {
            GDTLogger.i("ImageEasterEggAnimationViewWrapper onTimeTick leftTime :" + j);
            if (ImageEasterEggAnimationViewWrapper.this.listener != null) {
                ImageEasterEggAnimationViewWrapper.this.listener.onTimeTick(j);
            }
        }
    }

    /**
     * Returns null, with a log, when ad info or animation info is missing, when the play info
     * check or the image list check fails, or when no play info is produced.
     */
    private IEasterEggView buildImageEasterEggAnimationView() {
        if (this.adInfo == null) {
            GDTLogger.e("buildImageEasterEggAnimationView mAdInfo == null");
            return null;
        }
        InteractiveInfo.AnimationInfo animationInfo = this.adInfo.getAnimationInfo();
        if (animationInfo == null) {
            GDTLogger.e("buildImageEasterEggAnimationView animationInfo == null");
            return null;
        } else if (!SplashUtil.isPlayInfoValid(this.adInfo)) {
            GDTLogger.e("buildImageEasterEggAnimationView !SplashUtil.isPlayInfoValid");
            return null;
        } else if (!MaterialUtil.checkImageAnimationImageList(this.adInfo)) {
            GDTLogger.e("buildImageEasterEggAnimationView checkImageAnimationImageList fail");
            return null;
        } else {
            // Play info is only available after preparePlayInfo, so this call must come before
            // getPlayInfo.
            animationInfo.preparePlayInfo(this.adInfo.getAnimationData(), true);
            AnimationPlayInfo playInfo = animationInfo.getPlayInfo();
            if (playInfo == null) {
                GDTLogger.e("buildImageEasterEggAnimationView invalid playInfo");
                return null;
            }
            // Turns on a static animator setting; close turns it off again.
            AnimatorConfig.setUsePhysicsAnimationPlayerV2(true);
            AcrylicElementInfo acrylicElementInfo = new AcrylicElementInfo();
            acrylicElementInfo.setFriction(playInfo.getFriction());
            acrylicElementInfo.setGravity(playInfo.getGravity());
            acrylicElementInfo.setGravityAngle(playInfo.getGravityAngle());
            // Gravity and edge factors come from settings as strings, defaulting to 1.0 and 2.0.
            // All four parses share one try, so a bad value logs the error and leaves that factor
            // and the ones after it unset.
            try {
                acrylicElementInfo.setXGravityFactor(Float.parseFloat(SettingsManager.getString("", "XGravityFactor", "1.0")));
                acrylicElementInfo.setYGravityFactor(Float.parseFloat(SettingsManager.getString("", "YGravityFactor", "1.0")));
                acrylicElementInfo.setZGravityFactor(Float.parseFloat(SettingsManager.getString("", "ZGravityFactor", "1.0")));
                acrylicElementInfo.setEdgeHeightFactor(Float.parseFloat(SettingsManager.getString("", "edgeFactor", "2.0")));
            } catch (Throwable th) {
                GDTLogger.e("ImageEasterEggAnimationViewWrapper setGravityFactor error :", th);
            }
            acrylicElementInfo.setEnableGravityAngleControlBySensor(playInfo.isEnableGravityAngleControlBySensor());
            acrylicElementInfo.setRestitution(playInfo.getRestitution());
            acrylicElementInfo.setFPS(playInfo.getFPS());
            acrylicElementInfo.setFixedRotation(playInfo.getFixedRotation());
            List<AnimationItem> animationItems = playInfo.getAnimationItems();
            // Null items and items that cannot be converted are skipped; with no items at all, the
            // element list is never set.
            if (CollectionUtil.isNotEmpty(animationItems)) {
                ArrayList<AcrylicElementInfo.AcrylicElementItem> arrayList = new ArrayList<>();
                for (AnimationItem next : animationItems) {
                    if (next != null) {
                        AcrylicElementInfo.AcrylicElementItem createAcrylicItem = createAcrylicItem(next);
                        if (createAcrylicItem != null) {
                            arrayList.add(createAcrylicItem);
                        }
                    }
                }
                acrylicElementInfo.setAnimationItems(arrayList);
            }
            // The view uses the application context, shows its guide animation and no background,
            // and sends its events to a new InteractListener.
            AcrylicElementsEasterEggView acrylicElementsEasterEggView = new AcrylicElementsEasterEggView(GDTADManager.getInstance().getAppContext());
            acrylicElementsEasterEggView.setAcrylicElementInfo(acrylicElementInfo);
            acrylicElementsEasterEggView.setGuideAnimatorEnable(true);
            acrylicElementsEasterEggView.setEnableShowBackground(false);
            acrylicElementsEasterEggView.setOnInteractListener(new InteractListener());
            return acrylicElementsEasterEggView;
        }
    }

    /**
     * Null when building failed; otherwise the Android view to add to the layout.
     */
    public View getView() {
        if (this.easterEggView != null) {
            return this.easterEggView.getEasterEggView();
        }
        return null;
    }

    public void pause() {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper pause");
        if (this.easterEggView != null) {
            this.easterEggView.pause();
        }
    }

    public void resume() {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper resume");
        if (this.easterEggView != null) {
            this.easterEggView.resume();
        }
    }

    /**
     * Works only when a view exists. stop comes first, and hiding (8 is View.GONE) is posted to
     * the view's queue so it runs later on the view's thread. Clearing the listener and overlays
     * means later events are not forwarded and taps are not routed.
     */
    public void close() {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper closeImageEasterEggAnimationView");
        if (this.easterEggView != null && this.easterEggView.getEasterEggView() != null) {
            this.easterEggView.stop();
            this.easterEggView.getEasterEggView().post(new Runnable() {
                @Override
                public void run() {
                    ImageEasterEggAnimationViewWrapper.this.easterEggView.getEasterEggView().setVisibility(8);
                }
            });
            this.listener = null;
            this.viewsShowOnTop = null;
            AnimatorConfig.setUsePhysicsAnimationPlayerV2(false);
        }
    }

    @Override
    public void onVolumeChanged(boolean muted) {
        GDTLogger.i("ImageEasterEggAnimationViewWrapper onVolumeChanged :" + muted);
        this.muted = muted;
    }

    /**
     * The array is always stored for click routing, but it is handed to the view only when
     * non-empty, so a null or empty array is not passed to the view.
     */
    public void setViewsShowOnTop(AnimatorView.ViewShowOnTop[] viewShowOnTopArr) {
        this.viewsShowOnTop = viewShowOnTopArr;
        if (this.easterEggView != null && CollectionUtil.isArrayNotEmpty(viewShowOnTopArr)) {
            this.easterEggView.setViewsShowOnTop(viewShowOnTopArr);
        }
    }

    public void setListener(EasterEggCallback easterEggCallback) {
        this.listener = easterEggCallback;
    }

    /**
     * May be null, as for getView.
     */
    public IEasterEggView getEasterEggView() {
        return this.easterEggView;
    }
}

/*
 * Turns DanmakuEntity objects into styled DanMuModel objects and hands them to one of the
 * registered danmaku containers, each kept through a WeakReference. Containers must be registered
 * with addParent before addDanmu runs. The first registered container takes entries sent with
 * first=true and the second takes the rest. clearAllParents clears every container that has not
 * been collected.
 */
package app.barrage.setting;

import android.content.Context;

import com.norveza.danmuku.DanmakuEntity;
import com.norveza.danmuku.model.DanMuModel;
import com.norveza.danmuku.model.utils.DimensionUtil;
import com.norveza.danmuku.view.IDanMuParent;
import com.norveza.danmuku.view.OnDanMuTouchCallBackListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DanmuManager {
    public Context context;
    public ArrayList<WeakReference<IDanMuParent>> parentRefs;

    public DanmuManager(Context context) {
        // The application context is kept rather than the caller's context, so this manager does
        // not hold an Activity alive; it is only used for dp-to-pixel conversion.
        this.context = context.getApplicationContext();
        parentRefs = new ArrayList<>();
    }

    /**
     * 增加弹幕控制器，分为上下两部分
     */
    public void addParent(IDanMuParent parent) {
        // A registered container is cleared before it is stored; a null parent still takes a list
        // slot, holding a reference that returns null, so the slot order addDanmu relies on stays
        // fixed.
        if (parent != null) {
            parent.clear();
        }
        if (parentRefs != null){
            parentRefs.add(new WeakReference<>(parent));
        }

    }

    public void addDanmu(DanmakuEntity weixinEntity, boolean first) {
        if (parentRefs == null){
            return;
        }
        // Slot 0 is read even when first is false, so an empty list throws
        // IndexOutOfBoundsException; with only one container registered, first=false throws on
        // get(1).
        WeakReference<IDanMuParent> parentRef = parentRefs.get(0);
        if (!first) {
            parentRef = parentRefs.get(1);
        }
        DanMuModel weixinModel = createModel(weixinEntity);
        // The weak referent is checked because the container may already be collected; in that
        // case the entry is silently dropped.
        if (parentRef != null && weixinModel != null && parentRef.get() != null) {
            parentRef.get().add(weixinModel);
        }
    }

    public void clearAllParents() {
        if (parentRefs == null){
            return;
        }
        for (WeakReference<IDanMuParent> parentRef : parentRefs) {
            if (parentRef != null) {
                IDanMuParent parent = parentRef.get();
                if (parent != null) {
                    parent.clearAll();
                }
            }
        }
    }

    /**
     * Fixed defaults are set first and values from the entity overwrite some of them; for example,
     * a textMarginLeft of 0 on the entity keeps the 5dp default, while 12 replaces it.
     */
    public final DanMuModel createModel(DanmakuEntity weixinEntity) {
        DanMuModel weixin = new DanMuModel();

        // 默认样式如下：

        // 显示类型 1，优先级 50
        weixin.setDisplayType(1);
        weixin.setPriority(50);
        weixin.setSpeed(weixinEntity.speed);
        weixin.marginLeft = DimensionUtil.dpToPx(context, 30);

        /*弹幕内容*/
        CharSequence content = weixinEntity.getText();

        /*文字大小*/
        float textSize = weixinEntity.getTextSize();
        weixin.textSize = textSize;

        /*文字颜色*/
        weixin.textColor = weixinEntity.textColor;

        /*渲染半身*/
        weixin.rendHalf = weixinEntity.isRendHalf();

        /*头像左边距*/
        weixin.textMarginLeft = DimensionUtil.dpToPx(context, 5);

        /*文字相关样式*/
        weixin.text = content;
        weixin.avatarWidth = weixinEntity.userAvatarWidth;
        weixin.avatarHeight = weixinEntity.userAvatarHeight;
        weixin.avatar = weixinEntity.userAvatar;
        if (weixinEntity.textMarginLeft != 0){
            weixin.textMarginLeft = weixinEntity.textMarginLeft;
        }
        // Background padding of 3dp top and bottom and 40dp right is applied only when the entity
        // supplies a background.
        if (weixinEntity.textBackground != null){
            weixin.textBackground = weixinEntity.textBackground;
            weixin.textBackgroundPaddingTop = DimensionUtil.dpToPx(context, 3);
            weixin.textBackgroundPaddingBottom = DimensionUtil.dpToPx(context, 3);
            weixin.textBackgroundPaddingRight = DimensionUtil.dpToPx(context, 40);
        }

        // Touch is enabled with an empty callback, so taps on an entry are accepted but trigger no
        // action.
        weixin.enableTouch(true);
        weixin.setOnTouchCallBackListener(new OnDanMuTouchCallBackListener() {
            @Override
            public void callBack(DanMuModel model) {

            }
        });
        return weixin;
    }
}

/*
 * Builds the small tag icon views for a game, up to two of them. A nonage-protection icon comes
 * first when enabled, then at most one of the SVIP, 1080 or VIP icons.
 */
package app.tagicon;

import android.content.Context;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.ui.IGameTagIcon;

import app.ui.label.IconViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏标签图标的创建
 */
public final class GameTagIcons {

    /**
     * Returns false for any input, so no tag is ever reported hidden.
     */
    public static boolean isTagHidden(IGameTagIcon gameTagIcon) {
        return false;
    }

    public static List buildTagIcons(IGameTagIcon gameTagIcon, Context context) {
        // 计算结果未被使用
        DisplayUtil.DP2PX(56);
        // Most icons are 47x12dp; the 1080 icon uses the narrower 40dp width and the SVIP icon a
        // 15dp height.
        int standardW = DisplayUtil.DP2PX(47);
        int rectW = DisplayUtil.DP2PX(40);
        int standardH = DisplayUtil.DP2PX(12);

        List list = new ArrayList();

        // Both flags must be true, so protection alone is not shown unless display is enabled.
        if (gameTagIcon.isEnableNonageProtectShow() && gameTagIcon.isNonageProtect()) {
            list.add(new IconViewFactory(context, R.mipmap.app_tag_icon_nonage_protect, standardW, standardH).createView());
        }

        // The else-if chain means SVIP outranks 1080, which outranks VIP. A game flagged both SVIP
        // and VIP gets only the SVIP icon.
        if (gameTagIcon.isSvipGame()) {
            list.add(new IconViewFactory(context, R.mipmap.app_library_icon_svipgame,
                    standardW, DisplayUtil.DP2PX(15)).createView());
        } else if (gameTagIcon.isSuppor1080()) {
            list.add(new IconViewFactory(context, R.mipmap.app_game_icon_item_1080fps, rectW, standardH).createView());
        } else if (gameTagIcon.isVipGame()) {
            list.add(new IconViewFactory(context, R.mipmap.app_tag_icon_vip, standardW, standardH).createView());
        }

        // The raw list holds the created views in display order and may be empty.
        return list;
    }
}

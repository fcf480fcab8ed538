/*
 * Adapts a system message to the BaseMessage display and click hooks by branching on the string
 * iMsgType. For type 101, copy1_display is the action text and go copies copy1_content to the
 * clipboard. For type 1, handleClick sets a generated redirect URL and go stores qq_group_index
 * before the base navigation. Other types use the base behaviour.
 */
package app.game.model;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppUrls;

public class SystemMessageBean extends BaseMessage {

    public long qq_group_index;
    public String copy1_display;
    public String copy1_content;
    // 跳转
    public String redirect_url;

    @Override
    public CharSequence getContentText() {
        return szContent;
    }

    @Override
    public String getActionText() {
        if ("101".equals(iMsgType)) {
            return copy1_display;
        }
        return super.getActionText();
    }

    @Override
    public String buildSkipUrl() {
        // For type 1 this holds the generated URL only after handleClick has run; otherwise it
        // returns whatever redirect_url was set to.
        return redirect_url;
    }

    @Override
    public String getExtraText() {
        return szTitle;
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }

    @Override
    public void handleClick() {
        // iMsgType must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (iMsgType) {
            case "1":
                redirect_url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openMyTestFragment();
                break;
            case "2":
                break;
            case "101":
                break;
        }

    }

    @Override
    public void go(Fragment fragment) {
        // Type 101 ends after the toast and never calls super.go.
        if ("101".equals(iMsgType)) {
            // 复制内容
            SystemUtil.copyTextToClipboard("Message", copy1_content);
            GamerProvider.provideLib().showToastMessage("已复制到剪贴板");
        } else if ("1".equals(iMsgType)) {
            // 加群
            GamerProvider.provideStorage().putMemory("join_qq_group", qq_group_index);
            super.go(fragment);
        } else {
            super.go(fragment);
        }
    }
}

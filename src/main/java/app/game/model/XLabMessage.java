/*
 * handleClick pulls lab IDs and a target title out of inherited JSON fields. resolveDisplayFields
 * then maps szTitle, szContent and the extra-info URL onto the displayed title, text and skip URL.
 */
package app.game.model;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import org.json.JSONObject;

public class XLabMessage extends BaseMessage {
    @Override
    public CharSequence getContentText() {
        return messageInfo;
    }

    @Override
    public String getHeaderUrl() {
        return null;
    }

    @Override
    public String buildSkipUrl() {
        return skipUrl;
    }

    @Override
    public String getExtraText() {
        return title;
    }

    @Override
    public void handleClick() {
        // Copies five string IDs from XLabInfo. When XLabInfo is null this step is skipped and
        // earlier values remain.
        if (XLabInfo != null) {
            iBackClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iBackClassID");
            iPubClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iPubClassID");
            iUserStatus = JsonUtil.getStringFromJsonObject(XLabInfo, "iUserStatus");
            iShowClassID = JsonUtil.getStringFromJsonObject(XLabInfo, "iShowClassID");
            iXLabID = JsonUtil.getStringFromJsonObject(XLabInfo, "iXLabID");
        }
        // szTargetTitle comes from the szTitle key of the szTarget JSON.
        if (szTarget != null) {
            JSONObject szTargetJson = JsonUtil.getJsonObjectFromString(szTarget);
            szTargetTitle = JsonUtil.getStringFromJsonObject(szTargetJson, "szTitle");
        }

        // Product 145 with class 30736 overrides szTitle with a task-comment title before the
        // display fields are resolved.
        if (iProductID != null && iClassID != null
                && iProductID.equals("145") && iClassID.equals("30736")) {
            szTitle = "任务评论消息";
        }

        resolveDisplayFields();
    }

    /**
     * 将当前的 XLabMessage 解析出 展示的字段: 标题、消息内容、跳转链接
     */
    public final void resolveDisplayFields() {
        ImageUrlPair extInfo = getExtInfo();
        final String type = iMsgType;
        String title;
        String desc;
        // This switch only sets removeTag, and the line after it sets removeTag again for every
        // type, so all types end with the same value.
        switch (type) {
            default:
                removeTag = TextUtils.isEmpty(szTitle) && TextUtils.isEmpty(szContent);
                break;
            case "0":
                break;
        }

        title = szTitle;
        desc = szContent;
        // removeTag is true only when both the title and the content are empty.
        removeTag = TextUtils.isEmpty(szTitle) && TextUtils.isEmpty(szContent);

        // A null extra-info object gives an empty skip URL rather than null.
        skipUrl = (extInfo != null) ? extInfo.szUrl : "";
        messageInfo = desc;
        this.title = title;
    }
}

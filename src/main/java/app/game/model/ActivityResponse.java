/*
 * Response model for the activity feed. It holds four lists of banner and schedule entries, and
 * each entry wraps an iBannerID plus a nested detail object. VersionInfo is shared by
 * ScheduleDetail and BannerDetail. It is the only type with behaviour: it turns its '|'-separated
 * szApplyTag into at most six small tag views, or into a slash-separated label. Fields stay public
 * and mutable so the JSON deserializer can fill them directly.
 */
package app.game.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityResponse {
    public ArrayList<BannerItem> nc_banner_list;
    public ArrayList<ApplyBanner> nc_appyly_list;
    public ArrayList<ApplyBanner> nc_recruitlist_banner_list;
    public ArrayList<ScheduleItem> nc_schedule_list;

    public static class BannerItem {
        public int iBannerID;
        public BannerLink object;
    }

    public static class BannerLink {
        public String szImgUrl;
        public String szUrl;
        public int bannerId;
    }

    public static class ApplyBanner {
        public int iBannerID;
        public BannerDetail object;
    }

    public static class ScheduleItem {
        public int iBannerID;
        public ScheduleDetail object;
    }

    public static class ScheduleDetail {
        public VersionInfo nc_version;
        public String ver_date;
        public String ver_txt;
    }

    public static class BannerDetail {
        public int iBannerID;
        public String szImgUrl;
        public String szImgRemark;
        public VersionInfo nc_version;
        public List<VersionInfo> nc_version_list;
    }

    public static class VersionInfo {
        public int iProductID;
        @SerializedName("iVerID")
        public int iVerId;
        public int iStatusReal;
        public String szVerName;
        /**
         * szCoverPic, szVerPic and szApplyTag start as empty strings, so they are not null when
         * the JSON omits them.
         */
        public String szCoverPic = "";
        public String szVerPic = "";
        public String dtApplyStart;
        public String dtApplyEnd;
        public String szApplyTag = "";
        public int testBannerId;
        public String bannerDes;
        public String bannerUrl;
        public JoinedApplyStats userTaskStats;

        /**
         * Splits szApplyTag on '|' and builds one TextView per piece: white, faux-bold, 8dp text
         * on a rounded, translucent white background. An empty tag string returns an empty list.
         * The result is capped at six views; for example, 'a|b|c|d|e|f|g' builds seven views but
         * returns only the first six.
         */
        public List<View> buildTagViews(Context context) {
            List<String> gameTags = new ArrayList<>();
            List<View> tagViews = new ArrayList<>();
            if (StringUtil.isEmpty(szApplyTag)) {
                return tagViews;
            }
            // Both branches give the same list, because split on a string without '|' returns the
            // whole string. split drops trailing empty pieces, so 'a|b|' gives two tags, while
            // 'a||b' keeps an empty middle tag.
            if (szApplyTag.contains("|")) {
                String[] tagStrs = szApplyTag.split("\\|");
                for (String tagStr : tagStrs) {
                    gameTags.add(tagStr);
                }
            } else {
                gameTags.add(szApplyTag);
            }

            for (String tag : gameTags) {
                TextView textView = new TextView(context);
                textView.setText(tag);
                // Padding is 6dp left and right and 2dp top and bottom, converted to pixels for
                // the current display.
                textView.setPadding(DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 2f), DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 2f));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                textView.getPaint().setFakeBoldText(true);
                textView.setTextColor(Color.WHITE);
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setCornerRadius(DisplayUtil.dip2px(context, 3.5f));
                // The colour is in ARGB form: white with alpha 0x30, about 19% opaque.
                bgDrawable.setColor(Color.parseColor("#30ffffff"));
                textView.setBackground(bgDrawable);
                tagViews.add(textView);
            }
            // subList returns a view backed by tagViews, not a copy; the seventh and later views
            // are built but dropped.
            return tagViews.size() > 6 ? tagViews.subList(0, 6) : tagViews;
        }

        /**
         * Replaces every '|' with '/', so 'RPG|PVP' becomes 'RPG/PVP'; szApplyTag must be non-null
         * here.
         */
        public String getApplyTagSlashed() {
            return szApplyTag.replaceAll("\\|", "/");
        }
    }

    public static class JoinedApplyStats {
        public int iJoinedApply;
    }
}

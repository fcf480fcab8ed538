/*
 * Game card entry for a list, extending ItemTypeHolder, with app details, imagery and category
 * names. buildCategoryTags turns the category names into styled TextView chips, and
 * getCategoryText joins them into one label. getImgList falls back to parsing the image set from
 * the JSON held in publicity_img and keeps the parsed list in img_list.
 */
package app.game.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.ItemTypeHolder;

public class GameCardInfo extends ItemTypeHolder {
    public String vid;
    public String app_id;
    public String app_name;
    public String publicity_img;
    private VideoBean videoBean;
    private List<ImageItem> img_list; // 图集集合
    public String category2_name;
    public String category3_name;
    public String logo;
    public String brief_intro;
    public String user_name;
    public String banner;
    public String gameCps;
    public VideoBean exinfo;

    // 根据分类名生成标签视图，最多 6 个
    public List<View> buildCategoryTags(Context context) {
        // Null category names are skipped, so the list holds zero, one or two tags, with the
        // second-level name first.
        List<String> tags=new ArrayList<>();
        if (this.category2_name != null) {
            tags.add(category2_name);
        }
        if (this.category3_name != null) {
            tags.add(category3_name);
        }

        List<View> tagChildren=new ArrayList<>();
        for(String tag:tags){
            TextView tagView=new TextView(context);
            tagView.setText(tag);
            // Sizes go through dip2px, so the 6 by 2 dip padding and the 3.5 dip corners scale
            // with screen density. The 8 dip text size is passed with its unit for the same
            // reason.
            tagView.setPadding(DisplayUtil.dip2px(context,6),DisplayUtil.dip2px(context,2),
                    DisplayUtil.dip2px(context,6),DisplayUtil.dip2px(context,2));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,8);
            tagView.getPaint().setFakeBoldText(true);
            tagView.setTextColor(Color.WHITE);
            GradientDrawable draw = new GradientDrawable();
            draw.setCornerRadius(DisplayUtil.dip2px(context,3.5f));
            // A white fill with alpha 0x30 gives a translucent chip behind the white bold text.
            draw.setColor(Color.parseColor("#30ffffff"));
            tagView.setBackground(draw);
            tagChildren.add(tagView);
        }
        if(tagChildren.size()>6){
            tagChildren=tagChildren.subList(0,6);
        }
        return tagChildren;
    }

    // 图集为空时从 publicity_img 的 JSON 中解析
    public List<ImageItem> getImgList() {
        // Parsing happens only when the list is missing or empty and publicity_img mentions
        // img_list; otherwise the current value, possibly null, is returned unchanged.
        if (img_list == null || img_list.size() == 0) {
            if (publicity_img != null && publicity_img.contains("img_list")) {
                // The parsed list replaces img_list, so the next call returns it without parsing
                // again, unless it came back empty.
                img_list = GsonUtils.fromJson(publicity_img, ImageListWrapper.class).img_list;
            }
        }
        return img_list;
    }

    public String getCategoryText() {
        // Category 3 is always preceded by a slash. Names A and B give "A/B", only A gives "A",
        // only B gives "/B", and neither gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (category2_name != null) {
            sb.append(category2_name);
        }
        if (category3_name != null) {
            sb.append("/");
            sb.append(category3_name);
        }
        return sb.toString();
    }

    public static class ImageItem {
        public String img_url;
        public String vid;
        public int direction;
    }

    public static class ImageListWrapper {
        public List<ImageItem> img_list;
    }

    public static class CpsInfo {
        public String cpsValue;
        public String szCoverUrl;
    }

    public static class VideoBean {
        public String vid;
        public String video_uid;
        public String video_url;
        public String cover_img_url;
    }

    public static class VideoPage {
        public String vid;
        public String cover;
        public boolean isLand;
        public ImageItem imageBean1;
        public ImageItem imageBean2;
    }
}

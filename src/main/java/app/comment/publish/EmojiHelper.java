/*
 * Turns bracketed emoji names in text, such as "[微笑]", into inline images, and supplies the list
 * of names with their resource ids. A static LinkedHashMap from name to drawable resource id is
 * filled lazily by getEmojiMap on first use and then shared by the other methods, so its insertion
 * order is the order getEmojiList returns. findEmojiStart checks whether a text ends with a known
 * emoji token. buildEmojiText scans a whole text and attaches an ImageSpan over each known token,
 * leaving the characters themselves unchanged.
 */
package app.comment.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmojiHelper {

    /**
     * Shared, mutable, static cache that stays empty until getEmojiMap runs; code reading it
     * directly before then sees no entries.
     */
    public static Map<String, Integer> emojiResIds = new LinkedHashMap<>();

    /**
     * Returns the index of the '[' that opens a known emoji token at the very end of the text, or
     * -1. Example: "hi[微笑]" has 6 chars, the last '[' is at 2, and the name before the final ']'
     * is "微笑", which is in the map, so 2 is returned. "hi[abc]", "hi]" and an empty string all
     * return -1.
     */
    public static int findEmojiStart(String contentOrigin) {
        int len = contentOrigin.length();
        if (len == 0) {
            return -1;
        }
        if (contentOrigin.charAt(len - 1) == ']') {
            // lastIndexOf takes the nearest '[' before the end, so "[a[微笑]" checks only "微笑".
            int start = contentOrigin.lastIndexOf("[");
            if (start == -1 || start >= len) {
                return -1;
            }
            String name = contentOrigin.substring(start + 1, len - 1);
            if (getEmojiMap().containsKey(name)) {
                return start;
            }
        }
        return -1;
    }

    /**
     * Builds a new list on each call, with one EmojiItem per map entry in insertion order, so the
     * list starts with 微笑 and then 纠结.
     */
    public static List<EmojiItem> getEmojiList() {
        if (emojiResIds.size() == 0) {
            getEmojiMap();
        }
        List<EmojiItem> list = new ArrayList<>();
        for (String it : emojiResIds.keySet()) {
            list.add(new EmojiItem(emojiResIds.get(it), it));
        }
        return list;
    }

    /**
     * Fills the cache the first time it is called while empty, then returns the same map instance
     * on every later call. Keys are the exact text written between brackets, so renaming a key
     * stops text holding the old name from getting an image. The order of these puts sets the
     * order of getEmojiList.
     */
    public static Map<String, Integer> getEmojiMap() {
        if (emojiResIds.size() > 0) {
            return emojiResIds;
        }
        emojiResIds.put("微笑", R.mipmap.weixiao);
        emojiResIds.put("纠结", R.mipmap.jiujie);
        emojiResIds.put("色1", R.mipmap.se1);
        emojiResIds.put("色", R.mipmap.se);
        emojiResIds.put("发呆", R.mipmap.fadai);
        emojiResIds.put("酷", R.mipmap.ku);
        emojiResIds.put("大哭02", R.mipmap.daku02);
        emojiResIds.put("害羞", R.mipmap.haixiu);
        emojiResIds.put("闭嘴", R.mipmap.bizui);
        emojiResIds.put("瞌睡", R.mipmap.keshui);
        emojiResIds.put("小哭", R.mipmap.xiaoku);
        emojiResIds.put("窘", R.mipmap.jiong);
        emojiResIds.put("愤怒", R.mipmap.fennu);
        emojiResIds.put("调皮", R.mipmap.diaopi);
        emojiResIds.put("嘻嘻", R.mipmap.xixi);
        emojiResIds.put("惊讶", R.mipmap.jingya);
        emojiResIds.put("伐开心", R.mipmap.fakaixin);
        emojiResIds.put("尴尬", R.mipmap.ganga);
        emojiResIds.put("抓狂", R.mipmap.zhuakuang);
        emojiResIds.put("吐", R.mipmap.tu);
        emojiResIds.put("捂嘴笑", R.mipmap.wuzuixiao);
        emojiResIds.put("可爱", R.mipmap.keai);
        emojiResIds.put("白眼", R.mipmap.baiyan);
        emojiResIds.put("傲慢", R.mipmap.aoman);
        emojiResIds.put("舔嘴", R.mipmap.tianzui);
        emojiResIds.put("困06", R.mipmap.kun06);
        emojiResIds.put("咿呀", R.mipmap.yiya);
        emojiResIds.put("流汗", R.mipmap.liuhan);
        emojiResIds.put("憨笑", R.mipmap.hanxiao);
        emojiResIds.put("绿帽子", R.mipmap.lvmaozi);
        emojiResIds.put("奋斗", R.mipmap.fendou);
        emojiResIds.put("喷口水", R.mipmap.penkoushui);
        emojiResIds.put("疑问", R.mipmap.yiwen);
        emojiResIds.put("嘘", R.mipmap.xu);
        emojiResIds.put("晕", R.mipmap.yun);
        emojiResIds.put("鬼脸", R.mipmap.guilian);
        emojiResIds.put("骷髅", R.mipmap.kulou);
        emojiResIds.put("敲打", R.mipmap.qiaoda);
        emojiResIds.put("再见3", R.mipmap.zaijian3);
        emojiResIds.put("擦汗", R.mipmap.cahan);
        emojiResIds.put("抠鼻", R.mipmap.koubi);
        emojiResIds.put("鼓掌", R.mipmap.guzhang);
        emojiResIds.put("糗", R.mipmap.qiu);
        emojiResIds.put("坏笑", R.mipmap.huaixiao);
        emojiResIds.put("哼", R.mipmap.heng);
        emojiResIds.put("哈欠03", R.mipmap.haqian03);
        emojiResIds.put("鄙视", R.mipmap.bishi);
        emojiResIds.put("戳手指", R.mipmap.chuoshouzhi);
        emojiResIds.put("委屈", R.mipmap.weiqu);
        emojiResIds.put("奸笑", R.mipmap.jianxiao);
        emojiResIds.put("亲亲", R.mipmap.qinqin);
        emojiResIds.put("吓", R.mipmap.he);
        emojiResIds.put("可怜02", R.mipmap.kelian02);
        emojiResIds.put("酷0", R.mipmap.ku1);
        emojiResIds.put("折磨", R.mipmap.zhemo);
        emojiResIds.put("菜刀", R.mipmap.caidao);
        emojiResIds.put("西瓜", R.mipmap.xigua);
        emojiResIds.put("啤酒", R.mipmap.pijiu);
        emojiResIds.put("咖啡", R.mipmap.kafei);
        emojiResIds.put("饭", R.mipmap.fan);
        emojiResIds.put("猪头", R.mipmap.zhutou);
        emojiResIds.put("玫瑰花09", R.mipmap.meiguihua09);
        emojiResIds.put("玫瑰花凋谢10", R.mipmap.meiguihuadiaoxie10);
        emojiResIds.put("亲嘴", R.mipmap.qinzui);
        emojiResIds.put("心", R.mipmap.xin);
        emojiResIds.put("心碎", R.mipmap.xinsui);
        emojiResIds.put("蛋糕", R.mipmap.dangao);
        emojiResIds.put("闪电", R.mipmap.shandian);
        emojiResIds.put("炸弹", R.mipmap.zhadan);
        emojiResIds.put("小刀", R.mipmap.xiaodao);
        emojiResIds.put("粑粑", R.mipmap.baba);
        emojiResIds.put("月亮", R.mipmap.yueliang);
        emojiResIds.put("太阳", R.mipmap.taiyang);
        emojiResIds.put("礼物", R.mipmap.liwu);
        emojiResIds.put("抱抱", R.mipmap.baobao);
        emojiResIds.put("赞", R.mipmap.zan);
        emojiResIds.put("握手", R.mipmap.woshou);
        emojiResIds.put("踩", R.mipmap.cai);
        emojiResIds.put("胜利", R.mipmap.shengli);
        emojiResIds.put("抱拳", R.mipmap.baoquan);
        emojiResIds.put("勾手", R.mipmap.goushou);
        emojiResIds.put("拳头", R.mipmap.quantou);
        emojiResIds.put("不好", R.mipmap.buhao);
        emojiResIds.put("差劲", R.mipmap.chajing);
        emojiResIds.put("好的", R.mipmap.haode);
        emojiResIds.put("爱你手势", R.mipmap.ainishoushi);
        emojiResIds.put("撒花", R.mipmap.sahua);
        emojiResIds.put("蜡烛", R.mipmap.lazhu);
        emojiResIds.put("糖", R.mipmap.tang);
        emojiResIds.put("香蕉", R.mipmap.xiangjiao);
        emojiResIds.put("钞票", R.mipmap.chaopiao);
        emojiResIds.put("药丸", R.mipmap.yaowan);
        emojiResIds.put("手枪", R.mipmap.shouqiang);
        emojiResIds.put("篮球", R.mipmap.lanqiu);
        emojiResIds.put("乒乓", R.mipmap.pingpang);
        emojiResIds.put("足球", R.mipmap.zuqiu);
        emojiResIds.put("瓢虫", R.mipmap.piaochong);
        emojiResIds.put("发财", R.mipmap.facai);
        emojiResIds.put("话筒", R.mipmap.huatong);
        emojiResIds.put("熊猫", R.mipmap.xiongmao);
        emojiResIds.put("购物", R.mipmap.gouwu);
        emojiResIds.put("邮件", R.mipmap.youjian);
        emojiResIds.put("帅", R.mipmap.shuai);
        emojiResIds.put("奶瓶", R.mipmap.naiping);
        emojiResIds.put("面", R.mipmap.mian);
        emojiResIds.put("飞机", R.mipmap.feiji);
        emojiResIds.put("喜字", R.mipmap.xizi);
        emojiResIds.put("鞭炮", R.mipmap.bianpao);
        emojiResIds.put("灯笼", R.mipmap.denglong);
        emojiResIds.put("沙发", R.mipmap.shafa);
        emojiResIds.put("钻石", R.mipmap.zuanshi);
        emojiResIds.put("厕纸", R.mipmap.cezhi);
        emojiResIds.put("青蛙", R.mipmap.qingwa);
        emojiResIds.put("雨伞", R.mipmap.yusan);
        emojiResIds.put("气球", R.mipmap.qiqiu);
        emojiResIds.put("闹钟", R.mipmap.naozhong);
        emojiResIds.put("风车", R.mipmap.fengche);
        emojiResIds.put("灯泡", R.mipmap.dengpao);
        emojiResIds.put("云", R.mipmap.yun1);
        emojiResIds.put("雨", R.mipmap.yu);
        emojiResIds.put("汽车", R.mipmap.qiche);
        emojiResIds.put("高铁1", R.mipmap.gaotie1);
        emojiResIds.put("高铁2", R.mipmap.gaotie2);
        emojiResIds.put("高铁3", R.mipmap.gaotie3);
        return emojiResIds;
    }


    /**
     * Returns a SpannableString of the same text, never null, with an ImageSpan of emojiSize
     * pixels over each "[name]" whose name is in the map. Unknown names and stray brackets stay
     * plain text.
     */
    public static SpannableString buildEmojiText(Context context, String contentOriginText,int emojiSize) {
        SpannableString spannableString = new SpannableString(contentOriginText == null ? "" : contentOriginText);
        // A null text is built as an empty SpannableString, which this check then returns.
        if (contentOriginText == null || contentOriginText.length() == 0) {
            return spannableString;
        }
        // One dp converted to pixels, used as an inset on every side of each emoji image.
        int padding=DisplayUtil.dip2px(context,1.0F);

        Map<String, Integer> emojiMap = EmojiHelper.getEmojiMap();
        int len = contentOriginText.length();
        int start = 0;
        boolean findFirstChar = false;
        for (int i = 0; i < len; i++) {
            char charAt = contentOriginText.charAt(i);
            // A later '[' restarts the token, so in "[x[赞]" only "[赞]" becomes an image.
            if (charAt == '[') {
                findFirstChar = true;
                start = i;
            } else if (charAt == ']') {
                // A ']' with no open '[' is ignored. After a matched ']' the flag is cleared
                // whether or not the name was known, so "[abc]" stays text and the next token
                // starts fresh.
                if (findFirstChar) {
                    String name = contentOriginText.substring(start + 1, i);
                    if (emojiMap.containsKey(name)) {
                        int resId = emojiMap.get(name);
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                        ImageSpan imageSpan = new ImageSpan(context, bitmap);
                        Paint paint = new Paint();
                        paint.setTextSize(12);
                        paint.getFontMetricsInt();
                        Drawable drawable = imageSpan.getDrawable();
                        // Bounds are inset by padding on all sides. Example: emojiSize 48 and
                        // padding 3 give bounds (3, 3, 45, 45), a 42-pixel square inside the
                        // 48-pixel slot.
                        drawable.setBounds(padding, padding, emojiSize-padding, emojiSize-padding);//这里设置图片的大小
                        // The span covers start through i inclusive, both brackets included, so
                        // the whole token draws as one image while the string keeps its text.
                        spannableString.setSpan(imageSpan, start, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    findFirstChar = false;
                }
            }
        }
        return spannableString;
    }

    /**
     * Pairs a drawable resource id with its emoji name, as built by getEmojiList.
     */
    public static class EmojiItem {
        public int resId;
        public String name;

        public EmojiItem(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }
    }

}

/*
 * Renders bracketed emotion tags such as [微笑] in text as inline images, and supplies the emotion
 * set as a list. A lazily filled static LinkedHashMap maps each tag name to an image resource and
 * keeps insertion order, and every other method reads it. getEmotionSpannableString scans text for
 * tags and attaches ImageSpans, findLastEmotionSpan checks whether the text ends in a known tag,
 * and getEmotionList turns the map into beans in the same order.
 */
package com.tencent.mirora.gamedetail.comment.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmotionCreateUtils {

    /**
     * Shared by all callers and empty until the first fill. It is keyed by the tag text without
     * brackets, so lookups must strip the brackets first.
     */
    private static Map<String, Integer> emotions = new LinkedHashMap<>();

    /**
     * Fills the map only while it is empty, so the entries are added once. Later calls return the
     * same map instance, not a copy, and any caller that modifies it changes it for everyone.
     */
    public static Map<String, Integer> getEmotionMap() {
        if (emotions.size() > 0)
            return emotions;

        // The order of these puts is the order getEmotionList returns, because a LinkedHashMap
        // iterates in insertion order.
        emotions.put("微笑", R.mipmap.weixiao);
        emotions.put("纠结", R.mipmap.jiujie);
        emotions.put("色1", R.mipmap.se1);
        emotions.put("色", R.mipmap.se);
        emotions.put("发呆", R.mipmap.fadai);
        emotions.put("酷", R.mipmap.ku);
        emotions.put("大哭02", R.mipmap.daku02);
        emotions.put("害羞", R.mipmap.haixiu);
        emotions.put("闭嘴", R.mipmap.bizui);
        emotions.put("瞌睡", R.mipmap.keshui);
        emotions.put("小哭", R.mipmap.xiaoku);
        emotions.put("窘", R.mipmap.jiong);
        emotions.put("愤怒", R.mipmap.fennu);
        emotions.put("调皮", R.mipmap.diaopi);
        emotions.put("嘻嘻", R.mipmap.xixi);
        emotions.put("惊讶", R.mipmap.jingya);
        emotions.put("伐开心", R.mipmap.fakaixin);
        emotions.put("尴尬", R.mipmap.ganga);
        emotions.put("抓狂", R.mipmap.zhuakuang);
        emotions.put("吐", R.mipmap.tu);
        emotions.put("捂嘴笑", R.mipmap.wuzuixiao);
        emotions.put("可爱", R.mipmap.keai);
        emotions.put("白眼", R.mipmap.baiyan);
        emotions.put("傲慢", R.mipmap.aoman);
        emotions.put("舔嘴", R.mipmap.tianzui);
        emotions.put("困06", R.mipmap.kun06);
        emotions.put("咿呀", R.mipmap.yiya);
        emotions.put("流汗", R.mipmap.liuhan);
        emotions.put("憨笑", R.mipmap.hanxiao);
        emotions.put("绿帽子", R.mipmap.lvmaozi);
        emotions.put("奋斗", R.mipmap.fendou);
        emotions.put("喷口水", R.mipmap.penkoushui);
        emotions.put("疑问", R.mipmap.yiwen);
        emotions.put("嘘", R.mipmap.xu);
        emotions.put("晕", R.mipmap.yun);
        emotions.put("鬼脸", R.mipmap.guilian);
        emotions.put("骷髅", R.mipmap.kulou);
        emotions.put("敲打", R.mipmap.qiaoda);
        emotions.put("再见3", R.mipmap.zaijian3);
        emotions.put("擦汗", R.mipmap.cahan);
        emotions.put("抠鼻", R.mipmap.koubi);
        emotions.put("鼓掌", R.mipmap.guzhang);
        emotions.put("糗", R.mipmap.qiu);
        emotions.put("坏笑", R.mipmap.huaixiao);
        emotions.put("哼", R.mipmap.heng);
        emotions.put("哈欠03", R.mipmap.haqian03);
        emotions.put("鄙视", R.mipmap.bishi);
        emotions.put("戳手指", R.mipmap.chuoshouzhi);
        emotions.put("委屈", R.mipmap.weiqu);
        emotions.put("奸笑", R.mipmap.jianxiao);
        emotions.put("亲亲", R.mipmap.qinqin);
        emotions.put("吓", R.mipmap.he);
        emotions.put("可怜02", R.mipmap.kelian02);
        emotions.put("酷0", R.mipmap.ku1);
        emotions.put("折磨", R.mipmap.zhemo);
        emotions.put("菜刀", R.mipmap.caidao);
        emotions.put("西瓜", R.mipmap.xigua);
        emotions.put("啤酒", R.mipmap.pijiu);
        emotions.put("咖啡", R.mipmap.kafei);
        emotions.put("饭", R.mipmap.fan);
        emotions.put("猪头", R.mipmap.zhutou);
        emotions.put("玫瑰花09", R.mipmap.meiguihua09);
        emotions.put("玫瑰花凋谢10", R.mipmap.meiguihuadiaoxie10);
        emotions.put("亲嘴", R.mipmap.qinzui);
        emotions.put("心", R.mipmap.xin);
        emotions.put("心碎", R.mipmap.xinsui);
        emotions.put("蛋糕", R.mipmap.dangao);
        emotions.put("闪电", R.mipmap.shandian);
        emotions.put("炸弹", R.mipmap.zhadan);
        emotions.put("小刀", R.mipmap.xiaodao);
        emotions.put("粑粑", R.mipmap.baba);
        emotions.put("月亮", R.mipmap.yueliang);
        emotions.put("太阳", R.mipmap.taiyang);
        emotions.put("礼物", R.mipmap.liwu);
        emotions.put("抱抱", R.mipmap.baobao);
        emotions.put("赞", R.mipmap.zan);
        emotions.put("握手", R.mipmap.woshou);
        emotions.put("踩", R.mipmap.cai);
        emotions.put("胜利", R.mipmap.shengli);
        emotions.put("抱拳", R.mipmap.baoquan);
        emotions.put("勾手", R.mipmap.goushou);
        emotions.put("拳头", R.mipmap.quantou);
        emotions.put("不好", R.mipmap.buhao);
        emotions.put("差劲", R.mipmap.chajing);
        emotions.put("好的", R.mipmap.haode);
        emotions.put("爱你手势", R.mipmap.ainishoushi);
        emotions.put("撒花", R.mipmap.sahua);
        emotions.put("蜡烛", R.mipmap.lazhu);
        emotions.put("糖", R.mipmap.tang);
        emotions.put("香蕉", R.mipmap.xiangjiao);
        emotions.put("钞票", R.mipmap.chaopiao);
        emotions.put("药丸", R.mipmap.yaowan);
        emotions.put("手枪", R.mipmap.shouqiang);
        emotions.put("篮球", R.mipmap.lanqiu);
        emotions.put("乒乓", R.mipmap.pingpang);
        emotions.put("足球", R.mipmap.zuqiu);
        emotions.put("瓢虫", R.mipmap.piaochong);
        emotions.put("发财", R.mipmap.facai);
        emotions.put("话筒", R.mipmap.huatong);
        emotions.put("熊猫", R.mipmap.xiongmao);
        emotions.put("购物", R.mipmap.gouwu);
        emotions.put("邮件", R.mipmap.youjian);
        emotions.put("帅", R.mipmap.shuai);
        emotions.put("奶瓶", R.mipmap.naiping);
        emotions.put("面", R.mipmap.mian);
        emotions.put("飞机", R.mipmap.feiji);
        emotions.put("喜字", R.mipmap.xizi);
        emotions.put("鞭炮", R.mipmap.bianpao);
        emotions.put("灯笼", R.mipmap.denglong);
        emotions.put("沙发", R.mipmap.shafa);
        emotions.put("钻石", R.mipmap.zuanshi);
        emotions.put("厕纸", R.mipmap.cezhi);
        emotions.put("青蛙", R.mipmap.qingwa);
        emotions.put("雨伞", R.mipmap.yusan);
        emotions.put("气球", R.mipmap.qiqiu);
        emotions.put("闹钟", R.mipmap.naozhong);
        emotions.put("风车", R.mipmap.fengche);
        emotions.put("灯泡", R.mipmap.dengpao);
        emotions.put("云", R.mipmap.yun1);
        emotions.put("雨", R.mipmap.yu);
        emotions.put("汽车", R.mipmap.qiche);
        emotions.put("高铁1", R.mipmap.gaotie1);
        emotions.put("高铁2", R.mipmap.gaotie2);
        emotions.put("高铁3", R.mipmap.gaotie3);

        return emotions;
    }

    /**
     * One emotion entry: resId is the image resource and content is the tag name without brackets.
     */
    public static class EmotionBean {
        public int resId;
        public String content;

        public EmotionBean(int resId, String content) {
            this.resId = resId;
            this.content = content;
        }
    }

    /**
     * Returns a SpannableString over the whole input with an ImageSpan covering each known [name]
     * tag, brackets included, so the characters stay in the text and are only drawn as images.
     * imageSize is the side length in pixels that each drawable is bounded to.
     */
    public static SpannableString getEmotionSpannableString(Context context, String value, int imageSize) {
        //转化器
        SpannableString resultSpannable = new SpannableString(value);
        if (value == null || value.length() == 0)
            return resultSpannable;

        //边距
        int padding = DisplayUtil.dip2px(context, 1.0f);
        //缓存Map
        Map<String, Integer> map = getEmotionMap();

        int start = 0;
        int end = 0;
        boolean isEmotionLabel = false;

        int len = value.length();
        //遍历
        for (int index = 0; index < len; index++) {
            // Grab the next char.
            char current = value.charAt(index);
            // Each '[' restarts the tag, so in "[[微笑]" the match starts at the second bracket. A
            // ']' with no open '[' is ignored.
            if (current == '[') {
                // We found the start of the emotion name
                start = index;
                isEmotionLabel = true;
            } else if (current == ']' && isEmotionLabel) {
                // We found the end of the emotion name
                end = index;
                //表情
                String emotionName = value.substring(start + 1, end);

                // Names not in the map stay as plain text.
                if (map.containsKey(emotionName)) {
                    // Each matched tag decodes its own bitmap, so a text with many tags decodes as
                    // many bitmaps.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), map.get(emotionName));
                    ImageSpan span = new ImageSpan(context, bitmap);
                    Paint p = new Paint();
                    p.setTextSize(12);
                    p.getFontMetricsInt();
                    Drawable drawable = span.getDrawable();
                    // The padding insets the image on all four sides. For example, imageSize 60
                    // with padding 3px gives bounds (3,3,57,57), a 54px square.
                    drawable.setBounds(padding, padding, imageSize - padding, imageSize - padding);

                    // end + 1 makes the span include the closing bracket; in the example above it
                    // covers [2,6).
                    resultSpannable.setSpan(span, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Reset after every ']' so that a later ']' without a new '[' does not form a tag.
                isEmotionLabel = false;
            }
        }
        return resultSpannable;
    }

    /**
     * 找到最后一个匹配的emotion的string的初始位置
     *
     * @return 返回位置，没有找到为-1
     */

    public static int findLastEmotionSpan(String value) {

        // Only a tag at the very end counts. "abc[微笑]" (length 7) finds '[' at 3, reads the name
        // 微笑 from substring(4,6) and returns 3, while "abc" and "abc[x]" return -1.
        int length = value.length();
        if (length == 0)
            return -1;
        else {
            //是否["]结束
            if (value.charAt(length - 1) != ']')
                return -1;
            else {
                //最后一个[
                int lastIndexOf = value.lastIndexOf("[");
                // The name between the last '[' and the final ']' can contain ']'. For example,
                // "[a]b]" gives the name a]b, which is not a key, so the result is -1.
                if (lastIndexOf != -1 && lastIndexOf < length - 1) {
                    String name = value.substring(lastIndexOf + 1, length - 1);
                    return getEmotionMap().containsKey(name) ? lastIndexOf : -1;
                } else
                    return -1;

            }
        }
    }

    /**
     * 获取表情
     */
    public static List<EmotionBean> getEmotionList() {
        // Makes sure the map is filled even if getEmotionMap has never been called.
        if (emotions.size() == 0) {
            getEmotionMap();
        }
        // Builds a new list of new beans on each call, in map insertion order, so callers can
        // change the list without affecting the map.
        List<EmotionBean> list = new ArrayList<>();
        Set<String> keys = emotions.keySet();
        for (String key : keys) {
            list.add(new EmotionBean(emotions.get(key), key));
        }
        return list;
    }

}

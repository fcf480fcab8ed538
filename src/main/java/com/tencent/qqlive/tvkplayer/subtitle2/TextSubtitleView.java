/*
 * Shows text subtitles as up to two centred lines near the bottom of the video. setSubtitleData
 * passes each cue to processLine, which extracts the text of ASS Dialogue lines and blanks cues
 * carrying style tags. It then posts showText to the main thread, where the cue is split into a
 * top and bottom line and wrapped by a per-language character limit. setVideoSize and setViewSize
 * post updatePosition, which scales font size and margins to the width the video actually fills
 * inside the parent. A layout listener on the parent records whether the parent is roughly
 * screen-sized. Views are built lazily by createViews when stop or updateView runs, and release
 * removes them again.
 */
package com.tencent.qqlive.tvkplayer.subtitle2;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.subtitle.style.SubtitleConfig;
import com.tencent.qqlive.tvkplayer.subtitle.style.SubtitleStyleFactory;
import com.tencent.qqlive.tvkplayer.tools.log.Logger2;
import com.tencent.qqlive.tvkplayer.tools.log.TagLogger;
import com.tencent.qqlive.tvkplayer.tools.utils.AppInfoUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPSubtitleFrameBuffer;

import java.util.regex.Pattern;

/**
 * 字幕显示窗口类
 */
public class TextSubtitleView implements SubtitleRenderer {
    private final Logger2 logger = new TagLogger(null, "TVKSubtitle");
    // 字幕窗口位置及参数
    private FrameLayout container;
    /**
     * Holds the two text lines; calculatePosition rewrites its margins.
     */
    private FrameLayout textContainer;
    private Context context = null;
    private ViewGroup parentView = null;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private String lang = "";
    private TVKNetVideoInfo.SubTitle subtitleInfo;

    // 两行字幕控件
    private SubtitleTextView primaryView;
    private SubtitleTextView secondaryView;

    // 调参
    private SubtitleConfig.Layout2 config = null;

    // 记录字幕窗口是全屏还是窗口
    private boolean isScreenFull = false;

    public TextSubtitleView(Context context, ViewGroup view) {
        this.context = context;
        this.parentView = view;
        // The config is read once here, so style changes made later do not reach this instance.
        config = SubtitleStyleFactory.createStyle();
        // 注册一个界面变化的监听器来记录字幕窗口是否全屏
        if (parentView != null) {
            parentView.addOnLayoutChangeListener(layoutListener);
        }
    }

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only layouts of the current parent are counted, since the listener may outlive a
            // parent switch.
            if (view == parentView) {
                int w = right - left;
                int h = bottom - top;
                isScreenFull = isScreenFull(w, h);
            }
        }
    };

    @Override
    public void setDisplayMode(int mode) {

    }

    private void removeContainer() {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                if (null != container) {
                    if (container.getParent() != null) {
                        ((ViewGroup) container.getParent()).removeView(container);
                    }
                    container = null;
                }
            }
        });
    }

    /**
     * Matching ignores case; empty or unknown languages map to 0, which callers treat like
     * Chinese.
     */
    private int getLangType(String language) {
        int languageType; // 语言种类
        if (TextUtils.isEmpty(language)) {
            languageType = 0;
        } else if ("ch".equalsIgnoreCase(language)) {
            languageType = 1;
        } else if ("eng".equalsIgnoreCase(language)) {
            languageType = 3;
        } else if ("thai".equalsIgnoreCase(language)) {
            languageType = 2;
        } else if ("ch_eng".equalsIgnoreCase(language)) {
            languageType = 4;
        } else {
            languageType = 0;
        }
        return languageType;
    }

    /**
     * 加载字幕到窗口中显示
     */
    private void showText(String data) {
        if (TextUtils.isEmpty(data)) {
            // 没有字幕需要显示,清空两行文字
            if (primaryView != null) {
                primaryView.applyText("");
            }
            if (secondaryView != null) {
                secondaryView.applyText("");
            }
        } else {
            // The two-character sequence backslash-N, the ASS line break, is turned into a real
            // newline before splitting.
            data = data.replace("\\N", "\n");
            // split drops trailing empty strings, so "\n" alone yields no lines at all, which the
            // single-line branch below allows for.
            String lines[] = data.split("\n"); // 拆分行
            String firText;
            String secondText;

            int maxFontNum;
            int languageType = getLangType(lang); // 语言种类

            switch (languageType) {
                case 1: // ch
                    maxFontNum = config.chMaxChars;
                    break;

                case 2: // thai
                    maxFontNum = config.thaiMaxChars;
                    break;

                case 3: // eng
                    maxFontNum = config.enMaxChars;
                    break;

                // ch_eng falls through to the Chinese limit.
                case 4: // ch_eng
                    // do nothing
                default:
                    maxFontNum = config.chMaxChars;
                    break;
            }

            // With three or more lines the first two are joined for the top view and the remainder
            // goes to the bottom view; the remainder offset is counted on the raw lines.
            if (lines.length > 2) {
                // Example: for "a\nbb\ncc\ndd" the top text is "a\nbb" and the bottom text starts
                // at 1 + 2 + 2 = 5, giving "cc\ndd"; only this branch strips HTML from the top
                // text.
                firText = stripHtml(lines[0]) + "\n" + stripHtml(lines[1]);
                // The remainder starts after the first two raw lines and their two line breaks.
                secondText = data.substring(lines[0].length() + lines[1].length() + 2);
            } else if (lines.length > 1) {
                // 两行字幕分别显示在两个控件中
                firText = lines[0];
                secondText = lines[1];
            } else {
                // 如果字幕只有一行，就强制使其在第二行。
                firText = "";
                secondText = lines.length > 0 ? lines[0] : "";
            }
            // Both lines get the same character limit for the chosen language.
            setTextLines(firText, secondText, maxFontNum, maxFontNum);
        }
    }

    public String stripHtml(String htmlString) {
        // API 24 and later take an explicit legacy mode; older levels use the single-argument
        // form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlString, android.text.Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(htmlString).toString();
        }


    }

    private boolean hasStyleTag(String subtitle) {
        try {
            boolean re = false;
            // Any brace pair counts, e.g. "{\i1}Hello" matches and the whole cue is blanked.
            re = Pattern.compile("\\{[^}]*\\}").matcher(subtitle).find();
            return re;
        } catch (Exception e) {
            logger.logWarn(e.toString());
        }
        return false;
    }

    /**
     * 对字幕进行行切割
     */
    private void processLine(final String sub) {
        // For an ASS Dialogue line only the tenth comma-separated field (the text) is kept; split
        // with limit 10 so commas inside the text survive. An empty text field leaves the whole
        // line unchanged.
        String subtitle = sub;
        if (subtitle.startsWith("Dialogue:")) {
            String[] lines = subtitle.split(",", 10);
            if (null != lines && lines.length == 10 && !TextUtils.isEmpty(lines[9])) {
                subtitle = lines[9];
            }
        }

        // 如果字幕含有{\an8}或样式标签就不显示这句字幕
        if (subtitle.startsWith("{\\an8}") || hasStyleTag(subtitle)) {
            // Blanking on the main thread keeps all view changes on that thread.
            TaskExecutor.getInstance().postToMainThread(new Runnable() {
                public void run() {
                    if (primaryView != null) {
                        primaryView.applyText("");
                    }
                    if (secondaryView != null) {
                        secondaryView.applyText("");
                    }
                }
            });
        } else {
            final String line = subtitle;
            TaskExecutor.getInstance().postToMainThread(new Runnable() {
                public void run() {
                    displaySubtitle(TextSubtitleView.this, line);
                }
            });

        }
    }

    /**
     * Long and short sides are compared separately, so orientation does not matter. Example:
     * screen 2340x1080 and view 1080x2200 give a long-side gap of 140/2340, about 6%, and a
     * short-side gap of 0, so the result is true; a view larger than the screen in either side
     * gives false.
     */
    public boolean isScreenFull(int viewW, int viewH) {
        boolean result = false;
        int screenH = AppInfoUtil.getScreenHeight(context);
        int screenW = AppInfoUtil.getScreenWidth(context);

        logger.logDebug("caluIsScreenFull, viewW:" + viewW + ", viewH:" + viewH + ", screenH:" + screenH + ", screenW:" + screenW);
        int sl = viewW > viewH ? viewW : viewH;
        int ss = viewW > viewH ? viewH : viewW;

        int Hl = screenW > screenH ? screenW : screenH;
        int Hs = screenW > screenH ? screenH : screenW;

        // 与屏幕长短的差距在10%之内，就认为是全屏。
        int diffl = Hl - sl;
        int diffs = Hs - ss;
        if (diffl < 0 || diffs < 0) {
            logger.logDebug("what happened");
        } else {
            float percenL = (float) diffl / Hl;
            float percenS = (float) diffs / Hs;

            if (percenL <= 0.1F && percenS <= 0.1F) {
                result = true;
            }
        }
        return result;
    }


    /**
     * Callers must ensure both views, textContainer and all four sizes exist and are positive;
     * updatePosition checks this.
     */
    private void calculatePosition(int videoW, int videoH, int viewW, int viewH) {
        int languageType = getLangType(lang); // 语言种类
        int chBaseSize;

        switch (languageType) {
            case 1: // ch
                chBaseSize = config.chBaseSize;
                break;
            case 2: // thai
                chBaseSize = config.thaiBaseSize;
                break;
            case 3: // eng
                chBaseSize = config.enBaseSize;
                break;
            case 4: // ch_eng
                // do nothing
            default:
                chBaseSize = config.chBaseSize;
                break;
        }

        float alignBottom18;
        float alignBottom;

        float alignLeft18;
        float alignLeft;


        int textWidthReference;
        float offsetY = 0;
        float scale = 0;


        // 计算视频画面在原始视频中的缩放大小
        if (viewW * videoH > viewH * videoW) {
            scale = (float) viewH / (float) videoH;
        } else {
            // Otherwise width limits the scale, and offsetY is half the empty band. Example: view
            // 1920x1080 and video 1920x800 give scale 1 and offsetY (1080 - 800) / 2 = 140.
            scale = (float) viewW / (float) videoW;
            offsetY = viewH - videoH * scale;
            offsetY /= 2;
        }

        float w = videoW * scale;
        textWidthReference = config.referenceWidth;
        // Sizes are relative to the configured reference width: a displayed width of twice the
        // reference doubles the text size and the offsets.
        float div = w / textWidthReference;
        float textSizeChinese = chBaseSize * div;
        // The second line uses one size unit less than the base before scaling.
        float textSizeEnglish = (chBaseSize - 1) * div;


        alignBottom18 = config.bottomOffset;
        alignBottom = alignBottom18 * div;


        alignLeft18 = config.leftOffset;
        alignLeft = alignLeft18 * div;


        // Lifts the text above the letterbox band so it sits on the picture.
        alignBottom += offsetY;


        primaryView.applyTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeChinese);
        secondaryView.applyTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeEnglish);

        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) textContainer.getLayoutParams();

        // Side margins are multiplied by density, while the bottom margin is used as raw pixels;
        // each is truncated to int.
        para.setMargins((int) (AppInfoUtil.getDensity(context) * alignLeft), 0, (int) (AppInfoUtil.getDensity(context) * alignLeft), (int) (alignBottom));
        textContainer.setLayoutParams(para);

        logger.logDebug("caculatePosition, alignBottom:" + alignBottom +
                ", alignLeft:" + alignLeft +
                ", viewW:" + viewW + ", viewH:" + viewH +
                ", videoW:" + videoW + ", videoH:" + videoH +
                ", chTextSize:" + textSizeChinese +
                ", enTextSize:" + textSizeEnglish);
    }


    @Override
    public void setSubtitleData(TPSubtitleData subtitleData) {
        // subtitleData and its text must be non-null, because processLine calls startsWith on the
        // text.
        processLine(subtitleData.subtitleData);
    }

    /**
     * No-op: text subtitles arrive through setSubtitleData.
     */
    @Override
    public void setSubtitleFrame(TPSubtitleFrameBuffer frameBuffer) {

    }

    @Override
    public void setSubtitle(TVKNetVideoInfo.SubTitle subtitle) {
        lang = subtitle.getLang();
        subtitleInfo = subtitle;
    }

    @Override
    public void stop() {
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                // Builds the views if they do not exist yet; an existing container is left as it
                // is.
                TextSubtitleView.initView(TextSubtitleView.this, context);
            }
        });
    }

    @Override
    public void selectLanguage(String lang) {
        this.lang = lang;
    }

    @Override
    public void setViewSize(int width, int height) {
        // The arguments are not stored; updatePosition reads the parent's current width and height
        // instead.
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                refreshPosition(TextSubtitleView.this);
            }
        });
    }

    @Override
    public void setVideoSize(int width, int height) {
        // 记录原始的视频大小
        videoWidth = width;
        videoHeight = height;

        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                refreshPosition(TextSubtitleView.this);
            }
        });
    }

    private void updatePosition() {
        // 按固定比例在加载字幕控件在父窗口的位置
        if (primaryView == null || secondaryView == null) {
            return ;
        }
        final ViewGroup pView = parentView;
        if (pView == null) {
            return;
        }
        final int v_w = pView.getWidth();
        final int v_h = pView.getHeight();
        final int vW = videoWidth;
        final int vH = videoHeight;
        // Zero sizes, such as before the first layout or before any video size is known, skip
        // positioning; a later setVideoSize or setViewSize retries.
        if (v_w > 0 && v_h > 0 && vW > 0 && vH > 0) {
            calculatePosition(vW, vH, v_w, v_h);
        }
    }



    /**
     * 显示字幕在界面中
     */
    public static void displaySubtitle(TextSubtitleView textSubtitle, String text) {
        textSubtitle.showText(text);
    }

    private void createViews(Context context) {
        if (null != container) {
            return;
        }

        container = new FrameLayout(context);
        textContainer = new FrameLayout(context);
        //两行文字，第一行中文，第二行英文
        primaryView = new SubtitleTextView(context);
        // Until calculatePosition runs, the defaults below apply: 14 sp and 13 sp text, 100 dp
        // side margins and a 19 dp bottom margin.
        primaryView.applyLines(1);
        // Only the top line ellipsizes at the end; the bottom line has no ellipsize setting here.
        primaryView.applyEllipsize(TextUtils.TruncateAt.END);
        primaryView.applyGravity(Gravity.CENTER);
        primaryView.setTextColor(Color.WHITE);
        primaryView.applyLineSpacing(5, 1);
        primaryView.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        primaryView.applyText("");

        secondaryView = new SubtitleTextView(context);
        secondaryView.applyLines(1);
        secondaryView.applyGravity(Gravity.CENTER);
        secondaryView.setTextColor(Color.WHITE);
        secondaryView.applyLineSpacing(5, 1);
        secondaryView.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        secondaryView.applyText("");

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(primaryView);
        layout.addView(secondaryView);

        textContainer.addView(layout);


        FrameLayout.LayoutParams pLop = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        pLop.setMargins((int) (AppInfoUtil.getDensity(context) * 100), 0, (int) (AppInfoUtil.getDensity(context) * 100), (int) (AppInfoUtil.getDensity(context) * 19));
        pLop.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        container.addView(textContainer, pLop);

        if (parentView == null) {
            return;
        }
        // release (at the player's stop) removed the listener; views built again take it back.
        parentView.addOnLayoutChangeListener(layoutListener);

        if (((ITVKVideoViewBase) parentView).getMidLayout() != null) {
            ((ITVKVideoViewBase) parentView).getMidLayout().addView(container);
        } else {
            parentView.addView(container);
        }

        // Runs synchronously, but applies nothing until the parent has been laid out and a video
        // size is known.
        updatePosition();
        final ViewGroup parent = parentView;
        TaskExecutor.getInstance().postToMainThread(
                new Runnable() {
                    public void run() {
                        if (parent == null) {
                            return;
                        }
                        // Checked in a later posted task so a measured size is read; while a
                        // layout is still pending the layout listener records the result instead.
                        if (!parent.isLayoutRequested()) {
                            int w = parent.getWidth();
                            int h = parent.getHeight();
                            isScreenFull = isScreenFull(w, h);
                        }
                    }
                });
    }

    /**
     * position must be between 0 and the string length, or substring throws; e.g. "abcdef", "\n",
     * 4 gives "abcd\nef".
     */
    public String insertNewline(String str, String sr, int position) {
        // 在指定位置处插入一个新的字符（串），不改变原来的str
        String begin = str.substring(0, position);
        String end = str.substring(position, str.length());
        return begin + sr + end;
    }

    private void setTextLines(String firText, String secondText, final int maxFontNum1, final int maxFontNum2) {
        if (primaryView != null) {
            if (!TextUtils.isEmpty(firText)) {
                // 文字过长，需要主动换行
                if (firText.length() > maxFontNum1) {
                    // 换行
                    primaryView.applyLines(2);
                    firText = insertNewline(firText, "\n", maxFontNum1);
                } else {
                    primaryView.applyLines(1);
                }
                // 如果本来是隐藏的，现在就需要显示出来
                primaryView.setVisibility(View.VISIBLE);
            } else {
                // 第一行文字没有内容时隐藏第一行控件
                primaryView.setVisibility(View.INVISIBLE);
            }

            primaryView.applyText(firText);
        }

        if (secondaryView != null) {
            // The bottom view is never hidden; empty text only sets it back to one line.
            if (!TextUtils.isEmpty(secondText) && secondText.length() > maxFontNum2) {
                secondaryView.applyLines(2);
                secondText = insertNewline(secondText, "\n", maxFontNum2);

            } else {
                secondaryView.applyLines(1);
            }
            secondaryView.applyText(secondText);
        }
    }

    @Override
    public void updateView(final ViewGroup parent, boolean fullScreen) {

        // The listener moves synchronously to the new parent, while the container rebuild is
        // posted; the fullScreen flag is not used here.
        if (parentView != null) {
            parentView.removeOnLayoutChangeListener(layoutListener);
        }
        parentView = parent;
        if (parentView != null) {
            parentView.addOnLayoutChangeListener(layoutListener);
        }

        // The old container is detached first because createViews does nothing while a container
        // exists.
        TaskExecutor.getInstance().postToMainThread(new Runnable() {
            public void run() {
                try {
                    if (null != container) {
                        if (container.getParent() != null) {
                            ((ViewGroup) container.getParent()).removeView(container);
                        }
                        container = null;
                    }
                    if (parentView != null) {
                        TextSubtitleView.initView(TextSubtitleView.this, context);
                    }

                } catch (Exception e) {
                    logger.logWarn(e.toString());
                }
            }
        });
    }

    @Override
    public void release() {
        // The listener is removed at once, while detaching the container is posted to the main
        // thread.
        if (parentView != null) {
            parentView.removeOnLayoutChangeListener(layoutListener);
        }
        this.removeContainer();
    }

    public static void initView(TextSubtitleView view, Context context) {
        view.createViews(context);
    }

    public static void refreshPosition(TextSubtitleView view) {
        view.updatePosition();
    }


}

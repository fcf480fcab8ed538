/*
 * Turns JSON logo descriptions and video metadata into on-screen logo rectangles and renders them
 * over a video view. parseDynamicScript reads a script whose scenes come from parseLogoTimings,
 * which uses parseLogoInfo for each scene's logo; getLogoItems picks a definition's logo items by
 * video size through matchDefinition, getDefinitionName and adjustDefinition. calculateStaticLogos
 * and computeDynamicLogo scale logo coordinates from video pixels into view pixels, and their
 * DisplayLogo results go either to drawLogos for a Canvas or to addLogosToView for a ViewGroup. In
 * both renderers x is an offset from the right edge and y from the top. Every method is static and
 * the class keeps no state, so callers must compute the rectangles before drawing them.
 */
package com.tencent.qqlive.tvkplayer.logo2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.vinfo.TVKLogoInfo;
import com.tencent.qqlive.tvkplayer.logo.model.LogoData;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoCalculator {
    /**
     * Tolerance for comparing the width and height scale ratios, so float noise in equal ratios
     * does not pick the wider-view branch.
     */
    private static final double MIN_RATIO_DIFF = 1.0E-4d;
    private static final String TAG = "TVKPlayer";


    /**
     * Returns null when logoInfo is missing or either video side is not positive. Unlike
     * calculateStaticLogos, every value is also multiplied by scale, so logo coordinates are
     * relative to referenceSize rather than raw video pixels. A referenceSize of 0 gives an
     * infinite scale, because the division is done in float.
     */
    public static LogoData.DisplayLogo computeDynamicLogo(TVKLogoInfo logoInfo, int scaleType, int viewWidth, int viewHeight, int videoWidth, int videoHeight, int referenceSize) {
        float logoWidth;
        float logoHeight;
        float logoX;
        float logoY;
        LogoData.DisplayLogo displayLogo = new LogoData.DisplayLogo();
        if (logoInfo == null || videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        float widthRatio = (float) viewWidth / videoWidth;
        float heightRatio = (float) viewHeight / videoHeight;
        // scale relative to the shorter side of the video
        float scale = (float) (videoHeight > videoWidth ? videoWidth : videoHeight) / referenceSize;
        // True when the view is relatively wider than the video, e.g. view 1920x800 and video
        // 1280x720 give widthRatio 1.5 and heightRatio 1.11.
        if (widthRatio - heightRatio > MIN_RATIO_DIFF) {
            if (scaleType == 6) {
                // Algebraically this equals videoHeight / videoWidth, e.g. 720/1280 = 0.5625 for a
                // 16:9 video.
                float cropScale = viewHeight / ((float) videoWidth / videoHeight * viewHeight);
                logoWidth = logoInfo.getWidth() * heightRatio * scale * cropScale;
                logoHeight = logoInfo.getHeight() * heightRatio * scale * cropScale;
                logoX = (viewWidth - videoHeight * heightRatio * cropScale) / 2.0f + logoInfo.getX() * heightRatio * scale * cropScale;
                logoY = heightRatio * logoInfo.getY() * scale * cropScale;
            } else if (scaleType == 2) {
                logoWidth = logoInfo.getWidth() * widthRatio * scale;
                logoHeight = logoInfo.getHeight() * widthRatio * scale;
                logoX = logoInfo.getX() * widthRatio * scale;
                logoY = widthRatio * logoInfo.getY() * scale;
            } else {
                logoWidth = logoInfo.getWidth() * heightRatio * scale;
                logoHeight = logoInfo.getHeight() * heightRatio * scale;
                logoX = logoInfo.getX() * heightRatio * scale;
                logoY = heightRatio * logoInfo.getY() * scale;
            }
        } else {
            // Equal or taller view: the width ratio scales everything, and y is shifted by half
            // the vertical gap. With view 1920x1080 and video 1280x720 both ratios are 1.5, so the
            // gap is (1080 - 720*1.5)/2 = 0.
            logoWidth = logoInfo.getWidth() * widthRatio * scale;
            logoHeight = logoInfo.getHeight() * widthRatio * scale;
            logoX = logoInfo.getX() * widthRatio * scale;
            logoY = (viewHeight - videoHeight * widthRatio) / 2.0f + widthRatio * logoInfo.getY() * scale;
        }
        // An alpha of 0 leaves the DisplayLogo default in place instead of producing an invisible
        // logo.
        if (logoInfo.getAlpha() != 0) {
            displayLogo.alpha = logoInfo.getAlpha();
        }
        displayLogo.height = logoHeight;
        displayLogo.width = logoWidth;
        displayLogo.x = logoX;
        displayLogo.y = logoY;
        displayLogo.show = logoInfo.getShow();
        LogUtil2.info(TAG, "dynamic logo calculate, logoW=" + logoWidth + "::logoH" + logoHeight + "x=" + logoX + "y=" + logoY + ", mAlpha:" + logoInfo.getAlpha());
        return displayLogo;
    }

    /**
     * Takes the first definition whose stored size lies within 24 pixels of the video on both
     * axes, e.g. a 1280x720 entry matches a 1270x714 video. The result depends on the map's
     * iteration order when several entries match. Entries with non-positive sizes are never
     * matched.
     */
    private static String matchDefinition(Map<String, LogoData.DefinitionInfo> map, int width, int height) {
        String str;
        Iterator<LogoData.DefinitionInfo> it = map.values().iterator();
        while (true) {
            if (!it.hasNext()) {
                str = "";
                break;
            }
            LogoData.DefinitionInfo next = it.next();
            int defnWidth = next.width;
            if (defnWidth > 0 && next.height > 0 && Math.abs(width - defnWidth) < 25 && Math.abs(height - next.height) < 25) {
                str = next.definition;
                break;
            }
        }
        if (TextUtils.isEmpty(str)) {
            // No size match: the definition name is derived from the pixel area instead. That name
            // may still be absent from the map, and getLogoItems then returns null.
            return adjustDefinition(getDefinitionName(width, height), map);
        }
        return str;
    }

    /**
     * Each array element must be a JSON object, otherwise getJSONObject throws JSONException.
     * Missing keys leave the LogoTiming fields at their defaults.
     */
    private static ArrayList<LogoData.LogoTiming> parseLogoTimings(JSONArray jSONArray) throws JSONException {
        ArrayList<LogoData.LogoTiming> arrayList = new ArrayList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            LogoData.LogoTiming logoTiming = new LogoData.LogoTiming();
            if (jSONArray.getJSONObject(i).has("in")) {
                logoTiming.inTime = jSONArray.getJSONObject(i).optInt("in", 0);
            }
            if (jSONArray.getJSONObject(i).has("out")) {
                logoTiming.outTime = jSONArray.getJSONObject(i).optInt("out", 0);
            }
            if (jSONArray.getJSONObject(i).has("start")) {
                logoTiming.startTime = jSONArray.getJSONObject(i).optInt("start");
            }
            if (jSONArray.getJSONObject(i).has("end")) {
                logoTiming.endTime = jSONArray.getJSONObject(i).optInt("end");
            }
            if (jSONArray.getJSONObject(i).has("wi")) {
                logoTiming.logoInfo = parseLogoInfo(jSONArray.getJSONObject(i).getJSONArray("wi"));
            }
            arrayList.add(logoTiming);
        }
        return arrayList;
    }

    /**
     * A video has a logo when it has a non-empty static logo list, an action URL, or a dynamic
     * logo. A null argument throws NullPointerException.
     */
    private static boolean hasLogo(TVKNetVideoInfo tVKNetVideoInfo) {
        return (tVKNetVideoInfo.getLogoList() != null && tVKNetVideoInfo.getLogoList().size() > 0) || !TextUtils.isEmpty(tVKNetVideoInfo.getVodLogoActionUrl()) || tVKNetVideoInfo.getDynamicLogo() != null;
    }

    /**
     * Returns null when any dimension is not positive or the list is null. Null items and items
     * without logoInfo are skipped, so the result can be empty, and it can be shorter than the
     * input. Logo coordinates here are in raw video pixels.
     */
    public static ArrayList<LogoData.DisplayLogo> calculateStaticLogos(int viewWidth, int viewHeight, int videoWidth, int videoHeight, int scaleType, ArrayList<LogoData.LogoInfoItem> arrayList) {
        TVKLogoInfo logoInfo;
        float logoWidth;
        float logoHeight;
        float logoX;
        float logoY;
        ArrayList<LogoData.DisplayLogo> arrayList2 = new ArrayList<>();
        if (isInvalidLayout(viewWidth, viewHeight, videoWidth, videoHeight, arrayList)) {
            LogUtil2.warn(TAG, "calculateStaticLogo,videow=" + videoWidth + "videoH=" + videoHeight);
            return null;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i) == null) {
                logoInfo = null;
            } else {
                logoInfo = arrayList.get(i).logoInfo;
            }
            if (logoInfo != null) {
                // Ratios are the same for every item. They are computed inside the loop and only
                // after isInvalidLayout has ruled out division by zero.
                float widthRatio = (float) viewWidth / videoWidth;
                float heightRatio = (float) viewHeight / videoHeight;
                if (widthRatio - heightRatio > MIN_RATIO_DIFF) {
                    if (scaleType == 6) {
                        float cropScale = viewHeight / ((float) videoWidth / videoHeight * viewHeight);
                        logoWidth = logoInfo.getWidth() * heightRatio * cropScale;
                        logoHeight = logoInfo.getHeight() * heightRatio * cropScale;
                        logoX = (viewWidth - videoWidth * heightRatio * cropScale) / 2.0f + logoInfo.getX() * heightRatio * cropScale;
                        logoY = heightRatio * logoInfo.getY() * cropScale;
                    } else if (scaleType == 2) {
                        logoWidth = logoInfo.getWidth() * widthRatio;
                        logoHeight = logoInfo.getHeight() * widthRatio;
                        logoX = widthRatio * logoInfo.getX();
                        logoY = widthRatio * logoInfo.getY();
                    } else {
                        // Default branch for a wider view: the video is fitted to the height and
                        // centred horizontally. With view 1920x800 and video 1280x720 the offset
                        // is (1920 - 1280*1.11)/2 ≈ 249 pixels.
                        logoWidth = logoInfo.getWidth() * heightRatio;
                        logoHeight = logoInfo.getHeight() * heightRatio;
                        logoX = (viewWidth - videoWidth * heightRatio) / 2.0f + logoInfo.getX() * heightRatio;
                        logoY = heightRatio * logoInfo.getY();
                    }
                } else {
                    logoWidth = logoInfo.getWidth() * widthRatio;
                    logoHeight = logoInfo.getHeight() * widthRatio;
                    logoX = logoInfo.getX() * widthRatio;
                    logoY = (viewHeight - videoHeight * widthRatio) / 2.0f + widthRatio * logoInfo.getY();
                }
                LogoData.DisplayLogo displayLogo = new LogoData.DisplayLogo();
                if (logoInfo.getAlpha() != 0) {
                    displayLogo.alpha = logoInfo.getAlpha();
                }
                LogUtil2.info(TAG, "calculateStaticLogo,videow=" + videoWidth + "videoH=" + videoHeight);
                LogUtil2.info(TAG, "calculateStaticLogo,viewW=" + viewWidth + "viewH=" + viewHeight);
                LogUtil2.info(TAG, "calculateStaticLogo,type=" + scaleType);
                LogUtil2.info(TAG, "logoW=" + logoWidth + "::logoH" + logoHeight + "::x=" + logoX + "::y=" + logoY + "::isshow=" + logoInfo.getShow() + "::alpha=" + logoInfo.getAlpha());
                displayLogo.height = logoHeight;
                displayLogo.width = logoWidth;
                displayLogo.x = logoX;
                displayLogo.y = logoY;
                displayLogo.show = logoInfo.getShow();
                // The view travels with the rectangle so the renderers can fetch its bitmap or
                // attach it.
                displayLogo.logoView = arrayList.get(i).logoView;
                arrayList2.add(displayLogo);
            }
        }
        return arrayList2;
    }

    /**
     * Returns null for a null or empty map, when no definition name can be derived, or when the
     * derived name has no entry. The returned list is new, but its items are the ones stored in
     * the map.
     */
    public static ArrayList<LogoData.LogoInfoItem> getLogoItems(Map<String, LogoData.DefinitionInfo> map, int width, int height) {
        ArrayList<LogoData.LogoInfoItem> arrayList = new ArrayList<>();
        if (map == null || map.size() <= 0) {
            LogUtil2.warn(TAG, "defnInfoList == null,or size =0");
            return null;
        }
        String strMatchDefinition = matchDefinition(map, width, height);
        if (!TextUtils.isEmpty(strMatchDefinition)) {
            if (map.get(strMatchDefinition) != null) {
                arrayList.addAll(map.get(strMatchDefinition).logoItems);
                return arrayList;
            }
            LogUtil2.warn(TAG, "defnInfoList.get(key) == null,key=" + strMatchDefinition);
            return null;
        }
        LogUtil2.warn(TAG, "currentShowInfos == null,key=" + strMatchDefinition);
        return null;
    }

    /**
     * Falls back to an alternative key when the derived name is missing from the map: hd to mp4,
     * fhd to dolby and sd to msd. Other names are returned unchanged, and the fallback key is not
     * checked for presence.
     */
    private static String adjustDefinition(String str, Map<String, LogoData.DefinitionInfo> map) {
        return "hd".equals(str) ? map.containsKey("hd") ? str : "mp4" : "fhd".equals(str) ? map.containsKey("fhd") ? str : "dolby" : "sd".equals(str) ? map.containsKey("sd") ? str : "msd" : str;
    }


    /**
     * All objects in the array write into one TVKLogoInfo, so a key in a later object overwrites
     * the same key from an earlier one. An empty array returns an info whose show flag was never
     * set to true.
     */
    private static TVKLogoInfo parseLogoInfo(JSONArray jSONArray) throws JSONException {
        TVKLogoInfo tVKLogoInfo = new TVKLogoInfo();
        for (int i = 0; i < jSONArray.length(); i++) {
            if (jSONArray.getJSONObject(i).has("id")) {
                tVKLogoInfo.setId(jSONArray.getJSONObject(i).optInt("id", 0));
            }
            if (jSONArray.getJSONObject(i).has("x")) {
                tVKLogoInfo.setX(jSONArray.getJSONObject(i).optInt("x", 0));
            }
            if (jSONArray.getJSONObject(i).has("y")) {
                tVKLogoInfo.setY(jSONArray.getJSONObject(i).optInt("y", 0));
            }
            if (jSONArray.getJSONObject(i).has("w")) {
                tVKLogoInfo.setWidth(jSONArray.getJSONObject(i).optInt("w", 0));
            }
            if (jSONArray.getJSONObject(i).has("h")) {
                tVKLogoInfo.setHeight(jSONArray.getJSONObject(i).optInt("h", 0));
            }
            if (jSONArray.getJSONObject(i).has("a")) {
                // Alpha defaults to 100. drawLogos treats alpha as a percentage of 255.
                tVKLogoInfo.setAlpha(jSONArray.getJSONObject(i).optInt("a", 100));
            }
            if (jSONArray.getJSONObject(i).has("md5")) {
                tVKLogoInfo.setMd5(jSONArray.getJSONObject(i).getString("md5"));
            }
            if (jSONArray.getJSONObject(i).has("url")) {
                tVKLogoInfo.setLogoUrl(jSONArray.getJSONObject(i).getString("url"));
            }
            tVKLogoInfo.setShow(true);
        }
        return tVKLogoInfo;
    }


    /**
     * A null string returns null, but malformed JSON, or a missing or non-array "scenes", throws
     * JSONException from the constructor or getJSONArray. Scalar fields are set only when their
     * key is present.
     */
    public static LogoData.DynamicLogoScript parseDynamicScript(String str) throws JSONException {
        if (str == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject(str);
        JSONArray jSONArray = jSONObject.getJSONArray("scenes");
        if (jSONArray == null) {
            return null;
        }
        LogoData.DynamicLogoScript dynamicLogoScript = new LogoData.DynamicLogoScript();
        if (jSONObject.has("runmod")) {
            dynamicLogoScript.runMode = jSONObject.optInt("runmod", 0);
        }
        if (jSONObject.has("duration")) {
            dynamicLogoScript.duration = jSONObject.optInt("duration", 0);
        }
        if (jSONObject.has("start")) {
            dynamicLogoScript.start = jSONObject.optInt("start", 0);
        }
        if (jSONObject.has("rw")) {
            dynamicLogoScript.rw = jSONObject.optInt("rw", 0);
        }
        if (jSONObject.has("repeat")) {
            dynamicLogoScript.repeat = jSONObject.optInt("repeat", 0);
        }
        dynamicLogoScript.scenes = parseLogoTimings(jSONArray);
        return dynamicLogoScript;
    }

    /**
     * Returns false when the list is null or empty, or when any logo was skipped. The canvas is
     * cleared first in every case, so an empty list leaves it blank. An exception is logged and
     * swallowed, and allDrawn keeps whatever value it had reached.
     */
    public static boolean drawLogos(Canvas canvas, int canvasWidth, int canvasHeight, ArrayList<LogoData.DisplayLogo> arrayList) {
        boolean allDrawn = true;
        try {
            clearCanvas(canvas);
            if (arrayList == null || arrayList.size() <= 0) {
                LogUtil2.error(TAG, "draw canvas,logo info is null or empty");
                return false;
            }
            for (int i = 0; i < arrayList.size(); i++) {
                LogoData.DisplayLogo displayLogo = arrayList.get(i);
                Bitmap bitmap = displayLogo.logoView.getBitmap();
                // Logos without a bitmap or marked hidden are skipped. On API 18 a logo whose top
                // lies at or below the canvas bottom is skipped as well.
                if (bitmap == null || !displayLogo.show || (Build.VERSION.SDK_INT == 18 && canvasHeight <= displayLogo.y)) {
                    allDrawn = false;
                } else {
                    float width = canvasWidth;
                    LogUtil2.info(TAG, "logoW=" + ((int) ((width - displayLogo.x) - displayLogo.width)) + "::logoH=" + ((int) displayLogo.y) + "HH=" + ((int) (width - displayLogo.x)) + "ww=" + ((int) (displayLogo.y + displayLogo.height)) + "canvas=" + canvas);
                    Paint paint = new Paint();
                    // Converts percent to 0–255 with integer division, e.g. 100 gives 255 and 50
                    // gives 127.
                    paint.setAlpha((displayLogo.alpha * 255) / 100);
                    paint.setFilterBitmap(true);
                    // The source rectangle is the whole bitmap, which is scaled to fit the
                    // destination rectangle.
                    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    // logos are placed relative to the right edge
                    canvas.drawBitmap(displayLogo.logoView.getBitmap(), rect, new Rect((int) ((width - displayLogo.x) - displayLogo.width), (int) displayLogo.y, (int) (width - displayLogo.x), (int) (displayLogo.y + displayLogo.height)), paint);
                }
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "draw canvas,error!");
        }
        return allDrawn;
    }

    /**
     * API 18 clears with drawColor; other versions paint a CLEAR transfer mode over the whole
     * canvas. Either way every pixel becomes transparent.
     */
    public static void clearCanvas(Canvas canvas) {
        if (Build.VERSION.SDK_INT == 18) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            return;
        }
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    /**
     * Returns false only for a null or empty list. It returns true even when no logo passed the
     * bitmap and show check. A null logoView throws NullPointerException.
     */
    public static boolean addLogosToView(ArrayList<LogoData.DisplayLogo> arrayList, ViewGroup viewGroup) {
        if (arrayList == null || arrayList.size() <= 0) {
            LogUtil2.error(TAG, "imageview,logo info is null or empty");
            return false;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            LogoData.DisplayLogo displayLogo = arrayList.get(i);
            if (displayLogo.logoView.getBitmap() != null && displayLogo.show) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) displayLogo.width, (int) displayLogo.height);
                // Margins are top and right offsets, matching drawLogos, where x is measured from
                // the right edge.
                layoutParams.setMargins(0, (int) displayLogo.y, (int) displayLogo.x, 0);
                // 53 is Android's Gravity.TOP (48) combined with Gravity.RIGHT (5), so the margins
                // above anchor the logo to the top-right corner.
                layoutParams.gravity = 53;
                LogoFadeTimerTask logoFadeTimerTask = new LogoFadeTimerTask(displayLogo.logoView, displayLogo.alpha);
                // The fade task runs immediately and then every 20 ms on the shared scheduled
                // executor. Its future is handed to the task itself.
                logoFadeTimerTask.setFuture(TaskExecutor.getInstance().getScheduledExecutor().scheduleAtFixedRate(logoFadeTimerTask, 0L, 20L, TimeUnit.MILLISECONDS));
                LogUtil2.info(TAG, "logoW=" + displayLogo.width + "::logoH" + displayLogo.height + "x=" + displayLogo.x + "y=" + displayLogo.y);
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the view is detached from its old parent before being added.
                if (displayLogo.logoView.getParent() != null) {
                    ((ViewGroup) displayLogo.logoView.getParent()).removeView(displayLogo.logoView);
                    viewGroup.addView(displayLogo.logoView, layoutParams);
                } else {
                    viewGroup.addView(displayLogo.logoView, layoutParams);
                }
            }
        }
        return true;
    }

    /**
     * Returns null when hasLogo finds no logo source. The definition stays null when the video has
     * no current definition, and the dynamic logo is copied only when present.
     */
    public static LogoData.LogoInfo buildVideoLogoInfo(TVKNetVideoInfo tVKNetVideoInfo) {
        LogoData.LogoInfo logoInfo = null;
        if (hasLogo(tVKNetVideoInfo)) {
            logoInfo = new LogoData.LogoInfo();
            String definn = null;
            if (tVKNetVideoInfo.getCurDefinition() != null) {
                definn = tVKNetVideoInfo.getCurDefinition().getDefn();
            }
            logoInfo.definition = definn;
            logoInfo.logoList = tVKNetVideoInfo.getLogoList();
            logoInfo.width = tVKNetVideoInfo.getWidth();
            logoInfo.height = tVKNetVideoInfo.getHeight();
            logoInfo.vid = tVKNetVideoInfo.getVid();
            logoInfo.actionUrl = tVKNetVideoInfo.getVodLogoActionUrl();
            if (tVKNetVideoInfo.getDynamicLogo() != null) {
                logoInfo.dynamicLogo = tVKNetVideoInfo.getDynamicLogo();
            }
        }
        return logoInfo;
    }

    // maps the pixel area of the video to a definition name
    private static String getDefinitionName(int width, int height) {
        // A very large width*height can overflow int to a negative value, which gives the empty
        // name below.
        int area = width * height;
        String str = "hd";
        // Areas up to 172800 (e.g. 640x270) are sd, and areas above that up to 518400 keep hd.
        // Both sub-ranges of that span leave the else-if false, so str stays hd.
        if (area > 0 && area <= 172800) {
            str = "sd";
        } else if ((area <= 172800 || area > 419904) && (area <= 419904 || area > 518400)) {
            // 518401–921600 (e.g. 1280x720) is shd, 921601–2073600 (e.g. 1920x1080) is fhd, and
            // anything larger is dolby. Zero or negative areas give an empty string, which
            // getLogoItems treats as no match.
            str = area > 518400 && area <= 921600 ? "shd" : area > 921600 && area <= 2073600 ? "fhd" : area > 2073600 ? "dolby" : "";
        }
        return str;
    }

    /**
     * True when any size is not positive or the item list is null. This guards the ratio divisions
     * in calculateStaticLogos.
     */
    private static boolean isInvalidLayout(int viewWidth, int viewHeight, int videoWidth, int videoHeight, ArrayList<LogoData.LogoInfoItem> arrayList) {
        return videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0 || arrayList == null;
    }
}

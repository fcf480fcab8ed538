package app.web;

/**
 * 弹窗网页的布局配置：由网页地址的参数给出（DialogWebPageActivity.buildPageConfig 读取），
 * 打开网页的一方用 appendSizeParams / appendParam 把参数加到地址上。
 * Sizes are in dp; 0 means the page fills that side.
 */
public class WebPageConfig {
    public static final String KEY_WIDTH = "dwidth";
    public static final String KEY_HEIGHT = "dheight";
    public static final String KEY_LAND_WIDTH = "land_dwidth";
    public static final String KEY_LAND_HEIGHT = "land_dheight";

    public int portraitWidth;
    public int portraitHeight;
    public int landscapeWidth;
    public int landscapeHeight;
    public int paddingTop;
    public int paddingLeft;
    public boolean showClose;
    /** -1 start, 1 end, 0 centre. */
    public int horizontal;
    /** -1 top, 1 bottom, 0 centre. */
    public int vertical;
    public int transparentBg;
    public int fullScreen;

    /** Adds the page's portrait and landscape sizes to the url. */
    public static void appendSizeParams(StringBuffer url, int width, int height, int landWidth, int landHeight) {
        appendParam(url, KEY_WIDTH, width);
        appendParam(url, KEY_HEIGHT, height);
        appendParam(url, KEY_LAND_WIDTH, landWidth);
        appendParam(url, KEY_LAND_HEIGHT, landHeight);
    }

    public static void appendSize(StringBuffer url, int width, int height, int landWidth, int landHeight) {
        appendSizeParams(url, width, height, landWidth, landHeight);
    }

    /** Adds key=value to the url's query, after a '?' for the first parameter and '&' for the others. */
    public static void appendParam(StringBuffer url, String key, int value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(value);
    }
}

package app.core;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

/**
 * Values used when the data gives none.
 */
public class DefaultValues {

    /** The empty string (an image without a watermark tag, a text without content). */
    public static String getDefaultString() {
        return JsonUtil.defaultString;
    }
}

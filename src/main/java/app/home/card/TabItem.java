/*
 * Plain data for one tab: title, size, offset, selection and position. The five-argument
 * constructor turns the padding from dp into pixels with the app context. It leaves paddingDp at
 * zero and label null.
 */
package app.home.card;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

public class TabItem {

    public int offset;
    public int width;
    public int height;
    public String label;
    public String title;
    public boolean selected = false;
    public int position = 0;
    public int paddingDp = 0;
    public int paddingPx;

    public TabItem() {
    }

    public TabItem(String title, int height, int width, int padding, int offset) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.paddingPx = DisplayUtil.dip2px(LibraryHelper.getAppContext(), padding);
        this.offset = offset;
    }
}

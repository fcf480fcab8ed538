package ui.recycler.loadmore;

/**
 * The list footer under the name the app's pages import (gamermm's CommonLoadMoreView).
 */
public class CommonLoadMoreView extends com.tencent.gamermm.ui.widget.recyclerview.loadmore.CommonLoadMoreView {

    public CommonLoadMoreView() {
    }

    public CommonLoadMoreView(String loadingText, String loadFailText, String loadEndText) {
        super(loadingText, loadFailText, loadEndText);
    }

    public void setLoadEndText(String text) {
        setLoadEndedText(text);
    }
}

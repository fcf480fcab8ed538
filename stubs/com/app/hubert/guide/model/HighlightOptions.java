// Stand-in for NewbieGuide's HighlightOptions (not served by a registry): how a highlighted view
// is shown; clicks on the highlight go to the listener.
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    public View.OnClickListener onClickListener;
}

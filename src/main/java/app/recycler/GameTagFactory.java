package app.recycler;

import android.content.Context;

import app.ui.label.BackgroundTextView;
import app.ui.label.BackgroundTextViewFactory;

/**
 * The small filled label of a game tag in the game lists (a BackgroundTextView in the default
 * label style of BackgroundTextViewFactory).
 */
public final class GameTagFactory {

    private GameTagFactory() {
    }

    public static BackgroundTextView createTag(Context context, String text) {
        return (BackgroundTextView) new BackgroundTextViewFactory(context, text).createView();
    }
}

package ui.recycler.drag;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helpers for lists sorted by dragging.
 */
public class DragUtils {

    /**
     * Binds the list's rows again after a drag, so each row shows its new position; posted, as the
     * drag ends while the RecyclerView may still be laying out.
     */
    public static void bindListener(DragListener listener) {
        if (listener instanceof RecyclerView.Adapter) {
            final RecyclerView.Adapter<?> adapter = (RecyclerView.Adapter<?>) listener;
            new Handler(Looper.getMainLooper()).post(adapter::notifyDataSetChanged);
        }
    }
}

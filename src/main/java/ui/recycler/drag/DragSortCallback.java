/*
 * Lets the user reorder a list by long-press dragging its rows, through ItemTouchHelper. The
 * DragListener set by setListener is the only shared state: it decides which positions may be
 * picked up or dropped onto, moves the item in the data on each step, and hears when the row is
 * let go. Until a listener is set, no row can be dragged.
 */
package ui.recycler.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback that lets the user reorder a list by long-press dragging; the listener
 * says which items may move and moves them in the data.
 */
public class DragSortCallback extends ItemTouchHelper.Callback {

    private DragListener mListener;

    public void setListener(DragListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags for a refused or listener-less row mean the helper never starts a drag on it;
        // swipe directions are zero for every row.
        if (mListener == null || !mListener.canDrag(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Grid cells may also move sideways; a linear list moves only up and down.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // A position is NO_POSITION while adapter updates are pending, and returning false then
        // leaves the rows in place; checking canDrag(to) keeps fixed rows from being pushed aside
        // by a dragged one.
        if (mListener == null || from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION
                || !mListener.canDrag(to)) {
            return false;
        }
        mListener.onMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // no swipe
    }

    /**
     * Runs once the dragged row is released, after its last onMove, so the listener can act on the
     * final order.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (mListener != null) {
            mListener.onDragFinish();
        }
    }
}

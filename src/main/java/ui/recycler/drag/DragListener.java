package ui.recycler.drag;

/**
 * A list whose items can be reordered by dragging (see DragSortCallback).
 */
public interface DragListener {

    /** Whether the item at this adapter position may be picked up, or dropped onto. */
    boolean canDrag(int position);

    /** Moves the item in the data and tells the adapter (notifyItemMoved). */
    void onMove(int fromPosition, int toPosition);

    /** The dragged item was let go. */
    default void onDragFinish() {
    }
}

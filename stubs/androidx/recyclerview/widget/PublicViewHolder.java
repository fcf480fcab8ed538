package androidx.recyclerview.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Part of the stand-in for the TV widget fork (com.tencent.qqlivetv.widget.RecyclerView): the
 * fork's ViewHolder lets its subclasses override flagRemovedAndOffsetPosition, which androidx keeps
 * package-private. This class sits in androidx's package only to widen that one method to public,
 * so RecyclerView still calls it (and any override) when it removes items.
 */
public abstract class PublicViewHolder extends RecyclerView.ViewHolder {

    public PublicViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void flagRemovedAndOffsetPosition(int newPosition, int offset, boolean applyToPreLayout) {
        super.flagRemovedAndOffsetPosition(newPosition, offset, applyToPreLayout);
    }
}

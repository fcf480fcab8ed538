package app.mosaic.jsengine;

import com.tencent.ams.mosaic.jsengine.HandlerThreadAdapter;
import com.tencent.ams.mosaic.jsengine.JSWorkThread;
import com.tencent.ams.mosaic.jsengine.StackSizeHandlerThreadAdapter;

public final class JSWorkThreadFactory {

    /**
     * Chooses the thread adapter by stack size; name and priority are passed to either one
     * unchanged.
     */
    public static JSWorkThread create(String name, int priority, long stackSize) {
        // Without a positive stack size fall back to the default-sized thread
        if (stackSize <= 0) {
            // Covers zero and negative values, so a stackSize of 0 or -1 both give this adapter.
            return new HandlerThreadAdapter(name, priority);
        }
        // Only reached when stackSize is at least 1.
        return new StackSizeHandlerThreadAdapter(name, priority, stackSize);
    }
}

/*
 * Wraps one Android Context as a ContextComponent; it is set once in the constructor and exposed
 * through a public final field.
 */
package app.context;

import android.content.Context;

import hynb.context.ContextComponent;

public final class ContextHolder implements ContextComponent {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}

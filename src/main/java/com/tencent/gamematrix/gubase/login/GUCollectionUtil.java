/*
 * Copies a collection into a new list and drops null elements. The caller can change or iterate
 * the copy without touching the source.
 */
package com.tencent.gamematrix.gubase.login;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GUCollectionUtil {
    @NonNull
    public static <T> List<T> getSnapshot(@NonNull Collection<T> other) {
        // Sized to the source, which is an upper bound because nulls are skipped.
        List<T> result = new ArrayList<>(other.size());
        for (T item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}

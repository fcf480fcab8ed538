/*
 * Records up to limit string entries, single values or "first_second" pairs, in one list while the
 * inherited stop flag is clear. Both add methods share that cap, so pairs and values compete for
 * space; e.g. with limit 3, two pairs leave room for one value.
 */
package com.tencent.mna.metrics;

import java.util.List;
import java.util.Vector;

public class ValueRecorder extends BaseRecorder {
    private int limit;
    private List<String> values = new Vector<>();

    public ValueRecorder(int limit) {
        this.limit = limit;
        super.stopped = false;
    }

    public void addValue(int value) {
        if (super.stopped) {
            return;
        } else if (values.size() < limit) {
            values.add(String.valueOf(value));
        }
    }

    @Override
    public void reset() {
        super.reset();
        values.clear();
    }

    public void addPair(int first, int second) {
        if (super.stopped) {
            return;
        } else {
            if (values.size() < limit) {
                values.add(first + "_" + second);
            }
        }
    }

    public List<String> getValues() {
        return values;
    }
}

/*
 * Holds a timestamp and text and builds a RoleBindingManager from them plus a state, which is kept
 * only inside that object.
 */
package feature.record;

import game.rolebinding.RoleBindingManager;

public class RecordHolder {
    public RoleBindingManager record;
    public long timestamp;
    public String text;
    public RecordHolder(long timestamp, String state, String text) {
        this.record = new RoleBindingManager(timestamp, state, text);
        this.timestamp = timestamp;
        this.text = text;
    }

    public RoleBindingManager getRecord() {
        return record;
    }
}

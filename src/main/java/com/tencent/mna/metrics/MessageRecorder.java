/*
 * Gathers text in three lists with no size limit, messages, notices and errors, ignoring each
 * append once the inherited stop flag is set. reset clears all three lists and the flag. The
 * getters hand out the live Vectors, so callers see later additions and must copy them to keep a
 * snapshot.
 */
package com.tencent.mna.metrics;

import java.util.List;
import java.util.Vector;

public class MessageRecorder extends BaseRecorder {
    private List<String> messages = new Vector<>();
    private List<String> notices = new Vector<>();
    private List<String> errors = new Vector<>();

    public MessageRecorder() {
        super.stopped = false;
    }

    public void addMessage(String message) {
        if (stopped) {
            return;
        }
        messages.add(message);
    }

    public void addNotice(String message) {
        if (stopped) {
            return;
        }
        notices.add(message);
    }

    public void addError(String message) {
        if (stopped) {
            return;
        }
        errors.add(message);
    }

    @Override
    public void reset() {
        super.reset();
        messages.clear();
        notices.clear();
        errors.clear();
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<String> getNotices() {
        return notices;
    }

    public List<String> getErrors() {
        return errors;
    }
}

package com.fensavio.transceiver.transceivertool.code;

/**
 * The states of a transceiver task: to do, doing, redo (tried again), done, failed, upload (its
 * result waits to be sent) and discard (given up).
 */
public enum TaskStatus {
    TODO(0, "todo"),
    DOING(1, "doing"),
    REDO(2, "redo"),
    DONE(3, "done"),
    FAILED(4, "failed"),
    UPLOAD(5, "upload"),
    DISCARD(6, "discard");

    private final int value;
    private final String key;

    TaskStatus(int value, String key) {
        this.value = value;
        this.key = key;
    }

    public int getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}

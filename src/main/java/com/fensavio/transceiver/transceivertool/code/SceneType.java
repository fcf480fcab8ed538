package com.fensavio.transceiver.transceivertool.code;

/**
 * The scene a transceiver task runs in, sent with each report as taskScene: start (before init)
 * and main_ui (after init, on the main screen).
 */
public enum SceneType {
    START("start"),
    MAIN_UI("main_ui");

    private final String value;

    SceneType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

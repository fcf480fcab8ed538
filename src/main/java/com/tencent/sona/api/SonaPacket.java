/*
 * Immutable holder that pairs a named data frame of any object type with a tag saying whether it
 * carries audio or text.
 */
package com.tencent.sona.api;

public class SonaPacket {
    private SonaDataType dataType;
    private String name;
    private Object dataFrame;

    /**
     * Each constant carries a numeric code, 100 for audio and 101 for text, which value() returns.
     */
    public enum SonaDataType {
        AUDIO_DATA(100),
        TEXT_DATA(101);

        private int type;

        private SonaDataType(int type) {
            this.type = type;
        }

        public int value() {
            return type;
        }
    }

    public SonaPacket(String name, Object dataFrame, SonaDataType dataType) {
        this.name = name;
        this.dataFrame = dataFrame;
        this.dataType = dataType;
    }

    public SonaDataType getDataType() {
        return this.dataType;
    }

    public Object getFrame() {
        return this.dataFrame;
    }

    public String getName() {
        return name;
    }
}

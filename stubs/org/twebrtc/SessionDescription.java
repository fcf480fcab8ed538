// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.SessionDescription: an SDP offer or answer.
package org.twebrtc;

public class SessionDescription {

    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}

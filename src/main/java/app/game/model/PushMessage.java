/*
 * Push payload with a numeric type, optional person-chat and group-chat parts, and a video URL.
 */
package app.game.model;

public class PushMessage {

    public static class PersonChat {
        public String msg_key;
        public String from_account;
        public String to_account;
    }

    public static class GroupChat {
        public String group_id;
        public int msg_seq;
    }

    public int type;
    public PersonChat person;
    public GroupChat group;
    public String video_url;
}

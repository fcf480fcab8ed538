/*
 * Plain data holder for one page of the notice dialog: text fields, optional phone and
 * user-profile fields, a style flag and the page kind. Each setter assigns its field (setUser
 * assigns three) and returns this, so CreditNoticeBuilder can build a page in one chained
 * expression. Fields are public, and any left unset keep Java defaults (null or 0); that is how
 * pages without content or buttons come out.
 */
package app.credit.task.notice;

public class NoticeItem {
    /**
     * Fills the three profile fields at once; the builder uses it only for kinds 7 and 8.
     */
    public NoticeItem setUser(String nick, String url, CharSequence desc) {
        avatarUrl = url;
        nickname = nick;
        userDesc = desc;
        return this;
    }

    //通知内容
    public String title;
    public CharSequence content;
    public CharSequence subtitle;
    public CharSequence note;
    public String phone;
    public String avatarUrl;
    public String nickname;
    public CharSequence userDesc;
    /**
     * The builder sets this to 1 only on the phone page; other pages keep 0.
     */
    public int style;
    /**
     * CreditNoticeBuilder uses kinds 1 through 8.
     */
    public int kind;//一:手机号
    public String confirmText;
    public String cancelText;

    public NoticeItem setCancelText(String cancle) {
        cancelText = cancle;
        return this;
    }

    public NoticeItem setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public NoticeItem setStyle(int style) {
        this.style = style;
        return this;
    }

    public NoticeItem setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public NoticeItem setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public NoticeItem setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public NoticeItem setNote(CharSequence note) {
        this.note = note;
        return this;
    }

    public NoticeItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public NoticeItem setKind(int kind) {
        this.kind = kind;
        return this;
    }
}

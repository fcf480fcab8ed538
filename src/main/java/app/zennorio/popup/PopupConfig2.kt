/*
 * Holds a popup's id, its raw content string and an optional parsed PopupContent, whose fields
 * carry timing, frequency limits, texts, a jump URL and scene triggers. The outer equality and
 * hash use only id and content, so two configs with different popupContent still compare equal.
 * PopupContent compares twelve of its fields and leaves out sceneIdList and playingAction. Every
 * field is private and no method here assigns one, so their values come from whatever creates or
 * fills the object, such as Gson, whose annotation the file imports.
 */
package app.zennorio.popup

import com.google.gson.annotations.SerializedName

class PopupConfig2 {
    /**
     * Starts at 0 and an empty string, so an unfilled config never yields null for these two
     * fields.
     */
    private var id: Long = 0
    private var content = ""
    /**
     * Not part of equals, hashCode or toString.
     */
    private var popupContent: PopupContent? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PopupConfig2) return false

        if (id != other.id) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return "PopupConfig(id=$id, content=$content)"
    }

    class PopupContent {
        private var requiredTime: Int? = null
        private var popupFrequencyLimit: Int? = null
        private var popupFrequencyLimitId: Long? = null
        private var popTitle: String? = null
        private var popTip: String? = null
        private var popBtnText: String? = null
        private var popBtnJumpUrl: String? = null

        /**
         * Under Gson this field is read from and written to the JSON key downloadcontinue rather
         * than the field's own name.
         */
        @SerializedName("downloadcontinue")
        private var downloadContinue: Boolean? = null
        private var needPlayTime: Boolean? = null
        private var sceneTrigger: Boolean? = null

        /**
         * Scene ids kept as one string; the list form below is held separately and is not derived
         * from it in this class.
         */
        private var sceneIds: String? = null

        /**
         * Left out of equals, hashCode and toString.
         */
        private var sceneIdList: MutableList<String?>? = null

        private var gameExitId: Int? = null
        /**
         * A Runnable that equals, hashCode and toString all ignore.
         */
        private var playingAction: Runnable? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PopupContent) return false

            if (requiredTime != other.requiredTime) return false
            if (popupFrequencyLimit != other.popupFrequencyLimit) return false
            if (popupFrequencyLimitId != other.popupFrequencyLimitId) return false
            if (popTitle != other.popTitle) return false
            if (popTip != other.popTip) return false
            if (popBtnText != other.popBtnText) return false
            if (popBtnJumpUrl != other.popBtnJumpUrl) return false
            if (downloadContinue != other.downloadContinue) return false
            if (needPlayTime != other.needPlayTime) return false
            if (sceneTrigger != other.sceneTrigger) return false
            if (sceneIds != other.sceneIds) return false
            if (gameExitId != other.gameExitId) return false

            return true
        }

        override fun hashCode(): Int {
            // Each null field counts as 0, so a PopupContent with every field null hashes to 0.
            var result = requiredTime?.hashCode() ?: 0
            result = 31 * result + (popupFrequencyLimit?.hashCode() ?: 0)
            result = 31 * result + (popupFrequencyLimitId?.hashCode() ?: 0)
            result = 31 * result + (popTitle?.hashCode() ?: 0)
            result = 31 * result + (popTip?.hashCode() ?: 0)
            result = 31 * result + (popBtnText?.hashCode() ?: 0)
            result = 31 * result + (popBtnJumpUrl?.hashCode() ?: 0)
            result = 31 * result + (downloadContinue?.hashCode() ?: 0)
            result = 31 * result + (needPlayTime?.hashCode() ?: 0)
            result = 31 * result + (sceneTrigger?.hashCode() ?: 0)
            result = 31 * result + (sceneIds?.hashCode() ?: 0)
            result = 31 * result + (gameExitId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return ("Content(" +
                    "requiredTime=" + requiredTime +
                    ", popupFrequencyLimit=" + popupFrequencyLimit +
                    ", popupFrequencyLimitId=" + popupFrequencyLimitId +
                    ", popTitle=" + popTitle +
                    ", popTip=" + popTip +
                    ", popBtnText=" + popBtnText +
                    ", popBtnJumpUrl=" + popBtnJumpUrl +
                    ", downloadContinue=" + downloadContinue +
                    ", needPlayTime=" + needPlayTime +
                    ", sceneTrigger=" + sceneTrigger +
                    ", sceneIds=" + sceneIds +
                    ", gameExitId=" + gameExitId +
                    ")")
        }
    }
}

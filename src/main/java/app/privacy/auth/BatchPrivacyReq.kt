/*
 * Holds an ordered list of privacy type and status pairs as a value object. Two requests are
 * equal, and hash alike, only when their lists hold equal items in the same order.
 */
package app.privacy.auth

class BatchPrivacyReq(private val privacy_list: List<PrivacyItem>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BatchPrivacyReq) return false

        // List equality walks both lists element by element with PrivacyItem.equals, so the same
        // items in a different order make the requests unequal.
        if (privacy_list != other.privacy_list) return false

        return true
    }

    override fun hashCode(): Int {
        return privacy_list.hashCode()
    }

    override fun toString(): String {
        return "BatchPrivacyReqBean(privacy_list=$privacy_list)"
    }


    class PrivacyItem(private val privacy_type: Int, private val privacy_status: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrivacyItem) return false

            if (privacy_type != other.privacy_type) return false
            if (privacy_status != other.privacy_status) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the two ints into one hash, e.g. type 1 and status 2 give 31 * 1 + 2 = 33.
            var result = privacy_type
            result = 31 * result + privacy_status
            return result
        }

        override fun toString(): String {
            return "Req(privacy_type=$privacy_type, privacy_status=$privacy_status)"
        }


    }
}

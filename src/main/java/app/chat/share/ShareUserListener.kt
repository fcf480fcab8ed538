package app.chat.share

/**
 * Called when a share-target user is tapped, with that user's nickname, header URL and qq value.
 */
interface ShareUserListener {
    fun onShareUserClicked(nickName: String, headerUrl: String, qq: String)
}

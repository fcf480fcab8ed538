/*
 * A callback that calls the fragment's onLadarSearchDialog only while the fragment is visible and
 * the progress bar reads exactly 60.
 */
package com.tencent.xfcg.biz.ui

class SixtyProgressCheck(
    private val fragment: LoadingFragment,
): (String) -> Unit {
    override fun invoke(wifi: String) {
        if (fragment.isVisible && (fragment.progressBar.getPorgress() == 60)) {
            fragment.onLadarSearchDialog()
        }
    }
}

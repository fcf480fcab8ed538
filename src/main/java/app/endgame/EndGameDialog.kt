/*
 * Shows a bottom sheet of entry points that each open a routed page and then close the sheet.
 * onViewCreated wires the click targets and reads the AI editor link from AppConfig once. That one
 * value drives the layout height, the AI row's visibility and the AI click handler. Each
 * navigation handler gets its URL from AppNavigation's URL API, passes it to Router with this
 * fragment's context, then calls dismiss.
 */
package app.endgame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qq.e.comm.util.StringUtil
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import app.core.AppConfig
import app.core.AppNavigation
import gamer.common.util.EventTracker
import ui.page.base.SheetDialogFragment

class EndGameDialog : SheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_endgame_create, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.bottom_cfactor_layout).setOnClickListener { onBottomCfactorClick(it) }
        view.findViewById<View>(R.id.close_iv).setOnClickListener { onCloseClick(it) }

        // Read once so the sizing, the visibility and the click handler below all see the same
        // value.
        val aiEditorLink = AppConfig.getAiEditorLink()
        view.findViewById<View>(R.id.ai_layout).setOnClickListener { onAiClick(aiEditorLink, it) }

        // An empty link hides the AI row and sets the container to 208 dp; a present link sets it
        // to 168 dp, converted to pixels by DisplayUtil.
        view.findViewById<View>(R.id.dialog_home_view).layoutParams.height =
            DisplayUtil.DP2PX(if (StringUtil.isEmpty(aiEditorLink)) 208f else 168f)
        view.findViewById<View>(R.id.ai_layout)
            .setVisibility(if (StringUtil.isEmpty(aiEditorLink)) View.GONE else View.VISIBLE)

        view.findViewById<View>(R.id.bottom_ladar_layout).setOnClickListener { onRadarClick(it) }
        view.findViewById<View>(R.id.item_appointment_layout)
            .setOnClickListener { onAppointmentClick(it) }

        // Fires each time the view is created, so a recreated view reports the show event again.
        EventTracker("radar_show", "2").addParam("action", "1").track()
    }

    protected fun onBottomCfactorClick(v: View?) {
        val iCFactorRN =
            AppNavigation.getUrlApi().getCFactorUrl()
        Router.build(iCFactorRN).go(context)
        dismiss()
    }

    protected fun onCloseClick(v: View?) {
        dismiss()
    }

    protected fun onAiClick(aiEditorLink: String?, v: View?) {
        // Only a null link skips navigation; the sheet is dismissed in both cases.
        if (aiEditorLink != null) {
            val url: String =
                AppNavigation.getUrlApi().getWebUrl(aiEditorLink, "Ai游戏")
            Router.build(url).go(context)
        }

        dismiss()
    }

    protected fun onRadarClick(v: View?) {
        Router.build(AppNavigation.getUrlApi().getRadarUrl("home")).go(context)
        dismiss()
        // The click event is sent after dismiss has been called.
        EventTracker("radar_click", "1").addParam("action", "1").track()
    }

    protected fun onAppointmentClick(v: View?) {
        Router.build(AppNavigation.getUrlApi().getAppointmentUrl()).go(context)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Fills the game-info section with version, update date, developer and a player group number, and
 * wires three tappable texts. The authority and privacy taps open in-app web routes via Router and
 * send a game_click event carrying the game id. The function tap shows a dialog with the game's
 * description.
 */
package app.gamedetail.adapter

import android.text.TextUtils
import android.view.View
import app.core.AppNavigation
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.GameDetailBean
import d.g.d.d0.productdesc.ProductDescDialog2
import gamer.common.util.EventTracker
import ui.page.base.BasePageActivity
import ui.recycler.provider.HostedItemProvider

class VersionDelegate : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun viewType(): Int = 4

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_version

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)
        helper?.let { h ->
            item?.gameInfo?.game?.let { infos->
                h.setText(R.id.game_infos_version,infos?.getGameVer())
                    .setText(R.id.game_infos_date,infos?.getGameUpdateDate())
                    .setText(R.id.game_infos_producer,infos?.getDeveloper())
               val qq = infos.getQQGroup()
                // A group number of 0 hides both the number and its label. The text is set either
                // way.
                h.setGone(  R.id.game_infos_player_qq_group, qq!=0L)
                    .setGone(R.id.game_infos_player_qq_group_label, qq!=0L)
                    .setText(R.id.game_infos_player_qq_group,qq.toString())
                // 设置三个文本的点击事件
                setOnClickListeners(infos, h)
            }


        }
    }

    /**
     * The !! calls cannot fail, because convert passes infos only from inside game?.let, where it
     * is non-null.
     */
    private fun setOnClickListeners(infos: GameDetailBean?, h: GamerViewHolder) {
        h.setOnClickListener(R.id.game_infos_authority) {
            onAuthorityClick(infos!!, it)
        }

        h.setOnClickListener(R.id.game_infos_function) {
            onFunctionClick(infos!!, it)
        }
        h.setOnClickListener(R.id.game_info_privacy) {
            onPrivacyClick(infos!!, it)
        }
    }

    private fun onPrivacyClick(detailBean: GameDetailBean, view: View) {
        var privacyUrl : String
        // Uses the store extension's privacy URL when it is present and non-empty, and a fixed
        // default page otherwise.
        if(detailBean.gameStoreExt == null || TextUtils.isEmpty(detailBean.gameStoreExt.privacyPolicyURL)) {
           privacyUrl =  "https://policy.example/privacy_guide.shtml"
        } else {
            privacyUrl =  detailBean.gameStoreExt.privacyPolicyURL
        }

        Router.build(AppNavigation.getUrlApi().buildWebRoute(privacyUrl, "隐私政策")).go(mContext)
        // The action value 8 marks the privacy tap, and 9 marks the authority tap, within the same
        // game_click event.
        EventTracker("game_click", "1")
            .addParam("action", "8")
            .addParam("game_id", detailBean.gameId.toString())
            .track()
    }

    private fun onFunctionClick(detailBean: GameDetailBean, view: View) {
        // mContext must be a BasePageActivity, because the dialog is shown on its
        // supportFragmentManager under the tag productDesc. Any other context type fails the cast.
        ProductDescDialog2.create("产品功能", detailBean.gameDesc)
            .show((mContext as BasePageActivity).supportFragmentManager, "productDesc")
    }

    private fun onAuthorityClick(detailBean: GameDetailBean, view: View) {
        val url = AppNavigation.getUrlApi().getPermissionUrl(detailBean.gameId.toString())
        Router.build(AppNavigation.getUrlApi().buildWebRoute(url, "应用权限")).go(mContext)
        EventTracker("game_click", "1")
            .addParam("action", "9")
            .addParam("game_id", detailBean.gameId.toString())
            .track()
    }
}

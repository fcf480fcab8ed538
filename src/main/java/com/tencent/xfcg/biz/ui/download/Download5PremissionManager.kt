/*
 * Fills a download-permission panel held by a ViewHolder from a DownloadPremissionBean: a
 * developer and publisher line, a version line, and three click handlers. The privacy and
 * permission links are passed to DownloadInfoUtils. The product link opens a ProductDescDialog2
 * with the game description. Each handler gets its fragment manager by casting the context to
 * AppCompatActivity, and on any other context the product tap does nothing.
 */
package com.tencent.xfcg.biz.ui.download

import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.ui.ViewHolder
import d.g.d.d0.productdesc.ProductDescDialog2

object Download5PremissionManager {

    /**
     * Binds nothing when context or viewHolder is null.
     */
    fun bindDownloadPremissionLayout(context: Context?, viewHolder: ViewHolder?, bean: DownloadPremissionBean){
        if(context == null || viewHolder==null){
            return
        }
        val orientation = context.resources?.configuration?.orientation
        // Any orientation other than landscape, including a null configuration, is treated as
        // portrait.
        var isLandsScape = false
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandsScape = true
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandsScape = false
        }
        val infoStr = StringBuilder()
        if (!isLandsScape) {
            infoStr.append("开发者：").append(bean.szDeveloper).append(" | ").append("运营者：")
                .append(bean.szPublisher)
        } else {
            // Landscape adds a trailing separator, for example "开发者：A | 运营者：B | "; a null
            // developer or publisher is appended as the text null.
            infoStr.append("开发者：").append(bean.szDeveloper).append(" | ")
                .append("运营者：").append(bean.szPublisher).append(" | ")
        }

        viewHolder.setText(R.id.info_label, infoStr.toString())
            .setText(R.id.version_label, "版本：${bean.szGameVer} | ")

        viewHolder.setOnClickListener(R.id.download_prival) { v: View? ->
            DownloadInfoUtils.goPrivacyPage(bean.privacyPolicyURL, (context as? AppCompatActivity)?.supportFragmentManager)
        }
        viewHolder.setOnClickListener(R.id.download_premission) {
            DownloadInfoUtils.goApplicationPremission((context as? AppCompatActivity)?.supportFragmentManager, bean.gameId)
        }
        viewHolder.setOnClickListener(R.id.download_product) {
            val productDescDialog = ProductDescDialog2.create(
                "产品功能",bean.szGameDesc?:""
            )
            (context as? AppCompatActivity)?.supportFragmentManager?.run {
                productDescDialog.show(this,"product_desc")
            }

        }
    }

}

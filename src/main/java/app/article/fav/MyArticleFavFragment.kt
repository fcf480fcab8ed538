/*
 * Lists the user's favourited articles page by page and lets each row be removed. connectMVP wires
 * MyArticleFavListViewModel's loadLiveData into handleLoadState and its deleteLiveData into
 * handleDeleteResult, then starts a fresh load. A delete click stores the row in pendingDeletes
 * under its bound position before asking the view model to delete it. The reply, a Pair of that
 * position and a success flag, looks the row up again by identity, so the right row is removed
 * even if positions have shifted.
 */
package app.article.fav

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.core.AppNavigation
import app.game.model.ArticleFavList.ArticleBase
import app.game.model.ArticleFavList.ArticleRow
import app.core.feature.common.list.page.PageResult
import app.radar.ListItem
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.fmodule.myarticle.MyArticleFavListViewModel
import com.tencent.mirora.home.common.CommonListFragment

class MyArticleFavFragment : CommonListFragment<ArticleRow>() {
    lateinit var viewModel: MyArticleFavListViewModel

    /**
     * Rows awaiting a delete reply, keyed by the position passed to the view model; each reply
     * removes its entry, and a second delete at the same position before a reply overwrites the
     * first.
     */
    private val pendingDeletes = mutableMapOf<Int, ArticleRow>()

    override val itemTypeMap: Map<Int, Int> = mutableMapOf(
        0 to R.layout.item_my_article_fav_list
    )

    override fun initData() {
        (activity as? AppCompatActivity)?.title = "我的收藏"
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(MyArticleFavListViewModel::class.java)
        viewModel.loadLiveData.observe(this) { handleLoadState(this, it) }
        viewModel.deleteLiveData.observe(this) { handleDeleteResult(this, it) }
        viewModel.loadData(restart = true)
    }

    override fun onLoadMore() {
        viewModel.loadData()
    }

    override fun onRefresh() {
        viewModel.loadData(refresh = true)
    }

    override fun bindItem(helper: GamerViewHolder, item: ArticleRow?, position: Int, viewType: Int) {
        item ?: return
        val article = item.article?.baseArticle ?: return
        val context = helper.itemView.context

        // The cover prefers videoCover, then the first image in imageList, and otherwise an empty
        // string.
        val coverUrl = if (!TextUtils.isEmpty(article.videoCover)) {
            article.videoCover
        } else if (!article.imageList.isNullOrEmpty()) {
            article.imageList[0]
        } else {
            ""
        }

        // A missing read count shows as 0; counts above 9999 go through StringUtil.formatNumber,
        // so 12345 is reformatted while 9999 is shown as is.
        val readCnt = item.article?.commentCnt?.readCnt ?: 0

        helper
            .setText(R.id.message_content, article.articleTitle)
            .loadImageWithRadius(
                context,
                R.id.message_avatar,
                coverUrl,
                DisplayUtil.DP2PX(6f),
                R.mipmap.default_banner_cover,
                16f / 9f
            )
            .setText(R.id.message_subtitle, article.articleTitle)
            .setText(
                R.id.message_watch_num,
                if (readCnt > 9999) StringUtil.formatNumber(readCnt.toLong()) else readCnt.toString()
            )

        // The position passed here is the one captured at this bind.
        helper.getView<ImageView>(R.id.img_delete).setOnClickListener { view ->
            onDeleteClick(this, item, position, view)
        }

        helper.itemView.setOnClickListener { view ->
            openArticle(article, context, view)
        }
    }

    private fun onDeleteClick(fragment: MyArticleFavFragment, article: ArticleRow, position: Int, view: View) {
        fragment.deleteArticle(article, position)
    }

    private fun openArticle(article: ArticleBase, context: Context?, view: View?) {
        // Builds the post-detail URL from the article id and nests it inside a web-page route.
        Router.build(
            AppNavigation.getUrlApi().openWebPage(
                AppNavigation.getUrlApi().openPostDetailSimple(
                    article.articleID.toString(),
                    "2"
                ),
                "",
                false
            )
        ).go(context)
    }

    fun deleteArticle(article: ArticleRow, position: Int) {
        pendingDeletes[position] = article
        viewModel.deleteFavorite(position, article)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun handleLoadState(fragment: MyArticleFavFragment, c: PageResult) {
        @Suppress("UNCHECKED_CAST")
        val list = c.data() as? MutableList<ListItem<ArticleRow>>
        if (list != null) {
            // The first page replaces all rows and may show the empty page; later pages append and
            // stop the load-more indicator.
            if (c.isFirstPage()) {
                fragment.replaceData(list)
                if (list.isEmpty()) {
                    fragment.showPageEmpty("还没有收藏的内容\n去发现更多精彩内容吧")
                }
            } else {
                fragment.setItems(list)
                fragment.stopLoadMore()
            }
            // isNoMore is applied on both paths and turns further load-more off.
            fragment.setNoMoreData(c.isNoMore())
        } else {
            // With no list, an error on the first page shows the error page, while on later pages
            // it only stops load-more.
            if (c.isError() && c.isFirstPage()) {
                fragment.showPageError()
            }
            if (c.isError() && !c.isFirstPage()) {
                fragment.stopLoadMore()
            }
        }
    }

    private fun handleDeleteResult(fragment: MyArticleFavFragment, pair: Pair<Int, Boolean>) {
        val (index, isSuccess) = pair
        // The pending entry is dropped before the success check, so failed deletes leave nothing
        // behind in pendingDeletes.
        val target = pendingDeletes.remove(index)
        if (!isSuccess) {
            return
        }

        val adapter = fragment.adapter ?: return
        val dataItems = adapter.items ?: return

        // Locate the deleted row by identity; fall back to the reported position
        val idx = if (target != null) dataItems.indexOfFirst { it.data === target } else index

        // Rejects both -1 from a failed identity search and stale positions; for example, a
        // reported position 5 with only 3 rows left is ignored.
        if (idx !in 0 until dataItems.size) {
            return
        }

        // Removes the row straight from the adapter's backing list; notifyDataSetChanged then
        // redraws every row, which rebinds them with their new positions.
        dataItems.removeAt(idx)
        fragment.adapter?.notifyDataSetChanged()

        // Deleting the last row shows the same empty message as an empty first page.
        if (dataItems.isEmpty()) {
            fragment.showPageEmpty("还没有收藏的内容\n去发现更多精彩内容吧")
        }
    }

    companion object {
        fun newInstance(): MyArticleFavFragment = MyArticleFavFragment()
    }
}

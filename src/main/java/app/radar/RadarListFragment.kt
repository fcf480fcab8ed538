/*
 * Shows the results of a radar game search as a list and reports views and clicks to EventTracker.
 * initParam reads the "fromPage" extra, connectMVP observes RadarViewModel and requests the first
 * page, and initData styles the top bar and shows the search-tip layout in place of the list. Each
 * PageResult in onRadarResult swaps the layouts back, replaces or extends the rows, and sets the
 * no-more-data flag. bindItem fills one row from its GameInfo and attaches a GameActionCallback.
 * That callback's play and appoint actions report the click through the fragment and open the game
 * or toggle its appointment.
 */
package app.radar

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamermm.ui.widget.flow.FlowLayout
import com.tencent.mirora.R
import com.tencent.mirora.home.common.CommonListFragment
import com.tencent.mirora.home.common.RadarViewModel
import app.api.GamerApi
import app.zennorio.session.ZennoRioRouter
import app.core.AppNavigation
import app.feed.model.GameInfo
import app.image.ImageLoader2
import app.text.span.GamerViewHolder
import app.ui.list.checkable.FlowTagAdapter
import d.g.d.u0.b0.page.PageResult
import game.button.util.GameButtonBuildUtil2
import game.button.util.GameButtonBuildUtil2.AppointCallback
import game.button.util.GameButtonBuildUtil2.GameButtonClickListener
import gamer.common.util.EventTracker
import ui.page.base.BaseTopBarActivity

              /**
 * Shows the games found by the radar search.
 */
                    class RadarListFragment : CommonListFragment<RadarGameItem>() {
                        /**
                         * Created in connectMVP, so it is used only after that call.
                         */
                        lateinit var viewModel: RadarViewModel
                        /**
                         * The launching screen's "fromPage" extra, which pageSource maps to a
                         * tracking value.
                         */
                        private var fromPage: String? = null
                        override fun provideContentLayoutId(): Int {
                            return R.layout.fragment_radar_list
                        }
                        override fun initParam() {
                            // fromPage must be read before tracking, because pageSource is
                            // computed from it.
                            super.initParam()
                            fromPage = activity?.intent?.getStringExtra("fromPage")
                            EventTracker(
                                "radar_result_show",
                                "2"
                            )
                                .addParam("page_source", pageSource.toString())
                                .track()
                        }
                        override fun connectMVP() {
                            super.connectMVP()
                            viewModel = createViewModel(RadarViewModel::class.java)
                            // The observer assumes every emitted PageResult is non-null.
                            viewModel.resultLiveData.observe(
                                this,
                                Observer { result: PageResult? -> onRadarResult(result!!) })
                            // true asks for the first page, and onLoadMore passes false for the
                            // following pages.
                            viewModel.loadData(true)
                        }
                        override fun initData() {
                            val tmp: Any? = activity
                            // The top-bar styling applies only when the host is a
                            // BaseTopBarActivity, and other hosts skip it.
                            if (tmp is BaseTopBarActivity) {
                                val activity =
                                    tmp
                                activity.setMainTitle("")
                                activity.appBarLayout.setBackgroundResource(R.mipmap.app_main_icon_topbg2)
                                val toolbarParent: ViewGroup =
                                    activity.appBarLayout.parent as ViewGroup
                                // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
                                toolbarParent.setBackgroundColor(-0x1)
                                val line: View? =
                                    toolbarParent.findViewById(R.id.bottom_line)
                                line?.visibility = View.GONE
                            }
                            // The search-tip image is loaded only while the fragment is attached
                            // to a context.
                            context?.also {
                                ImageLoader2.getInstance().loadResourceImage(
                                    it,
                                    R.raw.app_ladar_icon_searchtip,
                                    VH().getView(R.id.search_ladar_iv)
                                )
                            }
                            // Refresh and load-more are turned off while the search tip is shown.
                            setRefreshEnabled(false)
                            setLoadMoreEnabled(false)
                            // The swipe list and the search layout are set to opposite states, and
                            // onRadarResult flips both once data arrives.
                            VH().setGone(R.id.id_swipe, false)
                                .setGone(R.id.search_layout, true)
                        }
                        private fun onRadarResult(result: PageResult) {
                            VH().setGone(R.id.id_swipe, true)
                                .setGone(R.id.search_layout, false)
                            // This is a cast to a list of ListItem rows. If bean is not such a
                            // list, the rows are left untouched, but setNoMoreData still runs
                            // below.
                            val list = result.bean as? MutableList<ListItem<RadarGameItem>>
                            list?.also {
                                // A first page replaces all rows, and a later page goes through
                                // setItems and ends the load-more state.
                                if(result.isFirst) {
                                    replaceData(it)
                                } else {
                                    setItems(list)
                                    stopLoadMore()
                                }
                                // An empty first page shows the empty-page message instead of an
                                // empty list.
                                if (list.isEmpty() && result.isFirst) {
                                    showPageLoading()
                                    showPageEmpty("当前各游戏都比较火爆\n建议稍后再试或返回排队")
                                }
                            }
                            // loadMoreEnd from the result decides whether more pages can be
                            // requested.
                            setNoMoreData(result.loadMoreEnd)
                        }

                        /**
                         * Only view type 0 is mapped, which matches the default type of ListItem.
                         * Each read of this property builds a new map.
                         */
                        override val itemTypeMap: MutableMap<Int, Int> get() {
                            return mutableMapOf(
                                0 to R.layout.ladar_item_child_item
                            )
                        }
                        /**
                         * Left empty, since initData turns refresh off.
                         */
                        override fun onRefresh() {

                        }
                        override fun onLoadMore() {
                            viewModel.loadData(false)
                        }
                        override fun bindItem(
                            helper: GamerViewHolder,
                            item: RadarGameItem?,
                            position: Int,
                            viewType: Int
                        ) {
                            // A row whose item or game is null binds nothing.
                            val info = item?.game
                            if (info == null) return
                            val context = helper.itemView.context
                            helper.loadImageWithPlaceholder(
                                context,
                                R.id.game_icon,
                                info.gameStore.szGameIcon,
                                30
                            )
                                .setText(R.id.game_name, info.gameStore.szGameName)
                                .setText(R.id.tip, info.gameStore.szGameBrief)
                                .setTagAdapter(
                                    R.id.game_style, TagAdapter(
                                        info.buildBadgeViews(
                                            helper.itemView.context
                                        )
                                    )
                                )
                                .setText(R.id.game_pv, info.tagsText)
                            // Falls back to 0 when any link in the chain is null. The icon is
                            // toggled by mode > 0, and modes 1, 2 and 3 each pick their own tag
                            // drawable; for example, mode 2 shows the free-vip icon.
                            val mode: Int = info.zennoRioInfo?.time_game?.mode2?:0
                            helper.setGone(R.id.free_game_iv,mode > 0)
                            when(mode) {
                                1 -> {
                                    helper.setImageResource(R.id.free_game_iv,R.mipmap.app_tag_icon_free_all)
                                }
                                2 -> {
                                    helper.setImageResource(R.id.free_game_iv,R.mipmap.app_tag_icon_free_vip)
                                }
                                3 -> {
                                    helper.setImageResource(R.id.free_game_iv,R.mipmap.app_tag_icon_free_svip)
                                }
                            }
                            // Each bind sets a new listener on the root, replacing the one from
                            // the view's previous row.
                            helper.rootView().setOnClickListener { v -> onGameClick(info, context, v) }
                            // The play button is built from the game's download flag, subscription
                            // state and enable status, and its clicks go to a GameActionCallback
                            // for this game.
                            GameButtonBuildUtil2.bindGameButton(
                                context,
                                helper.getView(R.id.game_play),
                                info.gameStore.iAllowDownload,
                                info.subscribed,
                                info.enableStatus,
                                GameActionCallback(info, context, this@RadarListFragment)
                            )
                        }
                        /**
                         * Routes the play-button actions for one game, reporting each click
                         * through the owning fragment.
                         */
                        class GameActionCallback(
                            val game: GameInfo,
                            val context: Context,
                            val fragment: RadarListFragment
                        ) :
                            GameButtonClickListener {
                            @SuppressLint("WrongConstant")
                            override fun onPlayClick() {
                                val zennoRioInfo = game.zennoRioInfo
                                // Opens the game by its id, using the cloud type from
                                // zennoRioInfo, or 0 when that info is null.
                                ZennoRioRouter.openFromContext(context,game.gameStore.iGameID,0,zennoRioInfo?.iCloudType?:0,0,"")
                                fragment.reportGameClick(game)
                            }

                            /**
                             * The click is reported before the dialog opens. context is cast to
                             * AppCompatActivity, so this path needs an activity context.
                             */
                            override fun onAppointClick() {
                                fragment.reportGameClick(game)
                                GameButtonBuildUtil2.toggleAppointWithDialog(
                                    context as AppCompatActivity,
                                    game.gameStore.iGameID,
                                    game.iSubscribed,
                                    GamerApi.getInstance().newReq(),
                                    SubscribeCallback(
                                        game
                                    )
                                )
                            }
                            /**
                             * Stores the appointment outcome on the same GameInfo instance: 1 when
                             * appointed, otherwise 0.
                             */
                            class SubscribeCallback(val game: GameInfo) : AppointCallback {
                                override fun onAppointGameFinish(isAppointment: Boolean) {
                                    if (isAppointment) {
                                        game.iSubscribed = 1
                                    } else {
                                        game.iSubscribed = 0
                                    }
                                }

                                /**
                                 * On error, iSubscribed keeps its previous value.
                                 */
                                override fun onErrorHappen() {

                                }
                            }
                        }

                        /**
                         * Sends the click event with the page source and game id. It is shared by
                         * row clicks, play clicks and appoint clicks.
                         */
                        fun reportGameClick(game: GameInfo) {
                            EventTracker(
                                "radar_result_click",
                                "1"
                            )
                                .addParam("page_source", pageSource.toString())
                                .addParam("game_id", game.gameStore.iGameID.toString())
                                .track()
                        }
                        /**
                         * Reports the click first, then routes to the game-detail page URL built
                         * from the game's id, type and end fields.
                         */
                        fun onGameClick(info: GameInfo, context: Context, v: View) {
                            reportGameClick(info)
                            Router.build(
                                AppNavigation.getUrlApi().urlOfGameDetailPage(
                                    info.gameStore.iGameID,
                                    info.type,
                                    info.end,
                                    true
                                )
                            )
                                .go(context)
                        }

                        /**
                         * Page source reported to tracking: 2 when opened from "cloud", otherwise 1.
                         */
                        val pageSource: Int
                            get() = if ("home" == fromPage) {
                                // "home", null and any other value all map to 1.
                                1
                            } else if ("cloud" == fromPage) {
                                2
                            } else 1
                        /**
                         * Displays ready-made badge views: getView returns the tag itself, so each
                         * node in the list is shown as it is.
                         */
                        class TagAdapter(
                            nodes: MutableList<View>,
                        ) :
                            FlowTagAdapter<View>(nodes) {
                            override fun getView(parent: FlowLayout?, position: Int, tag: View?): View? {
                                return tag;
                            }
                        }

                        /**
                         * Only delegates to the superclass.
                         */
                        override fun onDestroyView() {
                            super.onDestroyView()
                        }
                    }

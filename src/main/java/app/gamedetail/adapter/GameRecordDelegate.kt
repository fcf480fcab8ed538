/*
 * Binds a game-record card in a multi-type detail list. It switches between the role banner and
 * the bind-role card, shows last login and play time from the record bean, and fills a nested grid
 * of extra entries. Second counts become milliseconds, then short relative-time or duration text
 * whose non-digit parts get a fixed secondary color. updateMoreRecords filters the entries, sets a
 * 15-span grid with RecordSpanSizeLookup, and reuses or creates a RecordMoreAdapter whose cells
 * call buildTwoLineSpan to put each value above its name.
 */
package app.gamedetail.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.model.ContentResultBean
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import color.adjust.ColorPalette
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.detail.GameDetailViewModel
import ui.recycler.provider.HostedItemProvider
import java.util.regex.Pattern

class GameRecordDelegate (private val viewModel:GameDetailViewModel) : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun viewType(): Int = 15

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_record

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)
        helper?.let { h ->
            val roleBean = item?.gameInfo?.roleInfoBean

            // 设置banner、卡片显示隐藏
            h.setGone(R.id.detail_banner,roleBean!=null)
            // Both calls test the same roleBean with opposite conditions, so the banner and the
            // bind-role card always get opposite visibility.
            h.setGone(R.id.bind_unrole_card,roleBean==null)

            // Both values are second counts held as strings. toLongOrNull skips a field that is
            // not a whole number instead of throwing, and the ×1000 below matches the millisecond
            // scale of System.currentTimeMillis().
            item?.gameInfo?.ngrRecordBean?.let { record ->
                val spannable = SpannableStringBuilder()

                // 上次登录时间（转换时间戳）
                record.getFirstValue()?.toLongOrNull()?.let { timestamp ->
                    val formattedTime = formatRelativeTime(timestamp * 1000)
                    /**
                     * Example: a login 25 hours ago gives "1天前". colorNonDigits tints only "天前",
                     * so the digit keeps the TextView's own color.
                     */
                    h.setText(R.id.record_last_login, colorNonDigits(formattedTime, Color.parseColor("#88ffffff")))
                }

                // 游戏时长（转换时间戳为可读时长）
                record.getSecondValue()?.toLongOrNull()?.let { duration ->
                    val formattedDuration = formatDuration(duration * 1000)
                    // Example: 5400 seconds gives "1小时30分钟", and only the unit characters are
                    // tinted.
                    h.setText(R.id.record_play_tiem,colorNonDigits(formattedDuration, Color.parseColor("#88ffffff")))
                }

                // 更多记录（设置RecyclerView）
                val topColor = ColorPalette.getSoftColor(item?.gameInfo?.backColor ?: -1, 0xFF)
                // topColor is derived from the game's backColor, or from -1 when that is absent,
                // and it colors each cell's value line. A null content2 becomes an empty list,
                // which hides the grid.
                updateMoreRecords(h.getView(R.id.record_more_rv), record.content2 ?: emptyList(),topColor)

            }

            // 设置账号点击事件
            h.setOnClickListener(R.id.change_account_layout) {
                onChangeAccountClick(it)
            }

            // 游戏角色相关点击事件
            h.setOnClickListener(R.id.bind_role_layout) {
                onBindRoleClick(it)
            }
            // Avatar, role name and zone are set only when role info exists. getRoleName() and
            // szPartitionName are read from roleInfoBean as the run receiver.
            item?.gameInfo?.roleInfoBean?.run {
                //绑定角色

               h.loadRoundImage(mContext,R.id.user_icon_iv,item?.gameInfo?.user?.baseInfo?.headerUrl, DisplayUtil.dip2px(mContext,16f))
                   .setText(R.id.record_user_name_tv, getRoleName())
                   .setText(R.id.record_user_zone_tv,this.szPartitionName)


            }
        }
    }

    private fun onChangeAccountClick(view: View) {
        viewModel.showLoading()
    }

    private fun onBindRoleClick(view: View) {
        viewModel.showLoading()
    }


    /**
     * Joins the two texts with a newline and styles each half separately: the top gets color, size
     * and bold, and the bottom gets only color and size. Example: "12" and "胜场" give a 5-character
     * string with topEnd 2, bottomStart 3 and bottomEnd 5, so the newline at index 2 carries no
     * span. AbsoluteSizeSpan reads sizes as pixels, which is why callers pass dip2px results.
     */
    fun buildTwoLineSpan(
        topText: String,
        bottomText: String,
        topColor: Int,
        bottomColor: Int,
        topSize: Int,
        bottomSize: Int
    ): SpannableString {

        // 合并文本并添加换行符
        val combinedText = "$topText\n$bottomText"
        val spannable = SpannableString(combinedText)

        // 计算位置范围
        val topEnd = topText.length
        val bottomStart = topEnd + 1 // +1 是换行符位置
        val bottomEnd = combinedText.length

        // 上半部分样式（前 topText.length 个字符）
        spannable.setSpan(
            ForegroundColorSpan(topColor), 0, topEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(topSize), 0, topEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), 0, topEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 下半部分样式（从第 bottomStart 个字符开始）
        spannable.setSpan(
            ForegroundColorSpan(bottomColor), bottomStart, bottomEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(bottomSize), bottomStart, bottomEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }
    /**
     * Takes milliseconds. Whole days take precedence over hours, and division truncates: 25 hours
     * ago gives "1天前", 47 hours also gives "1天前", and 2.5 hours gives "2小时前". Anything under one
     * hour, or a future time (diff ≤ 0), gives "刚刚".
     */
    fun formatRelativeTime(timestamp: Long): String {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - timestamp

        if (diff <= 0) return "刚刚"

        val days = diff / (1000 * 60 * 60 * 24)
        if (days > 0) return "${days}天前"

        val hours = diff / (1000 * 60 * 60)
        if (hours > 0) return "${hours}小时前"

        return "刚刚"
    }
    /**
     * Truncating division splits milliseconds into days, leftover hours and leftover minutes.
     * Seconds are dropped, and minutes appear only when there are no days. Example: 93,900,000 ms
     * is 1565 minutes, which is 26 hours, so 1 day, 2 hours and 5 minutes, giving "1天2小时". 30,000
     * ms is 0 minutes and falls through to "0分钟".
     */
    fun formatDuration(millis: Long): String {
        if (millis <= 0) return "0分钟"

        val totalMinutes = millis / (1000 * 60)
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        val days = hours / 24
        val remainingHours = hours % 24

        return buildString {
            // 显示天数
            if (days > 0) {
                append("${days}天")
            }

            // 显示小时（即使天数存在也显示剩余小时）
            if (remainingHours > 0) {
                append("${remainingHours}小时")
            }

            // 只在无天数且有分钟时显示分钟
            if (minutes > 0 && days <= 0) {
                append("${minutes}分钟")
            }

            // 空值处理
            if (isEmpty()) {
                append("0分钟")
            }
        }
    }
    /**
     * Tints each run of non-digit characters and leaves digits unstyled. Example: "1天2小时" gets
     * spans on [1,2) and [3,5).
     */
    fun colorNonDigits(text: String, color: Int): SpannableString {
        val spannable = SpannableString(text)
        val pattern = Pattern.compile("[^0-9]+")
        val matcher = pattern.matcher(text)

        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    // 更新更多记录列表
    fun updateMoreRecords(
        recyclerView: RecyclerView?,
        newList: List<ContentResultBean.ContentEntry>?,
        topColor : Int
    ) {
        // A null view makes this call do nothing. An entry is kept if its value or name is
        // non-empty, since TextUtils.isEmpty treats null and "" alike. A null list, or one with
        // nothing left after filtering, sets the grid to GONE.
        if (recyclerView == null) return

        // 过滤无效数据：name 和 value 同时为空的过滤掉
        val filteredList = newList?.filter {
            !TextUtils.isEmpty(it.value) || !TextUtils.isEmpty(it.name)
        }.orEmpty()

        // 判断是否有有效数据
        if (filteredList.isEmpty()) {
            recyclerView.visibility = View.GONE
            return
        } else {
            recyclerView.visibility = View.VISIBLE
        }

        // 初始化或获取 GridLayoutManager
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            ?: GridLayoutManager(recyclerView.context, 15).apply {
                recyclerView.layoutManager = this
            }

        // 确保跨度始终为 15
        layoutManager.spanCount = 15
        // 设置跨度大小策略
        layoutManager.spanSizeLookup = RecordSpanSizeLookup()

        // 更新适配器数据
        val adapter = recyclerView.adapter as? RecordMoreAdapter
        // A reused adapter also takes the new topColor through updateData, so a rebound card does
        // not keep the color the adapter was created with.
        if (adapter == null) {
            recyclerView.adapter = RecordMoreAdapter(recyclerView.context, filteredList,topColor)
        } else {
            adapter.updateData(filteredList,topColor)
        }
    }

    /**
     * Against the 15 spans, each of the first five positions takes 3, so together they fill one
     * row. Each later position takes 5, so three fit per row. Example: 8 entries give rows of 5
     * and 3, and 12 entries give 5, 3, 3 and 1.
     */
    class RecordSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position < 5) 3 else 5
        }
    }
    // RecyclerView适配器
    inner class RecordMoreAdapter(
        private val context: Context,
        private var items: List<ContentResultBean.ContentEntry>,
        private var topColor: Int
    ) : RecyclerView.Adapter<RecordMoreAdapter.RecordMoreViewHolder>() {

        inner class RecordMoreViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

        /**
         * Cells are plain TextViews built in code, centered, with 6 dp extra line spacing and 8 dp
         * top and bottom padding converted to pixels.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordMoreViewHolder {
            val textView = TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER
                setLineSpacing(DisplayUtil.dip2px(context,6f).toFloat(), 1f)
                setPadding(0, DisplayUtil.dip2px(context,8f), 0, DisplayUtil.dip2px(context,8f))
            }
            return RecordMoreViewHolder(textView)
        }

        /**
         * The value goes on top in topColor at 15 dp, and the name goes below in the fixed
         * secondary color at 11 dp. A null field becomes "", so one line may be empty.
         */
        override fun onBindViewHolder(holder: RecordMoreViewHolder, position: Int) {
            val item = items[position]
            val topText = item.value ?: ""
            val bottomText = item.name ?: ""


            holder.textView.text = buildTwoLineSpan(
                topText = topText,
                bottomText = bottomText,
                topColor = topColor,
                bottomColor = Color.parseColor("#88ffffff"),
                topSize = DisplayUtil.dip2px(context,15f),
                bottomSize = DisplayUtil.dip2px(context,11f)
            )
        }

        override fun getItemCount(): Int = items.size

        /**
         * Replaces both the list and the color, then redraws every row through
         * notifyDataSetChanged.
         */
        fun updateData(newData: List<ContentResultBean.ContentEntry>,topColor: Int) {
            items = newData
            this.topColor = topColor
            notifyDataSetChanged()
        }
    }

    companion object

}

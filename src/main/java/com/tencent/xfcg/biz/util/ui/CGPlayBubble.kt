/*
 * Implements a draggable floating bubble that clings to the left, right or top edge of its parent
 * view. A ViewDragHelper built on the parent moves it. On every position change
 * PositionHelper.getGravity picks the edge from the position, and the gravity setter then
 * refreshes the edge icon, the follower view and the time icons. On release the bubble settles
 * flush to that edge, and BubbleStateMachine then schedules a sleep 3 seconds later that slides it
 * partly past the edge; a click or a new drag brings it back. layoutLeft and layoutTop hold the
 * intended position, and the parent gets requestLayout whenever they are set outside a drag.
 */
package com.tencent.xfcg.biz.util.ui

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.customview.widget.ViewDragHelper
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "CGPlayBubble"
/**
 * Sizes are converted from dp to px once when the file loads. The retract offset is negative, so a
 * settled position that uses it lands outside the parent.
 */
internal val BUBBLE_SIZE = DisplayUtil.DP2PX(54f)
internal val BUBBLE_RETRACT_OFFSET = -DisplayUtil.DP2PX(30f)
internal val CIRCLE_PROGRESS_SIZE = DisplayUtil.DP2PX(44f)


/**
 * 游戏内悬浮球
 *
 */
class CGPlayBubble @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // Integer position math. Only the cutout step reads the window, and it edits the Point in
    // place.
    private class PositionHelper {

        // 获得释放按钮时的正确位置
        fun getReleasePosition(
            context: Context,
            gravity: Int,
            parentWidth: Int,
            parentHeight: Int,
            selfWidth: Int,
            selfHeight: Int,
            selfLeft: Int,
            selfTop: Int,
        ): Point {

            // Keeps the current position and snaps one coordinate to the chosen edge: TOP sets y
            // to 0, START sets x to 0, and END sets x to parentWidth - selfWidth. Any other
            // gravity, BOTTOM included, sets x to 0. E.g. END with parentWidth 1080 and selfWidth
            // 150 gives x 930 with y unchanged.
            var x = selfLeft
            var y = selfTop
            when (gravity) {
                Gravity.TOP -> y = 0
                Gravity.START -> x = 0
                Gravity.END -> x = parentWidth - selfWidth
                else -> x = 0
            }

            return Point(x, y).also {
                getDisplayCutoutNoCoverPosition(context, gravity, selfWidth, selfHeight, it)
            }
        }

        // 获得收起和唤醒时的正确位置
        fun getSettlePosition(
            context: Context,
            gravity: Int,
            parentWidth: Int,
            parentHeight: Int,
            selfWidth: Int,
            selfHeight: Int,
            selfLeft: Int,
            selfTop: Int,
            xOffset: Int = 0,
            yOffset: Int = 0,
        ): Point {

            // TOP clamps x into 0..parentWidth - selfWidth and sets y to yOffset. END sets x to
            // parentWidth - selfWidth - xOffset, and START and any other gravity set x to yOffset;
            // these side cases clamp y into 0..parentHeight - selfHeight. With an offset of -90
            // px, END on a 1080 px parent and a 150 px bubble gives x 1020, so 90 px of the bubble
            // lie past the right edge.
            var x: Int
            var y: Int
            when (gravity) {
                Gravity.TOP -> {
                    // 靠在顶端边上, 但是x坐标可以移动
                    x = Math.min(Math.max(0, selfLeft), parentWidth - selfWidth)
                    y = yOffset
                }
                Gravity.END -> {
                    // 靠在右侧边上, 但是y坐标可以移动, x靠边贴紧
                    x = parentWidth - selfWidth - xOffset
                    y = Math.min(Math.max(0, selfTop), parentHeight - selfHeight)
                }
                Gravity.START -> {
                    // 靠在左侧边上, 但是y坐标可以移动, x靠边贴紧
                    x = yOffset
                    y = Math.min(Math.max(0, selfTop), parentHeight - selfHeight)
                }
                else -> {
                    x = yOffset
                    y = Math.min(Math.max(0, selfTop), parentHeight - selfHeight)
                }
            }

            return Point(x, y).also {
                getDisplayCutoutNoCoverPosition(context, gravity, selfWidth, selfHeight, it)
            }
        }

        // 修改避让刘海的位置
        private fun getDisplayCutoutNoCoverPosition(
            context: Context,
            gravity: Int,
            selfWidth: Int,
            selfHeight: Int,
            pos: Point
        ) {
            // Adjusts only inside a ShadowActivity on API 28 or later, where display cutouts are
            // exposed; otherwise pos is left as given.
            if (context !is ShadowActivity) {
                return
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return
            }

            // A missing window, decor view, insets or cutout leaves pos unchanged.
            val boundingRects = context.window?.decorView?.rootWindowInsets?.displayCutout?.getBoundingRects()
                ?: return

            boundingRects.forEach {
                // Rect.intersect replaces the cutout rect with the overlap when it returns true,
                // so the shift is the overlap's size, not the whole cutout's. Each rect is checked
                // against the already shifted pos.
                if (it.intersect(pos.x, pos.y, pos.x + selfWidth, pos.y + selfHeight)) {
                    when (gravity) {
                        Gravity.TOP -> pos.y += it.height()
                        Gravity.BOTTOM -> pos.y -= it.height()
                        Gravity.START -> pos.x += it.width()
                        Gravity.END -> pos.x -= it.width()
                    }
                }
            }
        }

        // 从按钮位置获得对齐屏幕的什么边
        fun getGravity(parentWidth: Int, parentHeight: Int, selfWidth: Int, selfHeight: Int, left: Int, top: Int): Int {

            // ltY lies on the parent's top-left to bottom-right diagonal at the bubble's left x,
            // and rbY lies on the other diagonal at its right x; comparing top with both tells
            // which triangle the bubble is in. E.g. with a 1000x2000 parent and a 100 px bubble at
            // left 100, top 1000: ltY = 200 and rbY = 2000 - 2 * 200 = 1600, so START. The bottom
            // triangle also yields TOP, so BOTTOM never comes from here.
            val ltY = (parentHeight.toFloat() / parentWidth) * left // left->top y
            val rbY = parentHeight - (parentHeight.toFloat() / parentWidth) * (left + selfWidth) // right->bottom y

            //  \***/
            //  *\ /*
            //  * * *
            //  *   *
            return when {
                top > ltY && top < rbY -> Gravity.START
                top > rbY && top < ltY -> Gravity.END
                else -> Gravity.TOP
            }
        }

    }

    // Tracks Normal, Dragging and Retract and reports each real change to the callback with the
    // previous state, which is null for the first change. Events that do not fit the current state
    // are ignored.
    private class BubbleStateMachine(val callback: Callback) {

        interface Callback {
            fun onStateChanged(lastState: State?, currentState: State, event: Event, payload: Any?)
        }

        enum class State {
            Normal, Dragging, Retract
        }

        enum class Event {
            Init, DragBegin, DragEnd, Sleep, WakeUp, Rest
        }

        private val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Rechecks the state when it runs, so a sleep posted earlier does nothing if the bubble is
         * no longer Normal.
         */
        private val autoSleepRunnable = Runnable {
            if (currentState == State.Normal) {
                act(Event.Sleep)
            }
        }

        /**
         * Stays null until Init, which is accepted only while it is null.
         */
        private var currentState: State? = null

        /**
         * Drops any pending sleep; called on detach so no sleep fires afterwards.
         */
        fun onRelease() {
            mainHandler.removeCallbacks(autoSleepRunnable)
        }

        fun isState(state: State?): Boolean {
            return currentState == state
        }

        fun act(event: Event, payload: Any? = null) {

            CGLog.i(TAG, "act($event)")
            when (event) {
                Event.Init -> {
                    if (currentState == null) {
                        changeState(State.Normal, event, payload)
                    }
                }
                Event.Sleep -> {
                    if (currentState == State.Normal) {
                        changeState(State.Retract, event, payload)
                    }
                }
                Event.WakeUp -> {
                    CGLog.i(TAG, "删除触发Sleep事件")
                    // Cancels the pending sleep even when the bubble is not retracted. A click
                    // while Normal therefore stops the countdown, and nothing restarts it until
                    // the next drag or rest call.
                    mainHandler.removeCallbacks(autoSleepRunnable)
                    if (currentState == State.Retract) {
                        changeState(State.Normal, event, payload)
                    }
                }
                Event.Rest -> {
                    if (currentState == State.Normal) {
                        CGLog.i(TAG, "3000ms后触发Sleep事件")
                        // Removing before posting restarts the 3000 ms countdown, so repeated Rest
                        // events keep pushing the sleep back.
                        mainHandler.removeCallbacks(autoSleepRunnable)
                        mainHandler.postDelayed(autoSleepRunnable, 3000L)
                    }
                }
                Event.DragBegin -> {
                    // A retracted bubble can be dragged directly; the drag ends in Normal, which
                    // schedules a new sleep.
                    if (currentState == State.Normal || currentState == State.Retract) {
                        changeState(State.Dragging, event, payload)
                    }
                }
                Event.DragEnd -> {
                    if (currentState == State.Dragging) {
                        changeState(State.Normal, event, payload)
                    }
                }
            }
        }

        /**
         * Calls back only when the state actually changes, unless forceUpdate is set.
         */
        private fun changeState(state: State, event: Event, payload: Any?, forceUpdate: Boolean = false) {
            if (forceUpdate || currentState != state) {
                val lastState = currentState
                currentState = state
                callback.onStateChanged(lastState, state, event, payload)
            }

        }

    }

    private val positionHelper = PositionHelper()
    // Reacts to transitions. Entering Normal after Init or a drag schedules the sleep. Waking from
    // Retract recomputes a flush settle position and relayouts without animation. Going from
    // Normal to Retract slides the bubble through the drag helper using the negative offsets.
    // Other pairs do nothing.
    private val stateMachine = BubbleStateMachine(object : BubbleStateMachine.Callback {
        override fun onStateChanged(lastState: BubbleStateMachine.State?, currentState: BubbleStateMachine.State, event: BubbleStateMachine.Event, payload: Any?) {
            CGLog.i(TAG, "$lastState -> $currentState : $event")
            when (currentState) {
                BubbleStateMachine.State.Normal -> {
                    when (lastState) {
                        null, BubbleStateMachine.State.Dragging -> {
                            rest("结束拖拽, 休息")
                        }
                        BubbleStateMachine.State.Retract -> {
                            // 唤醒
                            val settlePosition = positionHelper.getSettlePosition(context, gravity, parentWidth, parentHeight, width, height, left, top)
                            layoutLeft = settlePosition.x
                            layoutTop = settlePosition.y
                            parentView?.requestLayout()
                        }
                        else -> {
                        }
                    }
                }
                BubbleStateMachine.State.Retract -> {
                    when (lastState) {
                        BubbleStateMachine.State.Normal -> {
                            // 收起
                            val settlePosition = positionHelper.getSettlePosition(context, gravity, parentWidth, parentHeight, width, height, left, top, BUBBLE_RETRACT_OFFSET, BUBBLE_RETRACT_OFFSET)
                            // Animated, unlike the wake-up path, and skipped while the drag helper
                            // does not exist yet.
                            dragHelper?.smoothSlideViewTo(this@CGPlayBubble, settlePosition.x, settlePosition.y)
                            parentView?.invalidate()
                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }
    })

    // Null until onAttachedToWindow runs with a parent.
    val dragHelper: ViewDragHelper?
        get() {
            return _dragHelper
        }


    private val parentView: ViewGroup?
        get() {
            return this.parent as? ViewGroup
        }

    private val parentWidth: Int
        get() {
            // Falls back to the full screen size from the real display metrics while there is no
            // parent.
            return parentView?.width ?: screenWidth
        }

    private val parentHeight: Int
        get() {
            return parentView?.height ?: screenHeight
        }

    val layoutRight: Int
        get() {
            // Uses the measured size, so both values mean something only after measurement.
            return layoutLeft + measuredWidth
        }

    val layoutBottom: Int
        get() {
            return layoutTop + measuredHeight
        }

    private var _dragHelper: ViewDragHelper? = null
    private val screenWidth: Int
    private val screenHeight: Int

    // 悬浮球在父View中的布局位置
    var layoutLeft = left
        private set
    // Both start from left and top during construction, which are still 0. setPreferredGravity,
    // the wake-up path and drag position changes set them later.
    var layoutTop = top
        private set
    // Set on every ACTION_DOWN and cleared on release; tryCaptureView requires it, so each drag
    // needs a fresh touch.
    private var isEnableCapture = false

    private var isTimeIconShow = false
    private val bubbleIcon: ImageView
    private val circleProgress: CircleProgressView
    private val leftTimeIcon: ImageView
    private val rightTimeIcon: ImageView
    private val topTimeIcon: ImageView
    private val bottomTimeIcon: ImageView

    // Edge icons, each loaded from assets the first time its edge is used and reused after that.
    private var bubbleStartIcon: APNGDrawable? = null
    private var bubbleEndIcon: APNGDrawable? = null
    private var bubbleTopIcon: APNGDrawable? = null

    // Applied once after the bubble is first attached, through setPreferredGravity.
    var initialGravity: Int = Gravity.START

    var gravity: Int = Gravity.START
        // Every assignment refreshes the icon, follower and time icons even when the value is
        // unchanged, which happens on each drag move.
        private set(value) {
            field = value

            updateBubbleIcon()
            updateFollowerPosition(false)
            updateTimeIconsVisibility()
        }

    private val gravityDesc: String
        get() {
            return when (gravity) {
                Gravity.START -> "Gravity.START"
                Gravity.TOP -> "Gravity.TOP"
                Gravity.END -> "Gravity.END"
                Gravity.BOTTOM -> "Gravity.BOTTOM"
                else -> "Gravity.UNKNOWN"
            }
        }

    // 依附与悬浮球的Follower
    var follower: View? = null
        set(value) {
            field = value
        }

    // getRealMetrics gives the full display size including system bar areas; these values are only
    // used while the bubble has no parent.
    init {

        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels

        // Added first, so the progress ring and time icons draw on top of it.
        bubbleIcon = AppCompatImageView(context).also {
            addView(it, LayoutParams(BUBBLE_SIZE, BUBBLE_SIZE))
        }

        circleProgress = CircleProgressView(context).also {
            it.setTextColor(ContextCompat.getColor(context, R.color.gu_color_303))
            it.setProgressColor(ContextCompat.getColor(context, R.color.gu_color_258), ContextCompat.getColor(context, R.color.gu_color_259), 0)
            // Hidden until showProgress(true) swaps it with the bubble icon.
            it.visibility = View.INVISIBLE
            addView(
                it, LayoutParams(
                    CIRCLE_PROGRESS_SIZE, CIRCLE_PROGRESS_SIZE
                ).also {
                    it.gravity = Gravity.CENTER
                }
            )
        }

        // Four 16 dp markers, each pinned to a corner with a margin of 20% of the bubble size. All
        // stay GONE until showTimeIcon(true), and updateTimeIconsVisibility then shows one by
        // edge. E.g. leftTimeIcon sits at the top-end corner and shows when the bubble is on the
        // START edge.
        val timeIconSize = DisplayUtil.DP2PX(16f)
        leftTimeIcon = AppCompatImageView(context).also {
            it.setImageResource(R.mipmap.icon_cg_bubble_time)
            addView(it, LayoutParams(
                timeIconSize, timeIconSize
            ).also {
                it.rightMargin = (BUBBLE_SIZE * 0.2f).toInt()
                it.gravity = Gravity.END or Gravity.TOP
            })
            it.visibility = View.GONE
        }
        rightTimeIcon = AppCompatImageView(context).also {
            it.setImageResource(R.mipmap.icon_cg_bubble_time)
            addView(it, LayoutParams(
                timeIconSize, timeIconSize
            ).also {
                it.leftMargin = (BUBBLE_SIZE * 0.2f).toInt()
                it.gravity = Gravity.START or Gravity.TOP
            })
            it.visibility = View.GONE
        }
        topTimeIcon = AppCompatImageView(context).also {
            it.setImageResource(R.mipmap.icon_cg_bubble_time)
            addView(it, LayoutParams(
                timeIconSize, timeIconSize
            ).also {
                it.bottomMargin = (BUBBLE_SIZE * 0.2f).toInt()
                it.gravity = Gravity.END or Gravity.BOTTOM
            })
            it.visibility = View.GONE
        }
        bottomTimeIcon = AppCompatImageView(context).also {
            it.setImageResource(R.mipmap.icon_cg_bubble_time)
            addView(it, LayoutParams(
                timeIconSize, timeIconSize
            ).also {
                it.topMargin = (BUBBLE_SIZE * 0.2f).toInt()
                it.gravity = Gravity.START or Gravity.TOP
            })
            it.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Creates the helper only on the first attach that has a parent; later attaches keep it.
        if (_dragHelper != null) {
            return
        }
        if (parent == null) {
            return
        }
        // ViewDragHelper acts only when the parent feeds it touch events, which this class does
        // not do itself.
        _dragHelper = ViewDragHelper.create(
            parent as ViewGroup, 1f,
            object : ViewDragHelper.Callback() {
                override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                    // Captures only this bubble, only after a fresh ACTION_DOWN, and only while no
                    // drag or settle is in progress.
                    return isEnableCapture && child === this@CGPlayBubble && (_dragHelper != null && _dragHelper!!.viewDragState == ViewDragHelper.STATE_IDLE)
                }

                // Keeps the bubble inside the parent horizontally: with a 1080 px parent and a 150
                // px bubble, left is clamped to 0..930; the vertical clamp below works the same
                // way.
                override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                    var result = left
                    if (child === this@CGPlayBubble && parentView != null) {
                        if (result > parentView!!.width - width) {
                            result = parentView!!.width - width
                        } else if (result < 0) {
                            result = 0
                        }
                    }
                    return result
                }

                override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                    var result = top
                    if (child === this@CGPlayBubble && parentView != null) {
                        if (result > parentView!!.height - height) {
                            result = parentView!!.height - height
                        } else if (result < 0) {
                            result = 0
                        }
                    }
                    return result
                }

                // Ranges above zero let ViewDragHelper's touch-slop check treat moves over this
                // clickable view as drags.
                override fun getViewHorizontalDragRange(child: View): Int {
                    return if (child === this@CGPlayBubble && parentView != null) {
                        parentView!!.width - width
                    } else {
                        super.getViewHorizontalDragRange(child)
                    }
                }

                override fun getViewVerticalDragRange(child: View): Int {
                    return if (child === this@CGPlayBubble && parentView != null) {
                        parentView!!.height - height
                    } else {
                        super.getViewVerticalDragRange(child)
                    }
                }

                override fun onViewDragStateChanged(state: Int) {
                    super.onViewDragStateChanged(state)
                    // IDLE follows both a release settle and a retract slide, but DragEnd is
                    // ignored unless the state is Dragging, so only the former returns to Normal.
                    // SETTLING does nothing, so the state stays Dragging until the snap finishes.
                    when (state) {
                        ViewDragHelper.STATE_IDLE -> {
                            dragEnd()
                        }
                        ViewDragHelper.STATE_DRAGGING -> {
                            dragBegin()
                        }
                        ViewDragHelper.STATE_SETTLING -> {

                        }
                    }
                }

                // Fires on drags and on helper-driven settles alike, so the edge and follower
                // track every frame.
                override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                    layoutLeft = left
                    layoutTop = top
                    gravity = positionHelper.getGravity(parentWidth, parentHeight, width, height, left, top)
                    updateFollowerPosition(false)
                }

                override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                    super.onViewReleased(releasedChild, xvel, yvel)
                    // Cleared so the settling bubble cannot be captured again without a new touch.
                    isEnableCapture = false


                    try {
                        val releasePosition = positionHelper.getReleasePosition(
                            context,
                            gravity,
                            parentWidth,
                            parentHeight,
                            width,
                            height,
                            this@CGPlayBubble.left,
                            this@CGPlayBubble.top
                        )
                        // settleCapturedViewAt must be called from within onViewReleased;
                        // exceptions from this block are only logged.
                        _dragHelper?.settleCapturedViewAt(releasePosition.x, releasePosition.y)
                        parentView?.invalidate()
                    } catch (e: Exception) {
                        CGLog.e(TAG, "onViewReleased: $e")
                    }
                }
            })

        // Deferred with post so it runs after this call returns. setPreferredGravity reads width,
        // height and the parent size, which are 0 before layout.
        this.post {
            // 初始化位置和状态
            this.setPreferredGravity(initialGravity)
            this.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending sleep.
        stateMachine.onRelease()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Arms capture before the event reaches the children or the click handling.
            isEnableCapture = true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Wraps the listener so every click first wakes a retracted bubble. A null listener still
        // makes the bubble clickable and wakes it.
        super.setOnClickListener(OnClickListener {
            wakeup()
            l?.onClick(it)
        })
    }

    fun setPreferredGravity(gravity: Int) {
        this.gravity = gravity

        // Centres the bubble along the chosen edge: with a 1080x2340 parent and a 150 px bubble,
        // START gives (0, 1095), END (930, 1095) and TOP (465, 0). BOTTOM and other values fall
        // back to the left edge.
        val margin = 0
        val offsetX = (parentWidth - width) / 2 - margin
        val offsetY = (parentHeight - height) / 2 - margin
        when (gravity) {
            Gravity.START -> {
                layoutLeft = 0
                layoutTop = offsetY
            }
            Gravity.TOP -> {
                layoutLeft = offsetX
                layoutTop = 0
            }
            Gravity.END -> {
                layoutLeft = parentWidth - width
                layoutTop = offsetY
            }
            else -> {
                layoutLeft = 0
                layoutTop = offsetY
            }
        }
        parentView?.requestLayout()
    }

    fun show(show: Boolean) {
        // INVISIBLE keeps the bubble's space and position in layout.
        visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun showTimeIcon(show: Boolean) {
        this.isTimeIconShow = show
        updateTimeIconsVisibility()
    }

    fun showProgress(show: Boolean) {
        // Swaps the bubble icon and the progress ring; the hidden one becomes INVISIBLE, not GONE,
        // so the frame size does not change.
        if (show) {
            circleProgress.visibility = View.VISIBLE
            bubbleIcon.visibility = View.INVISIBLE
        } else {
            circleProgress.visibility = View.INVISIBLE
            bubbleIcon.visibility = View.VISIBLE
        }
    }

    fun setProgress(progress: Int) {
        circleProgress.setCurrentProgress(progress)
    }

    private fun updateTimeIconsVisibility() {
        // Shows at most one marker, matching the current edge; a gravity outside the four edges
        // leaves them as they were.
        if (!isTimeIconShow) {
            leftTimeIcon.visibility = View.GONE
            rightTimeIcon.visibility = View.GONE
            topTimeIcon.visibility = View.GONE
            bottomTimeIcon.visibility = View.GONE
        } else {
            when (gravity) {
                Gravity.TOP -> {
                    leftTimeIcon.visibility = View.GONE
                    rightTimeIcon.visibility = View.GONE
                    topTimeIcon.visibility = View.VISIBLE
                    bottomTimeIcon.visibility = View.GONE
                }
                Gravity.START -> {
                    leftTimeIcon.visibility = View.VISIBLE
                    rightTimeIcon.visibility = View.GONE
                    topTimeIcon.visibility = View.GONE
                    bottomTimeIcon.visibility = View.GONE
                }
                Gravity.END -> {
                    leftTimeIcon.visibility = View.GONE
                    rightTimeIcon.visibility = View.VISIBLE
                    topTimeIcon.visibility = View.GONE
                    bottomTimeIcon.visibility = View.GONE
                }
                Gravity.BOTTOM -> {
                    leftTimeIcon.visibility = View.GONE
                    rightTimeIcon.visibility = View.GONE
                    topTimeIcon.visibility = View.GONE
                    bottomTimeIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * @param isViewPost 是否需要在post中更新位置, 否则立即更新。
     */
    internal fun updateFollowerPosition(isViewPost: Boolean) {

        // The posted variant runs later on the follower's queue and does nothing without a
        // follower; the immediate one uses the follower's current width and height.
        if (isViewPost) {
            follower?.post {
                updateFollowerPositionClosure()
            }
        } else {
            updateFollowerPositionClosure()
        }
    }

    private fun updateFollowerPositionClosure() {

        // 调整Follower的位置
        follower?.let {

            // Places the follower beside the bubble: below it for TOP, left of it for END, right
            // of it for START, and above it otherwise; shr 1 halves the size difference to centre
            // it. E.g. TOP with layoutLeft 465, a 150 px bubble and a 300 px follower gives x =
            // 465 + (-150 shr 1) = 390.
            when (gravity) {
                Gravity.TOP -> {
                    it.y = (layoutTop + this@CGPlayBubble.height).toFloat()
                    it.x = layoutLeft.toFloat() + ((this@CGPlayBubble.width - it.width) shr 1)
                }
                Gravity.END -> {
                    it.y = layoutTop.toFloat() + ((this@CGPlayBubble.height - it.height) shr 1)
                    it.x = (layoutLeft - it.width).toFloat()
                }
                Gravity.START -> {
                    it.y = layoutTop.toFloat() + ((this@CGPlayBubble.height - it.height) shr 1)
                    it.x = (layoutLeft + this@CGPlayBubble.width).toFloat()
                }
                else -> {
                    it.y = (layoutTop - it.height).toFloat()
                    it.x = layoutLeft.toFloat() - ((this@CGPlayBubble.width - it.width) shr 1)
                }
            }

            val x = it.x
            val y = it.y
            CGLog.i(TAG, "layoutTop($layoutTop) bubble height(${this.height}) follower height(${it.height}) follower position ($x, $y) ")
        }
    }

    private fun updateBubbleIcon() {
        // Picks the cached drawable for the edge, creating it on first use; unknown gravities use
        // the left icon.
        val icon = when (gravity) {
            Gravity.START -> bubbleStartIcon ?: APNGDrawable(AssetStreamLoader(UIHelper.application, "icon_cg_bubble_left.png")).also {
                bubbleStartIcon = it
            }
            Gravity.TOP -> bubbleTopIcon ?: APNGDrawable(AssetStreamLoader(UIHelper.application, "icon_cg_bubble_top.png")).also {
                bubbleTopIcon = it
            }
            Gravity.END -> bubbleEndIcon ?: APNGDrawable(AssetStreamLoader(UIHelper.application, "icon_cg_bubble_right.png")).also {
                bubbleEndIcon = it
            }
            else -> {
                bubbleStartIcon ?: APNGDrawable(AssetStreamLoader(UIHelper.application, "icon_cg_bubble_left.png")).also {
                    bubbleStartIcon = it
                }
            }
        }
        bubbleIcon.setImageDrawable(icon)
    }

    fun start() {
        // Only the first call has any effect: it moves the machine to Normal, which schedules the
        // first sleep.
        stateMachine.act(BubbleStateMachine.Event.Init)
    }

    fun rest(debugInfo: String? = null) {
        debugInfo?.let {
            CGLog.i(TAG, it)
        }
        // Restarts the 3000 ms sleep countdown, but only while the bubble is Normal.
        stateMachine.act(BubbleStateMachine.Event.Rest)
    }

    private fun dragBegin() {
        stateMachine.act(BubbleStateMachine.Event.DragBegin)
    }

    private fun dragEnd() {
        stateMachine.act(BubbleStateMachine.Event.DragEnd)
    }

    private fun wakeup() {
        stateMachine.act(BubbleStateMachine.Event.WakeUp)
    }

}

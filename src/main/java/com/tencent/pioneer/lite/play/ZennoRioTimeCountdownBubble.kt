/*
 * Shows a "mm : ss" countdown in a floating bubble that can be dragged inside its parent and snaps
 * to the nearer side edge when released. startCountdown replaces any running timer, updates the
 * text each second and runs the given callback at the end; cancelCountdown stops the timer and
 * either hides the bubble or keeps it shown. Dragging works only if the parent's ViewDragHelper
 * uses dragHelperCallback. Each read of that property builds a new callback, but all of them write
 * to the same position and drag-state fields of this view. The snap on release only happens when
 * the parent is a ZennoRioPlaySessionView with a non-null viewDragHelper.
 */
package com.tencent.pioneer.lite.play

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.customview.widget.ViewDragHelper
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.pioneer.lite.R
import com.tencent.pioneer.lite.getDp
import java.util.concurrent.TimeUnit

class ZennoRioTimeCountdownBubble @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  private var timer: CountDownTimer? = null
  internal val countDownTextView: TextView
  private val backgroundView: ImageView
  val buyTimeButton: ImageView


  init {
    setBackgroundColor(0)

    addView(
      LayoutInflater.from(context).inflate(R.layout.lite_bubble_time_countdown, this, false),
      LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    )
    countDownTextView = findViewById(R.id.countdown)
    backgroundView = findViewById(R.id.background)
    buyTimeButton = findViewById(R.id.buy_time)
  }

  fun startCountdown(millisInFuture: Long, onFinish: () -> Unit) {
    GULog.i(TAG, "startCountdown($millisInFuture)")
    visibility = View.VISIBLE
    // Cancelling the old timer first stops two timers from both writing the text and both calling
    // onFinish.
    timer?.cancel()
    timer = object : CountDownTimer(millisInFuture, 1000L) {

      override fun onFinish() {
        onFinish.invoke()
      }

      override fun onTick(millisUntilFinished: Long) {
        val min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
        // The minutes are removed before converting to seconds. For example, 125000 ms gives min
        // 2, and the remaining 5000 ms gives sec 5, so the text reads "02 : 05".
        val sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.MINUTES.toMillis(min))
        countDownTextView.text = String.format("%02d : %02d", min, sec)
      }
    }
    timer?.start()
  }

  fun cancelCountdown(hide: Boolean) {
    GULog.i(TAG, "cancelCountdown($hide)")
    // With hide false the bubble is forced visible even though its timer stops.
    visibility = if (hide) View.GONE else View.VISIBLE
    timer?.cancel()
  }

  private val edgeSlop = 10.getDp().toInt()
  private var originLeft = 0
  var currLeft = 0
  private var originTop = 0
  var currTop = 0

  val currRight
    get() = currLeft + width

  val currBottom
    get() = currTop + height

  /**
   * Updated from onViewDragStateChanged, so tryCaptureView refuses a new capture while a drag or
   * settle is still in progress.
   */
  private var dragState = ViewDragHelper.STATE_IDLE
  val dragHelperCallback: ViewDragHelper.Callback
    get() = object : ViewDragHelper.Callback() {
      override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        return child == this@ZennoRioTimeCountdownBubble && dragState == ViewDragHelper.STATE_IDLE
      }

      override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
        originLeft = capturedChild.left
        originTop = capturedChild.top
        super.onViewCaptured(capturedChild, activePointerId)
      }

      override fun onViewDragStateChanged(state: Int) {
        super.onViewDragStateChanged(state)
        dragState = state
      }

      override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        currLeft = left
        currTop = top
        val parent = parent as View
        // Level 0: near the left edge, 2: away from both edges, 1: near the right edge
        backgroundView.setImageLevel(when {
          // With parent width 1000, bubble width 200, no padding and edgeSlop of 30 px, a left of
          // 0..30 gives level 0, 31..769 gives level 2, and 770 or more gives level 1.
          currLeft <= parent.paddingLeft + edgeSlop -> 0
          currLeft > parent.paddingLeft &&
              currLeft < parent.width - parent.paddingRight - width - edgeSlop -> 2
          else -> 1
        })
        super.onViewPositionChanged(changedView, left, top, dx, dy)
      }

      override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        super.onViewReleased(releasedChild, xvel, yvel)
        // If the parent is not a ZennoRioPlaySessionView, the cast throws and the exception is
        // swallowed, so the bubble stays where it was dropped.
        try {
          val parent = parent as ZennoRioPlaySessionView
          // Snap to the nearer horizontal edge
          val midX = (parent.width - width) / 2
          // With parent width 1000 and bubble width 200, midX is 400, so a currLeft of 450 snaps
          // to 800 and 400 snaps to 0; the vertical position is kept.
          val finalLeft = if (currLeft > midX) {
            parent.width - width
          } else {
            0
          }
          val helper = parent.viewDragHelper
          if (helper != null) {
            helper.settleCapturedViewAt(finalLeft, currTop)
            // settleCapturedViewAt only starts the settle, and invalidating the parent requests
            // the frames that carry it on.
            parent.invalidate()
          }
        } catch (ignored: Exception) {

        }
      }

      override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        return when (child) {
          this@ZennoRioTimeCountdownBubble -> {
            val parent = parent as View
            when {
              // These limits keep the bubble fully inside the parent's bounds, not its padding;
              // other children are returned unchanged.
              left > parent.width - width -> parent.width - width
              left < 0 -> 0
              else -> left
            }
          }
          else -> left
        }
      }

      override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        return when (child) {
          this@ZennoRioTimeCountdownBubble -> {
            val parent = parent as View
            when {
              top > parent.height - height -> parent.height - height
              top < 0 -> 0
              else -> top
            }
          }
          else -> top
        }
      }

      override fun getViewHorizontalDragRange(child: View): Int {
        return when (child) {
          // A positive range lets ViewDragHelper start a drag even when a clickable child, such as
          // the buy-time button, takes the touch.
          this@ZennoRioTimeCountdownBubble -> (parent as View).width - width
          else -> 0
        }
      }

      override fun getViewVerticalDragRange(child: View): Int {
        return when (child) {
          this@ZennoRioTimeCountdownBubble -> (parent as View).height - height
          else -> 0
        }
      }

    }


}

private const val TAG = "CountdownBubble"

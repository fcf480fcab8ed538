/*
 * Frame layout that inflates its child layout asynchronously and holds back work until the child
 * is ready. runWhenInflated runs an action at once after inflation and otherwise queues it. The
 * inflate callback adds the view, sets inflated, then runs the queued actions in order and clears
 * them.
 */
package d.g.d.u0.b0.page

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater

class AppointmentItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,height:Int=LayoutParams.MATCH_PARENT,width:Int=LayoutParams.MATCH_PARENT) : FrameLayout(context, attrs) {
    val pendingActions: MutableList<(AppointmentItemView) -> Unit> = arrayListOf()
    var inflated = false

    init {
        // The constructor takes height before width, and both default to MATCH_PARENT.
        val layoutParams= LayoutParams(width,height)
        setLayoutParams(layoutParams)
    }


    fun inflateLayout(layoutId: Int) {
        AsyncLayoutInflater(context).inflate(layoutId, this) { view, resId, parent ->
            addView(view)
            inflated = true
            // The flag is set before the queue is drained. An action that calls runWhenInflated
            // therefore runs at once and never adds to the list while it is being iterated.
            pendingActions.forEach { it(this@AppointmentItemView) }
            pendingActions.clear()
        }
    }

    /**
     * 核心方法：保证子View初始化完成后再调用方法
     */
    fun runWhenInflated(action: AppointmentItemView.() -> Unit) {
        if (inflated) {
            action()
        } else {
            pendingActions.add(action)
        }
    }
}

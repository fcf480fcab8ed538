/*
 * Acts as a routing screen for a game request. It reads a game id and play type, hands them to
 * WatchDogViewModel, and turns each decision the view model sets into a start of PlayActivity,
 * after which it finishes itself. registerLiveData runs before watch so every observer is attached
 * before the view model sets a value. Every launch copies this activity's extras and adds a
 * WATCH_RESULT code: 1 for a game already queuing, 3 for a game already playing, 0 for a fresh
 * launch and 2 after the user confirms a switch. Switching goes through a confirmation dialog
 * whose cancel paths just finish, while confirming first calls cancelPlay and then playNewGame(2).
 */
package com.tencent.xfcg.biz.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.util.ui.CGCommonDialog
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "WatchDogActivity"

class WatchDogActivity : BaseActivity() {

    private val viewModel: WatchDogViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerLiveData()
        watch()
    }

    private fun registerLiveData() {
        // Only the second value of the pair is used: the session's alive state, which is forwarded
        // to PlayActivity as SESSION_ALIVE.
        viewModel.onPlaySameGame(this) { (_, isSessionAlive) ->
            CGLog.i(TAG, "onPlaySameGame")
            playSameGame(isSessionAlive)
        }

        viewModel.onSwitchGameOnPlay(this) { (_, _, gameName) ->
            CGLog.i(TAG, "onSwitchGameOnPlay")
            // The dialog cannot be dismissed by an outside touch or back, so the user leaves only
            // through a button or the cancel listener. Each of these exits finishes this activity,
            // either directly or through playNewGame.
            CGCommonDialog.Builder(this)
                .enableCanceledOnTouchOutside(false)
                .enableCancelable(false)
                .setLabel("确认更换游戏？")
                .setContent("更换游戏会退出${gameName}")
                .setOnCancelClickListener { dialog, _ ->
                    dialog.cancel()
                    finish()
                }.setMainButton("更换游戏") { dialog, _ ->
                    dialog.dismiss()
                    viewModel.cancelPlay()
                    // 切换游戏, 直接起新游戏
                    playNewGame(2)
                }.setSubButton("取消") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.build().show()
        }

        viewModel.onAllocateSameGame(this) {
            allocateSameGame()
        }

        // This follows the same flow as the switch-on-play dialog, but the content names the game
        // that is currently queuing, and confirming stops that queue through cancelPlay before
        // launching.
        viewModel.onSwitchGameOnAllocate(this) { (_, _, gameName) ->
            CGCommonDialog.Builder(this).enableCanceledOnTouchOutside(false).enableCancelable(false)
                .setLabel("确认更换游戏？").setContent("更换游戏会退出${gameName}排队").setOnCancelClickListener { dialog, _ ->
                    dialog.cancel()
                    finish()
                }.setMainButton("更换游戏") { dialog, _ ->
                    dialog.dismiss()
                    viewModel.cancelPlay()
                    // 切换游戏, 直接起新游戏
                    playNewGame(2)
                }.setSubButton("取消") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.build().show()
        }

        // The pair payload is ignored here; PlayActivity receives this activity's extras instead,
        // with WATCH_RESULT 0.
        viewModel.onLaunchGame(this) {
            playNewGame(0)
        }
    }

    private fun watch() {
        // 游戏ID
        val gameId: Long
        // 游戏玩法
        val playType: Int

        // 1. 从传入的URL参数中读取
        if (intent.hasExtra("EXTRA_LEGACY_CG_URL")) {
            val startURL = intent.getStringExtra("EXTRA_LEGACY_CG_URL") ?: ""
            val uri = UriConverter.parse(startURL)
            val gameIdStr = uri.getQueryParameter("game_id")
            // Example: game_id=123 gives 123 and the request continues; game_id=-5 parses but is
            // rejected by the check below, together with 0.
            gameId = if (TextUtils.isEmpty(gameIdStr)) {
                0L
            } else {
                // A non-numeric game_id falls back to 0, as do empty or absent values.
                gameIdStr!!.toLongOrNull() ?: 0L
            }
            if (gameId <= 0L) {
                UIHelper.showSystemToast("非法的GameID: $gameId")
                finish()
                return
            }
            val playTypeStr = uri.getQueryParameter("cg_activity_type")
            playType = if (TextUtils.isEmpty(playTypeStr)) {
                0
            } else {
                // As with game_id, a non-numeric cg_activity_type falls back to 0.
                playTypeStr!!.toIntOrNull() ?: 0
            }
            // The URL branch returns here, so EXTRA_GAME_ID is never read whenever the URL extra
            // is present, even if the URL holds no usable id.
            viewModel.watch(gameId, playType)
            return
        }


        // 2. 从Intent extras中读取
        gameId = intent.getLongExtra("EXTRA_GAME_ID", 0L)
        playType = intent.getIntExtra("EXTRA_GAME_PLAY_TYPE", 0)
        viewModel.watch(gameId, playType)
    }

    private fun allocateSameGame() {
        CGLog.i(TAG, "allocateSameGame()")
        val intent = Intent(this, PlayActivity::class.java)
        // Copying all extras keeps the original request for PlayActivity. WATCH_RESULT is put
        // afterwards, so it replaces any copied value of that key.
        intent.putExtras(this.intent)
        intent.putExtra("WATCH_RESULT", 1)
        // CLEAR_TOP with SINGLE_TOP brings an existing PlayActivity in this task forward and
        // delivers the intent to it, instead of stacking a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)

        // Finishing right after the start keeps this activity out of the back stack, since it only
        // routes.
        finish()
    }

    private fun playSameGame(isSessionAlive: Boolean) {
        CGLog.i(TAG, "playSameGame($isSessionAlive)")
        val intent = Intent(this, PlayActivity::class.java)
        intent.putExtras(this.intent)
        intent.putExtra("WATCH_RESULT", 3)
        intent.putExtra("SESSION_ALIVE", isSessionAlive)
        if (PictureInPictureHelper.get().isPipActivityExist(PlayActivity::class.java)) {
            CGLog.i(TAG, "存在画中画Activity, 使用FLAG_ACTIVITY_NEW_TASK")
            // 存在画中画Activity, 则创建一个新的PlayActivity打开
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        } else {
            CGLog.i(TAG, "不存在画中画, 使用FLAG_ACTIVITY_CLEAR_TOP|FLAG_ACTIVITY_SINGLE_TOP")
            // 不存在画中画Activity, 则找到已创建的PlayActivity打开并恢复到前台
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(intent)

        finish()
    }

    /**
     * The method checks for a picture-in-picture PlayActivity first. If one exists, nothing
     * launches until the user confirms, and the confirm path calls this method again with 2, which
     * re-runs the same check; if a PiP activity is still reported, the dialog is shown again.
     */
    private fun playNewGame(@WatchResult watchResult: Int) {
        // 切换游戏时 存在画中画
        if (PictureInPictureHelper.get().isPipActivityExist(PlayActivity::class.java)) {
            CGCommonDialog.Builder(this)
                .enableCanceledOnTouchOutside(false)
                .enableCancelable(false)
                .setLabel("确认更换游戏？")
                .setContent("更换游戏会退出当前游戏")
                .setOnCancelClickListener { dialog, _ ->
                    dialog.cancel()
                    finish()
                }.setMainButton("更换游戏") { dialog, _ ->
                    dialog.dismiss()
                    // cancelPlay runs before the PiP activity is finished, so the queue and the
                    // session device are released before the game screen goes away.
                    viewModel.cancelPlay()
                    // 销毁画中画Activity
                    PictureInPictureHelper.get().finishActivity()
                    // 使用新的游戏启动PlayActivity
                    playNewGame(2)
                }.setSubButton("取消") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.build().show()
            return
        }
        CGLog.i(TAG, "playNewGame($watchResult)")
        val intent = Intent(this, PlayActivity::class.java)
        intent.putExtras(this.intent)
        intent.putExtra("WATCH_RESULT", watchResult)
        // 复用已存在的PlayActivity并清除其上方的Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)

        finish()
    }
}

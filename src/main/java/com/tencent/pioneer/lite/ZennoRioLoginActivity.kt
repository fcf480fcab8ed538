package com.tencent.pioneer.lite

import android.content.Context
import android.content.Intent
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.pioneer.lite.base.BaseCompatActivity
import com.tencent.pioneer.lite.play.ZennoRioPlayActivity

private const val TAG = "ZennoRioLoginActivity"

/**
 * The step RouterActivity takes when the launching app asks for a login outside the game
 * (logOnType 2): it holds the game's QQ/WeChat app ids and the authorisation type (empowerType
 * 0..3) and goes on to the play screen. The login itself is then asked for by the game in play
 * (ZennoRioPlayViewModel.loginRequest), which runs the QQ/WeChat authorisation.
 */
class ZennoRioLoginActivity : BaseCompatActivity() {

    companion object {
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_GAME_MATRIX_ID = "game_matrix_id"
        private const val KEY_GAME_ORIENTATION = "game_orientation"
        private const val KEY_MIDAS_PAY_TYPE = "midas_pay_type"
        private const val KEY_OPEN_ID = "open_id"
        private const val KEY_QQ_APP_ID = "qq_app_id"
        private const val KEY_WX_APP_ID = "wx_app_id"
        private const val KEY_EMPOWER_TYPE = "empower_type"
        private const val KEY_GAME_NAME = "game_name"
        private const val KEY_GAME_ICON = "game_icon"

        /** Starts the login step with the launch's parameters. */
        @JvmStatic
        fun newIntent(
            context: Context,
            deviceId: String?,
            gameMatrixId: String?,
            gameOrientation: Int,
            midasPayType: Int?,
            openId: String?,
            gameQQAppId: String?,
            gameWxAppId: String?,
            empowerType: Int,
            gameName: String?,
            gameIcon: String?
        ) {
            val intent = Intent(context, ZennoRioLoginActivity::class.java)
                .putExtra(KEY_DEVICE_ID, deviceId)
                .putExtra(KEY_GAME_MATRIX_ID, gameMatrixId)
                .putExtra(KEY_GAME_ORIENTATION, gameOrientation)
                .putExtra(KEY_OPEN_ID, openId)
                .putExtra(KEY_QQ_APP_ID, gameQQAppId)
                .putExtra(KEY_WX_APP_ID, gameWxAppId)
                .putExtra(KEY_EMPOWER_TYPE, empowerType)
                .putExtra(KEY_GAME_NAME, gameName)
                .putExtra(KEY_GAME_ICON, gameIcon)
            midasPayType?.let { intent.putExtra(KEY_MIDAS_PAY_TYPE, it) }
            context.startActivitySafely(intent)
        }
    }

    override fun contentLayoutId(): Int = -1

    override fun setupContentView() {
        val extras = intent
        GULog.i(TAG, "login for ${extras.getStringExtra(KEY_GAME_NAME)}, empowerType ${extras.getIntExtra(KEY_EMPOWER_TYPE, 3)}")
        val playIntent = ZennoRioPlayActivity.newIntent(
            this,
            extras.getStringExtra(KEY_DEVICE_ID),
            extras.getStringExtra(KEY_GAME_MATRIX_ID),
            extras.getIntExtra(KEY_GAME_ORIENTATION, 2),
            if (extras.hasExtra(KEY_MIDAS_PAY_TYPE)) extras.getIntExtra(KEY_MIDAS_PAY_TYPE, 0) else null,
            extras.getStringExtra(KEY_OPEN_ID)
        )
        playIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivitySafely(playIntent)
        finish()
    }
}

/*
 * Registers a listener with UserModule and then calls login; the module reports back through that
 * listener. Each new login URL is drawn as a QR code, a success sets RESULT_OK and finishes, and a
 * failure shows its message as a toast. Keys are handled on release: the confirm keys enlarge a
 * normal-size code, and the back keys shrink an enlarged code or else finish. onDestroy removes
 * the listener and calls stopLoginCheck, undoing the two calls made in onCreate.
 */
package com.tencent.mirora.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.mirora.ui.widget.UfoQRCodeView;
import com.tencent.mirora.utils.QRCode;
import com.tencent.mirora.utils.UfoTvToast;

/**
 * QR-code login (T11): asks UserModule for a login token, shows it as a QR code in UfoQRCodeView
 * and waits while UserModule polls the token; a login closes the screen with RESULT_OK.
 * OK / A enlarges the code, BACK shrinks it again, then leaves.
 */
public class GmMcQRCodeActivity extends AppCompatActivity {
    private static final String TAG = "GmMcQRCodeActivity";
    /**
     * Read back here only for the log line on a successful login.
     */
    public static final String EXTRA_START_FROM = "start_from";
    public static final String EXTRA_GAME_ID = "game_id";
    public static final String EXTRA_GAME_TAG = "gm_game_id";

    private UfoQRCodeView mQRCodeView;

    private final IUserStatusListener mUserListener = new IUserStatusListener() {
        @Override
        public void onRefreshBitmap(String loginUrl) {
            // Ignores an empty URL, and any URL that arrives once the screen is finishing.
            if (TextUtils.isEmpty(loginUrl) || isFinishing()) {
                return;
            }
            Bitmap bitmap = QRCode.createQRCode(loginUrl);
            // If createQRCode gives null, the code already shown stays.
            if (bitmap != null) {
                mQRCodeView.setQrcode(bitmap);
            }
        }

        @Override
        public void onLoginSuccess() {
            UfoLog.i(TAG, "login success, from " + getIntent().getIntExtra(EXTRA_START_FROM, -1));
            // The result is set before finish so that a caller which started this screen for a
            // result receives OK.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onLoginFailure(int errorCode, String msg) {
            UfoLog.w(TAG, "login failure " + errorCode + " " + msg);
            UfoTvToast.show(msg, Toast.LENGTH_SHORT);
        }
    };

    public static void start(Context context, int startFrom) {
        // The short form passes empty text for the game id and game tag.
        start(context, startFrom, "", "");
    }

    public static void start(Context context, int startFrom, String gameId, String gameTag) {
        Intent intent = new Intent(context, GmMcQRCodeActivity.class);
        intent.putExtra(EXTRA_START_FROM, startFrom);
        intent.putExtra(EXTRA_GAME_ID, gameId);
        intent.putExtra(EXTRA_GAME_TAG, gameTag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQRCodeView = new UfoQRCodeView(this);
        setContentView(mQRCodeView);
        mQRCodeView.requestFocus();
        // The listener is registered before login, so even a callback made during login reaches
        // it.
        UserModule.getInstance().addListener(mUserListener);
        UserModule.getInstance().login();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
                // An enlarged code stays as it is, but the key is still consumed.
                if (mQRCodeView.isNormalSize()) {
                    mQRCodeView.transScale();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
                // Back works in two steps: the first press shrinks an enlarged code, and the next
                // press leaves.
                if (!mQRCodeView.isNormalSize()) {
                    mQRCodeView.transDefault();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
            // handled on key up, so the shrink does not also leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        UserModule.getInstance().removeListener(mUserListener);
        // Ends the polling of the login token together with removing the listener.
        UserModule.getInstance().stopLoginCheck();
        super.onDestroy();
    }
}

/*
 * Shows a confirmation dialog for binding an account, filling an avatar and nickname from either a
 * QQ or a WeChat profile bean and reporting the user's choice through AccountBindListener. The
 * constructor stores only the listener and the WeChat bean, so qqInfo must be assigned through its
 * public field before onCreate runs if it is to be shown. onCreate picks the profile to display
 * once, while the bind button checks qqInfo again at click time.
 */
package com.tencent.mirora.home.usercenter.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

import app.image.ImageLoader2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserAccountBindDialog extends SafeDialog {

    /**
     * Receives the profile the user confirmed; on each bind click at most one of these methods
     * runs, and none if no listener is set.
     */
    public interface AccountBindListener {
        void onWxSelected(WXInfoBean wxInfo);
        void onQqSelected(QQInfoBean qqInfo);
    }

    public AccountBindListener listener;
    public WXInfoBean wxInfo;
    public QQInfoBean qqInfo;

    public ImageView avatarView;
    public TextView nicknameView;
    public Button cancelButton;
    public Button bindButton;

    public UserAccountBindDialog(@NonNull Context context, AccountBindListener l, WXInfoBean info) {
        super(context, R.style.GamerDialog);
        listener = l;
        wxInfo = info;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_bind);
        avatarView = findViewById(R.id.id_iv_head);
        nicknameView = findViewById(R.id.id_tv_nickname);
        cancelButton = findViewById(R.id.id_btn_cancel);
        bindButton = findViewById(R.id.id_btn_bind);

        // QQ account info takes precedence over WeChat account info
        String imageUrl = "";
        String nickname = "null";
        if (qqInfo != null) {
            imageUrl = qqInfo.figureurl_qq_2;
            nickname = qqInfo.nickname;
        } else if (wxInfo != null) {
            imageUrl = wxInfo.headimgurl;
            nickname = wxInfo.nickname;
        }

        ImageLoader2.getInstance().loadWithOptions(
                getContext(),
                new ImageLoader2.ImageUrlBuilder(imageUrl).setFormat("webp").setQuality(0, 70),
                avatarView
        );

        // Nicknames may arrive percent-encoded, so "a%20b" is shown as "a b"; on a malformed
        // escape the exception is caught and the undecoded text is shown instead.
        try {
            nickname = URLDecoder.decode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        nicknameView.setText(nickname);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the choice follows the
                // same QQ-first rule as the display; with qqInfo null, onWxSelected receives
                // wxInfo even when that is null too.
                dismiss();
                if (listener != null) {
                    if (qqInfo != null) {
                        listener.onQqSelected(qqInfo);
                    } else {
                        listener.onWxSelected(wxInfo);
                    }
                }
            }
        });
    }
}

/*
 * Hosts two player cards and a start-game button for connecting gamepads. initData stores a QR
 * bitmap for each player and shows the second card only when both are present. setPlayCardType
 * picks a card by player number and turns a state constant into that card's setInfo call; the
 * waiting state reuses the stored bitmap. Start-button clicks are wrapped in report-collector
 * calls and passed to the listener from setOnclickListener. initData should run before
 * setPlayCardType, because the waiting state reads the stored bitmaps.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class UserVirtualGamepadConnectStatusView extends FrameLayout {
    private Context mContext;

    /**
     * Player numbers for setPlayCardType. Any value other than PLAY2_TYPE selects the first card.
     */
    public static final int PLAY1_TYPE = 1;
    public static final int PLAY2_TYPE = 2;

    /**
     * Card states for setPlayCardType. A value outside these three leaves the card unchanged.
     */
    public static final int TO_CONNECT_VIRTUAL_TYPE = 0;//选择虚拟手柄
    public static final int CONNECTED_ENTITY_TYPE = 1;//已连接实体手柄
    public static final int CONNECTED_VIRTUAL_TYPE = 2;//已连接虚拟手柄

    private LinearLayout mAreaConnected;
    private UfoTvButton mBtStartGame;
    private UserVirtualGamPadConnectStatusCard mCard1;
    private UserVirtualGamPadConnectStatusCard mCard2;
    private Bitmap mPlay1Bitmap;
    private Bitmap mPlay2Bitmap;
    /**
     * True only when initData received two non-null bitmaps.
     */
    private boolean isDoubleMode = false;
    private IclickListener clickListener;

    public UserVirtualGamepadConnectStatusView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public UserVirtualGamepadConnectStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public UserVirtualGamepadConnectStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 设置二维码图片
     */
    public void initData(Bitmap mPlay1Bitmap, Bitmap mPlay2Bitmap) {
        this.mPlay1Bitmap = mPlay1Bitmap;
        this.mPlay2Bitmap = mPlay2Bitmap;

        // For example, (bitmapA, null) gives single mode and hides card 2, while (bitmapA,
        // bitmapB) shows both cards.
        isDoubleMode = !(mPlay1Bitmap == null || mPlay2Bitmap == null);
        if (isDoubleMode) {
            mCard1.setVisibility(VISIBLE);
            mCard2.setVisibility(VISIBLE);
        } else {
            mCard1.setVisibility(VISIBLE);
            mCard2.setVisibility(GONE);
        }
    }

    public void setStartButtonVisible(boolean visible) {
        mBtStartGame.setVisibility(visible ? VISIBLE : GONE);
        // Moves focus to the button, so D-pad input lands on it.
        mBtStartGame.requestFocus();
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_virtual_connect_status, this);
        mAreaConnected = findViewById(R.id.id_area_connect_virtual);
        mCard1 = findViewById(R.id.id_play1_card);
        mCard2 = findViewById(R.id.id_play2_card);
        mBtStartGame = findViewById(R.id.id_btn_start_game);
        mBtStartGame.setImgBackgroundResource(R.drawable.bg_enter_game_button_dialog);
        mBtStartGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventCollector.getInstance().onViewClickedBefore(v);
                // setOnclickListener must be called before any click reaches here, because the
                // listener is called without a null check.
                clickListener.onClick();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    public void setOnclickListener(IclickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPlayCardType(int player, int type) {
        UserVirtualGamPadConnectStatusCard card;
        if (player == PLAY2_TYPE) {
            card = mCard2;
        } else {
            card = mCard1;
        }

        switch (type) {
            case TO_CONNECT_VIRTUAL_TYPE:// 选择虚拟手柄
                // The waiting state passes the chosen player's stored QR bitmap and an empty
                // status text.
                card.setInfo(false,
                        player == PLAY2_TYPE ? mPlay2Bitmap : mPlay1Bitmap,
                        player == PLAY2_TYPE ? "玩家2(等待连接)" : "玩家1(等待连接)", "");
                break;
            case CONNECTED_ENTITY_TYPE:// 已连接实体手柄
                // For a physical pad the card shows this explicit label instead of its default
                // one. A null bitmap is harmless here because the QR area is hidden.
                card.setInfo(true,
                        null,
                        player == PLAY2_TYPE ? "玩家2" : "玩家1",
                        "已连接实体手柄");

                break;
            case CONNECTED_VIRTUAL_TYPE:// 已连接虚拟手柄
                // The empty status text makes the card fall back to its default connected label.
                card.setInfo(true,
                        null,
                        player == PLAY2_TYPE ? "玩家2" : "玩家1",
                        "");
                break;
        }
    }


    public interface IclickListener {
        public void onClick();
    }


}

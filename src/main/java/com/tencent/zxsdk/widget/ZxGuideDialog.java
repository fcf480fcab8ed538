/*
 * Shows a full-screen guide dialog for one of three guide types until the user ticks its checkbox,
 * and stores that choice in private shared preferences. checkAndShowDialog maps the type to a
 * preference key with type2Key and reads the stored flag. It builds and shows the dialog only when
 * the flag is false or missing. init picks the layout and texts for the type and wires the
 * checkbox to write the same key back. The back key, the confirm button and the close image all
 * end in closeDialog, which notifies the optional listener and then dismisses.
 */
package com.tencent.zxsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.zxsdk.R;

public class ZxGuideDialog extends Dialog implements View.OnClickListener {

    private static final String SP_NAME = "ZX_SDK_SETTING";
    private static final String SP_GUIDE_KEY1 = "zx_guide_key1";
    private static final String SP_GUIDE_KEY2 = "zx_guide_key2";
    private static final String SP_GUIDE_KEY3 = "zx_guide_key3";

    public enum GuideType {
        EIdcardOcr,
        EFaceRecognition,
        ELivingDetection
    }

    public interface EventListener {
        void onClose();
    }

    private TextView mTitle;
    private TextView mNote;
    private CheckBox mCheckBox;
    private View mClose;
    private GuideType mGuideType;
    private EventListener mEventListener;

    /**
     * Returns true only when the dialog was shown. A missing key reads as false, so each type's
     * dialog appears on first use. Once the user ticks the box for EFaceRecognition, zx_guide_key2
     * holds true, and later calls for that type return false without showing anything.
     */
    public static boolean checkAndShowDialog(Context context, GuideType type, EventListener listener) {
        boolean showed = false;
        String key = type2Key(type);
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SP_NAME, Context.MODE_PRIVATE);
        boolean checked = sharedPreferences.getBoolean(key, false);
        if (!checked) {
            ZxGuideDialog dlg = new ZxGuideDialog(context, type, listener);
            dlg.show();
            showed = true;
        }

        return showed;
    }

    private static String type2Key(GuideType type) {
        switch (type) {
            case EIdcardOcr:
                return SP_GUIDE_KEY1;
            case EFaceRecognition:
                return SP_GUIDE_KEY2;
            case ELivingDetection:
                return SP_GUIDE_KEY3;
            default:
                return null;
        }
    }

    private ZxGuideDialog(Context context, GuideType type, EventListener listener) {
        super(context, R.style.zx_no_title_and_full_screen_style);
        init(context, type, listener);
    }

    private ZxGuideDialog(Context context) {
        super(context);
    }

    private ZxGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    private ZxGuideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init(Context context, GuideType type, EventListener listener) {
        mGuideType = type;
        mEventListener = listener;

        // The OCR guide has its own layout, while both face types share one layout and differ only
        // in the texts set below. setContentView must run before the findViewById calls, because
        // they look views up in this layout.
        switch (mGuideType) {
            case EIdcardOcr:
                setContentView(R.layout.zx_ocr_guild_dialog);
                break;
            case EFaceRecognition:
            case ELivingDetection:
                setContentView(R.layout.zx_guild_dialog);
                break;
        }

        mTitle = (TextView) findViewById(R.id.text_title);
        mNote = (TextView) findViewById(R.id.text_note);
        mClose = findViewById(R.id.image_close);
        mClose.setOnClickListener(this);

        // The OCR type keeps the title and note its layout defines; only the two face types
        // overwrite them.
        switch (mGuideType) {
            case EFaceRecognition:
                mTitle.setText("人脸识别");
                mNote.setText("光线明亮，正对手机");
                break;
            case ELivingDetection:
                mTitle.setText("人脸识别");
                mNote.setText("正对手机，大声读出数字");
                break;
            default:
                break;
        }

        mCheckBox = (CheckBox) findViewById(R.id.check_circle);
        // Writes the box's state under this type's key on every change, so unticking after ticking
        // stores false again. commit writes synchronously, so a checkAndShowDialog call right
        // after closing sees the new value. The listener captures the init parameters context and
        // type.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String key = type2Key(type);
                editor.putBoolean(key, isChecked);
                editor.commit();
            }
        });
        View button = findViewById(R.id.button_confirm);
        button.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        closeDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_confirm || id == R.id.image_close) {
            closeDialog();
        }
    }

    /**
     * The listener is optional and skipped when null; it is told before the dialog is dismissed.
     */
    private void closeDialog() {
        if (mEventListener != null) {
            mEventListener.onClose();
        }

        dismiss();
    }
}

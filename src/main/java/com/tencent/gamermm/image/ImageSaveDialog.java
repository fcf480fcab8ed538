/*
 * A bottom-sheet dialog with a save button and a close button. showDlg builds it, attaches the
 * caller's listener and shows it on the activity's support fragment manager. Whether it closes
 * after a save tap depends on what the listener returns.
 */
package com.tencent.gamermm.image;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.mirora.R;

public class ImageSaveDialog extends BottomSheetDialogFragment {

    public interface ImageSaveListener{
        boolean onImageSaveClick();
    }

    public ImageSaveListener mImageSaveListener;

    public ImageSaveDialog(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_save_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener returns true to close the dialog; returning false keeps it open, for
        // example while a save is still pending. If there is no listener, the dialog just closes.
        view.findViewById(R.id.download_image_button).setOnClickListener(view1 -> {
            if (null != mImageSaveListener){
                if(mImageSaveListener.onImageSaveClick()){
                    dismiss();
                }
            }else{
                dismiss();
            }
        });

        view.findViewById(R.id.imagechoose_close).setOnClickListener(view1 -> {
            dismiss();
        });
    }

    /**
     * The listener is set directly on the field rather than passed through fragment arguments.
     */
    public static void showDlg(AppCompatActivity activity, ImageSaveListener imageSaveListener){
        ImageSaveDialog saveDialog = new ImageSaveDialog();
        saveDialog.mImageSaveListener = imageSaveListener;
        saveDialog.show(activity.getSupportFragmentManager(), "image_save_dlg");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setCanceledOnTouchOutside(true);
    }
}

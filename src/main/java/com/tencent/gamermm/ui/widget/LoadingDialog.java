/*
 * A cancelable loading dialog that runs a frame animation and can show a text line under it; the
 * last message set stays in use for later show calls until it is changed.
 */
package com.tencent.gamermm.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mirora.R;
import com.tencent.gamermm.ui.widget.dialog.SafeDialog;

public class LoadingDialog extends SafeDialog {

	public ImageView loadingImage;

	public TextView loadingText;

	public String message = null;

	/**
	 * The argument is stored in the message field, which show displays.
	 */
	public void showWithMessage(String message) {
		this.message = message;
		show();
	}

	public LoadingDialog(Context context) {
		super(context, R.style.GamerDialog);
	}

	public void dismissLoading() {
		dismiss();
	}

	@Override
	public void dismiss() {
		if (loadingImage != null) {
			loadingImage.clearAnimation();
		}
		super.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		// Back cancels it, but a tap outside does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		// The frame animation is set as the background, which show later casts back to
		// AnimationDrawable.
		loadingImage.setBackgroundResource(R.drawable.anim_loading);
		loadingText = (TextView) findViewById(com.chad.library.R.id.loading_text);
		loadingText.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		// super.show creates the dialog on first use, so the views found in onCreate exist
		// afterwards; the animation restarts on every show.
		super.show();
		if (null != loadingImage) {
			loadingImage.clearAnimation();
			AnimationDrawable frameAnim = (AnimationDrawable) loadingImage
					.getBackground();
			if (frameAnim != null) {
				frameAnim.start();
			}
		}
		if (null != loadingText) {
			// A null message hides the text line.
			if (null != message) {
				loadingText.setText(message);
				loadingText.setVisibility(View.VISIBLE);
			} else {
				loadingText.setVisibility(View.GONE);
			}
		}
	}
}

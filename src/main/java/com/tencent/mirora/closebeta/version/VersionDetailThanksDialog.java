/*
 * A dialog that shows a message and the name of its writer, with a close button that dismisses it.
 * Callers create it, set the two strings through the chained setters, then show it. onCreate
 * copies the strings into the views only once, so they must be set before the first show.
 */
package com.tencent.mirora.closebeta.version;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;

public class VersionDetailThanksDialog extends Dialog {

    public TextView contentView;
    public TextView writerView;
    public ImageView closeButton;

    /**
     * Plain holders read in onCreate; if they are changed after the dialog has been created, the
     * views do not update.
     */
    public String content;
    public String writer;

    public VersionDetailThanksDialog(@NonNull Context context) {
        // Uses the GamerDialog style instead of the default dialog theme.
        super(context, R.style.GamerDialog);
    }

    /**
     * Just calls the constructor; it is there so the setters can be chained straight after it.
     */
    public static VersionDetailThanksDialog create(Context context) {
        VersionDetailThanksDialog dlg = new VersionDetailThanksDialog(context);

        return dlg;
    }

    /**
     * Returns this so calls can be chained, as in create(ctx).setContent(a).setWriter(b).show().
     */
    public VersionDetailThanksDialog setContent(String content) {
        this.content = content;

        return this;
    }

    public VersionDetailThanksDialog setWriter(String writer) {
        this.writer = writer;

        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_detail_thanks);

        this.contentView = (TextView) findViewById(R.id.thanks_content);
        this.writerView = (TextView) findViewById(R.id.thanks_writer);
        this.closeButton = (ImageView) findViewById(R.id.close_btn);

        contentView.setText(content);
        writerView.setText(writer);

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

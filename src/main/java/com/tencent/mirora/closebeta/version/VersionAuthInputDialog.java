/*
 * A dialog that asks the user for a code and compares it with authCode when OK is tapped. A match
 * is passed to the optional ConfirmListener; a mismatch reveals the error text. The close button
 * only dismisses. Views are looked up in onCreate, so the view fields are null until the dialog is
 * first shown.
 */
package com.tencent.mirora.closebeta.version;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mirora.R;

public class VersionAuthInputDialog extends Dialog {

    public ImageView closeButton;
    public EditText userInput;
    public Button okButton;
    public TextView errorText;

    public static final String TAG = VersionAuthInputDialog.class.getSimpleName();
    /**
     * The expected code; it has to be set before OK is tapped, because the click handler calls
     * equals on it.
     */
    public String authCode;
    /**
     * Optional; when it is null, a correct code does nothing visible.
     */
    public ConfirmListener listener;

    /**
     * Only subclasses can construct it; they pass the context the dialog shows in.
     */
    protected VersionAuthInputDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_auth_input);

        this.closeButton = (ImageView) findViewById(R.id.close_btn);
        this.userInput = (EditText) findViewById(R.id.user_input);
        this.okButton = (Button) findViewById(R.id.ok_btn);
        this.errorText = (TextView) findViewById(R.id.error_text);

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are removed, so an input of " 1234 " matches an
                // authCode of "1234"; the comparison itself is exact and case-sensitive.
                String userInputText = userInput.getText().toString().trim();
                if (authCode.equals(userInputText)) {
                    if (listener != null) {
                        // The dialog is not dismissed here; closing it after a correct code is
                        // left to the listener, which receives this dialog for that purpose.
                        listener.onConfirm(VersionAuthInputDialog.this);
                    }
                } else {
                    // Nothing in this class hides the error text again, so it stays visible even
                    // after a later correct entry.
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Focus goes to the input with the cursor at the start.
        userInput.requestFocus();
        userInput.setSelection(0);
    }

    /**
     * Called only when the trimmed input equals authCode.
     */
    public interface ConfirmListener {
        void onConfirm(VersionAuthInputDialog dlg);
    }
}

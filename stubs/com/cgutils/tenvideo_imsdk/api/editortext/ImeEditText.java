// Stand-in for the cloud-game input SDK's ImeEditText (an SDK not in this build): an EditText
// that takes typing from an on-screen keyboard view through its action listener.
package com.cgutils.tenvideo_imsdk.api.editortext;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class ImeEditText extends EditText {

    public interface ActionListener {
        void onTextInput(String text);

        void onDelete();

        void onEditorAction(int actionCode);
    }

    private ActionListener actionListener = new ActionListener() {
        @Override
        public void onTextInput(String text) {
            Editable editable = getText();
            int start = Math.max(getSelectionStart(), 0);
            int end = Math.max(getSelectionEnd(), 0);
            editable.replace(Math.min(start, end), Math.max(start, end), text);
        }

        @Override
        public void onDelete() {
            Editable editable = getText();
            int start = Math.max(getSelectionStart(), 0);
            int end = Math.max(getSelectionEnd(), 0);
            if (start != end) {
                editable.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        }

        @Override
        public void onEditorAction(int actionCode) {
            ImeEditText.this.onEditorAction(actionCode);
        }
    };

    public ImeEditText(Context context) {
        super(context);
    }

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }
}

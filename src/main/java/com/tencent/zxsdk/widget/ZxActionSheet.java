/*
 * Builds the sheet in code. A white vertical layout holds a ListView of the given strings with a
 * button under it. The window is then pinned to the bottom edge at full width. Only the button
 * dismisses the sheet here.
 */
package com.tencent.zxsdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/**
 * A sheet of choices at the bottom of the screen with a cancel button under them; a tap on a
 * choice goes to the listener, which closes the sheet when it is done with it.
 */
public class ZxActionSheet extends Dialog {

    /**
     * Adds nothing to OnItemClickListener; the position it receives is the index of the tapped
     * string in items.
     */
    public interface SelectDialogListener extends AdapterView.OnItemClickListener {
    }

    public ZxActionSheet(Context context, int theme, SelectDialogListener listener, List<String> items) {
        super(context, theme);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // A tap on a choice does not dismiss the dialog, so the listener must call dismiss itself.
        list.setOnItemClickListener(listener);
        content.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
        Window window = getWindow();
        // getWindow may return null, so gravity and the full-width layout are applied only when a
        // window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

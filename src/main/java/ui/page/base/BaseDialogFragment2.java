/*
 * Base dialog fragment whose subclasses supply only a layout id, which is inflated without
 * attaching it to the container. It lazily wraps its root view in a cached GamerViewHolder. An
 * optional DismissListener is called after the framework's own dismiss handling. show falls back
 * to a commit that tolerates state loss when the normal path throws.
 */
package ui.page.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.text.span.GamerViewHolder;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDialogFragment2 extends DialogFragment {
    @LayoutRes
    public abstract int provideContentLayoutId();

    public GamerViewHolder viewHelper;

    /**
     * Built from getView() on the first call and cached afterwards, so the first call must come
     * after onCreateView has produced the view.
     */
    public GamerViewHolder VH() {
        if (viewHelper == null) {
            viewHelper = GamerViewHolder.create(getView());
        }
        return viewHelper;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(provideContentLayoutId(), container, false);
        return view;
    }

    public DismissListener dismissListener;

    @Override
    public void onDismiss(@NonNull @NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        public void onDismiss();
    }

    // 直接 show 失败时，改用 commitAllowingStateLoss 添加
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any Exception from super.show, such as an IllegalStateException after the host's state
        // is saved, is caught; if the retry also fails it is only printed, so no Exception leaves
        // show.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}

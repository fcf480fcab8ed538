/*
 * Bottom sheet dialog fragment that opens fully expanded at a height chosen by getSheetHeight.
 * onCreateDialog attaches a show listener. When the dialog appears, expandSheet clears the sheet
 * background, applies the height and expands it; expandOnShow then sets the expanded state again
 * and skips the collapsed state. Adding and dismissing both use commits that tolerate state loss,
 * and commitSheet chooses between commit and commitAllowingStateLoss.
 */
package ui.page.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.mirora.R;

/**
 * 首先继承自 {@link SheetDialogFragment}，视需求控制高度
 * 使用 {@link SheetDialogFragment#show(FragmentTransaction, String)} 或
 * {@link SheetDialogFragment#commitSheet(FragmentTransaction, String, boolean)} 添加到 FragmentManager 中
 * <p>
 * {@link SheetDialogFragment#expandSheet(BottomSheetDialog sheetDialog)}会在弹出时被调用
 */
public abstract class SheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The cast relies on BottomSheetDialogFragment's onCreateDialog returning a BottomSheetDialog;
     * expandSheet, which subclasses may override, runs before the behavior is pinned here.
     */
    private void expandOnShow(DialogInterface dialogInterface) {
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
        expandSheet(sheetDialog);
        //弹出后锁定尺寸
        View sheetView = sheetDialog.findViewById(R.id.design_bottom_sheet);
        // instanceof also rejects a null lookup, so a missing sheet view is skipped.
        if (sheetView instanceof FrameLayout) {
            BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(sheetView);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
            // peek height.
            bottomSheetBehavior.setSkipCollapsed(true);
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss is routed to the variant that tolerates state loss.
        super.dismissAllowingStateLoss();
    }

    /**
     * 设置弹窗背景透明，高度取 {@link #getSheetHeight()}，并展开
     */
    public void expandSheet(BottomSheetDialog sheetDialog) {
        View sheetView = sheetDialog.findViewById(R.id.design_bottom_sheet);
        if (sheetView instanceof FrameLayout) {
            BottomSheetBehavior<?> bottomSheetBehavior = BottomSheetBehavior.from(sheetView);
            sheetView.setBackgroundColor(Color.TRANSPARENT);
            final ViewGroup.LayoutParams lp = sheetView.getLayoutParams();
            // getSheetHeight returns a LayoutParams height, so WRAP_CONTENT, MATCH_PARENT or a
            // pixel size.
            lp.height = getSheetHeight();
            sheetView.setLayoutParams(lp);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * override to custom sheet's height, by using {@link ViewGroup.LayoutParams#height}
     */
    public int getSheetHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 添加到 FragmentManager
     */
    public int commitSheet(@NonNull FragmentTransaction tx, @Nullable String tag, boolean allowStateLoss) {
        return allowStateLoss ? tx.commitAllowingStateLoss() : tx.commit();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this::expandOnShow);
        return dialog;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        // Always commits allowing state loss and returns the transaction's commit id.
        transaction.add(this, tag);
        return commitSheet(transaction, tag, true);
    }
}

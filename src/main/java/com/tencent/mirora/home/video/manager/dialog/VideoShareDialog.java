/*
 * Presents a bottom sheet of share targets, plus video management actions for configs other than
 * type 1, and runs the chosen share through ShareManager2. newInstance puts the LaunchParams and
 * ShareConfigBean into the fragment arguments but stores the two listeners only in fields.
 * onViewCreated reads the arguments back, dismisses when either is missing, and fills horizontal
 * lists through setupShareList. Tapping a row first notifies itemClickListener, then starts a
 * share for action ids 101 to 104, then reports the tap. Each share outcome is forwarded to
 * resultListener and closes the sheet.
 */
package com.tencent.mirora.home.video.manager.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.R;

import app.videomanager.report.HighlightReporter;
import app.login.model.LaunchParams;
import app.login.model.ShareManager2;
import app.ui.list.adapter.ListAdapter;
import app.text.span.GamerViewHolder;
import video.manager.menu.MenuItem;
import video.manager.menu.MenuItems;

import java.io.Serializable;
import java.util.List;

public class VideoShareDialog extends BottomSheetDialogFragment {
    /**
     * Read back from the arguments in onViewCreated and passed unchanged to ShareManager2 on each
     * share.
     */
    public LaunchParams shareBean;
    public OnShareItemClickListener itemClickListener;

    /**
     * Travels in the arguments as a Serializable. Type 1 selects the layout with only the share
     * list, and any other value also shows the cover, the name and the management list.
     */
    public static class ShareConfigBean implements Serializable {

        public int type;
        public String coverUrl;
        public String videoName;

        public ShareConfigBean(int type) {
            this.type = type;
        }

    }

    public interface OnShareItemClickListener {
        void onShareItemClick(int actionId, VideoShareDialog dialog);
    }

    public interface ShareResultListener {
        void shareSuccess(int shareType);

        void shareFailed(int shareType, String msg);

        void shareCanceled(int shareType);
    }

    public ShareResultListener resultListener;

    public ShareConfigBean configBean;

    /**
     * The listeners go straight onto the instance, not into the Bundle; only shareBean and
     * configBean are kept in the arguments.
     */
    public static VideoShareDialog newInstance(LaunchParams shareBean, ShareConfigBean configBean, ShareResultListener resultListener, OnShareItemClickListener itemClickListener) {
        VideoShareDialog fragment = new VideoShareDialog();
        Bundle bundle = new Bundle();
        fragment.resultListener = resultListener;
        fragment.itemClickListener = itemClickListener;
        bundle.putParcelable("shareBean", shareBean);
        bundle.putSerializable("configBean", configBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Opens the sheet fully expanded instead of at its peek height.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_share_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without shareBean there is nothing to share, so the sheet closes before any view is
        // wired.
        if (getArguments() == null || getArguments().getParcelable("shareBean") == null) {
            dismiss();
            return;
        }
        shareBean = getArguments().getParcelable("shareBean");
        configBean = (ShareConfigBean) getArguments().getSerializable("configBean");
        // A missing config also closes the sheet, because the layout branch below depends on its
        // type.
        if (configBean == null) {
            dismiss();
            return;
        }
        view.findViewById(R.id.imagechoose_close).setOnClickListener(this::onCloseClicked);
        GamerViewHolder viewHolder = GamerViewHolder.create(view);
        // Type 1 toggles share_toplayout and share_layout1, blanks share_title_tv1 and fills only
        // share_rv with share targets.
        if (configBean.type == 1) {
            viewHolder.setGone(R.id.share_toplayout, false)
                    .setGone(R.id.share_layout1, true)
                    .setText(R.id.share_title_tv1, "");
            RecyclerView shareRv = view.findViewById(R.id.share_rv);
            setupShareList(shareRv, MenuItems.getShareMenuItems());
        } else {
            // Other types show the video name and a rounded cover with the default banner as
            // fallback, and add a second list, share_rv2, of management items.
            viewHolder.setGone(R.id.share_layout2, true)
                    .setGone(R.id.share_layout1, true)
                    .setText(R.id.video_name, configBean.videoName)
                    .loadImageWithRounding(getActivity(), R.id.video_cover, configBean.coverUrl, 6, 15, R.mipmap.default_banner_cover);
            RecyclerView shareRv = view.findViewById(R.id.share_rv);
            setupShareList(shareRv, MenuItems.getShareMenuItems());
            RecyclerView shareRv2 = view.findViewById(R.id.share_rv2);
            setupShareList(shareRv2, MenuItems.getManageMenuItems());
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }


    /**
     * Each call builds a new adapter for its own list. The row click listener is set again on
     * every bind, so it always refers to the entity bound to that row.
     */
    public final void setupShareList(RecyclerView recyclerView, List<MenuItem> items) {
        BaseQuickAdapter<MenuItem, GamerViewHolder> adapter = new ListAdapter<MenuItem, GamerViewHolder>(R.layout.item_video_share_dialog) {
            @Override
            public void convert(@NonNull GamerViewHolder helper, MenuItem entity) {
                super.convert(helper, entity);
                helper.setText(R.id.share_name_tv, entity.label)
                        .setImageResource(R.id.share_icon_iv, entity.iconRes);
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onShareItemClick(entity.actionId, VideoShareDialog.this);
                        }
                        // Only four ids start a share, mapped as 101 to type 3, 102 to 2, 103 to 1
                        // and 104 to 4. Any other id reaches only itemClickListener and the
                        // report.
                        switch (entity.actionId) {
                            case 103:
                                shareByType(VideoShareDialog.this, 1);
                                break;
                            case 101:
                                shareByType(VideoShareDialog.this, 3);
                                break;
                            case 104:
                                shareByType(VideoShareDialog.this, 4);
                                break;
                            case 102:
                                shareByType(VideoShareDialog.this, 2);
                                break;
                        }
                        // Runs for every tapped row, after the listener and any share call.
                        reportShareItem(entity);
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        adapter.setNewData(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Maps action ids to report codes; for example, 103 reports "1" and 106 reports "7". Ids other
     * than 101 to 107 are not reported.
     */
    public static void reportShareItem(MenuItem item) {
        switch (item.actionId) {
            case 101: {
                HighlightReporter.INSTANCE.reportHighlightShare("3");
            }
            break;
            case 102: {
                HighlightReporter.INSTANCE.reportHighlightShare("4");
            }
            break;
            case 103: {
                HighlightReporter.INSTANCE.reportHighlightShare("1");
            }
            break;
            case 104: {
                HighlightReporter.INSTANCE.reportHighlightShare("2");
            }
            break;
            case 105: {
                HighlightReporter.INSTANCE.reportHighlightShare("5");
            }
            break;
            case 107: {
                HighlightReporter.INSTANCE.reportHighlightShare("6");
            }
            break;
            case 106: {
                HighlightReporter.INSTANCE.reportHighlightShare("7");
            }
            break;
        }
    }

    /**
     * Static entry point used by the row click handler; it only delegates to the dialog's doShare.
     */
    public static void shareByType(VideoShareDialog dialog, int type) {
        dialog.doShare(type);
    }

    public final void doShare(int type) {
        // Every outcome forwards to resultListener when it is set and then dismisses, so the sheet
        // closes on success, failure or cancel. Failure also shows msg as a toast first.
        ShareManager2.ShareCallback callback = new ShareManager2.ShareCallback() {
            @Override
            public void shareSuccess(int shareType) {
                if (resultListener != null) {
                    resultListener.shareSuccess(shareType);
                }
                dismiss();
            }

            @Override
            public void shareFailed(int shareType, String msg) {
                LibraryHelper.showToast(msg);
                if (resultListener != null) {
                    resultListener.shareFailed(shareType, msg);
                }
                dismiss();
            }

            @Override
            public void shareCanceled(int shareType) {
                if (resultListener != null) {
                    resultListener.shareCanceled(shareType);
                }
                dismiss();
            }
        };
        // shareBean was assigned in onViewCreated before any row existed to be tapped.
        ShareManager2.getInstance().share(shareBean, type, getActivity(), callback);
    }


}

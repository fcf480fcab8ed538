/*
 * Shows a bottom sheet of developer actions: copy the channel or account id, flush logs, share
 * logs, or close. initData(0) builds the main list, and choosing log sharing refills the same list
 * with one row for each target package that is installed, then redraws it. A share row flushes
 * logs, fetches the zipped log path, picks the send activity in that package whose label contains
 * a given substring, and starts it with the file attached. Each row's click reads its bean from
 * the view tag and switches on the bean's key.
 */
package com.tencent.mirora.develop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DevelopSettingDialog extends BottomSheetDialogFragment {

    //日志分享
    public static final int KEY_SHARE_LOG = 1;
    //复制渠道号
    public static final int KEY_COPY_CHANNEL = 2;
    //复制uid
    public static final int KEY_COPY_UID = 3;
    //取消
    public static final int KEY_CANCEL = 4;
    //微信分享日志
    public static final int KEY_SHARE_WX = 5;
    //企业微信分享日志
    public static final int KEY_SHARE_QYWX = 6;
    //QQ分享日志
    public static final int KEY_SHARE_QQ = 7;
    //刷新日志
    public static final int KEY_FLASH_LOG = 8;
    /**
     * Found in onViewCreated; the click handler uses it to redraw the list after it changes.
     */
    private RecyclerView mRecyclerView;

    /**
     * Rows handed to the adapter; initData clears and refills this list, so its contents depend on
     * the last itemType passed.
     */
    private List<DevelopSettingBean> mList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_develop_setting, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.bottom_recyclerview);
        // The list must be filled before initView hands it to the adapter, or the sheet would open
        // empty.
        initData(0);
        initView();
    }


    /**
     * itemType 1 gives the share targets and any other value gives the main menu; the share list
     * holds only packages found installed, so it can be empty.
     */
    public void initData(int itemType) {
        mList.clear();
        if (itemType == 1) {
            if (isApplicationAvilible(getActivity(), "com.tencent.mobileqq")) {
                mList.add(new DevelopSettingBean(KEY_SHARE_QQ, "分享日志到QQ"));
            }
            if (isApplicationAvilible(getActivity(), "com.tencent.mm")) {
                mList.add(new DevelopSettingBean(KEY_SHARE_WX, "分享日志到微信"));
            }
            if (isApplicationAvilible(getActivity(), "com.tencent.wework")) {
                mList.add(new DevelopSettingBean(KEY_SHARE_QYWX, "分享日志到企业微信"));
            }
        } else {
            mList.add(new DevelopSettingBean(KEY_SHARE_LOG, "分享日志"));
            mList.add(new DevelopSettingBean(KEY_COPY_CHANNEL, "复制渠道"));
            mList.add(new DevelopSettingBean(KEY_COPY_UID, "复制uid"));
            mList.add(new DevelopSettingBean(KEY_FLASH_LOG, "刷新日志"));
            mList.add(new DevelopSettingBean(KEY_CANCEL, "取消"));
        }
    }

    public void initView() {
        final BaseQuickAdapter<DevelopSettingBean, GamerViewHolder> adapter = new BaseQuickAdapter<DevelopSettingBean, GamerViewHolder>(R.layout.item_developer_setting) {
            @Override
            protected void convert(@NonNull GamerViewHolder helper, DevelopSettingBean item) {
                helper.setText(R.id.develop_setting_title, item.text);
                // The bean is stored on the row's root view and the listener reads the tag at
                // click time, so a rebound row acts on the item it currently shows.
                helper.getRootView().setTag(item);
                helper.getRootView().setOnClickListener(v -> {
                    if (v.getTag() == null || !(v.getTag() instanceof DevelopSettingBean)) {
                        return;
                    }
                    DevelopSettingBean item1 = (DevelopSettingBean) v.getTag();
                    switch (item1.key) {
                        // Shows the complete, main and sub channels in a toast, but copies only
                        // the complete channel.
                        case KEY_COPY_CHANNEL:
                            IMonitorProvider monitorProvider = GamerProvider.providerMonitor();
                            String channel = monitorProvider.getCompleteChannel();
                            LibraryHelper.showToast(StringUtil.format("全渠道: %s, 主渠道: %s, 子渠道: %s", channel, monitorProvider.getMainChannel(), monitorProvider.getSubChannel()));
                            SystemUtil.copyTextToClipboard("ufo_channel", channel);
                            dismiss();
                            break;
                        case KEY_FLASH_LOG:
                            // Flushes the log library's pending output, then confirms with a
                            // toast.
                            GULog.logFlush(true);
                            dismiss();
                            LibraryHelper.showToast("已刷新");
                            break;
                        case KEY_COPY_UID:
                            LibraryHelper.showToast("已复制到剪切板");
                            SystemUtil.copyTextToClipboard("ufo_uid", GamerProvider.provideAuth().getAccountId());
                            dismiss();
                            break;
                        case KEY_SHARE_LOG:
                            // The sheet stays open here and switches to the share targets instead
                            // of dismissing.
                            DevelopSettingDialog.this.initData(1);
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                            break;
                        case KEY_SHARE_WX:
                            // The second argument is matched as a substring of the target
                            // activity's label, not against its class name.
                            shareLogFile("com.tencent.mm", "发送给朋友");
                            dismiss();
                            break;
                        case KEY_SHARE_QYWX:
                            shareLogFile("com.tencent.wework", "同事");
                            dismiss();
                            break;

                        case KEY_SHARE_QQ:
                            shareLogFile("com.tencent.mobileqq", "好友");
                            dismiss();
                            break;
                        case KEY_CANCEL:
                            dismiss();
                            break;
                        default:
                            break;
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setNewData(mList);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Entry point: shows a new sheet under the tag develop_setting in the activity's support
     * fragment manager.
     */
    public static void showDlg(AppCompatActivity appCompatActivity) {
        DevelopSettingDialog sheetDialogFragment = new DevelopSettingDialog();
        sheetDialogFragment.show(appCompatActivity.getSupportFragmentManager(), "develop_setting");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Tapping outside the sheet does not dismiss it, so it closes through a row that calls
        // dismiss or through the back key.
        dialog.setCanceledOnTouchOutside(false);
    }



    public void shareLogFile(String packageName, String activityName) {
        // Order matters: logs are flushed before the zip path is fetched and shared.
        GULog.logFlush(true);
        String path = GULog.getZipLogPath();
        shareFile(getActivity(), path, packageName, activityName);
    }

    /**
     * If no activity label in the package contains activityName, nothing is started, and any
     * exception is caught and printed.
     */
    public void shareFile(Context context, String imageFilePath, String packageName, String activityName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            if (packageName != null) {
                intent.setPackage(packageName);
            }
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which an
            // implicit startActivity requires.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // 按界面名称匹配目标分享入口
            for (ResolveInfo info : infos) {
                String name = info.loadLabel(context.getPackageManager()).toString();
                // The first match wins; the loop stops after launching, so a single share screen
                // opens.
                if (name.contains(activityName)) {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    startShareIntent(intent, imageFilePath);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the file is missing; exceptions such as a path outside the provider's
     * configured roots are caught and printed.
     */
    private void startShareIntent(Intent intent, String imageFilePath) {
        try {
            File imageFile = new File(imageFilePath);
            if (imageFile.exists()) {
                intent.setType("*/*");
                // From API 24, a file Uri passed to another app throws FileUriExposedException, so
                // a content Uri from the provider authority is used there instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.tencent.mirora.fileprovider", imageFile));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                }
                // setFlags replaces every flag set so far, including the read grant added above,
                // so the next line adds the grant back; FLAG_ACTIVITY_NEW_TASK lets the start work
                // from any context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the installed packages for an exact name match; a null list yields false.
     */
    public boolean isApplicationAvilible(Context context, String appPackageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (appPackageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds an explicit intent that names a component by its package and class.
     */
    private Intent activityIntent(String pkg, String componentName) {
        Intent result = new Intent();
        result.setClassName(pkg, componentName);
        return result;
    }
}

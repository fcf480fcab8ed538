/*
 * A bottom sheet of debug actions that can share the zipped log, copy channel or account id, or
 * flush the log. When the view is created, the main menu rows go into `items` and are bound to the
 * RecyclerView; one click handler dispatches on each row's numeric type. Type 1 does not close the
 * sheet: it refills `items` with share targets and notifies the adapter, so the same sheet then
 * shows the second menu. A share target flushes the log and takes the zip path. It then finds an
 * ACTION_SEND activity in the target package whose label contains a given text, attaches the file
 * as a stream and starts that activity.
 */
package app.devsettings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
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

import app.text.span.GamerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ 调试设置
 */
public class DevSettingDialog extends BottomSheetDialogFragment {

    /**
     * Rows shown by the list; buildItems clears and refills it, and setupList passes it to the
     * adapter.
     */
    public List<DevSettingItem> items = new ArrayList<>();
    /**
     * Assigned in onViewCreated; setupList and the click handler dereference it, so neither may
     * run before that.
     */
    public RecyclerView recyclerView;

    /**
     * Each call builds a fresh dialog and shows it under the tag "develop_setting" on the
     * activity's support fragment manager.
     */
    public static void show(AppCompatActivity activity) {
        DevSettingDialog settingDialog = new DevSettingDialog();
        settingDialog.show(activity.getSupportFragmentManager(), "develop_setting");
    }

    /**
     * phoneId 1 yields only the share rows whose package is installed, so with two of the four
     * packages present the list has two rows, and with none it is empty; any other value yields
     * the fixed five-row main menu.
     */
    public void buildItems(int phoneId) {
        items.clear();
        if (phoneId == 1) {
            if (isAppInstalled(getActivity(), "com.tencent.mobileqq"))
                items.add(new DevSettingItem(7, "分享日志到QQ"));
            if (isAppInstalled(getActivity(), "com.tencent.mm"))
                items.add(new DevSettingItem(5, "分享日志到微信"));
            if (isAppInstalled(getActivity(), "com.tencent.wework"))
                items.add(new DevSettingItem(6, "分享日志到企业微信"));
            if (isAppInstalled(getActivity(), "com.tencent.mirora.logtool")) {
                items.add(new DevSettingItem(9, "分享日志到先锋工具"));
            }
        } else {
            // These numbers are the dispatch keys in setupList's switch; the add order here is the
            // display order.
            items.add(new DevSettingItem(1, "分享日志"));
            items.add(new DevSettingItem(2, "复制渠道"));
            items.add(new DevSettingItem(3, "复制uid"));
            items.add(new DevSettingItem(8, "刷新日志"));
            items.add(new DevSettingItem(4, "取消"));
        }
    }

    public void setupList() {
        // Each bound row stores its item as the view tag, so the click listener reads the clicked
        // item back from the tag instead of from the bind arguments.
        BaseQuickAdapter<DevSettingItem,GamerViewHolder> adapter = new BaseQuickAdapter<DevSettingItem,GamerViewHolder>(R.layout.item_developer_setting) {

            @Override
            public void convert(@NonNull GamerViewHolder helper, DevSettingItem item) {
                helper.setText(R.id.develop_setting_title, item.title);
                helper.getItemView().setTag(item);
                helper.getItemView().setOnClickListener(v -> {
                    // Clicks on a view without a DevSettingItem tag are ignored; instanceof
                    // already rejects null.
                    if (v.getTag() == null || !(v.getTag() instanceof DevSettingItem)) {
                        return;
                    }
                    DevSettingItem item1 = (DevSettingItem) v.getTag();
                    switch (item1.type) {
                        // The only case that keeps the sheet open: it swaps the menu to the share
                        // targets in place.
                        case 1:
                            buildItems(1);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            break;
                        case 2:
                            IMonitorProvider monitorProvider = GamerProvider.providerMonitor();
                            String completeChannel = monitorProvider.getCompleteChannel();
                            // The toast shows complete, main and sub channel, but only the
                            // complete channel goes to the clipboard.
                            LibraryHelper.showToast(StringUtil.format("全渠道: %s, 主渠道: %s, 子渠道: %s", completeChannel, monitorProvider.getMainChannel(), monitorProvider.getSubChannel()));
                            SystemUtil.copyTextToClipboard("ufo_channel", completeChannel);
                            dismiss();
                            break;
                        case 3:
                            LibraryHelper.showToast("已复制到剪切板");
                            SystemUtil.copyTextToClipboard("ufo_uid",
                                    GamerProvider.provideAuth().getAccountId());
                            dismiss();
                            break;
                        // Cases 5, 6, 7 and 9 each pass a package plus a label fragment;
                        // shareToApp starts the first activity whose label contains that fragment,
                        // and the sheet is dismissed after that call returns.
                        case 5:
                            shareLogTo("com.tencent.mm", "发送给朋友");
                            dismiss();
                            break;
                        case 6:
                            shareLogTo("com.tencent.wework", "同事");
                            dismiss();
                            break;
                        case 7:
                            shareLogTo("com.tencent.mobileqq", "好友");
                            dismiss();
                            break;
                        case 8:
                            GULog.logFlush(true);
                            dismiss();
                            LibraryHelper.showToast("已刷新");
                            break;
                        case 9:
                            shareLogTo("com.tencent.mirora.logtool", "TenpioneerTool");
                            dismiss();
                            break;
                        // Cancel only dismisses; unknown types fall to default and do nothing.
                        case 4:
                            dismiss();
                            break;
                        default:
                            break;
                    }
                });
            }
        };
        // The layout manager is attached before the adapter, so the list can lay out once the
        // adapter is set.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setNewData(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * getPackageInfo throws when the package is absent. Any exception, including the
     * NullPointerException from a null context (the call sits inside the try), returns false.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param url         分享的文件路径
     * @param pkgName     需要处理你文件的app包名
     * @param className   目标activity标签中需包含的文字
     */
    public void shareToApp(Context context, String url, String pkgName, String className) {
        // Queries ACTION_SEND activities, restricted to pkgName when it is non-null, and starts
        // the first one whose label contains className. If none matches, nothing happens and no
        // feedback is given.
        Intent shareIntent = null;
        try {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            if (pkgName != null) {
                shareIntent.setPackage(pkgName);
            }
            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0x10000);
            for (ResolveInfo resolveInfo : resInfo) {
                // The label match is a case-sensitive substring test; break ensures at most one
                // activity is started.
                if (resolveInfo.loadLabel(context.getPackageManager()).toString().contains(className)) {
                    ActivityInfo info = resolveInfo.activityInfo;
                    shareIntent.setClassName(info.packageName, info.name);
                    startShareIntent(shareIntent, url);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure in the query or launch is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Flushes pending log output before asking for the zip path, then shares that path with the
     * given package and label fragment.
     */
    public void shareLogTo(String app, String name) {
        GULog.logFlush(true);
        String zipLogPath = GULog.getZipLogPath();
        shareToApp(getActivity(), zipLogPath, app, name);
    }

    /**
     * Does nothing if the file does not exist; all exceptions are printed and swallowed.
     */
    public final void startShareIntent(Intent shareIntent, String shareFile) {
        try {
            File fileIn = new File(shareFile);
            if (fileIn.exists()) {
                shareIntent.setType("*/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(getActivity(),
                            "com.tencent.mirora.fileprovider", fileIn);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    Uri uri = Uri.fromFile(fileIn);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                // setFlags replaces every flag set so far, including the read grant added for N+,
                // which is why the grant is added again on the next line.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Needs the dialog to still be attached; a null activity throws here and is caught
                // below.
                getActivity().startActivity(shareIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_develop_setting, container, false);
    }

    /**
     * Order matters: the list view must be found before setupList, and buildItems(0) fills the
     * main menu that setupList hands to the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.bottom_recyclerview);
        buildItems(0);
        setupList();
    }

    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Touching outside no longer cancels; the sheet closes through a menu action.
        dialog.setCanceledOnTouchOutside(false);
    }
}

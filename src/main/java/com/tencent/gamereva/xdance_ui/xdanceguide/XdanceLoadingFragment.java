/*
 * A waiting screen that inflates the tips layout as a fragment view and, once its activity exists,
 * sets the content text to a wait-for-game-connection message.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tencent.gamereva.xdance_ui.R;

public class XdanceLoadingFragment extends Fragment {
    private final static String TAG = XdanceLoadingFragment.class.getSimpleName();

    private View mRootView;

    /**
     * Stores the local flag under the same "local" key that the guide fragment uses.
     */
    public static XdanceLoadingFragment newInstance(boolean isLocal) {
        XdanceLoadingFragment fragment = new XdanceLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("local", isLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Uses mRootView, which onCreateView sets before onActivityCreated runs.
        TextView tvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        tvContent.setText("等待游戏连接");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the tips dialog layout, so tv_content is the same text view that XdanceTipsDialog
        // fills.
        mRootView = inflater.inflate(R.layout.xdance_tips_dialog, container, false);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

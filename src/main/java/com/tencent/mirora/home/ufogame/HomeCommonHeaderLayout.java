/*
 * A header bar view that inflates app_home_layout_headerbar into itself, sets its top strip to the
 * status bar height plus 44dp, and sends taps on the setting and message icons to their pages. The
 * constructor runs initView, which finds every child view before bindListeners attaches the click
 * handlers, so those fields are set once construction ends. setScrollProgress then fades the
 * background, the icons and the tab text mode from a scroll value. The static helpers push a view
 * below the status bar by giving it a top margin.
 */
package com.tencent.mirora.home.ufogame;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import gamer.common.util.EventTracker;
import app.core.AppNavigation;
import app.core.StyleableAttrs;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.tablayout.SlidingIconTabLayout;

public class HomeCommonHeaderLayout extends LinearLayout
{
	public ViewGroup appbarBaseLayout;
	public ViewGroup appbarDetailLayout;
	public ViewGroup appBarLayout;

	public ImageView ivSetting;
	public TextView tvHeader;
	public ImageView ivMessage;
	public View imgBgLayout;

	public SlidingIconTabLayout slidingTabLayout;
	public float scrollProgress = 0.0f;
	public View mainDivider;

	public HomeCommonHeaderLayout(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		this.initView(context, attrs);
	}

	/**
	 * adjustTopMargin posts this so that the margin is written again after the view's pending
	 * layout pass.
	 */
	public static void applyTopMargin(View toolBar, int marginTop)
	{
		setTopMargin(toolBar, marginTop);
	}

	/**
	 * 获取状态栏高度。
	 *
	 * @param activity activity。
	 * @return 状态栏高度。
	 */
	public static int getStatusBarHeight(Context activity)
	{
		int statusBarHeight = 0;
		// Looks up the platform dimension status_bar_height; if the platform has no such resource
		// the id is 0 and the height stays 0.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	private void onSettingClick(View view) {
		Router.build(AppNavigation.getUrlApi().getSettingPageUrl()).go(getContext());
	}

	private void onMessageClick(View view) {
		// Opens the message page with argument 0, then logs a frame_notice event with action 1.
		Router.build(AppNavigation.getUrlApi().getMessagePageUrl(0)).go(getContext());
		new EventTracker("frame_notice", "1")
				.addParam("action", "1").track();
	}

	/**
	 * 对view增加状态栏高度的topMargin。
	 *
	 * @param activity 相关参数activity。
	 * @param toolBar 相关参数view。
	 */
	public static void adjustTopMargin(final Context activity, final View toolBar)
	{
		final int topMargin = getStatusBarHeight(activity);
		if (toolBar == null)
		{
			return;
		}

		// Below KITKAT, or when toolBar is null, nothing is changed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
			int height = layoutParams.height;
			// Match or wrap heights also get the margin applied again in a posted Runnable; the
			// direct setTopMargin call below runs in every case.
			if (height == ViewGroup.LayoutParams.WRAP_CONTENT || height == ViewGroup.LayoutParams.MATCH_PARENT)
			{
				toolBar.post(new Runnable() {
					@Override
					public void run() {
						applyTopMargin(toolBar, topMargin);
					}
				});
			}

			setTopMargin(toolBar, topMargin);
		}
	}

	public static void setTopMargin(View toolBar, int marginTop)
	{
		// Only the four listed LayoutParams types get the margin; any other type goes back through
		// setLayoutParams unchanged, which still requests a layout.
		ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
		if (layoutParams instanceof FrameLayout.LayoutParams)
		{
			((FrameLayout.LayoutParams) layoutParams).topMargin = marginTop;
		}
		else if (layoutParams instanceof RelativeLayout.LayoutParams)
		{
			((RelativeLayout.LayoutParams) layoutParams).topMargin = marginTop;
		}
		else if (layoutParams instanceof ConstraintLayout.LayoutParams)
		{
			((ConstraintLayout.LayoutParams) layoutParams).topMargin = marginTop;
		}
		else if (layoutParams instanceof LinearLayout.LayoutParams)
		{
			((LinearLayout.LayoutParams) layoutParams).topMargin = marginTop;
		}

		toolBar.setLayoutParams(layoutParams);
	}

	public final void bindListeners(Context context)
	{
		ivSetting.setOnClickListener((view) -> this.onSettingClick(view));

		ivMessage.setOnClickListener((view) -> this.onMessageClick(view));
	}

	public void setScrollProgress(float progress)
	{
		this.scrollProgress = progress;

		int startBgColor = ContextCompat.getColor(getContext(), R.color.gu_color_202);

		// Keeps the RGB of gu_color_202 and scales only its alpha byte; for alpha 0xFF and
		// progress 0.5, 255 * 0.5 = 127.5 truncates to 127 (0x7F).
		int bgColor = startBgColor & 0x00ffffff | ((int)((startBgColor >>> 24) * progress) << 24);
		this.appbarBaseLayout.setBackgroundColor(bgColor);

		if (progress >= 0 && progress <= 0.6)
		{
			this.slidingTabLayout.setTextMode(1);
			// Alpha falls from 1 at progress 0 to 0.2 at 0.6; the next branch, 2p - 1, rises from
			// 0.2 at 0.6 to 1 at 1, so there is no jump where the branches meet.
			float range = (1 - 4f * progress / 3f);
			this.appBarLayout.setAlpha(range);
			this.ivMessage.setAlpha(range);
			this.ivSetting.setAlpha(range);
		}
		else
		{
			this.slidingTabLayout.setTextMode(0);
			if (progress >= 0.6f && progress < 1)
			{
				this.appBarLayout.setAlpha((2 * progress - 1));
				this.ivSetting.setAlpha((2 * progress - 1));
				this.ivMessage.setAlpha((2 * progress - 1));
			}
			else
			{
				// Reached at progress 1 or more and for negative progress; both leave the bar and
				// icons fully opaque.
				this.appBarLayout.setAlpha(1);
				this.ivSetting.setAlpha(1);
				this.ivMessage.setAlpha(1);
			}
		}

		// The divider shows only when fully scrolled, and this overrides whatever the divider
		// attribute set in initView.
		setDividerVisible(progress >= 1);
	}

	public void hideHeaderIcons()
	{
		if (ivSetting != null)
		{
			imgBgLayout.setVisibility(GONE);
			ivSetting.setVisibility(GONE);
		}
	}

	public void initView(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View headerLayout = mInflater.inflate(R.layout.app_home_layout_headerbar, null, false);

		this.addView(headerLayout);

		// An empty listener makes the header clickable, so it consumes touches instead of passing
		// them to views behind it.
		this.setOnClickListener((view) -> {});

		// 获取各个view
		this.ivSetting = headerLayout.findViewById(R.id.img_setting_top);
		this.ivMessage = headerLayout.findViewById(R.id.img_message_top);

		this.appbarBaseLayout = headerLayout.findViewById(R.id.appbar_button_base_layout);
		this.appbarDetailLayout = headerLayout.findViewById(R.id.appbar_button_detail_layout);
		this.appBarLayout = headerLayout.findViewById(R.id.app_bar_layout);

		this.slidingTabLayout = headerLayout.findViewById(R.id.game_top_tab);
		this.mainDivider = headerLayout.findViewById(R.id.main_divider);

		this.tvHeader = headerLayout.findViewById(R.id.header_tv);

		this.imgBgLayout = headerLayout.findViewById(R.id.img_bg_layout);

		// 设置title parent高度为状态栏高度加44dp
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) appbarBaseLayout.getLayoutParams();
		// The cast needs appbar_button_base_layout's parent to be a RelativeLayout; with a 24px
		// status bar and density 3 the height is 24 + 132 = 156px.
		int height = getStatusBarHeight(context) + DisplayUtil.dip2px(context, 44);
		layoutParams.height = height;
		appbarBaseLayout.setLayoutParams(layoutParams);

		// 读取样式属性
		int appType = 0;
		if(attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CommonActionBarAttr);
			// Index 1 of CommonActionBarAttr is the app type and index 0 the divider flag; without
			// attrs the type stays 0 and the divider keeps its layout visibility.
			appType = a.getInt(1, 0);
			setDividerVisible(a.getBoolean(0, false));
		}

		if(appType == 3)
		{
			ivSetting.setVisibility(View.GONE);
		}
		this.bindListeners(context);
	}

	public SlidingIconTabLayout getSlidingIconTabLayout()
	{
		return slidingTabLayout;
	}

	public void setDividerVisible(boolean visible)
	{
		mainDivider.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setMsgResource(int resId)
	{
		if (this.ivMessage != null)
		{
			this.ivMessage.setImageResource(resId);
		}
	}

	public void setTitle(String tab)
	{
		// An empty title, as StringUtil.isEmpty judges it, hides the text view.
		if (StringUtil.isEmpty(tab))
		{
			tvHeader.setVisibility(GONE);
		}
		else
		{
			tvHeader.setVisibility(VISIBLE);
			tvHeader.setText(tab);
		}
	}
}

/*
 * Builds a toolbar from a fixed inflated layout, with a centred or left title, a navigation area
 * and one of several right-hand layouts picked by XML attributes at construction or by
 * setToolbarStyle later. The constructor calls init, which inflates the layout into this view,
 * reads the attributes into the public fields, then looks up child views and applies those fields.
 * rightLinearLayout holds whichever right-hand layout is currently shown, and later style changes
 * hide it before replacing it. Most setters act on the child views looked up in init, so they must
 * run after construction.
 */
package com.tencent.gamermm.ui.widget.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;
import com.tencent.ui.button.GUThemeButton;

import app.core.StyleableAttrs;

public class CommonToolbar extends Toolbar{

    /**
     * Filled from XML by readAttributes; init reads these fields right after, so changing them
     * later has no effect until the matching setter is called.
     */
    public String title;
    public String buttonName;
    public boolean showButtonLayout = false;
    public boolean showMoreLayout = false;
    public boolean showAddLayout = false;
    public boolean showTwoImageLayout = false;
    public boolean showOneImageLayout = false;
    /**
     * Drawable resource for the single right-hand image; -1 means the attribute was absent.
     */
    public int oneImageResId;
    public boolean navigationVisible = true;
    public View rootView;
    public TextView titleText;
    public LinearLayout navigationLayout;
    public GUThemeButton rightButton;
    public LinearLayout rightLinearLayout;
    public ImageView menuItem1;
    public ImageView menuItem2;
    public ImageView menuItem3;
    public View bottomLine;
    public ImageView oneImage;
    public AttributeSet attributes;
    public Context context;
    public TextView rightText;
    public TextView leftTitle;
    /**
     * Chooses which title view setMainTitle writes to; it starts false, so the centred title is
     * used unless setUseLeftTitle(true) is called first.
     */
    public boolean useLeftTitle;

    public CommonToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attributes = attrs;
        init(context, attributes);
    }

    /**
     * Attributes must be read after inflation but before any lookup, because title, buttonName and
     * the show flags are applied in the steps below.
     */
    public final void init(Context context, AttributeSet attrs){
        rootView = LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this);
        readAttributes(context, attrs);
        titleText = (TextView) rootView.findViewById(R.id.toolbar_title);
        leftTitle = rootView.findViewById(R.id.toolbar_title_left);
        rightButton = (GUThemeButton) rootView.findViewById(R.id.toolbar_button_name);
        if(buttonName != null){
            rightButton.setText(buttonName);
        }
        titleText.setText(title);
        navigationLayout = (LinearLayout) rootView.findViewById(R.id.toolbar_navigation);
        bottomLine = rootView.findViewById(R.id.bottom_line);
        oneImage = (ImageView) rootView.findViewById(R.id.toolbar_oneimage);
        if(!navigationVisible){
            navigationLayout.setVisibility(INVISIBLE);
        }
        // Only the first true flag wins, in the order button, more, add, two images, one image; if
        // none is set, rightLinearLayout stays null and every right-hand layout keeps its state
        // from the XML layout.
        if(showButtonLayout){
            rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_button);
            rightLinearLayout.setVisibility(VISIBLE);
        }else if(showMoreLayout){
            rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_oneimage);
            // oneImage has already been looked up above, so this call and the one below set its
            // icon.
            setOneImageSrc(R.mipmap.icon_web_more);
            rightLinearLayout.setVisibility(VISIBLE);
        }else if(showAddLayout){
            rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_oneimage);
            setOneImageSrc(R.mipmap.toolbar_add_icon);
            rightLinearLayout.setVisibility(VISIBLE);
        }else if(showTwoImageLayout){
            rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_twoimage);
            rightLinearLayout.setVisibility(VISIBLE);
        }else if(showOneImageLayout){
            rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_oneimage);
            // -1 is the default from readAttributes, so the image keeps the icon from the XML
            // layout when no resource was given.
            if(oneImageResId != -1){
               setOneImageSrc(oneImageResId);
            }
            rightLinearLayout.setVisibility(VISIBLE);
        }
        menuItem1 = (ImageView) rootView.findViewById(R.id.toolbar_image_one);
        menuItem2 = (ImageView) rootView.findViewById(R.id.toolbar_image_two);
        menuItem3 = (ImageView) rootView.findViewById(R.id.toolbar_image_three);
        oneImage = (ImageView) rootView.findViewById(R.id.toolbar_oneimage);
        gameName = (TextView) rootView.findViewById(R.id.toolbar_game_name);
        gameIcon = (ImageView) rootView.findViewById(R.id.toolbar_game_icon);
        downloadIcon = (ImageView) rootView.findViewById(R.id.toolbar_download_icon);
        gamePlayButton = (GUThemeButton) rootView.findViewById(R.id.toolbar_game_play);
        gamePlayArea = (ConstraintLayout) rootView.findViewById(R.id.game_play_area);
        titleIcon = (ImageView) rootView.findViewById(R.id.toobar_title_icon);
        rightText = (TextView) rootView.findViewById(R.id.toolbar_text);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // The numeric indices refer to positions in StyleableAttrs.CommonToolBar and must match
        // that array's order. A wrong index would silently read a different attribute.
        TypedArray a = context.obtainStyledAttributes( attrs,StyleableAttrs.CommonToolBar);
        title = a.getString(8);
        buttonName = a.getString(0);

        navigationVisible = a.getBoolean(4, true);
        showButtonLayout = a.getBoolean(2, false);
        showMoreLayout = a.getBoolean(3, false);
        showAddLayout = a.getBoolean(1, false);
        showTwoImageLayout = a.getBoolean(6, false);
        showOneImageLayout = a.getBoolean(5, false);
        oneImageResId = a.getResourceId(7, -1);

        // TypedArray is a pooled resource and must be recycled once all values are read.
        a.recycle();
    }

    private int getActionBarSize() {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        });
        int size = (int) array.getDimension(0, 0);
        array.recycle();
        return size;
    }

    public ImageView getMenuItem1() {
        return menuItem1;
    }

    public ImageView getMenuItem2() {
        return menuItem2;
    }

    public ImageView getMenuItem3() {
        return menuItem3;
    }

    /**
     * Returns the same field as getRightLinearLayout; it is null when no right-hand layout was
     * chosen in XML and setToolbarStyle has not been called with a value from 1 to 5.
     */
    public View getMoreView() {
        return rightLinearLayout;
    }

    /**
     * Looked up at the end of init; the game-related setters below assume these views exist in the
     * inflated layout.
     */
    public ImageView gameIcon;
    public TextView gameName;
    public ImageView downloadIcon;
    public GUThemeButton gamePlayButton;
    public ConstraintLayout gamePlayArea;
    public ImageView titleIcon;

    public GUThemeButton getRightButton() {
        return rightButton;
    }

    public LinearLayout getRightLinearLayout() {
        return rightLinearLayout;
    }

    public void setButtonClickListener(OnClickListener onClickListener){
        if(rightButton != null){
            rightButton.setOnClickListener(onClickListener);
        }
    }
    public void setButtonName(String buttonName){
        if(rightButton != null){
            rightButton.setText(buttonName);
        }
    }

    /**
     * The level is passed to the image's drawable, so a level-aware drawable such as a level-list
     * picks the icon for each status value.
     */
    public void setDownloadStatus(int status) {
        downloadIcon.setImageLevel(status);
    }

    /**
     * Switches the play button between two button styles and two fixed labels; style 4 is used
     * when appointed and style 1 otherwise.
     */
    public void setGameAppointed(boolean appointed) {
        if(appointed){
            gamePlayButton.setButtonStyle(4);
            gamePlayButton.setText("已预约");
        }else {
            gamePlayButton.setButtonStyle(1);
            gamePlayButton.setText("预约");
        }
    }

    public void setBottomLineVisibility(int visibility) {
        if(bottomLine != null){
            bottomLine.setVisibility(visibility);
        }
    }

    /**
     * A resource id of zero or less is treated as no icon, so the icon is hidden with GONE and
     * takes no space.
     */
    public void setTitleIcon(boolean visibility, int res) {
        if(!visibility || res <= 0){
            titleIcon.setVisibility(GONE);
        }else {
            titleIcon.setVisibility(VISIBLE);
            titleIcon.setImageResource(res);
        }
    }

    /**
     * The base Toolbar's own title is set to a single space, and the text goes into one of the
     * custom title views instead. Since useLeftTitle is checked on each call, changing it later
     * does not move text that was already set.
     */
    public void setMainTitle(String title){
        setTitle(" ");
        if (useLeftTitle) {
            leftTitle.setText(title);
        } else {
            titleText.setText(title);
        }
    }

    public void setUseLeftTitle(boolean useLeftTitle) {
        this.useLeftTitle = useLeftTitle;
    }

    /**
     * Only the centred title is faded; leftTitle is not touched by this or the style setter below.
     */
    public void setMainTitleAlpha(float alpha) {
        titleText.setAlpha(alpha);
    }

    /**
     * Keeps the current typeface and applies a style such as Typeface.BOLD on top of it.
     */
    public void setMainTitleStyle(int style) {
        titleText.setTypeface(titleText.getTypeface(), style);
    }

    /**
     * The icon is looked up on each call rather than kept in a field.
     */
    public void setNavigationImage(int resId){
        ImageView navigationIcon = (ImageView) rootView.findViewById(R.id.toolbar_navigation_icon);
        navigationIcon.setImageResource(resId);
    }

    public void setNavigationImageLevel(int level){
        ImageView navigationIcon = (ImageView) rootView.findViewById(R.id.toolbar_navigation_icon);
        navigationIcon.setImageLevel(level);
    }

    /**
     * navigationLayout is null until init has run, so the check covers calls made before that. A
     * null listener is passed to the base class but not to navigationLayout, so the layout keeps
     * any earlier listener.
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener listener){
        super.setNavigationOnClickListener(listener);
        if(navigationLayout != null && listener != null){
            navigationLayout.setOnClickListener(listener);
        }
    }

    /**
     * Each wrapper forwards the clicked view, so the caller can tell the icon, centred title and
     * left title apart. The listener is not checked for null and is only used when a click
     * arrives.
     */
    public void setOnTitleClick(final OnClickListener listener) {
        titleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        leftTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setOneImageClickListener(OnClickListener clickListener) {
        // rootView is this toolbar, so the lookup stays within its own children.
        ImageView image = (ImageView) rootView.findViewById(R.id.toolbar_oneimage);
        image.setOnClickListener(clickListener);
    }

    /**
     * The cast needs the image's parent to be a LinearLayout. Setting the params again makes the
     * view apply the new margin.
     */
    public void setOneImageMargint(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneImage.getLayoutParams();
        params.rightMargin = margin;
        oneImage.setLayoutParams(params);
    }

    public void setOneImageSrc(int resourceId){
        if(oneImage != null){
            oneImage.setImageResource(resourceId);
        }
    }

    /**
     * Width and height are LayoutParams values in pixels, or constants such as MATCH_PARENT.
     * Nothing changes at all if oneImage is null.
     */
    public void setOneImageSize(int resourceId, int width, int height) {
        if(oneImage != null){
            oneImage.setImageResource(resourceId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) oneImage.getLayoutParams();
            params.width = width;
            params.height = height;
            oneImage.setLayoutParams(params);
        }
    }

    public void setOneImageLevel(int level){
        oneImage.setImageLevel(level);
    }

    /**
     * Hidden uses GONE, so the image gives up its space in the row.
     */
    public void setOneImageVisible(boolean visible){
        if(visible){
            oneImage.setVisibility(VISIBLE);
        }else{
            oneImage.setVisibility(GONE);
        }
    }

    /**
     * Only the first two menu images are changed; menuItem3 keeps its level.
     */
    public void setMenuItemLevels(int level1, int level2) {
        menuItem1.setImageLevel(level1);
        menuItem2.setImageLevel(level2);
    }
    public void setOneLayoutClickListener(OnClickListener clickListener){
        View linearLayout = rootView.findViewById(R.id.LinearLayout_oneimage);
        linearLayout.setOnClickListener(clickListener);
    }

    public void setRightText(String text){
        if(rightText != null){
            rightText.setText(text);
        }
    }

    /**
     * Same effect as setOneImageVisible, but it looks the image up again instead of using the
     * oneImage field.
     */
    public void setShareImageVisibleWhenOneImage(boolean visible){
        ImageView image = (ImageView) rootView.findViewById(R.id.toolbar_oneimage);
        if(visible){
            image.setVisibility(VISIBLE);
        }else{
            image.setVisibility(GONE);
        }
    }

    public void setThreeImageClickListener(OnClickListener clickListener) {
        ImageView image = (ImageView) rootView.findViewById(R.id.toolbar_image_three);
        image.setOnClickListener(clickListener);
    }

    public void setThreeImageVisible(boolean visible){
        if(visible){
            menuItem3.setVisibility(VISIBLE);
        }else{
            menuItem3.setVisibility(GONE);
        }
    }

    /**
     * The current right-hand layout is hidden first, so at most one layout set by this method is
     * visible. Types 1 to 5 select button, one image, two images, image with text and text. For
     * any other value the old layout stays hidden and rightLinearLayout still points to it.
     */
    public void setToolbarStyle(int type){
        if(rightLinearLayout != null){
            rightLinearLayout.setVisibility(GONE);
        }
        switch (type) {
            case 1:
                rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_button);
                rightLinearLayout.setVisibility(VISIBLE);
                break;
            case 2:
                rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_oneimage);
                rightLinearLayout.setVisibility(VISIBLE);
                break;
            case 3:
                rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_twoimage);
                rightLinearLayout.setVisibility(VISIBLE);
                break;
            case 4:
                rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_imagetext);
                rightLinearLayout.setVisibility(VISIBLE);
                break;
            case 5:
                rightLinearLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayout_text);
                rightLinearLayout.setVisibility(VISIBLE);
                break;
        }
    }

    public void setTopBarBackground(Drawable drawable){
        this.setBackground(drawable);
    }

    /**
     * View alpha fades the whole toolbar, children included, not only its background.
     */
    public void setTopBarBackgroundAlpha(float alpha) {
        this.setAlpha(alpha);
    }
}

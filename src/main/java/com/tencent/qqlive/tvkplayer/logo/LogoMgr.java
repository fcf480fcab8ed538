/*
 * Keeps at most one logo view, either a StaticLogoController or a DynamicLogo, and forwards size,
 * time, container, display mode and draw calls to it when one exists. setLogoInfo chooses the kind
 * from the info and replaces the view when the kind changes. initState records whether init has
 * run. A view built after init is initialised at once, and one built before it waits for init.
 * release marks the manager released and drops the view.
 */
package com.tencent.qqlive.tvkplayer.logo;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.logo.model.LogoData;
import com.tencent.qqlive.tvkplayer.logo.view.DynamicLogo;
import com.tencent.qqlive.tvkplayer.logo.view.LogoBase;
import com.tencent.qqlive.tvkplayer.logo.view.StaticLogoController;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

/**
 * Logo管理器类，用于管理视频播放中的Logo显示
 * 
 * 主要功能：
 * - 管理静态和动态Logo的初始化与切换
 * - 处理Logo的显示模式和视频尺寸设置
 * - 提供Logo的初始化、释放和状态管理
 * - 支持运行时Logo类型切换
 */
public class LogoMgr
{
    /**
     * Logo显示模式
     */
    private int displayMode = 0;

    /**
     * Logo布局容器
     */
    private ViewGroup container = null;
    
    /**
     * 上下文环境
     */
    private Context context = null;
    
    /**
     * 当前使用的Logo视图对象
     */
    private LogoBase logo = null;
    
    /**
     * Logo是否启用标志
     */
    private boolean enabled = false;
    
    /**
     * Logo初始化状态：
     * 100 未init
     * 101 init成功
     * 102 释放
     */
    private int initState = 100;

    /**
     * 当前Logo类型：
     * 201 静态；
     * 202 动态。
     */
    private int logoType = 200;

    
    /**
     * 构造函数
     * @param context 上下文环境
     * @param layout Logo容器布局
     * @param enabled Logo是否启用
     */
    public LogoMgr(Context context, ViewGroup layout, boolean enabled)
    {
        this.context = context;
        this.container = layout;
        this.enabled = enabled;
        LogUtil2.info("TVKPlayer", "TVKPlayer[TVKLogoMgr]TVKLogoMgr=" + this);
    }
    
    /**
     * 初始化（应在调用构造函数之后）
     */
    public void init()
    {
    	// Before any setLogoInfo there is no view and only the state changes. Calling init again
    	// after release puts the state back to 101, so views built afterwards are initialised.
    	if(null != this.logo)
    	{
            LogUtil2.info("TVKPlayer", "TVKPlayer[TVKLogoMgr]init");
    		this.logo.init();
    	}
        initState = 101;
    }

    /**
     * 获取Logo类型
     * @return Logo类型，201表示静态Logo，202表示动态Logo
     */
    public int getLogoType() {
        // Starts at 200, which is neither kind, and stays there until setLogoInfo gets non-null
        // info; clearing the info does not reset it.
        return logoType;
    }

    /**
     * 设置Logo信息
     * @param info Logo信息数据对象
     * 如果info为空，则清除当前Logo
     * 根据是否带有动态Logo信息决定使用静态还是动态Logo实现
     */
    public void setLogoInfo(LogoData.LogoInfo info)
    {
        // Null info detaches and drops the view without calling release, and logoType keeps its
        // last value. Because logo is then null, the next non-null info builds a fresh view.
        if(info == null)
        {
            if(null != this.logo)
            {
                this.logo.setLogoInfo(null);
                this.logo.detach();
                this.logo = null;
            }
            return;
        }
        // A non-empty dynamicUrl or any dynamicInfo selects the dynamic kind. Example: static-only
        // info while the view is of type 202 makes initStatic release that view and build a static
        // one. Info of the same kind as the current view reuses it and only updates its info.
        if(!TextUtils.isEmpty(info.dynamicUrl) || info.dynamicInfo != null)
        {
            initDynamic();
            logoType = 202;
        }
        else
        {
            initStatic();
            logoType = 201;
        }
    	this.logo.setLogoInfo(info);
    }
    
    /**
     * 设置容器布局
     * @param layout 新的容器布局
     * @param enabled Logo是否启用
     * 同时更新当前Logo视图的容器设置
     */
    public void setContainer(ViewGroup layout, boolean enabled)
    {
        this.container = layout;
        this.enabled = enabled;
        if(null != this.logo)
        {
            this.logo.setContainer(layout, enabled);
        }
    }

    /**
     * 设置当前播放时间
     * @param currentTime 当前播放时间（毫秒）
     */
    public void setCurrentTime(long currentTime) {
        if(null != this.logo)
        {
            this.logo.setCurrentTime(currentTime);
        }
    }

    /**
     * 初始化动态Logo
     * 当需要切换到动态Logo时调用
     */
    private void initDynamic()
    {
        // Only a view of the other kind is torn down, so an existing dynamic view is kept;
        // initStatic does the same for type 202.
        if(logoType == 201 && null != this.logo)
        {
            this.logo.detach();
            this.logo.release();
            this.logo = null;
        }

        if(null == this.logo)
        {
            this.logo = new DynamicLogo(this.context, this.container, this.enabled, displayMode);
            // A view created before init waits for init. After release (state 102) it is left
            // uninitialised.
            if(initState == 101)
            {
                LogUtil2.info("TVKPlayer", "TVKPlayer[TVKLogoMgr]dynamics nit");
                this.logo.init();
            }
        }
    }

    /**
     * 设置视图尺寸（不做处理）
     * @param width 视图宽度
     * @param height 视图高度
     */
    public void setViewSize(int width, int height)
    {
    }

    /**
     * 设置视频尺寸
     * @param width 视频宽度
     * @param height 视频高度
     */
    public void setVideoSize(int width, int height)
    {
        if(null != this.logo)
        {
            this.logo.setVideoSize(width, height);
        }
	}

    /**
     * 绘制当前Logo
     */
    public void draw()
    {
        if(null != this.logo)
        {
            this.logo.draw();
        }
    }

    /**
     * 设置显示模式
     * @param mode 显示模式
     */
    public void setDisplayMode(int mode)
    {
        // Only stored, for views created later; applyDisplayMode changes the current view.
        this.displayMode = mode;
    }

    /**
     * 释放Logo资源
     * 将初始状态设置为已释放，并清理当前Logo实例
     */
    public void release()
    {
        // State 102 makes isReady return true and keeps views built later uninitialised until init
        // runs again.
        this.initState = 102;
        if(null != this.logo)
        {
            this.logo.detach();
            this.logo.release();
            this.logo = null;
        }
    }
    
    /**
     * 应用显示模式
     * @param displayMode 显示模式参数
     */
    public void applyDisplayMode(int displayMode)
    {
        if(null != this.logo)
        {
            this.logo.setDisplayMode(displayMode);
        }
    }

    /**
     * 初始化静态Logo
     * 当需要切换到静态Logo时调用
     */
    private void initStatic()
    {
        if(logoType == 202 && null != this.logo)
        {
            this.logo.detach();
            this.logo.release();
            this.logo = null;
        }

        if(null == this.logo)
        {
            this.logo = new StaticLogoController(this.context, this.container, this.enabled, displayMode);
            if(initState == 101)
            {
                LogUtil2.info("TVKPlayer", "TVKPlayer[TVKLogoMgr]static init");
                this.logo.init();
            }
        }
    }

    /**
     * 检查Logo是否准备就绪
     * @return 如果Logo准备就绪返回true，否则返回false
     * 如果初始化状态为未初始化或已释放，或者Logo实例为空，则返回true
     */
    public boolean isReady() {
        // Returns true without asking any view before init, after release or with no view. Only
        // with state 101 and a view does the view decide; for example, an initialised dynamic logo
        // whose isReady is false makes this false.
        return (this.initState == 100 || this.initState == 102 || this.logo == null) || this.logo.isReady();
    }
}

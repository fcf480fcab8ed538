/*
 * One row of a multi-type recycler list: getItemType reports one of the six TYPE_ constants, which
 * a MultiItemEntity adapter uses to pick the row layout, and each constructor fills only the
 * payload fields that row needs. Fields the chosen constructor leaves unset stay null, or empty
 * strings for the two titles.
 */
package com.tencent.mirora.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.R;

import java.util.List;

public class RecruitMultiItemBean implements MultiItemEntity {
    public static final int TYPE_NEWER = 1;
    public static final int TYPE_VERSION = 2;
    public static final int TYPE_APPOINTMENT = 3;
    public static final int TYPE_SECTION_HEADER = 4;
    public static final int TYPE_VERSION_MAIN_CARD = 5;
    public static final int TYPE_BUTTON = 6;

    private int mItemType;

    private List<ApplyProductBean> mApplyList;
    private List<AppointmentBean> mAppointmentList;

    public AppointmentBean pAppointmentBean;
    public ApplyProductBean pApplyBeanSub;
    public ApplyProductBean pApplyBeanMain1;
    public ApplyProductBean pApplyBeanMain2;

    public  String pSectionTitle = "";
    public  String pSectionTitleSub = "";
    public int pTitleBackColor;

    /**
     * Only constructor that fixes the type itself, always TYPE_VERSION, storing the whole apply
     * list later returned by getApplyProducts.
     */
    public RecruitMultiItemBean(List<ApplyProductBean> applyProductBeans) {
        mItemType = TYPE_VERSION;
        mApplyList = applyProductBeans;
    }

    /**
     * Leaves every payload empty; the other typed constructors delegate here first.
     */
    public RecruitMultiItemBean(int type) {
        mItemType = type;
    }

    public RecruitMultiItemBean(int type, ApplyProductBean applyProductBean) {
        this(type);
        pApplyBeanSub = applyProductBean;
    }


    public RecruitMultiItemBean(int type,ApplyProductBean pApplyBeanMain1,ApplyProductBean pApplyBeanMain2) {
        this(type);
        this.pApplyBeanMain1 = pApplyBeanMain1;
        this.pApplyBeanMain2 = pApplyBeanMain2;
    }

    public RecruitMultiItemBean(int type, AppointmentBean appointmentBean) {
        this(type);
        pAppointmentBean = appointmentBean;
    }

    /**
     * Besides the title, sets pTitleBackColor to a color resource ID rather than a resolved color
     * value; pSectionTitleSub stays "".
     */
    public RecruitMultiItemBean(int type, String sectionTitle) {
        this(type);
        pSectionTitle = sectionTitle;
        pTitleBackColor = R.color.gamer_color_c04;
    }


    public RecruitMultiItemBean(int type,List<AppointmentBean> appointmentBeans) {
        this(type);
        mAppointmentList = appointmentBeans;
    }

    public List<ApplyProductBean> getApplyProducts() {
        return mApplyList;
    }

    public List<AppointmentBean> getAppointments() {
        return mAppointmentList;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}

/*
 * Decides, from the fetched gift data, whether the home popup for a vipexpired banner appears,
 * claiming the gift first when needed; the rules match ExitVipGiftLoader. It emits the data only
 * for a member whose end time gives a calcTimeGapInDays gap of 1 to 3, whose first gift is not in
 * status 2, and whose first condition yields a positive day count. An unclaimed gift, status 0,
 * returns the claim request wrapped by GiftClaimErrorMapper and GiftClaimSuccessMapper; every
 * other case emits null, which showDialogs caches on the banner.
 */
package app.dialog.queue.steps;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.GiftLotteryRequest;
import app.game.model.VipGiftData;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

class VipGiftLoader implements Func1<VipGiftData, Observable<VipGiftData>> {

    final BannerDialogManager manager;
    final V1Banner banner;
    VipGiftLoader(BannerDialogManager vipDialog, V1Banner bannerItem) {
        manager = vipDialog;
        banner = bannerItem;
    }

    @Override
    public Observable<VipGiftData> call(VipGiftData cb) {

        // Starts false; only a member with a parseable end time can set it.
        boolean isDialogNeeded = false;

        VipGiftData.VipUser vipUserBean = cb.user;
        if (vipUserBean != null && vipUserBean.vipInfo != null && vipUserBean.vipInfo.isVip == 1) {//是会员
            Date endTime = TimeUtil.getDateFromString(vipUserBean.vipInfo.endTime, "yyyy-MM-dd HH:mm:ss");//会员结束时间
            if (endTime != null) {
                Date today = new Date();//系统当前时间
                long diffDays = TimeUtil.calcTimeGapInDays(endTime, today);
                // A gap of 3 shows the popup; 0, a negative gap or 4 hides it.
                isDialogNeeded = diffDays > 0 && diffDays <= 3;
            }
        }

        final VipGiftData vipGiftData = cb;
        if (isDialogNeeded) {//是否弹窗
            if (cb.GiftList != null && cb.GiftList.size() > 0) {
                final VipGiftData.GiftItem giftItem = cb.GiftList.get(0);
                GULog.i("DialogManager", "礼包领取状态(0 未领取 1未使用  2 已使用)" + giftItem.status);
                // Status 2 drops the popup; any other status keeps it.
                if (giftItem.status == 2) {
                    isDialogNeeded = false;
                } else {
                    isDialogNeeded = true;
                }

                if (isDialogNeeded) {

                    int remainDays = 0;
                    List<VipGiftData.ConditionValue> list = giftItem.conditionInfo;
                    // Only a first condition with id 9 supplies the day count; otherwise
                    // remainDays stays 0 and null is emitted.
                    if(list!=null&&list.size()>0&& giftItem.conditionInfo.get(0).id==9){
                        //找到v对应的数据

                        String info= giftItem.conditionInfo.get(0).value.toString();//天数
                        // Takes the text after the "v" key up to the last closing brace: for
                        // {"v":2} the key starts at 1, 1 + 4 = 5, the brace is at 6, and
                        // substring(5, 6) is 2. Extra spacing or text before the brace makes
                        // parseInt throw, leaving remainDays at 0.
                        if(info.contains("\"v\"")){
                            try{
                                int indexStart=info.indexOf("\"v\"");
                                int lastIndex=info.lastIndexOf("}");
                                info=info.substring(indexStart+4,lastIndex);
                                remainDays=Integer.parseInt(info);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                    GULog.i("DialogManager", "礼包剩余时间" + remainDays);
                    // totalDays is set only for 1 to 3 days; a larger positive count still
                    // continues without setting it.
                    if(remainDays>=1&&remainDays<=3){
                        vipGiftData.totalDays=remainDays;
                    }

                    if (remainDays > 0) {
                        // Status 0 claims the gift; the claim's error and success mappers decide
                        // between null and the data.
                        if (giftItem.status == 0) {//未领取的情况
                            int giftId = giftItem.id;
                            GiftLotteryRequest body = new GiftLotteryRequest();
                            body.giftID = giftId + "";//资源id
                            body.platID = "0";
                            body.isGopenID = 0;
                            body.isNeedGOpenID = 0;
                            body.appID = GamerProvider.provideAuth().getAppId();
                            body.openID = cb.openId;
                            return GamerApi.getInstance().newReq()
                                    .getGiftLottery(body)
                                    .map(new ResponseConvert<>())
                                    .onErrorReturn(new GiftClaimErrorMapper(this))
                                    .map(new GiftClaimSuccessMapper(this, giftItem, vipGiftData));
                        } else {
                            //已领取，但是没有使用 (直接返回弹窗)
                            return Observable.just(cb);
                        }

                    }
                }
            }
        }
        // Every path that did not return earlier emits a single null.
        return Observable.just(null);
    }
}

/*
 * Decides, from the fetched gift data, whether the exit popup for a vipexpired banner appears, and
 * claims the gift first when needed. It emits the data only when the user is a member whose end
 * time gives a calcTimeGapInDays gap of 1 to 3, the first gift is not in status 2, and the first
 * condition yields a positive day count. An unclaimed gift, status 0, returns the claim request
 * wrapped by ExitGiftClaimErrorMapper and ExitGiftClaimSuccessMapper; every other case emits null,
 * which addExitVipBanner still receives.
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

public class ExitVipGiftLoader implements Func1<VipGiftData, Observable<VipGiftData>> {

    final BannerDialogManager manager;
    final V1Banner banner;

    public ExitVipGiftLoader(BannerDialogManager vipDialog, V1Banner exitBanner) {
        manager = vipDialog;
        banner = exitBanner;
    }

    @Override
    public Observable<VipGiftData> call(VipGiftData cb) {

        // Starts hidden; only a member with a parseable end time can clear it.
        boolean isDialogHide = true;
        VipGiftData.VipUser vipUserBean = cb.user;
        if (vipUserBean != null && vipUserBean.vipInfo != null && vipUserBean.vipInfo.isVip == 1) {//是会员
            Date endTime = TimeUtil.getDateFromString(vipUserBean.vipInfo.endTime, "yyyy-MM-dd HH:mm:ss");//会员结束时间
            if (endTime != null) {
                Date today = new Date();//系统当前时间
                long diffDays = TimeUtil.calcTimeGapInDays(endTime, today);
                // A gap of 2 shows the popup; 0 or 5 hides it.
                isDialogHide = diffDays <= 0 || diffDays > 3;
            }
        }

        GULog.i("DialogManager", "礼包是否过期" + isDialogHide);
        final VipGiftData vipGiftData = cb;
        if (!isDialogHide) {//是否弹窗
            if (cb.GiftList != null && cb.GiftList.size() > 0) {
                final VipGiftData.GiftItem giftItem = cb.GiftList.get(0);
                GULog.i("DialogManager", "礼包领取状态(0 未领取 1未使用  2 已使用)" + giftItem.status);
                // Status 2 hides the popup; any other status keeps it.
                if (giftItem.status == 2) {
                    isDialogHide = true;
                } else {
                    isDialogHide = false;
                }

                if (!isDialogHide) {
                    int remainDays = 0;
                    List<VipGiftData.ConditionValue> list = giftItem.conditionInfo;
                    // Only a first condition with id 9 supplies the day count; otherwise
                    // remainDays stays 0 and null is emitted.
                    if(list!=null&&list.size()>0&& giftItem.conditionInfo.get(0).id==9){
                        //找到v对应的数据

                        String info= giftItem.conditionInfo.get(0).value.toString();//天数
                        // Takes the text after the "v" key up to the last closing brace: for
                        // {"v":3} the key starts at 1, 1 + 4 = 5, the brace is at 6, and
                        // substring(5, 6) is 3. Text such as {"v": 3} gives " 3", parseInt throws,
                        // and remainDays stays 0.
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
                    // totalDays is set only for 1 to 3 days; a larger positive count still goes on
                    // without setting it.
                    if(remainDays>=1&&remainDays<=3){
                        vipGiftData.totalDays=remainDays;
                    }
                    if (remainDays > 0) {
                        // Status 0 claims the gift; the claim's error and success mappers then
                        // decide between null and the data.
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
                                    .onErrorReturn(new ExitGiftClaimErrorMapper(this))
                                    .map(new ExitGiftClaimSuccessMapper(this, giftItem, vipGiftData));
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

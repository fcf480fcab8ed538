/*
 * Loads a topic feed page by page and toggles likes on its rows, reporting to the view through the
 * delegate stored by connect. getZonelist zips the zone detail and one page of recommendations
 * into one row list on the io scheduler, then delivers it on the main thread. First pages of type
 * 1 get header rows from the zone detail's JSON configs ahead of the recommendations. mPageNum
 * persists between calls. connect must run before either public method, since both read
 * mMvpDelegate.
 */
package com.tencent.mirora.home.topic.presenter;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.mirora.home.topic.bean.TopicTopBean;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.home.topic.bean.UfoTopicMultiItem;
import com.tencent.mirora.home.topic.bean.UfoZoneDetailBean;
import com.tencent.mirora.home.topic.contract.TopicContract;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class TopicPresenter extends GamerPresenter implements TopicContract.Presenter {

    /**
     * Rows requested per page, and also the threshold for the end flag handed to the view.
     */
    private static final int PAGE_SIZE = 20;
    private int mZoneID;
    private int mType;
    /**
     * Zero-based page index for the next request. It is reset by a fresh load and advanced only in
     * onNext, so after a failed request the next load-more asks for the same page.
     */
    private int mPageNum = 0;
    GamerMvpDelegate<UfoModel, TopicContract.View, TopicContract.Presenter> mMvpDelegate;

    public TopicPresenter(int zoneID, int type) {
        mZoneID = zoneID;
        mType = type;
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void getZonelist(boolean isLoadMore, boolean isRefresh) {
        // A fresh load or refresh restarts at page 0. Only a plain fresh load shows the progress
        // indicator; a refresh is ended through finishRefresh instead.
        if (!isLoadMore) {
            mPageNum = 0;
            if (!isRefresh) {
                mMvpDelegate.queryView().showLoadProgress(true);
            }
        }
        // zip emits only when both requests emit. Each response passes through ResponseConvert,
        // and the list response is reduced to its rows field.
        addSubscription(
                Observable.zip(mMvpDelegate.queryModel().req().getZoneDetail(mZoneID).map(new ResponseConvert<>()), mMvpDelegate.queryModel().req().getZonelist(3, mZoneID, mType, mPageNum, PAGE_SIZE).map(new ResponseConvert<>()).map(new Func1<Rows<UfoRecommendBean>, List<UfoRecommendBean>>() {
                    @Override
                    public List<UfoRecommendBean> call(Rows<UfoRecommendBean> rows) {
                        return rows.rows;
                    }
                }), new Func2<UfoZoneDetailBean, List<UfoRecommendBean>, List<UfoTopicMultiItem>>() {
                    @Override
                    public List<UfoTopicMultiItem> call(UfoZoneDetailBean zoneDetailBean, List<UfoRecommendBean> recommendBeanList) {
                        List<UfoTopicMultiItem> result = new ArrayList<>();
                        // Header rows are built only for the first page of type 1, so load-more
                        // pages hold recommendations alone.
                        if (!isLoadMore && mType == 1) {
                            // Reads the configs array from the zone detail's szContent JSON, with
                            // "[]" given as the default. An empty array yields no header rows.
                            JSONArray configs = JsonUtil.getJSONArrayFromString(JsonUtil.getStringFromJsonObject(JsonUtil.getJsonObjectFromString(zoneDetailBean.getSzContent()), "configs", "[]"));
                            List<TopicTopBean> pictures = new ArrayList<>();
                            List<TopicTopBean> top = new ArrayList<>();
                            for (int i = 0; i < configs.length(); i++) {
                                JSONObject laneJson = JsonUtil.getJsonObjectFromJsonArray(configs, i);
                                TopicTopBean topicTopBean = new TopicTopBean();
                                topicTopBean.setText(JsonUtil.getStringFromJsonObject(laneJson, "text"));
                                topicTopBean.setType(JsonUtil.getStringFromJsonObject(laneJson, "type"));
                                topicTopBean.setUrl(JsonUtil.getStringFromJsonObject(laneJson, "url"));
                                // Entries of type "2" go to pictures and type "1" to top; entries
                                // of any other type are parsed and then dropped.
                                if (JsonUtil.getStringFromJsonObject(laneJson, "type").equals("2")) {
                                    pictures.add(topicTopBean);
                                } else if (JsonUtil.getStringFromJsonObject(laneJson, "type").equals("1")) {
                                    top.add(topicTopBean);
                                }
                            }
                            // The title row and the show-tracking event are emitted once, whenever
                            // either list has entries.
                            if (!top.isEmpty() || !pictures.isEmpty()) {
                                result.add(new UfoTopicMultiItem("精彩活动"));
                                new TrackBuilder("content_gamenews_detail_show", "2")
                                        .eventArg("action", "2")
                                        .eventArg("page_name", "content_gamenews_detail")
                                        .eventArg("gm_zone_id", String.valueOf(mZoneID))
                                        .track();
                            }
                            if (!top.isEmpty())
                                result.add(new UfoTopicMultiItem(top));
                            if (!pictures.isEmpty()) {
                                for (int i = 0; i < pictures.size(); i++) {
                                    // Each picture gets its own row, capped at three. With five
                                    // pictures, indexes 0 to 2 are added and the loop stops at 3.
                                    if (i == 3) break;
                                    result.add(new UfoTopicMultiItem(pictures.get(i)));
                                }
                            }
                        }
                        for (int i = 0; i < recommendBeanList.size(); i++) {
                            UfoTopicMultiItem item = new UfoTopicMultiItem(recommendBeanList.get(i));
                            // Only the first recommendation is marked. It always gets firstInVideo
                            // and the tab type, and gets firstInRecommend only when no header rows
                            // precede it. TopicRecommendProvider reads these flags to decide its
                            // head line.
                            if (i == 0) {
                                if (result.isEmpty()) {
                                    item.setFirstInRecommend(true);
                                }
                                item.setFirstInVideo(true);
                                item.setmTab(mType);
                            }
                            result.add(item);
                        }
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<List<UfoTopicMultiItem>>() {
                    @Override
                    public void onNext(List<UfoTopicMultiItem> commentBeans) {
                        // A refresh is ended via finishRefresh; other loads hide the progress
                        // indicator.
                        if (isRefresh) {
                            mMvpDelegate.queryView().finishRefresh(true);
                        } else {
                            mMvpDelegate.queryView().showLoadProgress(false);
                        }
                        // Advanced before the view is updated, so the next load-more requests the
                        // following page.
                        mPageNum++;
                        // The end flag is passed as "fewer than PAGE_SIZE recommendations". The
                        // count excludes header rows.
                        int recommendCount = 0;
                        // As an example, a first type 1 page with a title, a top row, three
                        // pictures and 20 recommendations counts 20, so the flag is false. A page
                        // with 12 recommendations counts 12, so the flag is true.
                        for (UfoTopicMultiItem bean : commentBeans) {
                            if (bean.getmRecommend() != null) {
                                recommendCount++;
                            }
                        }
                        mMvpDelegate.queryView().setRecommendList(commentBeans, isLoadMore, recommendCount < PAGE_SIZE);
                        mMvpDelegate.queryView().showLoadProgress(false);
                    }
                }));
    }

    @Override
    public void supportOrCancelSupportReply(UfoTopicMultiItem item) {
        // Header rows carry no recommendation, so a like on them does nothing.
        UfoRecommendBean data = item.getmRecommend();
        if (data == null) {
            return;
        }
        // When iHasHeart is 0, a support request keyed by iID is sent; otherwise an unsupport
        // request keyed by iSimpleArticleID is sent. Either way the bean changes only after
        // success, on the main thread.
        addSubscription((data.iHasHeart == 0 ?
                mMvpDelegate.queryModel().req().supportCommentOrReply(data.iID, data.iType, 0L)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                // Mutates the bean from getmRecommend before handing it to the
                                // view, raising the count by one, so 7 becomes 8.
                                data.setiHasHeart(1);
                                data.setIHeartCnt(data.iHeartCnt + 1);
                                mMvpDelegate.queryView().showSupportReply(data);
                            }
                        }) :
                mMvpDelegate.queryModel().req().unsupportCommentOrReply(data.iSimpleArticleID, data.iType, 0L)
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<Void>() {
                            @Override
                            public void onNext(Void aVoid) {
                                data.setiHasHeart(0);
                                // Mirrors the support branch: the flag returns to 0 and the count
                                // drops by one, so 8 becomes 7.
                                data.setIHeartCnt(data.iHeartCnt - 1);
                                mMvpDelegate.queryView().showSupportReply(data);
                            }
                        })));
    }
}

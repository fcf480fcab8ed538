/*
 * Loads a zone's article page by zipping two requests, the zone detail and one page of zone
 * articles, into a single list of HomeItemEntity rows. It also toggles an article's heart state,
 * using a separate request for adding and for removing. Every request runs on the io scheduler,
 * delivers on the main thread and is registered through addSubscription. connect must run first,
 * because both operations reach the model and the view through viewComponent. The page field is
 * shared state: a fresh load resets it to 0 and each successful load increments it, so the next
 * load-more asks for the following page.
 */
package app.article.presenter;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.article.contract.ArticlePresenter;
import app.article.contract.ArticleView;
import app.base.state.PageDelegate;
import app.base.state.RxSubscriptionHolder;
import app.game.model.HomeItemEntity;
import app.game.model.LinkInfo;
import app.game.model.PageResult;
import app.game.model.RecommendBean;
import app.game.model.UfoZoneDetailBean;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 获取文章的具体实现类
 *
 */

public class ArticlePresenterImpl extends RxSubscriptionHolder implements ArticlePresenter {
    /**
     * Set by connect and null before it; gives access to the request model and to the ArticleView.
     */
    public PageDelegate<GamerApi, ArticleView, ArticlePresenter> viewComponent;
    /**
     * Zero-based page index, sent with the next articles request.
     */
    public int page = 0;
    public int zoneId;
    public int channelId;

    public ArticlePresenterImpl(int zoneId, int channelId){
        this.zoneId = zoneId;
        this.channelId = channelId;
    }

    /**
     * 有心和取消有心
     */
    @Override
    public void toggleHeart(@NonNull HomeItemEntity home) {
        RecommendBean articleBean = home.getRecommend();
        // Items without a recommend bean are ignored.
        if (articleBean == null) return;
        // An iHasHeart value of 0 means not yet hearted, so the request adds a heart; any other
        // value takes the removal path.
        if (articleBean.iHasHeart == 0) {
            // 有心
            addSubscription(viewComponent.obtainModel().newReq().upComment(articleBean.iID, articleBean.iType, 0L)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onNext(Void hasHeart) {
                            // The local bean changes only after the request succeeds, so a count
                            // of 5 becomes 6. On error onNext is not reached, and the bean keeps
                            // its old state.
                            articleBean.setHasHeart(1);
                            articleBean.setHeartCnt(articleBean.iHeartCnt + 1);
                            viewComponent.obtainView().updateArticle(articleBean);
                        }
                    }));
        } else {
            // 无心
            addSubscription(viewComponent.obtainModel().newReq().cancelCommentUp(articleBean.iSimpleArticleID, articleBean.iType, 0L)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<Void>() {
                        @Override
                        public void onNext(Void hasHeart) {
                            // Mirrors the add path: the flag becomes 0 and the count drops by one,
                            // for example from 6 to 5.
                            articleBean.setHasHeart(0);
                            articleBean.setHeartCnt(articleBean.iHeartCnt - 1);
                            viewComponent.obtainView().updateArticle(articleBean);
                        }
                    }));
        }
    }

    @Override
    public void connect(PageDelegate viewComponent) {
        // Every later request and view update goes through this delegate.
        this.viewComponent = viewComponent;
    }

    @Override
    public void subscribe() {
    }


    /**
     * 加载文章
     */
    @Override
    public void loadArticles(boolean isLoadMore, boolean isRefresh) {
        // Any call that is not a load-more restarts at page 0. Only the initial load shows the
        // progress indicator, because a refresh is ended through finishRefresh instead.
        if (!isLoadMore) {
            page = 0;
            if (!isRefresh) {
                viewComponent.obtainView().showLoadProgress(true);
            }
        }
        // zip emits only once both the zone detail and the article page have arrived, so an error
        // in either one fails the whole load and nothing is shown. The page value is read here,
        // when the request is built.
        addSubscription(Observable.zip(
                viewComponent.obtainModel().newReq().getUfoZoneDetail(zoneId).map(new ResponseConvert<>()),
                viewComponent.obtainModel().newReq().getZoneArticles(3, zoneId, channelId, page, 20)
                        .map(new ResponseConvert<>()).map(new Func1<PageResult<RecommendBean>, List<RecommendBean>>() {
                    @Override
                    public List<RecommendBean> call(PageResult<RecommendBean> recommendBeanPageResult) {
                        // Only the rows of the page result are kept; the other paging fields are
                        // dropped.
                        return  recommendBeanPageResult.rows;
                    }
                }),
                new Func2<UfoZoneDetailBean, List<RecommendBean>, List<HomeItemEntity>>() {
                    @Override
                    public List<HomeItemEntity> call(UfoZoneDetailBean ufoZoneDetailBean, List<RecommendBean> recommendBeans) {
                        List<HomeItemEntity> itemList = new ArrayList<>();
                        // 第一页，且频道为1时，才显示配置、活动、置顶
                        if (!isLoadMore && channelId == 1) {
                            // 配置、活动、置顶数据解析&封装
                            JSONArray jsonArray = JsonUtil.getJSONArrayFromString(
                                    JsonUtil.getStringFromJsonObject(
                                            JsonUtil.getJsonObjectFromString(ufoZoneDetailBean.getContent()),
                                            "configs", "[]"
                                    )
                            );
                            // Config entries are split by their type string: "2" goes to the top
                            // links, "1" to the picture links, and any other value is skipped.
                            List<LinkInfo> pictureBeans = new ArrayList<>();
                            List<LinkInfo> topBeans = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = JsonUtil.getJsonObjectFromJsonArray(jsonArray, i);
                                LinkInfo bean = new LinkInfo();
                                bean.setText(JsonUtil.getStringFromJsonObject(jsonObject, "text"));
                                bean.setType(JsonUtil.getStringFromJsonObject(jsonObject, "type"));
                                bean.setUrl(JsonUtil.getStringFromJsonObject(jsonObject, "url"));
                                // 类别=2，置顶文章
                                if (JsonUtil.getStringFromJsonObject(jsonObject, "type").equals("2")) {
                                    topBeans.add(bean);
                                    // 类别=1，图片卡片
                                } else if (JsonUtil.getStringFromJsonObject(jsonObject, "type").equals("1")) {
                                    pictureBeans.add(bean);
                                }
                            }
                            // The section title row and its show event are added only when at
                            // least one picture or top link exists.
                            if (!pictureBeans.isEmpty() || !topBeans.isEmpty()) {
                                itemList.add(new HomeItemEntity("\u7cbe\u5f69\u6d3b\u52a8"));

                                // 埋点上报
                                new EventTracker("content_gamenews_detail_show", "2")
                                        .addParam("action", "2")
                                        .addParam("page_name", "content_gamenews_detail")
                                        .addParam("gm_zone_id", String.valueOf(zoneId))
                                        .track();
                            }

                            if (!pictureBeans.isEmpty()) {
                                // All picture links share one lane row.
                                itemList.add(new HomeItemEntity(pictureBeans));
                            }
                            if (!topBeans.isEmpty()) {
                                for (int i = 0; i < topBeans.size(); i++) {
                                    // At most three top links become rows. With five entries,
                                    // indexes 0 to 2 are added and the loop stops at 3.
                                    if(i == 3){
                                        break;
                                    }
                                    itemList.add(new HomeItemEntity(topBeans.get(i)));
                                }
                            }

                        }
                        // 配置、活动、置顶、列表，数据拼接&封装
                        for (int i = 0; i < recommendBeans.size(); i++) {
                            HomeItemEntity entity = new HomeItemEntity(recommendBeans.get(i));
                            // Only the first article is marked. It counts as first in the
                            // recommend list only when no config rows came before it, and it
                            // carries the channel id the recommend provider uses to decide whether
                            // to show its header.
                            if (i == 0) {
                                if (itemList.isEmpty()) {
                                    entity.setFirstInRecommend(true);
                                }
                                entity.setFirstInVideo(true);
                                entity.setTab(channelId);
                            }
                            itemList.add(entity);
                        }
                        return itemList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<List<HomeItemEntity>>() {
                    @Override
                    public void onNext(List<HomeItemEntity> list) {
                        // A refresh ends through finishRefresh, which always reports more data;
                        // the other loads hide the progress indicator.
                        if (isRefresh) {
                            viewComponent.obtainView().finishRefresh(true);
                        } else {
                            viewComponent.obtainView().showLoadProgress(false);
                        }
                        // Advances only after a success, so a failed load-more asks for the same
                        // page again.
                        page++;
                        // isEnd is true when fewer than 10 rows came back. The count includes
                        // title, lane and top rows: 1 title, 1 lane and 3 top rows plus 5 articles
                        // make 10, so the list is not treated as ended.
                        viewComponent.obtainView().showArticles(list ,isLoadMore, list.size() < 10);
                        viewComponent.obtainView().showLoadProgress(false);
                    }
                })
        );
    }
}

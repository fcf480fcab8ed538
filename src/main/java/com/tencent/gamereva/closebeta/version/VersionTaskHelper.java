/*
 * Fetches one page of the user's version-test tasks and adds display states to each task before
 * handing the list to the subscriber. The page reply is unwrapped by ResponseConvert and stamped
 * with the server time. updateVersionTaskList then sets expStatus from the survey status. It
 * combines two finish-status queries with Observable.zip: one for the tasks' own IDs and one for
 * their front-task IDs. It copies the results onto the tasks, drops styles 109 and 110, and sets
 * appTaskState. The same task beans are changed in place from stage to stage, so each stage
 * depends on the fields written by the one before it.
 */
package com.tencent.gamereva.closebeta.version;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.TaskExperienceResultInfoBean;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.mirora.model.bean.VersionTaskFinishBean;
import com.tencent.mirora.model.bean.VersionTaskRows;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class VersionTaskHelper {
    /**
     * 获取版本测试任务列表
     *
     * @param iUin        用户ID
     * @param iPageNumber 页码
     * @param pageSize    每页条数
     */
    public static Observable<List<VersionTaskBean>> getVersionTaskList(long iUin, int iPageNumber, int pageSize) {
        // The page is requested with the caller's iUin; ResponseConvert turns the reply into
        // VersionTaskRows, whose rows become the emitted list.
        Observable<List<VersionTaskBean>> versionTaskListOb = UfoModel.get().req()
                .getUserVersionTaskListV2(iUin, iPageNumber, pageSize)
                .map(new ResponseConvert<VersionTaskRows>())
                .map(s -> {
                    for (VersionTaskBean task : s.rows) {
                        task.timeStamp = s.timeStamp;//将服务器时间传给每一个单项任务
                    }
                    return s.rows;
                });
        // The raw page never reaches the caller; every emission passes through the state and
        // finish-status stages first.
        return updateVersionTaskList(versionTaskListOb);
    }


    /**
     * Adds expStatus and appTaskState to each task and may emit a shorter list than it received. A
     * finish-query error other than JsonSyntaxException reaches the subscriber as an error.
     */
    private static Observable<List<VersionTaskBean>> updateVersionTaskList(Observable<List<VersionTaskBean>> ob) {
        return ob.map(new Func1<List<VersionTaskBean>, List<VersionTaskBean>>() {
            @Override
            public List<VersionTaskBean> call(List<VersionTaskBean> versionTaskBeans) {

                for (VersionTaskBean task : versionTaskBeans) {
                    // Without a survey status expStatus stays -1. With one it starts at 0 and is
                    // raised only by the cases below. For example, iHasFinish 0 with iAuditStatus
                    // 11 gives 1, and iHasFinish 0 with audit status 10 stays 0. An iHasFinish
                    // other than 0 or 1 also stays 0.
                    task.expStatus = -1;
                    if (task.surveyStatus != null) {
                        TaskExperienceResultInfoBean status = task.surveyStatus;
                        task.expStatus = 0;
                        if (status.iHasFinish == 1) {
                            task.expStatus = 2;//完成状态
                        } else if (status.iHasFinish == 0) {
                            if (status.iAuditStatus == 9) {
                                task.expStatus = 2;//拒绝
                            } else if (status.iAuditStatus == 11) {
                                task.expStatus = 1;//审核中
                            } else if (status.iAuditStatus == 12) {
                                task.expStatus = 2;//审核不通过
                            } else if (status.iAuditStatus == 13) {
                                task.expStatus = 2;//审核通过,有效果调研,待提交调研表
                            }
                        }
                    }
                }
                return versionTaskBeans;
            }
        }).flatMap(new Func1<List<VersionTaskBean>, Observable<List<VersionTaskBean>>>() {
            @Override
            public Observable<List<VersionTaskBean>> call(List<VersionTaskBean> versionTaskList) {
                // For an empty page the list is emitted as-is and no finish query is sent.
                if (versionTaskList.size() <= 0) {
                    return Observable.just(versionTaskList);
                }
                // Both ID lists hold one entry per task, in list order and with duplicates kept.
                List<Long> taskIdList = new ArrayList<>();
                List<Long> frontTaskIdList = new ArrayList<>();

                for (VersionTaskBean task : versionTaskList) {
                    taskIdList.add(Long.valueOf(task.iTaskID));
                    frontTaskIdList.add(Long.valueOf(task.iFrontTask));
                }
                // IDs go to the server pipe-separated; tasks 7 and 9 give "7|9".
                String taskIds = TextUtils.join("|", taskIdList);
                String frontTaskIds = TextUtils.join("|", frontTaskIdList);
                // The finish queries use the signed-in account ID from the auth provider, not the
                // iUin passed to getVersionTaskList.
                String uin = GamerProvider.provideAuth().getAccountId();
                // zip emits once both queries have emitted. If either query fails with an error it
                // does not absorb, the combined result fails.
                return Observable.zip(
                        //获取任务完成情况
                        UfoModel.get().req().getVerTaskFinish(taskIds, uin)
                                .map(new ResponseConvert<List<VersionTaskFinishBean>>())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<VersionTaskFinishBean>>>() {
                                    // A JsonSyntaxException is turned into an empty list, so the
                                    // tasks keep whatever taskFinish they already had; any other
                                    // error is passed on.
                                    @Override
                                    public Observable<? extends List<VersionTaskFinishBean>> call(Throwable throwable) {
                                        //兼容处理
                                        return throwable instanceof JsonSyntaxException ? Observable.just(new ArrayList<>()) : Observable.error(throwable);
                                    }
                                }),
                        //获取前置任务完成情况
                        UfoModel.get().req().getVerTaskFinish(frontTaskIds, uin)
                                .map(new ResponseConvert<List<VersionTaskFinishBean>>())
                                .onErrorResumeNext(new Func1<Throwable, Observable<? extends List<VersionTaskFinishBean>>>() {
                                    // Same handling as the task query: a parse failure means no
                                    // front-task data, not a failed list.
                                    @Override
                                    public Observable<? extends List<VersionTaskFinishBean>> call(Throwable throwable) {
                                        //兼容处理
                                        return throwable instanceof JsonSyntaxException ? Observable.just(new ArrayList<>()) : Observable.error(throwable);
                                    }
                                }),
                        new Func2<List<VersionTaskFinishBean>, List<VersionTaskFinishBean>, List<VersionTaskBean>>() {
                            @Override
                            public List<VersionTaskBean> call(List<VersionTaskFinishBean> finishList, List<VersionTaskFinishBean> frontFinishList) {
                                // Matching is by task ID, and the search stops at the first match,
                                // so only the first of several tasks sharing an ID gets the finish
                                // value.
                                for (VersionTaskFinishBean finishBean : finishList) {
                                    for (VersionTaskBean taskBean : versionTaskList) {
                                        if (finishBean.iTaskID == taskBean.iTaskID) {
                                            taskBean.taskFinish = finishBean.finish;
                                            break;
                                        }
                                    }
                                }
                                // This loop has no break, so every task whose iFrontTask matches
                                // gets the front finish flag and name; several tasks sharing one
                                // front task are all updated.
                                for (VersionTaskFinishBean frontFinishBean : frontFinishList) {
                                    for (VersionTaskBean taskBean : versionTaskList) {
                                        if (taskBean.iFrontTask == frontFinishBean.iTaskID) {
                                            taskBean.frontTaskFinish = frontFinishBean.finish;
                                            taskBean.frontTaskName = frontFinishBean.szTaskName;
                                        }
                                    }
                                }

                                // A new list is built, so versionTaskList keeps every bean,
                                // including the filtered styles.
                                List<VersionTaskBean> thisVersionTaskList = new ArrayList<>();
                                for (VersionTaskBean task : versionTaskList) {
                                    if (109 == task.iStyle ||
                                            110 == task.iStyle) {
                                        continue;//过滤这两种类型的任务
                                    }

                                    // Finished tasks get state 5 whatever their front task or
                                    // iStatus is. Otherwise a missing or finished front task leads
                                    // to the iStatus rules, and an unfinished front task gives 2.
                                    // An iStatus other than 2, 3, 4 or 6 leaves appTaskState
                                    // unchanged.
                                    if (task.taskFinish == 1) {
                                        task.appTaskState = 5;// 任务完成
                                    } else {
                                        if (task.frontTaskFinish == -1) { //没有前置任务
                                            if (task.iStatus == 2 ||
                                                    task.iStatus == 3) { //任务已领取
                                                task.appTaskState = 1;
                                            } else if (task.iStatus == 4) { //任务可领取
                                                // Example: iStatus 4 with bGrobTask true gives 4,
                                                // and with bGrobTask false gives 3.
                                                task.appTaskState = task.bGrobTask ? 4 : 3;
                                            } else if (task.iStatus == 6) {//任务已结束
                                                task.appTaskState = 6;
                                            }
                                        } else { //有前置任务
                                            if (task.frontTaskFinish == 1) {//前置任务完成
                                                if (task.iStatus == 2 ||
                                                        task.iStatus == 3) { //任务已领取
                                                    task.appTaskState = 1;
                                                } else if (task.iStatus == 4) { //任务可领取
                                                    task.appTaskState = task.bGrobTask ? 4 : 3;
                                                } else if (task.iStatus == 6) {//任务已结束
                                                    task.appTaskState = 6;
                                                }
                                            } else {//前置任务没有完成
                                                // Any frontTaskFinish other than -1 and 1 lands
                                                // here; for example, 0 gives state 2 whatever
                                                // iStatus is.
                                                task.appTaskState = 2;
                                            }
                                        }
                                    }

                                    thisVersionTaskList.add(task);
                                }
                                return thisVersionTaskList;
                            }
                        }
                );
            }
        });

    }

}

/*
 * Loads a page of tasks and adds client-side state to each task through an RxJava 1 chain.
 * getTaskList fetches the page, copies the response timestamp onto every task, and hands the
 * stream to attachTaskState, which can decorate any task stream. attachTaskState first derives
 * expStatus from each task's survey audit record. It then runs two lookups, one for the tasks' own
 * completion and one for their prerequisite tasks, and zips the results to set the finish flags
 * and appTaskState. Tasks with style 109 or 110 are dropped from the emitted list, and nothing
 * runs until the returned Observable is subscribed.
 */
package app.version.test;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import app.game.model.TaskBean;
import app.game.model.TaskItem;
import app.game.model.TimedRows;
import app.game.model.QaAuditRecord;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 任务列表数据加载
 */
public class TaskListLoader {

    public static Observable<List<TaskBean>> getTaskList(long indexId, int index, int size) {

        // ResponseConvert turns the raw response into the TimedRows that the next map expects.
        Observable<List<TaskBean>> observable = GamerApi.getInstance().newReq().getTasks(indexId, index, size).map(new ResponseConvert<>())
                .map(new Func1<TimedRows, List<TaskBean>>() {
                    @Override
                    public List<TaskBean> call(TimedRows taskBeanTimedRows) {
                        for (TaskBean bean : taskBeanTimedRows.rows) {
                            // Every task in the page gets the same timeStamp value from the
                            // response.
                            bean.timeStamp = taskBeanTimedRows.timeStamp;
                        }
                        return taskBeanTimedRows.rows;
                    }
                });

        return attachTaskState(observable);
    }

    /**
     * The list's TaskBean objects are changed in place first, and a filtered list is built at the
     * end.
     */
    public static Observable<List<TaskBean>> attachTaskState(Observable<List<TaskBean>> observable) {
        return observable.map(new Func1<List<TaskBean>, List<TaskBean>>() {

            /**
             * 根据问卷审核记录设置 TaskBean 的 expStatus
             */
            @Override
            public List<TaskBean> call(List<TaskBean> aTaskList) {
                for (TaskBean task : aTaskList) {
                    // 重置默认状态
                    task.expStatus = -1;
                    QaAuditRecord record = task.surveyStatus;
                    // With no record, expStatus stays -1, which separates these tasks from those
                    // that have a record (0).
                    if (record == null) {
                        continue;
                    }
                    // 初始化处于有记录状态
                    task.expStatus = 0;
                    // Mapping: iHasFinish 1 gives 2. iHasFinish 0 with audit status 9, 12 or 13
                    // gives 2, status 11 gives 1, and any other status stays 0; an iHasFinish
                    // value other than 0 or 1 also stays 0. Example: iHasFinish 0 with
                    // iAuditStatus 11 gives expStatus 1.
                    if (record.iHasFinish == 1) {
                        // 已完成
                        task.expStatus = 2;
                    } else if (record.iHasFinish == 0) {

                        // 未完成
                        if (record.iAuditStatus == 9) {
                            task.expStatus = 2;
                        } else if (record.iAuditStatus == 11) {
                            task.expStatus = 1;
                        } else if (record.iAuditStatus == 12) {
                            task.expStatus = 2;
                        } else if (record.iAuditStatus == 13) {

                            task.expStatus = 2;
                        }

                    }
                }
                return aTaskList;
            }
        }).flatMap(new Func1<List<TaskBean>, Observable<List<TaskBean>>>() {
            @Override
            public Observable<List<TaskBean>> call(List<TaskBean> aTaskList) {

                // An empty page skips both network calls and is emitted unchanged.
                if (aTaskList.size() <= 0) {
                    return Observable.just(aTaskList);
                }
                // taskIds and frontTasks are filled in the same order. frontTasks can hold repeats
                // when several tasks share a prerequisite, and they are joined as they are; for
                // example, IDs 101 and 102 become "101|102".
                List<Long> taskIds = new ArrayList<>();

                List<Long> frontTasks = new ArrayList<>();
                for (TaskBean task : aTaskList) {
                    taskIds.add(task.iTaskID);
                    frontTasks.add(task.iFrontTask);
                }
                // 当前任务完成情况
                String taskIdParam = TextUtils.join("|", taskIds);
                // 前置任务完成情况
                String frontTaskParam = TextUtils.join("|", frontTasks);
                // zip emits only after both lookups have emitted. An error in either one that is
                // not a JsonSyntaxException fails the whole stream.
                String accountId = GamerProvider.provideAuth().getAccountId();
                // 解析失败时按空列表处理，其他错误继续抛出
                return Observable.zip(GamerApi.getInstance().newReq().getFrontTaskList(taskIdParam, accountId).map(new ResponseConvert<>()).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<TaskItem>>>() {
                            @Override
                            public Observable<? extends List<TaskItem>> call(Throwable throwable) {
                                // A malformed body becomes an empty list, so no task gets
                                // taskFinish from this lookup and TaskBean's defaults remain.
                                if (throwable instanceof JsonSyntaxException) {
                                    return Observable.just(new ArrayList<>());
                                }
                                return Observable.error(throwable);
                            }
                        }),
                        GamerApi.getInstance().newReq().getFrontTaskList(frontTaskParam, accountId).map(new ResponseConvert<>()).onErrorResumeNext(new Func1<Throwable, Observable<? extends List<TaskItem>>>() {
                            @Override
                            public Observable<? extends List<TaskItem>> call(Throwable throwable) {
                                // Same fallback for the prerequisite lookup: frontTaskFinish and
                                // frontTaskName then keep their defaults.
                                if (throwable instanceof JsonSyntaxException) {
                                    return Observable.just(new ArrayList<>());
                                }
                                return Observable.error(throwable);
                            }
                        }),
                        new Func2<List<TaskItem>, List<TaskItem>, List<TaskBean>>() {
                            // Both result lists arrive here; the code writes into the same
                            // TaskBean objects that upstream emitted.
                            @Override
                            public List<TaskBean> call(List<TaskItem> taskItems, List<TaskItem> frontTaskItems) {
                                // compute current task finish state
                                // 计算当前任务的完成状态
                                for (TaskItem item : taskItems) {
                                    for (TaskBean task : aTaskList) {
                                        // Breaks at the first match, so if a task ID appears twice
                                        // in the page, only its first occurrence gets the finish
                                        // value.
                                        if (item.iTaskID == task.iTaskID) {
                                            task.taskFinish = item.finish;
                                            break;
                                        }
                                    }
                                }
                                // 查询前置任务的完成状态
                                for (TaskItem item : frontTaskItems) {
                                    for (TaskBean task : aTaskList) {
                                        // No break here: one prerequisite result is copied, with
                                        // its name, to every task that lists it.
                                        if (task.iFrontTask == item.iTaskID) {
                                            task.frontTaskFinish = item.finish;
                                            task.frontTaskName = item.szTaskName;
                                        }
                                    }
                                }
                                // 任务状态对应客户端的任务状态，iStyle 为 109、110 的任务不放入结果
                                List<TaskBean> result = new ArrayList<>();
                                for (TaskBean task : aTaskList) {
                                    // Styles 109 and 110 are filtered out before any state is set,
                                    // so those tasks keep whatever appTaskState they had.
                                    if (109 != task.iStyle && 110 != task.iStyle) {
                                        // A task's own completion comes first: finish 1 gives
                                        // state 5 whatever the prerequisite or iStatus.
                                        if (task.taskFinish == 1) {
                                            task.appTaskState = 5;
                                        } else if (task.frontTaskFinish == -1) {
                                            // frontTaskFinish -1 and 1 share the same iStatus
                                            // mapping: 2 or 3 gives 1, 4 gives 4 if bGrobTask is
                                            // set and 3 otherwise, and 6 gives 6; other values
                                            // leave appTaskState unchanged. Example: taskFinish 0,
                                            // frontTaskFinish 1, iStatus 4 and bGrobTask false
                                            // give 3.
                                            if (task.iStatus == 2 || task.iStatus == 3) {
                                                task.appTaskState = 1;
                                            } else if (task.iStatus == 4) {
                                                task.appTaskState = task.bGrobTask ? 4 : 3;
                                            } else if (task.iStatus == 6) {
                                                task.appTaskState = 6;
                                            }
                                        } else if (task.frontTaskFinish == 1) {
                                            if (task.iStatus == 2 || task.iStatus == 3) {
                                                task.appTaskState = 1;
                                            } else if (task.iStatus == 4) {
                                                task.appTaskState = task.bGrobTask ? 4 : 3;
                                            } else if (task.iStatus == 6) {
                                                task.appTaskState = 6;
                                            }

                                        } else {
                                            // Any other prerequisite value, 0 for example, gives
                                            // state 2 whatever iStatus is.
                                            task.appTaskState = 2;
                                        }
                                        result.add(task);
                                    }
                                }
                                // The emitted list is new, but its elements are the same changed
                                // objects as the input, kept in page order.
                                return result;
                            }
                        });
            }
        });
    }
}

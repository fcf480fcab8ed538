/*
 * Measures latency to a server-supplied list of IPs, one IP at a time on a single worker thread,
 * and keeps the results sorted by ping time. startPing fetches the list once and then runs a step
 * that pings the IP at index, stores and sorts the result, reports progress and resubmits itself
 * until the list is exhausted. Progress and completion go through sendProgress to the game client
 * on the handler thread. getIpList hands the sorted IPs to CgQueueManager for its queue requests.
 * Shutting the executor down ends a pass, because resubmissions are then discarded.
 */
package com.tencent.gamereva.xdancesdk.queue;

import android.annotation.SuppressLint;

import com.tencent.gamereva.xdancesdk.GmCgXdanceError;
import com.tencent.gamereva.xdancesdk.GmcgXdanceSdk;
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;
import com.tencent.gamereva.xdancesdk.UfoLog;
import com.tencent.gamereva.xdancesdk.client.CgXdanceGameWsClient;
import com.tencent.gamereva.xdancesdk.http.CgXdanceRequestModule;
import com.tencent.mirora.xdancesdk.model.CgXdanceIpList;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PingManager {

    private static final String TAG = "PingManager";

    private PingManager() {}

    public static PingManager getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * INSTANCE is created when INNER is first initialized, which happens on the first getInstance
     * call.
     */
    public static class INNER {

        @SuppressLint("StaticFieldLeak")
        public static PingManager INSTANCE = new PingManager();

        private INNER() {}
    }

    public interface CallBack {
        void onPingProgress(int progress, int errorCode);

        void onPingSuccess();

        void onPingFailure(String message);
    }

    /**
     * Stays null until a fetch succeeds; after that, startPing reuses this list and does not fetch
     * it again.
     */
    public List<String> pullIpList = null;

    /**
     * Every access locks on this list, because the ping thread adds to and sorts it while
     * getIpList may read it from another thread.
     */
    public List<PingNetEntity> pingResult = new ArrayList<>();

    /**
     * Position of the next IP to ping; it is reset to 0 only when a new list is fetched.
     */
    private int index = 0;

    private Runnable mIpTestRunnable = null;

    /**
     * One worker and a one-slot queue. A running step puts its successor into the empty slot, and
     * DiscardPolicy silently drops any task offered after shutdown, which is how a pass stops.
     */
    public ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * 获取 ping 结果
     */
    public String[] getIpList() {
        List<PingNetEntity> mTempList;
        synchronized (pingResult) {
            // The copy lets the loop below run without the lock while the ping thread keeps adding
            // entries.
            mTempList = new ArrayList<>(pingResult);
        }
        if (mTempList.isEmpty()) {
            // With no results yet, an empty array is returned, and the queue request then carries
            // no IPs.
            return new String[0];
        }
        int length = mTempList.size();
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            if (i > mTempList.size()) {
                break;
            }
            // Output order follows the sort by ping time: results timed 30, 12 and 50 put the IP
            // with 12 first.
            result[i] = mTempList.get(i).getIp();
        }
        UfoLog.d(TAG,"PingManager/getIpList: ping结果是" + Arrays.toString(result));
        return result;
    }

    /**
     * 开始Ping 网络请求
     */
    public void startPing() {
        // 如果当前已经在跑步 重新开跑
        if (mIpTestRunnable != null) {
            CgHandlerUtils.removeCallbacks(mIpTestRunnable);
        }
        // Shutting down the old executor makes it drop the old pass's resubmissions; the new
        // executor carries this pass.
        threadPoolExecutor.shutdown();
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());

        // Only a run before any successful fetch goes to the network; later runs go straight to
        // pinging.
        if (pullIpList == null) {
            UfoLog.r(TAG,"PingManager/startPing: 当前没有ip 列表");
            // 如果之前没有拉起过
            CgXdanceRequestModule.getInstance().requestAllIpList(new ICgXdanceCallBack<CgXdanceIpList>() {
                @Override
                public void onError(GmCgXdanceError e) {
                    UfoLog.r(TAG,"MainActivity/ping地址拉取失败了: " + e.getMessage());
                    // Code -1 tells the game client the pass failed before any ping ran.
                    sendProgress(-1, 0, 0, "网络请求失败" + e.getMessage());
                }

                @Override
                public void onSuccess(CgXdanceIpList list) {
                    if (list != null && list.ipList != null) {
                        // index 归零
                        pullIpList = list.ipList;
                        // A fresh list starts a clean pass, so the index and the old results are
                        // reset together.
                        index = 0;
                        synchronized (pingResult) {
                            pingResult.clear();
                        }
                        mIpTestRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Once every IP is done, code 0 is reported with index equal to
                                // the total, for example 4 of 4, and the step does not resubmit.
                                if (index >= pullIpList.size()) {
                                    // 跑步结束
                                    UfoLog.r(TAG,"PingManager/run: 测速完成");
                                    sendProgress(0, index, pullIpList.size(), "测速成功");
                                } else {
                                    // Runs on the executor's worker thread, so the pings happen in
                                    // sequence, never in parallel.
                                    PingNetEntity result = PingNet.ping(new PingNetEntity(pullIpList.get(index), 2, 3, new StringBuffer()));
                                    UfoLog.r(TAG,"PingManager/run: 当前"+index+",总计"+pullIpList.size()+",结果是ip:"+result.getIp() + "，成功" + result.isResult() + ",延时" + result.getPingTime());
                                    synchronized (pingResult) {
                                        pingResult.add(result);
                                        // Sorting after each add keeps the list in ascending
                                        // getPingTime order for any reader.
                                        Collections.sort(pingResult, new Comparator<PingNetEntity>() {
                                            @Override
                                            public int compare(PingNetEntity o1, PingNetEntity o2) {
                                                return o1.getPingTime().compareTo(o2.getPingTime());
                                            }
                                        });
                                    }
                                    // Code 1 reports the zero-based index of the IP just tested,
                                    // before index moves on.
                                    sendProgress(1, index, pullIpList.size(), "测速中");
                                    index++;
                                    // The successor waits in the one-slot queue until this step
                                    // returns.
                                    threadPoolExecutor.execute(mIpTestRunnable);
                                }
                            }
                        };
                        threadPoolExecutor.execute(mIpTestRunnable);
                    } else {
                        UfoLog.r(TAG,"CgQueueManager/ping地址拉下来是空的 ");
                        sendProgress(-1, 0, 0, "服务器ping ip 地址是空");
                    }
                }
            });
        } else {
            // A second run neither resets the index nor clears the results. After a finished pass,
            // index already equals the list size, so the step reports completion at once without
            // pinging.
            UfoLog.r(TAG,"PingManager/startPing: 当前有 ip 列表");
            // 如果有 index 直接开跑就行
            mIpTestRunnable = new Runnable() {
                @Override
                public void run() {
                    if (index >= pullIpList.size()) {
                        // 跑步结束
                        UfoLog.r(TAG,"PingManager/run: 测速完成");
                        sendProgress(0, index, pullIpList.size(), "");
                    } else {
                        PingNetEntity result = PingNet.ping(new PingNetEntity(pullIpList.get(index), 2, 3, new StringBuffer()));
                        UfoLog.r(TAG,"PingManager/run: 当前"+index+",总计"+pullIpList.size()+",结果是ip:"+result.getIp() + "，成功" + result.isResult() + ",延时" + result.getPingTime());
                        synchronized (pingResult) {
                            pingResult.add(result);
                            Collections.sort(pingResult, new Comparator<PingNetEntity>() {
                                @Override
                                public int compare(PingNetEntity o1, PingNetEntity o2) {
                                    return o1.getPingTime().compareTo(o2.getPingTime());
                                }
                            });
                        }
                        sendProgress(1, index, pullIpList.size(), "测速中");
                        index++;
                        threadPoolExecutor.execute(mIpTestRunnable);
                    }
                }
            };
            threadPoolExecutor.execute(mIpTestRunnable);
        }
    }

    /**
     * A step that is already running still finishes, but its resubmission is discarded, so no
     * completion report is sent. A later startPing resumes at the stored index.
     */
    public void stopPing() {
        UfoLog.r(TAG,"PingManager/stopPing: 暂停 ping 了" );
        threadPoolExecutor.shutdown();
    }

    /**
     * Code -1 means failure, 1 means progress and 0 means the pass is complete. The call is posted
     * to the handler so the client is reached there instead of from the ping thread.
     */
    private void sendProgress(int code, int index, int total, String message) {
        CgHandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                final CgXdanceGameWsClient client = GmcgXdanceSdk.getInstance().provideGameClient();
                // If no game client exists, the report is dropped silently.
                if (client != null) {
                    client.sendPingResult(code, index, total, message);
                }
            }
        });
    }
}

/*
 * Runs a route trace to a host named in the task message and stores the outcome in reportParams
 * for reporting. checkParamValid must run first: it checks the message, clamps hop count, method,
 * ping count and packet size into fields, and sets domain and ipVer. executeTask then resolves
 * domain, keeps the first IPv4 and first IPv6 address, and calls traceRoute for the selected
 * family. traceRoute either hands the whole trace to NativeManager (method 6) or probes hop by hop
 * with doOnePing, reading each hop address with parseHopAddress and its round-trip times with
 * parseRoundTrip. When ipVer is "all" and both families resolve, the IPv4 trace runs here and a
 * copy of the task is queued through TransceiverManager.addTask.
 */
package com.fensavio.transceiver.transceivertool.task;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.net.NetworkUtils2;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 路由追踪
 */
public class TraceRouteTask extends BaseTask {
    /**
     * Target host, copied from the "host" entry by checkParamValid; executeTask resolves it, so
     * checkParamValid has to run before executeTask.
     */
    private String domain = "";
    /**
     * Family selection stored by checkParamValid, which defaults it to "all"; compared ignoring
     * case in executeTask.
     */
    private String ipVer = "";
    private String sensitiveInfo = "";
    /**
     * Clamped to 1–32 by checkParamValid (default 30); the hop-by-hop path probes hops 1 to
     * maxHops-1, so 30 gives at most 29 probes.
     */
    private int maxHops = 0;
    /**
     * Range 1–9, default 1; 6 selects the native trace, and 1 ends the hop loop at the first hop
     * that gives no address.
     */
    private int method = 0;
    /**
     * Pings sent to each responding hop (or passed to the native trace), range 1–10, default 3.
     */
    private int count = 0;
    /**
     * Payload size, range 1–1500, default 16; used for the per-hop timing pings and as the native
     * buffer length.
     */
    private int size = 0;
    /**
     * Set once this instance has queued a follow-up task for the IPv6 address, so running
     * executeTask again on it queues no second one.
     */
    private boolean check6TaskImportant = false;

    /**
     * Copies task_msg into a new map, so the defaults written by checkParamValid land in this
     * task's own map. Every report key is pre-filled, so the report carries all keys even when no
     * trace runs.
     */
    public TraceRouteTask(String task_type, long task_id, String task_url, HashMap<String, String> task_msg, String task_scene) {
        this.type = task_type;
        this.scene = task_scene;
        this.taskId = task_id;
        this.url = task_url;
        this.msg = new HashMap<>();
        this.msg.putAll(task_msg);

        this.reportParams = new HashMap<>();
        reportParams.put("taskScene", scene);
        reportParams.put("taskid", String.valueOf(taskId));
        // Each instance generates its own event id, including the IPv6 follow-up task built in
        // executeTask.
        reportParams.put("event_id", IdGenerator.generateId());
        reportParams.put("event_type", type);
        reportParams.put("client_type", "");
        reportParams.put("client_iptype", "");
        reportParams.put("client_addr", "");
        reportParams.put("server_addr", "");
        reportParams.put("local_dns", "");
        reportParams.put("domain", "");
        reportParams.put("network_type", "");
        reportParams.put("size", "");
        reportParams.put("count", "");
        reportParams.put("maxHops", "");
        reportParams.put("method", "");
        reportParams.put("trace_info", "");
        reportParams.put("dns_resolve_time", "");
        reportParams.put("event_code", "");
        reportParams.put("event_total_time", "");
    }

    /**
     * 执行
     */
    @Override
    public void executeTask() {
        // Total time starts here and is written in the finally block, so event_total_time is
        // recorded on success and failure alike.
        long startTimeStamp = System.currentTimeMillis();
        LogUtil2.logInfo("", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, msg.toString(), startTimeStamp));
        try {
            String report = "";
            // These are the values in msg after checkParamValid replaced invalid ones, e.g. a
            // maxHops of "50" is reported as "30".
            reportParams.put("size", msg.get("size"));
            reportParams.put("count", msg.get("count"));
            reportParams.put("method", msg.get("method"));
            reportParams.put("maxHops", msg.get("maxHops"));
            reportParams.put("domain", domain);
            reportParams.put("network_type", TransceiverManager.getInstance().networkType);
            reportParams.put("client_type", TransceiverManager.getInstance().ipStackType);
            reportParams.put("", "");
            reportParams.put("", "");
            reportParams.put("wifi", "");
            reportParams.put("", "");
            String checkV4IP = null;
            String checkV6IP = null;
            // The DNS timing covers only the resolver call, e.g. a start at 1000 ms and an end at
            // 1042 ms give "42".
            long startTime = System.currentTimeMillis();
            ArrayList<String> resolvedIps = NetworkUtils2.resolveHostAddresses(domain);
            long endTime = System.currentTimeMillis();
            reportParams.put("dns_resolve_time", String.valueOf(endTime - startTime));

            // Only the first address of each family, in resolver order, is kept; later addresses
            // of the same family are ignored.
            for (int i = 0; i < resolvedIps.size(); i++) {
                if (InetAddress.getByName(resolvedIps.get(i)) instanceof Inet6Address) {
                    if (checkV6IP == null) {
                        checkV6IP = resolvedIps.get(i);
                    }
                } else if (InetAddress.getByName(resolvedIps.get(i)) instanceof Inet4Address) {
                    if (checkV4IP == null) {
                        checkV4IP = resolvedIps.get(i);
                    }
                }
            }
            LogUtil2.logInfo("", String.format(Locale.getDefault(), "TaskId=%d Parse host: ipv4=%s,ipv6=%s,v4v6=%s", taskId, checkV4IP, checkV6IP, ipVer));
            // The comparison ignores case, so "ALL" selects both families too.
            if (ipVer.compareToIgnoreCase("all") == 0) {
                //如果都要测试需要进行判断，是否解析到ipv4
                if (checkV4IP != null) {
                    reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);
                    reportParams.put("server_addr", checkV4IP);
                    reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
                    reportParams.put("client_iptype", ("4"));
                    report = traceRoute(checkV4IP, count, size, method, maxHops);
                }
                //有v6 的ip时：没有v4就直接测v6，否则创建一个新的任务去测
                if (checkV6IP != null && !check6TaskImportant) {
                    if (checkV4IP == null) {
                        reportParams.put("client_addr", TransceiverManager.getInstance().clientIpv6);
                        reportParams.put("server_addr", checkV6IP);
                        reportParams.put("local_dns", TransceiverManager.getInstance().localDnsIpv6);
                        reportParams.put("client_iptype", ("6"));
                        report = traceRoute(checkV6IP, count, size, method, maxHops);
                    } else {
                        // The follow-up task gets a copy of msg and the same taskId and scene, so
                        // both reports share one taskId.
                        HashMap<String, String> taskMsg = new HashMap<>(msg);
                        taskMsg.put("", "");
                        TransceiverManager.getInstance().addTask(-1, new TraceRouteTask(type, taskId, "tracert", taskMsg, scene));
                        String strTip = String.format(Locale.getDefault(),
                                "Taskid=%d Host %s has v6 ip,so auto add a new task:ipv4=%s,ipv6=%s,v4v6=%s",
                                taskId, domain, checkV4IP, checkV6IP, ipVer);
                        LogUtil2.logInfo("", strTip);
                        check6TaskImportant = true;
                    }
                }
            } else if (ipVer.compareToIgnoreCase("") == 0) {
                if (checkV6IP != null) {
                    reportParams.put("client_addr", TransceiverManager.getInstance().clientIpv6);
                    reportParams.put("server_addr", checkV6IP);
                    reportParams.put("local_dns", TransceiverManager.getInstance().localDnsIpv6);
                    reportParams.put("client_iptype", ("6"));
                    report = traceRoute(checkV6IP, count, size, method, maxHops);
                }
            } else if (ipVer.compareToIgnoreCase("") == 0) {
                if (checkV4IP != null) {
                    reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);
                    reportParams.put("server_addr", checkV4IP);
                    reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
                    reportParams.put("client_iptype", ("4"));
                    report = traceRoute(checkV4IP, count, size, method, maxHops);
                }
            }
            // trace_info stays empty when no address of the requested family resolved, yet the
            // task is still marked DONE.
            reportParams.put("trace_info", report);
            status = TaskStatus.DONE.getValue();
        } catch (Exception e) {
            // Any exception, such as a failed address lookup in the family loop, marks the task
            // FAILED with the generic unknown code; the finally block writes errorCode in every
            // case.
            status = TaskStatus.FAILED.getValue();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            LogUtil2.logError("", String.format(Locale.getDefault(), "Taskid=%d Fail:%s", taskId, e.toString()));
        } finally {
            LogUtil2.logInfo("", String.format(Locale.getDefault(), "Taskid=%d End! ", taskId));
            reportParams.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }

    /**
     * Runs the system ping (ping6 when the address contains a colon) as a child process and
     * returns its error output followed by its normal output, each line ending in a newline.
     * count, size and maxIp go in as numeric arguments next to the fixed values 0.2 and 1.
     * Exceptions are printed and swallowed, so a failed run returns whatever was read so far,
     * often an empty string.
     */
    private String doOnePing(int count, int size, int maxIp, String ip) {
        Runtime runtime = null;
        Process process = null;
        LineNumberReader responseReader = null;
        InputStreamReader inputStreamReader = null;
        StringBuilder result = new StringBuilder();
        try {
            ArrayList<String> cmd = new ArrayList<>();
            if (ip.contains(":")) {
                cmd.add("ping6");
            } else {
                cmd.add("ping");
            }
            cmd.add("");
            cmd.add(String.valueOf(count));
            cmd.add(String.format(""));
            cmd.add(String.valueOf(size));
            cmd.add(String.format(""));
            cmd.add("0.2");
            cmd.add(String.format(""));
            cmd.add("1");
            cmd.add(String.format(""));
            cmd.add(String.valueOf(maxIp));
            cmd.add(ip);
            runtime = Runtime.getRuntime();
            process = runtime.exec(cmd.toArray(new String[0]));

            // Error output is read to its end before normal output, so error lines always come
            // first in the returned text.
            inputStreamReader = new InputStreamReader(process.getErrorStream());
            responseReader = new LineNumberReader(inputStreamReader);
            String line = null;
            while ((line = responseReader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }

            inputStreamReader = new InputStreamReader(process.getInputStream());
            responseReader = new LineNumberReader(inputStreamReader);
            line = null;
            while ((line = responseReader.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every outcome; destroy ends the child process if it is still
            // running.
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (process != null) {
                    process.destroy();
                }
                if (responseReader != null) {
                    responseReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    private String traceRoute(String doMain, int pingCount, int size, int method, int maxHop) {
        StringBuilder result = new StringBuilder();
        // method为6时交给native层做traceroute，否则逐跳ping
        if(method!=6){
            for (int i = 1; i < maxHop; i++) {
                String professional = doOnePing(1,32,i,doMain);
                // Output shorter than 3 characters means the ping command failed to run, so the
                // hops gathered so far are returned.
                if(professional.length()<3){
                    LogUtil2.logInfo("", "调用执行ping命令异常");
                    return result.toString();
                }
                String pingResponse = "";
                String ip = parseHopAddress(professional);
                if (ip == null || ip.length() == 0) {
                    // With method 1 the trace ends at the first silent hop; other methods record
                    // that hop without an address or times and go on.
                    if(method==1){
                        break;
                    }else {
                        ip = "";
                    }
                }else {
                    // The times come from a separate ping sent to the hop's own address, not from
                    // the hop-limited probe.
                    String pingResult = doOnePing(pingCount, size, 30, ip);
                    pingResponse = parseRoundTrip(pingResult);
                }
                result.append(String.format(Locale.getDefault(),"",i,ip,pingResponse));

                // doMain is the resolved target address, and parseHopAddress returns lower case,
                // so comparing without case also matches IPv6 addresses written in upper case.
                if (ip.compareToIgnoreCase(doMain) == 0) break;
            }
        }else {
            // The native trace gets a zero-filled payload of size bytes, pingCount, maxHop and the
            // fixed values 10 and 300; its text is returned unchanged.
            String traceroute = NativeManager.getInstance().traceroute(doMain,new byte[size],pingCount,10,300,maxHop);
            result.append(traceroute);
        }
        return result.toString();
    }

    // 解析ping的响应信息，提取出路由节点的地址
    private String parseHopAddress(String pingString) {
        // Three reply shapes are checked on the lower-cased output: IPv4 time-to-live exceeded,
        // IPv6 hop limit exceeded, and a direct echo reply with sequence 1. In each case the
        // address sits on the line just before the marker text. An empty string comes back when
        // nothing matches or parsing throws.
        String outIp = "";
        if (pingString != null && pingString.length() > 0) {
            String lowCase = pingString.toLowerCase();
            try {
                if (lowCase.contains("time to live exceeded")) {
                    String header = lowCase.split("time to live exceeded")[0];
                    String[] lines = header.split("\n");
                    if (lines.length > 0) {
                        String lastLine = lines[lines.length - 1];
                        String firstChunk = lastLine.split(":")[0];
                        outIp = firstChunk.split(" ")[1];
                    }
                } else if (lowCase.contains("time exceeded: hop limit")) {
                    // E.g. "From fe80::1 icmp_seq=1 Time exceeded: Hop limit" leaves "from fe80::1
                    // icmp_seq=1 "; this branch splits only on spaces, because IPv6 addresses
                    // contain colons, and takes the second word, fe80::1.
                    String header = lowCase.split("time exceeded: hop limit")[0];
                    String[] lines = header.split("\n");
                    if (lines.length > 0) {
                        String lastLine = lines[lines.length - 1];
                        String trimmed = lastLine.trim();
                        String[] parts = trimmed.split(" ");
                        outIp = parts[1];
                    }

                } else if (lowCase.contains("time=") && lowCase.contains("icmp_seq=1 ttl=")) {
                    String header = lowCase.split("icmp_seq=1 ttl=")[0];
                    String[] lines = header.split("\n");
                    if (lines.length > 0) {
                        String lastLine = lines[lines.length - 1];
                        String trimmed = lastLine.trim();
                        String[] words = trimmed.split(" ");
                        int last = words.length - 1;
                        outIp = words[last];
                        if (outIp.endsWith(":")) {
                            outIp = outIp.substring(0, outIp.length() - 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outIp;
    }

    /**
     * From each reply line that holds icmp_seq=, ttl= and time=, takes the first word after time=,
     * e.g. 94.1 for the sample line below. The result is trimmed and stays empty when no line
     * matched or parsing threw.
     */
    private String parseRoundTrip(String result) {
        //34 bytes from 10.8.0.10: icmp_seq=1 ttl=63 time=94.1 ms
        String timeUsed = ""; //单个路由的延时 = 发送到该路由器的延时 + 路由器返回到本地的延时
        if (result != null && result.length() > 0) {
            String lowCase = result.toLowerCase();
            try {
                String[] array = lowCase.split("");
                for (String line : array) {
                    if (line.contains("icmp_seq=") && line.contains("ttl=") && line.contains("time=")) {
                        String time_arr = line.split("time=")[1];
                        String[] time_arr2 = time_arr.split(" ");
                        timeUsed = String.format("", timeUsed, time_arr2[0]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeUsed.trim();
    }

    /**
     * Returns false, leaving the fields unset, unless msg has a "type" key and a non-empty "host".
     * Numeric parameters that are missing, non-numeric or out of range are replaced by defaults in
     * both msg and the field, and each replacement is noted in fixedParam. For example, maxHops
     * "40" and count "x" give "maxHops:30count:3". Once the host check passes the result is always
     * true.
     */
    @Override
    public boolean checkParamValid() {
        if (msg == null) return false;
        if (!msg.containsKey("type")) return false;
        if (!msg.containsKey("host") || msg.get("host") == null || msg.get("host").length() < 1)
            return false;

        domain = msg.get("host");
        StringBuilder params = new StringBuilder();
        try {
            // A missing entry makes parseInt throw on null, so it takes the same default path as a
            // non-numeric one.
            int m = Integer.parseInt(msg.get("maxHops"));
            if (m > 32 || m < 1) {
                msg.put("maxHops", String.valueOf(30));
                params.append("maxHops:" + String.valueOf(30));
                maxHops = 30;
            } else {
                maxHops = m;
            }
        } catch (Exception e) {
            msg.put("maxHops", String.valueOf(30));
            params.append("maxHops:" + String.valueOf(30));
            maxHops = 30;
        }
        try {
            int m = Integer.parseInt(msg.get("method"));
            if (m > 9 || m < 1) {
                msg.put("method", String.valueOf(1));
                params.append("method:" + String.valueOf(1));
                method = 1;
            } else {
                method = m;
            }
        } catch (Exception e) {
            msg.put("method", String.valueOf(1));
            params.append("method:" + String.valueOf(1));
            method = 1;
        }
        try {
            int c = Integer.parseInt(msg.get("count"));
            if (c > 10 || c < 1) {
                msg.put("count", String.valueOf(3));
                params.append("count:" + String.valueOf(3));
                count = 3;
            } else {
                count = c;
            }
        } catch (Exception e) {
            msg.put("count", String.valueOf(3));
            params.append("count:" + String.valueOf(3));
            count = 3;
        }
        try {
            int s = Integer.parseInt(msg.get("size"));
            if (s > 1500 || s < 1) {
                msg.put("size", String.valueOf(16));
                params.append("size:" + String.valueOf(16));
                size = 16;
            } else {
                size = s;
            }
        } catch (Exception e) {
            msg.put("size", String.valueOf(16));
            params.append("size:" + String.valueOf(16));
            size = 16;
        }
        // A missing or null family selection defaults to "all", so both families are traced unless
        // the message says otherwise.
        if (!msg.containsKey("") || msg.get("") == null) {
            msg.put("", "all");
        }
        ipVer = msg.get("");

        if (!msg.containsKey("sensitiveInfo") || msg.get("sensitiveInfo") == null) {
            msg.put("sensitiveInfo", "");
        }
        sensitiveInfo = msg.get("sensitiveInfo");
        // fixedParam lists only the replaced parameters, so it is empty when every supplied value
        // was valid.
        reportParams.put("fixedParam", params.toString());
        return true;
    }
}

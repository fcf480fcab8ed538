/*
 * Runs a ping measurement against one host and writes the results into reportParams.
 * checkParamValid reads the request map, clamps count, duration and size into fields, and fills in
 * defaults; executeTask reads those fields, so it expects checkParamValid to have run first.
 * executeTask resolves the host, keeps the first IPv4 and first IPv6 address, and picks one
 * according to v4v6. runPing then either calls the native ping or runs the system ping command,
 * whose text output parseStats and parseRawRtts turn into report values. In "all" mode, a host
 * with both address kinds is pinged over IPv4 here, and a copy of the task with v4v6 set to "v6"
 * is queued through TransceiverManager.
 */
package com.fensavio.transceiver.transceivertool.task;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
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
import java.util.List;
import java.util.Locale;

/**
 * 描述:Ping测试任务
 */

public class PingTask extends BaseTask {

    /**
     * These fields are set only by checkParamValid; until it runs they hold empty strings or zero.
     */
    private String host = "";
    private String ipVersion = "";
    private String sensitiveInfo = "";
    private String method = "";
    private int count = 0;
    private int duration = 0;
    private int size = 0;

    /**
     * Set once an IPv6 copy of this task has been queued, so a later executeTask call on the same
     * instance does not queue a second copy.
     */
    private boolean ipv6TaskSpawned = false;

    /**
     * msg is copied into a new map, so the corrections checkParamValid writes back do not touch
     * the caller's map. Result keys are pre-filled with empty strings so that every report carries
     * them even when no ping runs.
     */
    public PingTask(String type, long taskId, String url,
                    HashMap<String, String> msg, String taskScene) {
        this.type = type;
        this.scene = taskScene;
        this.taskId = taskId;
        this.url = url;
        this.msg = new HashMap<>();
        this.msg.putAll(msg);
        this.reportParams = new HashMap<>();
        reportParams.put("taskScene", taskScene);
        reportParams.put("taskid", String.valueOf(taskId));
        reportParams.put("event_id", IdGenerator.generateId());
        reportParams.put("event_type", type);

        reportParams.put("client_type", "");
        reportParams.put("client_iptype", "");
        reportParams.put("client_addr", "");
        reportParams.put("server_addr", "");
        reportParams.put("local_dns", "");

        reportParams.put("domain", "");
        reportParams.put("network_type", "");
        reportParams.put("ttl", "");
        reportParams.put("send_pkg", "");
        reportParams.put("rece_pkg", "");
        reportParams.put("min_rtt", "");
        reportParams.put("max_rtt", "");
        reportParams.put("avg_rtt", "");
        reportParams.put("pkg_loss_rate", "");
        reportParams.put("dns_resolve_time", "");

        reportParams.put("event_code", "");
        reportParams.put("event_total_time", "");
    }

    /**
     * Returns an error code and, as a side effect, writes ttl, packet counts, RTT figures, loss
     * rate and raw_info into reportParams. Only a method equal to "native", ignoring case, takes
     * the native path; any other value runs the system ping command.
     */
    private int runPing(String host, int duration, int count, int size, String method) {

        int errorCode = ErrorCode.SUCCESS.getCode();
        if (method.compareToIgnoreCase("native") == 0) {
            //native
            try {
                // The payload is size zero bytes, which sets the packet size for the native ping.
                byte[] data = new byte[size];
                String ret = NativeManager.getInstance().ping(host, data, count, 10, 200);
                // The native result is a ';'-separated list with one RTT per packet, where
                // "-1.000" marks a lost packet. For "12.5;-1.000;10.0" the loop gives sent 3,
                // received 2, min 10.0, max 12.5, avg 11.25 and a loss rate of about 33.33.
                String[] detail = ret.split(";");
                float min = 0, max = 0, total = 0;
                int total_count = 0;
                int receive_count = 0;
                for (String rtt : detail) {
                    total_count++;
                    // "-1.000" 表示该包未收到
                    if (rtt != null && rtt.length() >= 1 && rtt.compareToIgnoreCase("-1.000") != 0) {
                        float r = Float.parseFloat(rtt);
                        if (r > max) {
                            max = r;
                        }
                        // min starting at 0 works as an "unset" marker, so the first received RTT
                        // always sets it; max needs no marker because any positive RTT beats 0.
                        if (min == 0 || r < min) {
                            min = r;
                        }
                        total += r;
                        receive_count++;
                    }
                }

                // Produces a bracketed comma list, for example "[12.5,-1.000,10.0]", lost packets
                // included.
                reportParams.put("raw_info", String.format("[%s]", ret.replaceAll(";", ",")));
                // The native result holds no TTL, so a fixed "na" is reported.
                reportParams.put("ttl", "na");
                reportParams.put("send_pkg", String.valueOf(total_count));
                reportParams.put("rece_pkg", String.valueOf(receive_count));
                reportParams.put("min_rtt", String.valueOf(min));
                reportParams.put("max_rtt", String.valueOf(max));
                // With no packets received, avg_rtt is left as it was, which is "" on a fresh
                // task, rather than dividing by zero.
                if (receive_count != 0) {
                    reportParams.put("avg_rtt", String.valueOf(total / receive_count));
                }
                if (total_count != 0) {
                    reportParams.put("pkg_loss_rate", String.valueOf((float) (total_count - receive_count) / total_count * 100));
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_READ.getCode();
            }
        } else {
            //android system
            Process p = null;
            InputStreamReader stdoutReader = null;
            LineNumberReader input = null;
            StringBuilder echo = new StringBuilder();

            List<String> commandLine = new ArrayList<>();
            String cmdName = "ping";
            // Any host string containing ':' is taken as an IPv6 literal and sent to ping6.
            if (host.contains(":")) {
                //ipv6
                cmdName = "ping6";
            }

            commandLine.add(cmdName);
            commandLine.add("-c");
            commandLine.add(String.valueOf(count));
            commandLine.add("-s");
            commandLine.add(String.valueOf(size));
            // -i sets the gap between packets in seconds, and -w sets an overall deadline in
            // seconds, taken from the clamped duration.
            commandLine.add("-i");
            commandLine.add("0.2");
            commandLine.add("-w");
            commandLine.add(String.valueOf(duration));
            commandLine.add(host);

            try {
                // Passing an argument array runs ping directly, with no shell parsing of host.
                p = Runtime.getRuntime().exec(commandLine.toArray(new String[0]));
                // stderr is read to its end before stdout, and both go into echo, so parsing sees
                // any error text as well as the replies.
                InputStreamReader stderrReader = new InputStreamReader(p.getErrorStream());
                input = new LineNumberReader(stderrReader);
                String line;
                while ((line = input.readLine()) != null) {
                    echo.append(line).append("\n");
                }
                stdoutReader = new InputStreamReader(p.getInputStream());
                input = new LineNumberReader(stdoutReader);
                while ((line = input.readLine()) != null) {
                    echo.append(line).append("\n");
                }
                // The exit status of the process is never read, so this path reports SUCCESS
                // whenever the output could be read, even with full packet loss.
                errorCode = ErrorCode.SUCCESS.getCode();
            } catch (Exception e) {
                errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_READ.getCode();
                e.printStackTrace();
                LogUtil2.logError("ENQSDK",
                        e.toString());
            } finally {
                try {
                    if (stdoutReader != null) {
                        stdoutReader.close();
                    }
                    if (p != null) {
                        p.destroy();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil2.logVerbose("ENQSDK", String.format("ping result:%s ", echo.toString()));
            // Parsing runs even after a read failure; an empty echo gives every stat as "" and an
            // empty raw list.
            HashMap<String, String> stats = parseStats(echo.toString());
            ArrayList<String> rawRtts = parseRawRtts(echo.toString());
            // ArrayList.toString separates items with ", ", for example "[10.2, -1, 11.0]", unlike
            // the native form.
            reportParams.put("raw_info", rawRtts.toString());
            reportParams.put("ttl", stats.get("ttl"));
            reportParams.put("send_pkg", stats.get("send_pkg"));
            reportParams.put("rece_pkg", stats.get("rece_pkg"));
            reportParams.put("min_rtt", stats.get("min_rtt"));
            reportParams.put("max_rtt", stats.get("max_rtt"));
            reportParams.put("avg_rtt", stats.get("avg_rtt"));
            reportParams.put("pkg_loss_rate", stats.get("pkg_loss_rate"));
        }
        return errorCode;
    }

    /**
     * Every key starts as "", and any parse exception is logged and the partly filled map
     * returned. Matching runs on a lower-cased copy, so keywords match whatever their case.
     */
    private HashMap<String, String> parseStats(String content) {
        HashMap<String, String> result = new HashMap<>();
        result.put("pkg_loss_rate", "");
        result.put("min_rtt", "");
        result.put("avg_rtt", "");
        result.put("max_rtt", "");
        result.put("send_pkg", "");
        result.put("rece_pkg", "");
        result.put("ttl", "");
        try {
            if (content != null && content.length() > 0) {
                String str = content.toLowerCase();
                if (str.contains("ttl")) {
                    // Only the first "ttl" is used, normally from the first reply line: "...ttl=64
                    // time=10.2 ms" gives "64".
                    String ttlStr = str.substring(str.indexOf("ttl"));
                    String ttl = ttlStr.substring(ttlStr.indexOf("=") + 1).split(" ")[0];
                    result.put("ttl", String.valueOf(Integer.parseInt(ttl)));
                }
                if (str.contains("rtt")) {
                    String rttStr = str.substring(str.indexOf("rtt"));
                    // The +2 skips "= ". For "rtt min/avg/max/mdev = 10.1/11.2/12.3/0.8 ms" this
                    // leaves "10.1/11.2/12.3/0.8 ms", and the first three parts become min, avg
                    // and max.
                    rttStr = rttStr.substring(rttStr.indexOf("=") + 2);
                    String rttv0 = rttStr.split("/")[0];
                    String rttv1 = rttStr.split("/")[1];
                    String rttv2 = rttStr.split("/")[2];
                    result.put("min_rtt", String.valueOf(Float.parseFloat(rttv0)));
                    result.put("avg_rtt", String.valueOf(Float.parseFloat(rttv1)));
                    result.put("max_rtt", String.valueOf(Float.parseFloat(rttv2)));
                }

                float totalPack = 0, receivePack = 0, errorPack = 0;
                float packLossRate = 0;
                if (str.contains("statistics")) {
                    // Takes the single line after the one holding "statistics", such as "5 packets
                    // transmitted, 4 received, 20% packet loss, time 4005ms".
                    String pkg = str.substring(str.indexOf("\n", str.indexOf("statistics")) + 1);
                    pkg = pkg.substring(0, pkg.indexOf("\n"));
                    String[] packs = pkg.split(",");
                    for (String segment : packs) {
                        // Float.parseFloat trims surrounding spaces, so " 4 " before "received"
                        // parses as 4. "received" is tested before "errors", so a segment holding
                        // both counts as received.
                        if (segment.contains("packets transmitted")) {
                            totalPack = Float.parseFloat(segment.substring(0, segment.indexOf("packets transmitted")));
                        } else if (segment.contains("received")) {
                            receivePack = Float.parseFloat(segment.substring(0, segment.indexOf("received")));
                        } else if (segment.contains("errors")) {
                            errorPack = Float.parseFloat(segment.substring(0, segment.indexOf("errors")));
                        } else if (segment.contains("packet loss")) {
                            // The number before '%' becomes the loss: " 20% packet loss" gives
                            // 20.0.
                            packLossRate = Float.parseFloat(segment.substring(0, segment.indexOf("%")));
                        }
                    }
                }

                // Output containing "100%" with no "exceed" returns early with the parsed loss,
                // sent and received values; min, avg and max stay "" unless an rtt line was found.
                if (str.contains("100%") && !str.contains("exceed")) {
                    result.put("pkg_loss_rate", String.valueOf(packLossRate));
                    result.put("send_pkg", String.valueOf(totalPack));
                    result.put("rece_pkg", String.valueOf(receivePack));
                    return result;
                }

                // totalPack stays 0 when no "packets transmitted" segment was parsed. Loss is then
                // derived from errors and received instead: 1 error and 3 received give total 4
                // and a loss of 25.0. When even that total is 0, loss is reported as parsed and
                // the counts stay "".
                if (totalPack == 0) {
                    if (packLossRate != 0) {
                        result.put("pkg_loss_rate", String.valueOf(packLossRate));
                        return result;
                    }
                    float total = errorPack + receivePack;
                    if (total == 0) {
                        result.put("pkg_loss_rate", String.valueOf(packLossRate));
                        return result;
                    }
                    result.put("pkg_loss_rate", String.valueOf((errorPack * 100 / total)));
                    result.put("send_pkg", String.valueOf(total));
                    result.put("rece_pkg", String.valueOf(receivePack));
                } else {
                    // Here loss and received are taken as parsed from the summary line. For
                    // example, 5 transmitted, 4 received and 20% loss gives loss 20.0 and
                    // received 4.0.
                    result.put("pkg_loss_rate", String.valueOf(packLossRate));
                    result.put("send_pkg", String.valueOf(totalPack));
                    result.put("rece_pkg", String.valueOf(receivePack));
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("ENQSDK",
                    e.toString());
        }
        return result;
    }

    /**
     * Collects one entry per reply line in output order. A line with ttl, icmp_seq and "time="
     * gives its time: "64 bytes from x: icmp_seq=1 ttl=64 time=10.2 ms" yields "10.2". An icmp_seq
     * line with "exceed" gives "-1", one with "timeout" gives "-2", and other lines are skipped.
     * An exception keeps the entries gathered so far.
     */
    private ArrayList<String> parseRawRtts(String content) {
        ArrayList<String> result = new ArrayList<>();
        try {
            if (content != null && content.length() > 0) {
                String str = content.toLowerCase();
                String[] rtts = str.split("\n");
                for (String r : rtts) {
                    if (r.contains("ttl") && r.contains("icmp_seq") && r.contains("time=") && r.contains(" ")) {
                        String rtt = r.split("time=")[1].split(" ")[0];
                        result.add(rtt);
                    } else if (r.contains("icmp_seq") && r.contains("exceed")) {
                        result.add("-1");
                    } else if (r.contains("icmp_seq") && r.contains("timeout")) {
                        result.add("-2");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil2.logError("ENQSDK",
                    e.toString());
        }
        return result;
    }

    /**
     * Returns false only when msg is null, lacks "type", or has a missing or empty "host";
     * otherwise it returns true. Out-of-range or unparseable values are replaced: count must be
     * 1..200 (else 3), duration 1..40 (else 20) and size 16..1500 (else 16). Corrections are
     * written back into msg, so the IPv6 copy made in executeTask inherits them. Each correction
     * is also appended to fixedParam with no separator: count "500" with size "abc" gives
     * "count:3size:16".
     */
    @Override
    public boolean checkParamValid() {
        if (this.msg == null) {
            return false;
        }
        if (!this.msg.containsKey("type")) {
            return false;
        }
        if (!this.msg.containsKey("host") || this.msg.get("host") == null
                || this.msg.get("host").length() < 1) {
            return false;
        }
        this.host = this.msg.get("host");

        StringBuilder fixedParam = new StringBuilder();
        try {
            // A missing key gives null here, and Integer.parseInt(null) throws
            // NumberFormatException, so it falls into the default branch.
            int c = Integer.parseInt(this.msg.get("count"));
            if (c > 200 || c < 1) {
                this.msg.put("count", String.valueOf(3));
                this.count = 3;
                fixedParam.append("count").append(":").append(3);
            } else {
                this.count = c;
            }
        } catch (Exception e) {
            this.msg.put("count", String.valueOf(3));
            this.count = 3;
            fixedParam.append("count").append(":").append(3);
        }

        try {
            int d = Integer.parseInt(this.msg.get("duration"));
            if (d > 40 || d < 1) {
                this.msg.put("duration", String.valueOf(20));
                this.duration = 20;
                fixedParam.append("duration").append(":").append(20);
            } else {
                this.duration = d;
            }
        } catch (Exception e) {
            this.msg.put("duration", String.valueOf(20));
            this.duration = 20;
            fixedParam.append("duration").append(":").append(20);
        }

        try {
            int s = Integer.parseInt(this.msg.get("size"));
            if (s > 1500 || s < 16) {
                this.msg.put("size", String.valueOf(16));
                this.size = 16;
                fixedParam.append("size").append(":").append(16);
            } else {
                this.size = s;
            }
        } catch (Exception e) {
            this.msg.put("size", String.valueOf(16));
            this.size = 16;
            fixedParam.append("size").append(":").append(16);
        }

        // A missing v4v6 means "all". Any value other than all, v6 or v4, ignoring case, makes
        // executeTask ping nothing.
        if (!this.msg.containsKey("v4v6") || this.msg.get("v4v6") == null) {
            this.msg.put("v4v6", "all");
        }
        this.ipVersion = this.msg.get("v4v6");

        if (!this.msg.containsKey("sensitiveInfo") || this.msg.get("sensitiveInfo") == null) {
            this.msg.put("sensitiveInfo", "");
        }
        this.sensitiveInfo = this.msg.get("sensitiveInfo");

        // A missing method defaults to "system", which runPing treats as the command-line path.
        if (!this.msg.containsKey("method") || this.msg.get("method") == null) {
            this.msg.put("method", "system");
        }
        this.method = this.msg.get("method");
        reportParams.put("fixedParam", fixedParam.toString());
        return true;
    }

    @Override
    public void executeTask() {
        long startTimeStamp = System.currentTimeMillis();
        LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(),
                "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, msg.toString(), startTimeStamp));

        try {
            reportParams.put("domain", host);
            reportParams.put("send_size", String.valueOf(this.size));
            String host_ip = null;
            reportParams.put("network_type", TransceiverManager.getInstance().networkType);
            reportParams.put("client_type", TransceiverManager.getInstance().ipStackType);
            reportParams.put("cid", "");
            reportParams.put("dbm", "");
            reportParams.put("wifi", "");
            reportParams.put("lbs", "");
            String host_ipv6 = null;

            // dns_resolve_time is the wall-clock time of resolveHostAddresses in milliseconds.
            long dns_start_time = System.currentTimeMillis();
            ArrayList<String> host_ips = NetworkUtils2.resolveHostAddresses(host);
            reportParams.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - dns_start_time));

            // An address that is neither Inet4Address nor Inet6Address is ignored; an exception
            // from getByName ends the task as FAILED.
            for (int i = 0; i < host_ips.size(); ++i) {
                if (InetAddress.getByName(host_ips.get(i)) instanceof Inet6Address) {
                    if (host_ipv6 == null) {
                        //丢弃后续v6地址
                        host_ipv6 = host_ips.get(i);
                    }
                    continue;
                }

                //ipv4
                if (InetAddress.getByName(host_ips.get(i)) instanceof Inet4Address) {
                    if (host_ip == null) {
                        //丢弃后续v4地址
                        host_ip = host_ips.get(i);
                    }
                }
            }

            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Parse host: ipv4=%s,ipv6=%s,v4v6=%s",
                    taskId,
                    host_ip,
                    host_ipv6,
                    ipVersion));

            // all auto
            if (this.ipVersion.compareToIgnoreCase("all") == 0) {
                // In "all" mode the IPv4 address is pinged first whenever there is one, and the
                // IPv6 handling below runs after it.
                if (host_ip != null) {
                    reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);
                    reportParams.put("server_addr", host_ip);
                    reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
                    reportParams.put("client_iptype", "4");
                    this.errorCode = runPing(host_ip, this.duration, this.count, this.size, this.method);
                }

                if (host_ipv6 != null && !ipv6TaskSpawned) {
                    // With both addresses, this task's report keeps the IPv4 result, and IPv6 is
                    // measured by a separate queued task with the same taskId.
                    if (host_ip != null) {
                        // 1> 有v4 ip,需要自动添加对应的V6任务
                        // 补一次 v6
                        HashMap<String, String> msg = new HashMap<>(this.msg);
                        msg.put("v4v6", "v6");
                        TransceiverManager.getInstance().addTask(-1, new PingTask(type, taskId, "ping", msg, scene));
                        LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(),
                                "TaskId=%d Host %s has v6 ip,so auto add a new task:ipv4=%s,ipv6=%s,v4v6=%s",
                                taskId,
                                host,
                                host_ip,
                                host_ipv6,
                                this.msg.get("v4v6")));
                        ipv6TaskSpawned = true;
                    } else {
                        // 2> 只有v6 ip，直接执行
                        reportParams.put("client_addr", TransceiverManager.getInstance().clientIpv6);
                        reportParams.put("server_addr", host_ipv6);
                        reportParams.put("local_dns", TransceiverManager.getInstance().localDnsIpv6);
                        reportParams.put("client_iptype", "6");

                        // IPv6 is pinged only when ipStackType contains "6". Otherwise the task
                        // reports the unsupported-netstack code without sending anything.
                        if (TransceiverManager.getInstance().ipStackType.contains("6")) {
                            this.errorCode = runPing(host_ipv6, this.duration, this.count, this.size, this.method);
                        } else {
                            this.errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getCode();
                        }
                    }
                }
            } else if (this.ipVersion.compareToIgnoreCase("v6") == 0) {
                //ipv6-only
                if (host_ipv6 != null) {
                    reportParams.put("client_addr", TransceiverManager.getInstance().clientIpv6);
                    reportParams.put("server_addr", host_ipv6);
                    reportParams.put("local_dns", TransceiverManager.getInstance().localDnsIpv6);
                    reportParams.put("client_iptype", "6");
                    if (TransceiverManager.getInstance().ipStackType.contains("6")) {
                        this.errorCode = runPing(host_ipv6, this.duration, this.count, this.size, this.method);
                    } else {
                        this.errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getCode();
                    }
                }
            } else if (this.ipVersion.compareToIgnoreCase("v4") == 0) {
                //ipv4-only
                if (host_ip != null) {
                    reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);
                    reportParams.put("server_addr", host_ip);
                    reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
                    reportParams.put("client_iptype", "4");
                    this.errorCode = runPing(host_ip, this.duration, this.count, this.size, this.method);
                }
            }
            // DONE is set even when runPing returned an error code or nothing was pinged; FAILED
            // is reserved for exceptions thrown in this block.
            status = TaskStatus.DONE.getValue();
        } catch (Exception e) {
            status = TaskStatus.FAILED.getValue();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            LogUtil2.logError("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s",
                    taskId, e.toString()));
        } finally {
            LogUtil2.logInfo("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End! ", taskId));
            reportParams.put("event_code", String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(endTimeStamp - startTimeStamp));
        }
    }
}

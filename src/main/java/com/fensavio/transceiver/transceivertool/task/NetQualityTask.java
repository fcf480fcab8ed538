/*
 * Probes the reachability and latency of one host over UDP or TCP, and records the outcome as
 * string fields in the reportParams map. The constructor copies the request map and seeds every
 * report key with an empty string. checkParamValid then validates and normalizes the request and
 * copies host, method, port, count, content and v4v6 into fields, so it must run before
 * executeTask, which reads only those fields. executeTask resolves the host, picks one IPv4 and
 * one IPv6 address, runs the chosen ping through NetworkUtils2, and folds the returned timings
 * into counts, totals and averages. When v4v6 is all and both address families resolve, the IPv4
 * probe runs here and a copy of the task limited to v6 is queued on TransceiverManager.
 */
package com.fensavio.transceiver.transceivertool.task;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.net.NetworkUtils2;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NetQualityTask extends BaseTask {
    /**
     * These fields keep their defaults until checkParamValid fills them; with v4v6 left empty, no
     * branch in executeTask probes and the task ends with ERROR_NETSTACK_UNSUPPORT.
     */
    private String protocol = "";
    private String host = "";
    private String content = "";
    private String v4v6 = "";
    private String sensitiveInfo = "";
    private int port = 0;
    private int count = 0;
    /**
     * Set once this instance has queued its IPv6 follow-up task, so running executeTask again on
     * the same instance does not queue a second one.
     */
    private boolean alreadyAdd6NetQualityTask = false;
    public NetQualityTask(String type,
                          long taskid,
                          String url,
                          HashMap<String,String>msg,
                          String scene) {
        this.type = type;
        this.scene = scene;
        this.taskId = taskid;
        this.url = url;
        // The request map is copied, so the normalizing writes in checkParamValid go to this
        // task's own map and not the caller's; a null msg fails here in putAll.
        this.msg = new HashMap<>();
        this.msg.putAll(msg);
        // Every report key starts as an empty string, so the report carries the full key set even
        // when no branch below fills a value, for example send_pkg when the host does not resolve.
        this.reportParams = new HashMap<>();
        this.reportParams.put("taskScene",this.scene);//任务场景
        this.reportParams.put("taskid",String.valueOf(this.taskId));//任务id
        // Each instance draws a fresh event id, so the queued IPv6 copy shares taskid with its
        // parent but reports under a different event_id.
        this.reportParams.put("event_id", IdGenerator.nextId());//接口ID
        this.reportParams.put("event_type", type);//接口类型
        this.reportParams.put("client_type","");//终端类型
        this.reportParams.put("client_iptype","");//终端IP 类型
        this.reportParams.put("client_addr","");//终端地址
        this.reportParams.put("server_addr","");//目标IP
        this.reportParams.put("local_dns","");//本地解析 DNS（可为空）
        this.reportParams.put("domain","");//域名
        this.reportParams.put("protocol","");//协议
        this.reportParams.put("port","");//端口
        this.reportParams.put("network_type","");//网络类型
        this.reportParams.put("send_pkg","");//请求包数量
        this.reportParams.put("rece_pkg","");//返回包数量
        this.reportParams.put("send_pkg_total_time","");//总请求时间
        this.reportParams.put("rece_pkg_total_time","");//总返回时间
        this.reportParams.put("send_pkg_avg_time","");//平均请求时间
        this.reportParams.put("rece_pkg_avg_time","");//平均返回时间
        this.reportParams.put("dns_resolve_time","");//DNS 解析时间
        this.reportParams.put("connect_time","");//首包连接时间
        this.reportParams.put("event_code","");//结果码
        this.reportParams.put("event_total_time","");//接口总时间
    }


    @Override
    public  void executeTask() {
        long startTimeStamp = System.currentTimeMillis();
        LogUtil2.logInfo("ENQSDK",String.format(Locale.getDefault(),
                "TaskId=%d Begin: msg=%s,startTimeStamp=%d",taskId, msg.toString(),startTimeStamp));
        try {
            // domain, protocol and port echo the raw request values rather than the normalized
            // fields; the network and stack type are read from the manager at execution time.
            this.reportParams.put("domain",this.msg.get("host"));//域名
            this.reportParams.put("protocol",this.msg.get("method"));//协议
            this.reportParams.put("port",this.msg.get("port"));//端口
            this.reportParams.put("network_type",TransceiverManager.getInstance().networkType);//网络类型
            this.reportParams.put("client_type",TransceiverManager.getInstance().ipStackType);//终端类型
            this.reportParams.put("cid","");//基站信息（可为空）
            this.reportParams.put("dbm","");//信号信息（可为空）
            this.reportParams.put("wifi","");//WiFi 信息（可为空）
            this.reportParams.put("lbs","");//GPS 位置信息（可为空）
            // dns_resolve_time is measured from startTimeStamp, so it also counts the logging and
            // map writes above, not just the lookup.
            ArrayList<String> ipList = NetworkUtils2.resolveHostAddresses(this.host);
            long endTimeStamp = System.currentTimeMillis();
            this.reportParams.put("dns_resolve_time",String.valueOf(endTimeStamp- startTimeStamp));
            String v6ip = null;
            String v4ip = null;
            // Only the first address of each family is kept and later ones are ignored; each entry
            // goes back through InetAddress.getByName only to tell Inet6Address from Inet4Address.
            for (int i =0;i<ipList.size();i++){
                if(InetAddress.getByName(ipList.get(i)) instanceof Inet6Address){
                    if(v6ip ==null){
                        v6ip = ipList.get(i);
                    }
                }
                else if(InetAddress.getByName(ipList.get(i)) instanceof Inet4Address){
                    if(v4ip==null){
                        v4ip = ipList.get(i);
                    }
                }
            }
            /*        client_type	终端类型
                     client_iptype	终端IP 类型
                     client_addr	终端地址
                     server_addr	目标IP
                     local_dns	本地解析 DNS（可为空）*/
            ArrayList<String> pinglist = new ArrayList<>();
            // v4v6 is matched against all, v6 and v4 ignoring case, and any other value probes
            // nothing. Likewise, a three-letter method other than UDP or TCP leaves pinglist
            // empty.
            if (this.v4v6.compareToIgnoreCase("all")==0){
                if(v4ip!=null){
                    this.reportParams.put("client_addr",TransceiverManager.getInstance().clientIp);
                    this.reportParams.put("server_addr",v4ip);
                    this.reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
                    this.reportParams.put("client_iptype","4");
                    if(this.protocol.compareToIgnoreCase("UDP")==0){
                        pinglist = NetworkUtils2.udpPing(v4ip, this.port, this.count,this.content);
                    }
                    else if(this.protocol.compareToIgnoreCase("TCP")==0) {
                        pinglist = NetworkUtils2.tcpPing(v4ip, this.port, this.count,this.content);
                    }
                }
                // In the all branch, the IPv6 address is probed here only when no IPv4 address
                // resolved; otherwise the v6 side is handed to a separate task.
                if(v6ip!=null&&this.alreadyAdd6NetQualityTask==false){
                    if (v4ip==null){
                        this.reportParams.put("client_addr",TransceiverManager.getInstance().clientIpv6);
                        this.reportParams.put("server_addr",v6ip);
                        this.reportParams.put("local_dns", TransceiverManager.getInstance().localDnsIpv6);
                        this.reportParams.put("client_iptype","6");
                        // The IPv6 ping only runs when ipStackType contains "6". Otherwise
                        // pinglist stays empty and the task ends with ERROR_NETSTACK_UNSUPPORT.
                        if (TransceiverManager.getInstance().ipStackType.contains("6")){
                            if(this.protocol.compareToIgnoreCase("UDP")==0){
                                pinglist = NetworkUtils2.udpPing(v6ip, this.port, this.count,this.content);
                            }
                            else if(this.protocol.compareToIgnoreCase("TCP")==0) {
                                pinglist = NetworkUtils2.tcpPing(v6ip, this.port, this.count,this.content);
                            }
                        }
                    }
                    else{
                        // both stacks resolved: probe v4 here and queue a separate v6-only task
                        HashMap<String,String> msg4v6 = new HashMap<>(this.msg);
                        // The copy carries the request as already normalized by checkParamValid,
                        // with only v4v6 overridden, so the new task keeps the same port, count
                        // and content and takes the v6 branch; it reuses this taskId and scene.
                        msg4v6.put("v4v6","v6");
                        NetQualityTask task6 = new NetQualityTask(this.type,this.taskId,"boce", msg4v6, this.scene);
                        TransceiverManager.getInstance().addTask(-1, task6);
                        LogUtil2.logInfo("ENQSDK",String.format(Locale.getDefault(),
                                "TaskId=%d Host %s has v6 ip,so auto add a new task ipv4=%s,ipv6=%s,v4v6=%s",taskId,host,v4ip,v6ip,this.v4v6));
                        this.alreadyAdd6NetQualityTask=true;
                    }

                }
            }
            else if(this.v4v6.compareToIgnoreCase("v6")==0){
                // Unlike the all branch, this probes IPv6 whether or not an IPv4 address also
                // resolved, still gated on ipStackType containing 6.
                if(v6ip!=null){
                    this.reportParams.put("client_addr",TransceiverManager.getInstance().clientIpv6);
                    this.reportParams.put("server_addr",v6ip);
                    this.reportParams.put("local_dns", TransceiverManager.getInstance().localDnsIpv6);
                    this.reportParams.put("client_iptype","6");
                    if (TransceiverManager.getInstance().ipStackType.contains("6")){
                        if(this.protocol.compareToIgnoreCase("UDP")==0){
                            pinglist = NetworkUtils2.udpPing(v6ip, this.port, this.count,this.content);
                        }
                        else if(this.protocol.compareToIgnoreCase("TCP")==0) {
                            pinglist = NetworkUtils2.tcpPing(v6ip, this.port, this.count,this.content);
                        }
                    }
                }

            }
            else if(this.v4v6.compareToIgnoreCase("v4")==0){
                // An explicit v4 request probes only the IPv4 address and never queues a follow-up
                // task.
                if(v4ip!=null){
                    this.reportParams.put("client_addr",TransceiverManager.getInstance().clientIp);
                    this.reportParams.put("server_addr",v4ip);
                    this.reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
                    this.reportParams.put("client_iptype","4");
                    if(this.protocol.compareToIgnoreCase("UDP")==0){
                        pinglist = NetworkUtils2.udpPing(v4ip, this.port, this.count,this.content);
                    }
                    else if(this.protocol.compareToIgnoreCase("TCP")==0) {
                        pinglist = NetworkUtils2.tcpPing(v4ip, this.port, this.count,this.content);
                    }
                }

            }

            // first entry is the connect time, the rest are "send;rece" pairs ("-1" = no reply)
            if (pinglist.size()>=1){
                // A list holding only the connect time still counts as SUCCESS, with the packet
                // fields left as empty strings.
                this.reportParams.put("connect_time",String.valueOf(pinglist.get(0)));
                if(pinglist.size()>1){
                    float send_pkg_total_time = 0;
                    float rece_pkg_total_time = 0;
                    int send_pkg = 0;
                    int rece_pkg = 0;
                    // Worked example: ["12", "3;5", "-1;-1", "4;6"] gives send_pkg=3, rece_pkg=2,
                    // send total 7, rece total 11. The averages are 7/2=3.5 and 11/2=5.5: both
                    // times are summed and divided over the replied packets only.
                    for (int i= 1;i<pinglist.size();i++){
                        // Every entry after the first must hold two fields separated by ';'. An
                        // entry without ';' throws ArrayIndexOutOfBoundsException, which the catch
                        // turns into FAILED.
                        String tmp = pinglist.get(i);
                        String send = tmp.split(";")[0];
                        String rece = tmp.split(";")[1];

                        send_pkg++;
                        if (rece.compareToIgnoreCase("-1")!=0){
                            send_pkg_total_time+= Float.parseFloat(send);
                            rece_pkg_total_time+= Float.parseFloat(rece);
                            rece_pkg++;
                        }

                    }
                    this.reportParams.put("send_pkg",String.valueOf(send_pkg));
                    this.reportParams.put("rece_pkg",String.valueOf(rece_pkg));
                    this.reportParams.put("send_pkg_total_time",String.valueOf(send_pkg_total_time));
                    this.reportParams.put("rece_pkg_total_time",String.valueOf(rece_pkg_total_time));
                    // With no replies, the averages are written as 0 instead of dividing; the
                    // float division would otherwise give NaN.
                    if (rece_pkg>0){
                        this.reportParams.put("send_pkg_avg_time",String.valueOf(send_pkg_total_time/rece_pkg));
                    }
                    else{
                        this.reportParams.put("send_pkg_avg_time","0");
                    }
                    if(rece_pkg>0){
                        this.reportParams.put("rece_pkg_avg_time",String.valueOf(rece_pkg_total_time/rece_pkg));
                    }
                    else{
                        this.reportParams.put("rece_pkg_avg_time","0");
                    }

                }
                this.errorCode = ErrorCode.SUCCESS.getCode();
            }
            else{
                // An empty pinglist covers an unresolved host, an unmatched v4v6 or method, and a
                // missing IPv6 stack, and each of these reports ERROR_NETSTACK_UNSUPPORT.
                this.errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getCode();
            }
            // status becomes DONE even with ERROR_NETSTACK_UNSUPPORT; only an exception yields
            // FAILED.
            this.status = TaskStatus.DONE.getValue();

        }catch(Exception ex){
            // Any exception from resolution, address parsing, the ping calls or parsing their
            // results ends here with ERROR_TASK_FAIL_UNKNOWN.
            this.status = TaskStatus.FAILED.getValue();
            this.errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            LogUtil2.logError("ENQSDK",String.format(Locale.getDefault(),
                    "TaskId=%d Fail:%s",taskId, ex.toString()));
        }finally {
            long endTimeStamp = System.currentTimeMillis();
            LogUtil2.logInfo("ENQSDK",String.format(Locale.getDefault(),
                    "TaskId=%d End!",taskId));
            // The finally block writes event_code and event_total_time on both the success and
            // failure paths, timed from the same start as dns_resolve_time.
            this.reportParams.put("event_code",String.valueOf(this.errorCode));//结果码
            this.reportParams.put("event_total_time",String.valueOf(endTimeStamp-startTimeStamp));//接口总时间
        }

    }
    /**
     * Returns false at the first hard failure: a null map, no type key, a method that is not
     * exactly three characters, an empty host, or a port that is missing, non-numeric or outside
     * 1..65535. Soft failures are repaired in place and listed in the fixedParam report entry
     * instead. Accepted values are stored both in fields and back into msg, so later copies of msg
     * see them.
     */
    @Override
    public boolean checkParamValid(){
        //input check
        boolean valid = true;
        if(this.msg == null){
            valid = false;
            return valid;
        }
        if (!this.msg.containsKey("type")){
            valid = false;
            return valid;
        }
        // Only the length is checked here; whether the three letters name UDP or TCP, in any case,
        // matters only in executeTask.
        if ((!this.msg.containsKey("method"))||(this.msg.get("method")==null)||(this.msg.get("method").length()!=3)){
            valid = false;
            return valid;
        }
        else{
            this.protocol = this.msg.get("method");
        }
        if ((!this.msg.containsKey("host"))||(this.msg.get("host")==null)||(this.msg.get("host").length()<1)){
            valid = false;
            return valid;
        }
        else{
            this.host = this.msg.get("host");
        }
        try{
            // A missing port hands parseInt a null, which throws NumberFormatException and makes
            // the request invalid through the catch.
            int port = Integer.parseInt(this.msg.get("port"));
            if (port>65535||port<1){
                valid = false;
                return valid;
            }
            else{
                this.port = port;
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
            valid = false;
            return valid;
        }
        StringBuilder fixedParam = new StringBuilder();
        try{
            int linkCount = Integer.parseInt(this.msg.get("count"));
            // A count outside 1..100 or one that will not parse falls back to 3; for example, both
            // 500 and abc give count 3 and add count:3 to fixedParam.
            if (linkCount>100||linkCount<1){
                this.msg.put("count",String.valueOf(3));
                fixedParam.append("count:3");
                this.count = 3;
            }
            else{
                this.count = linkCount;
            }
        }
        catch(Exception ex){
            this.msg.put("count",String.valueOf(3));
            fixedParam.append("count:3");
            this.count = 3;
        }
        this.content = this.msg.get("content");
        // Content that is missing, empty or longer than 128 characters becomes boce. fixedParam
        // pieces are appended without a separator, so fixing both count and content yields
        // count:3content:boce.
        if((!this.msg.containsKey("content"))||(this.msg.get("content")==null)||(this.msg.get("content").length()>128)||(this.msg.get("content").length()<1)){
            this.msg.put("content","boce");
            fixedParam.append("content:boce");
            this.content = "boce";
        }

        this.v4v6 = this.msg.get("v4v6");
        // A missing v4v6 defaults to all, which probes IPv4 and may queue an IPv6 follow-up; a
        // present but unrecognized value is kept as it is.
        if((!this.msg.containsKey("v4v6"))||(this.msg.get("v4v6")==null)){
            this.msg.put("v4v6","all");
            this.v4v6 = "all";
        }
        this.sensitiveInfo = this.msg.get("sensitiveInfo");
        if((!this.msg.containsKey("sensitiveInfo"))||(this.msg.get("sensitiveInfo")==null)){
            this.msg.put("sensitiveInfo","");
            this.sensitiveInfo="";
        }
        // fixedParam is written even when empty, so every request that gets this far records which
        // defaults were applied.
        this.reportParams.put("fixedParam", fixedParam.toString());



        return valid;
    }

}

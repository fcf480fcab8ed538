/*
 * Probes whether a host answers over TCP or UDP. It resolves the host through the local DNS, keeps
 * the first IPv4 and first IPv6 address, sends packets through NetUtil and writes counts and
 * timings into the result map for reporting. checkParamValid must run before executeTask, because
 * only it fills the private parameter fields (which start empty or zero) and applies defaults. In
 * "all" mode, when both address families resolve, this task probes IPv4 and queues a copy with
 * v4v6 set to "v6" so that IPv6 is probed by a separate task.
 */
package com.fensavio.transceiver.transceivertool.command.detectnet;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.command.TNetCommandTask;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.NetUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 探测网络连通性任务
 */
public class BoceTask extends TNetCommandTask {
    /**
     * Set once this object has queued its IPv6 copy, so running executeTask again on it does not
     * queue a second copy.
     */
    private boolean hasDevided = false;//是否已经拆分过一次
    private String methodParam = "";
    private String hostParam = "";
    private String contentParam = "";
    private String v4v6Param = "";
    private String sensitiveInfoParam = "";
    private int portParam = 0;
    private int countParam = 0;

    /**
     * Copies data into a new map so that the defaults written by checkParamValid leave the
     * caller's map unchanged, and pre-fills the report keys with empty strings so they appear in
     * the report even when the probe never reaches them.
     */
    public BoceTask(String name, long taskID, String type, HashMap<String, String> data, String taskScene) {
        this.name = name;
        this.taskScene = taskScene;
        this.taskID = taskID;
        this.type = type;
        this.data = new HashMap<>();
        this.data.putAll(data);
        this.result = new HashMap<>();
        this.result.put("taskScene",taskScene);
        this.result.put("taskid",String.valueOf(this.taskID));
        // A fresh event id per object, so the queued IPv6 copy shares taskid but reports its own
        // event_id.
        this.result.put("event_id", CosSigUtil.getUUID());
        this.result.put("event_type", this.name);//事件类型
        this.result.put("client_type","");//客户端类型
        this.result.put("client_iptype","");//客户端IP类型，4、6
        this.result.put("client_addr","");//终端IP
        this.result.put("server_addr","");//服务器ip
        this.result.put("local_dns","");//本地DNS
        this.result.put("domain","");//域名
        this.result.put("protocol","");//协议
        this.result.put("port","");//端口
        this.result.put("network_type","");//网络类型
        this.result.put("send_pkg","");
        this.result.put("rece_pkg","");
        this.result.put("send_pkg_total_time","");//发包总耗时
        this.result.put("rece_pkg_total_time","");//收包总耗时
        this.result.put("send_pkg_avg_time","");//发包平均耗时
        this.result.put("rece_pkg_avg_time","");//收包平均耗时
        this.result.put("dns_resolve_time","");//本地DNS解析耗时
        this.result.put("connect_time","");//连接耗时
        this.result.put("event_code","");//错误码
        this.result.put("event_total_time","");//任务总耗时
    }



    @Override
    public void executeTask() {
        // One start time feeds both dns_resolve_time and event_total_time, so the DNS figure also
        // includes the map writes made before the lookup.
        long startTimeStamp = System.currentTimeMillis();
        LogUtil.i(tag,String.format(Locale.getDefault(),"TaskId=%d Begin: msg=%s,startTimeStamp=%d",taskID,data.toString(),startTimeStamp));
        try{
            result.put("domain", data.get("host"));
            result.put("protocol", data.get("method"));
            result.put("port", data.get("port"));
            result.put("network_type", TransceiverManager.getInstance().netaccesstype);
            result.put("client_type", TransceiverManager.getInstance().netprottype);
            result.put("cid", "");
            result.put("dbm", "");
            result.put("wifi", "");
            result.put("lbs", "");
            String ipv6 = null;
            ArrayList<String> ipAddresses = NetUtil.getIPByLocalDns(hostParam);
            result.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - startTimeStamp));
            String ipv4 = null;
            // Only the first address of each family is kept; for an address literal, getByName
            // only parses the text.
            for(int i = 0;i < ipAddresses.size();i++) {
                if (InetAddress.getByName(ipAddresses.get(i)) instanceof Inet6Address) {
                    if(ipv6 == null) ipv6 = ipAddresses.get(i);
                } else if(InetAddress.getByName(ipAddresses.get(i)) instanceof Inet4Address){
                    if(ipv4 == null)
                         ipv4 = ipAddresses.get(i);
                }
            }
            // Stays empty when no branch below sends anything, which leads to the netstack error
            // code further down.
            ArrayList<String> result_tcpudp = new ArrayList<>();

            // all模式：优先探测v4地址，同时有v4和v6地址时，自动拆分出一个v6任务
            if(v4v6Param.compareToIgnoreCase("all") == 0) {
                if(ipv4 != null) {
                    result.put("client_addr",TransceiverManager.getInstance().localIp4);
                    result.put("server_addr",ipv4);
                    result.put("local_dns",TransceiverManager.getInstance().localDns4);
                    result.put("client_iptype","4");

                    if(methodParam.compareToIgnoreCase("UDP") == 0 ) {//探测使用UDP协议
                        result_tcpudp = NetUtil.sendUDPClient(ipv4, portParam, countParam,contentParam);
                    } else if(methodParam.compareToIgnoreCase("TCP") == 0) {//探测使用TCP协议
                        result_tcpudp = NetUtil.sendTCPClient(ipv4, portParam, countParam, contentParam);
                    }
                }
                if(ipv6 != null) {
                    // When there is no IPv4 address, this task probes IPv6 itself; otherwise it
                    // hands IPv6 to a new task.
                    if(!hasDevided) {
                        if(ipv4 == null) {//if ipv4 != null ,not do ipv6 here
                            result.put("client_addr",TransceiverManager.getInstance().localIp6);
                            result.put("server_addr",ipv6);
                            result.put("local_dns",TransceiverManager.getInstance().localDns6);
                            result.put("client_iptype","6");
                            // IPv6 packets are sent only when the client type contains "6";
                            // otherwise the address fields are filled but the list stays empty.
                            if(TransceiverManager.getInstance().netprottype.contains("6")) {
                                if (methodParam.compareToIgnoreCase("UDP") == 0) {//探测使用UDP协议
                                    result_tcpudp = NetUtil.sendUDPClient(ipv6, portParam, countParam, contentParam);
                                } else if (methodParam.compareToIgnoreCase("TCP") == 0) {//探测使用TCP协议
                                    result_tcpudp = NetUtil.sendTCPClient(ipv6, portParam, countParam, contentParam);
                                }
                            }
                        } else {
                            //add a new ipv6 task here
                            HashMap<String,String> map = new HashMap<>(data);
                            map.put("v4v6", "v6");
                            TransceiverManager.getInstance().addTaskList(-1, new BoceTask(this.name,this.taskID,"boce",map,this.taskScene));
                            LogUtil.i(tag,String.format(Locale.getDefault(),"TaskId=%d Host %s has v6 ip,so auto add a new task ipv4=%s,ipv6=%s,v4v6=%s",this.taskID,hostParam, ipv4, ipv6,v4v6Param));
                            hasDevided = true;
                        }
                    }

                }
            } else if(v4v6Param.compareToIgnoreCase("v6") == 0) {
                if(ipv6 != null) {
                    result.put("client_addr",TransceiverManager.getInstance().localIp6);
                    result.put("server_addr",ipv6);
                    result.put("local_dns",TransceiverManager.getInstance().localDns6);
                    result.put("client_iptype","6");
                    if(TransceiverManager.getInstance().netprottype.contains("6")) {
                        if (methodParam.compareToIgnoreCase("UDP") == 0) {//探测使用UDP协议
                            result_tcpudp = NetUtil.sendUDPClient(ipv6, portParam, countParam, contentParam);
                        } else if (methodParam.compareToIgnoreCase("TCP") == 0) {//探测使用TCP协议
                            result_tcpudp = NetUtil.sendTCPClient(ipv6, portParam, countParam, contentParam);
                        }
                    }
                }
            } else if(v4v6Param.compareToIgnoreCase("v4") == 0 && ipv4 != null) {
                result.put("client_addr",TransceiverManager.getInstance().localIp4);
                result.put("server_addr",ipv4);
                result.put("local_dns",TransceiverManager.getInstance().localDns4);
                result.put("client_iptype","4");
                if(methodParam.compareToIgnoreCase("UDP") == 0 ) {//探测使用UDP协议
                    result_tcpudp = NetUtil.sendUDPClient(ipv4, portParam, countParam,contentParam);
                } else if(methodParam.compareToIgnoreCase("TCP") == 0) {//探测使用TCP协议
                    result_tcpudp = NetUtil.sendTCPClient(ipv4, portParam, countParam, contentParam);
                }
            }


            // An empty list only sets the error code, and the status still becomes DONE below.
            if(result_tcpudp.size() < 1) {
                errorCode = ErrorCode.ERROR_NETSTACK_UNSUPPORT.getKey();
            } else {
                // Element 0 is the connect time, and each later element is a "send;receive" pair;
                // with only one element the packet fields keep their empty strings.
                result.put("connect_time", String.valueOf(result_tcpudp.get(0)));

                if(result_tcpudp.size() > 1) {
                    String send_pkg_time_str;
                    String rece_pkg_time_str;
                    int cnt_send_pkg = 0;
                    int cnt_rece_pkg = 0;
                    float send_pkg_total_time=0;
                    float rece_pkg_total_time=0;
                    for(int i=1;i<result_tcpudp.size();i++) {
                        // A pair without ";" or with a non-numeric time throws, and the catch
                        // below marks the whole task FAILED.
                        send_pkg_time_str =  result_tcpudp.get(i).split(";")[0];
                        rece_pkg_time_str =  result_tcpudp.get(i).split(";")[1];
                        cnt_send_pkg++;
                        // A receive time of "-1" counts the packet as sent but leaves it out of
                        // both time totals. For "2;5", "3;-1", "4;7" that gives send_pkg 3,
                        // rece_pkg 2, send total 6, send average 3.0.
                        if(rece_pkg_time_str.compareToIgnoreCase("-1") == 0) {
                            //请求超时
                        } else {
                            send_pkg_total_time += Float.parseFloat(send_pkg_time_str);
                            rece_pkg_total_time += Float.parseFloat(rece_pkg_time_str);
                            cnt_rece_pkg++;
                        }
                    }

                    result.put("send_pkg", String.valueOf(cnt_send_pkg));
                    result.put("rece_pkg", String.valueOf(cnt_rece_pkg));
                    result.put("send_pkg_total_time", String.valueOf(send_pkg_total_time));
                    result.put("rece_pkg_total_time", String.valueOf(rece_pkg_total_time));
                    //加入发包和收包平均耗时
                    if(cnt_rece_pkg > 0) {
                        // Only answered packets add to the send total, so the average divides by them.
                        result.put("send_pkg_avg_time", String.valueOf(send_pkg_total_time / (float) cnt_rece_pkg));
                    } else {
                        // With no answered packets both averages are "0" instead of the NaN that
                        // 0/0 would give.
                        result.put("send_pkg_avg_time", "0");
                    }

                    if(cnt_rece_pkg > 0) {
                        result.put("rece_pkg_avg_time", String.valueOf(rece_pkg_total_time / (float) cnt_rece_pkg));
                    } else {
                        result.put("rece_pkg_avg_time", "0");
                    }
                }
                errorCode = ErrorCode.SUCCESS.getKey();
            }

            // DONE covers the netstack case too, so errorCode is what tells success apart from an
            // empty probe.
            status = TaskStatus.DONE.getKey();
        }catch (Exception ex){
            // Any exception, including a failed address parse or a send error thrown by NetUtil,
            // ends here.
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.e(tag,String.format(Locale.getDefault(),"TaskId=%d Fail:%s",taskID,ex.toString()));
        } finally {
            LogUtil.i(tag,String.format(Locale.getDefault(),"TaskId=%d End!",taskID));
            // Written in finally so that a failed task still reports its error code and total
            // time.
            this.result.put("event_code",String.valueOf(errorCode));
            long endTimeStamp = System.currentTimeMillis();
            this.result.put("event_total_time",String.valueOf(endTimeStamp - startTimeStamp));
        }
    }

    /**
     * Returns false at the first missing required value: a "type" key, a method exactly three
     * characters long, a non-empty host and a port from 1 to 65535. A three-character method other
     * than TCP or UDP passes here but later sends nothing. Bad or missing count and content values
     * are replaced with defaults instead of failing the check.
     */
    @Override
    public boolean checkParamValid() {
        if(data == null) return false;
        if(!data.containsKey("type")) return false;
        if(!data.containsKey("method")) return false;
        if(data.get("method") == null || data.get("method").length() != 3) return false;

        methodParam = data.get("method");
        if(!data.containsKey("host")) return false;
        if(data.get("host") == null || data.get("host").length() < 1) return false;
        hostParam = data.get("host");

        try {
            // A missing port gives parseInt a null, which throws, so the check returns false.
            int port = Integer.parseInt(data.get("port"));
            if(port > 65535 || port < 1) return false;
            portParam = port;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }


        StringBuilder fixedParam = new StringBuilder("");
        try {
            // Missing, non-numeric or out-of-range counts, for example "0", "500" or "abc", all
            // become 3 and are recorded in fixedParam.
            int count = Integer.parseInt(data.get("count"));
            if(count > 100 || count < 1) {
                data.put("count", String.valueOf(3));
                fixedParam.append("count:3");
                countParam = 3;
            } else {
                countParam = count;
            }
        } catch (Exception ex) {
            data.put("count", String.valueOf(3));
            fixedParam.append("count:3");
            countParam = 3;
        }


        contentParam = data.get("content");
        // Content must be 1 to 128 characters; anything else, including a missing key, becomes
        // "boce".
        if(!data.containsKey("content")||(data.get("content")==null)||data.get("content").length()>128||data.get("content").length()<1) {
            data.put("content", "boce");
            fixedParam.append("content:boce");
            contentParam = "boce";
        }

        // A present v4v6 value is kept as given even if it is none of all, v4 or v6.
        v4v6Param = data.get("v4v6");
        if(!data.containsKey("v4v6")||(data.get("v4v6")==null)) {
            data.put("v4v6", "all");
            v4v6Param = "all";
        }

        sensitiveInfoParam = data.get("sensitiveInfo");
        if(!data.containsKey("sensitiveInfo")||(data.get("sensitiveInfo")==null)) {
            data.put("sensitiveInfo", "");
            sensitiveInfoParam = "";
        }

        // Notes are appended with no separator, so when both defaults apply the value is
        // "count:3content:boce", and it is empty when neither does.
        result.put("fixedParam", fixedParam.toString());
        return true;
    }
}

/*
 * Runs one network-probe task that requests a byte range of a resource over HTTP GET or POST, and
 * records timings and response details into reportParams for reporting. The constructor copies the
 * message map and seeds its report keys with empty strings. checkParamValid must run first,
 * because it validates that map and fills the private fields that executeTask reads; without it,
 * method stays empty and the task fails as an unsupported method. executeTask resets the per-run
 * keys, checks the range span, turns headInfo JSON into request headers, and hands off to
 * fetchRange or postRange, which fill the timing and response keys. It then hashes the returned
 * bytes only for a 206 reply, and its finally block always writes event_code and event_total_time
 * last.
 */
package com.fensavio.transceiver.transceivertool.task;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按Range请求拉取资源片段（GET或POST），记录解析、连接、下载耗时及响应信息等上报参数
 */
public class RangeDownloadTask extends BaseTask {

    /**
     * Request method taken from msg by checkParamValid; executeTask accepts only get or post,
     * compared ignoring case, and fails the task on any other value.
     */
    private String method = "";
    /**
     * Expected 32-character digest of the source range, copied unchanged into src_md5; nothing
     * here compares it with dst_md5.
     */
    private String md5 = "";
    private String url2 = "";

    //请求头信息，JSON格式
    private String headInfo = "";
    /**
     * POST body text; checkParamValid defaults it to an empty string when msg lacks the key, so
     * postRange then sends an empty body.
     */
    private String extraInfo = "";
    /**
     * This and srcNwsInfo are copied straight into src_filetotal and src_nwsinfo, defaulting to an
     * empty string when msg lacks the key.
     */
    private String srcFileTotal = "";
    private String srcNwsInfo = "";
    private String sensitiveInfo = "";

    /**
     * Inclusive byte bounds, each 0 to 200 after checkParamValid; executeTask also requires
     * rangeEnd - rangeStart between 0 and 199, so at most 200 bytes are requested. Example: 10 and
     * 59 give a Range header of bytes=10-59 and a 50-byte buffer.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;


    /**
     * Copies msg into a new map, so the defaults checkParamValid adds never reach the caller's
     * map, and seeds reportParams with empty values so each key exists before executeTask runs.
     * The url argument is stored in scene and reported as taskScene; the scenario argument is
     * stored in url. The event_id is generated once per task object.
     */
    public RangeDownloadTask(String type, long taskId, String scenario, HashMap<String, String> msg, String url) {
        this.type = type;
        this.scene = url;
        this.taskId = taskId;
        this.url = scenario;
        this.msg = new HashMap<>();
        this.msg.putAll(msg);
        //初始化待检测参数
        reportParams = new HashMap<>();
        //任务场景
        reportParams.put("taskScene", url);
        //任务ID
        reportParams.put("taskid", String.valueOf(taskId));
        //事件ID
        reportParams.put("event_id", IdGenerator.generateEventId());
        //事件类型
        reportParams.put("event_type", type);
        //客户端IP
        reportParams.put("client_addr", "");
        //网络类型
        reportParams.put("network_type", "");
        //服务IP地址
        reportParams.put("server_addr", "");
        //本地dns服务
        reportParams.put("local_dns", "");
        //访问URL
        reportParams.put("domain_url", "");
        //分片信息
        reportParams.put("file_range", "");
        //请求方法
        reportParams.put("method", "");
        //src分片MD5
        reportParams.put("src_md5", "");
        //src分片大小：range_end - range_start + 1
        reportParams.put("src_filesize", "");
        //src文件total
        reportParams.put("src_filetotal", "");
        //src nwsinfo
        reportParams.put("src_nwsinfo", "");
        //dst md5
        reportParams.put("dst_md5", "");
        //dst文件大小
        reportParams.put("dst_filesize", "");
        //dst文件所在路径
        reportParams.put("dst_location", "");
        //dst文件total
        reportParams.put("dst_filetotal", "");
        //dst nwsinfo
        reportParams.put("dst_nwsinfo", "");
        //解析的时间
        reportParams.put("dns_resolve_time", "");
        //连接时间
        reportParams.put("connect_time", "");
        //下载时间
        reportParams.put("download_time", "");
        //dst_httpcode
        reportParams.put("dst_httpcode", "");
        //事件状态码
        reportParams.put("event_code", "");
        //一次请求的总时间
        reportParams.put("event_total_time", "");
    }

    /**
     * Turns a flat JSON object into a header map: keys whose value is JSON null are skipped, and
     * each other value is read with getString. On a JSONException the error is logged and the
     * entries gathered so far are returned, so text that does not parse yields an empty map and
     * the request carries no headers from headInfo.
     */
    private HashMap<String, String> parseJson(String info) {
        HashMap<String, String> ret = new HashMap<>();
        try {
            JSONObject head = new JSONObject(info);
            Iterator iterator = head.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!head.isNull(key))
                    ret.put(key, head.getString(key));
            }
        } catch (JSONException e) {
            LogUtil2.error("ENQSDK", e.toString());
        }
        return ret;
    }

    /**
     * Performs the GET and returns a buffer sized to the range span, capped at 200 bytes. Timing
     * is split three ways: dns_resolve_time from a separate lookup, connect_time around connect(),
     * and download_time from just before the first response call until the buffer is read. Any
     * exception is logged and sets errorCode, but the buffer is still returned, possibly all
     * zeros, and keys written before the failure keep their values.
     */
    private byte[] fetchRange(String scenario, int rangeStart, int rangeEnd, HashMap<String, String> msg) {
        // The span is inclusive, so 0 to 199 gives 200 bytes; after executeTask's check the span
        // is never above 200, so the cap never shortens it.
        byte[] ret = new byte[(rangeEnd - rangeStart + 1) > 200 ? 200 : (rangeEnd - rangeStart + 1)];
        InputStream in = null;
        try {
            HttpURLConnection connection;
            URL url = new URL(scenario);

            //计算解析时间
            long start = System.currentTimeMillis();
            // The looked-up address is only logged; the connection below does not receive it.
            InetAddress addr = InetAddress.getByName(url.getHost());
            LogUtil2.debug("ENQSDK", addr.toString());
            reportParams.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - start));

            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(3000);

            //设置http的头
            for (String key : msg.keySet())
                connection.setRequestProperty(key, msg.get(key));
            // Set after the headInfo headers, so it replaces any Range value supplied there.
            connection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-%d", rangeStart, rangeEnd));

            //获得服务端地址
            url = connection.getURL();
            // The host is looked up again from the connection's URL before connect(), so
            // server_addr is filled even if connecting fails afterwards.
            addr = InetAddress.getByName(url.getHost());
            reportParams.put("server_addr", addr.getHostAddress());
            // A colon in the resolved address means IPv6. Then client_addr takes clientIpv6;
            // otherwise it takes clientIp.
            if (addr.getHostAddress().contains(":"))
                reportParams.put("client_addr", TransceiverManager.getInstance().clientIpv6);
            else
                reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);

            //获取接口连接时间
            start = System.currentTimeMillis();
            connection.connect();
            reportParams.put("connect_time", String.valueOf(System.currentTimeMillis() - start));

            //获取接口返回值大小
            start = System.currentTimeMillis();
            LogUtil2.debug("ENQSDK", String.valueOf(start));
            // getContentLength starts the exchange if needed, so download_time also covers waiting
            // for the response headers; it gives -1 when the length is unknown.
            int size = connection.getContentLength();
            reportParams.put("dst_filesize", String.valueOf(size));
            reportParams.put("dst_location", connection.getURL().toExternalForm());
            // The code is stored before getInputStream, which throws for error statuses, so
            // dst_httpcode is kept even when reading the body fails.
            reportParams.put("dst_httpcode", String.valueOf(connection.getResponseCode()));

            // content-range goes to dst_filetotal and x-nws-log-uuid to dst_nwsinfo only when the
            // header map holds those lower-case keys; otherwise both stay empty from executeTask.
            if (connection.getHeaderFields().containsKey("content-range"))
                reportParams.put("dst_filetotal", String.valueOf(connection.getHeaderField("content-range")));

            if (connection.getHeaderFields().containsKey("x-nws-log-uuid"))
                reportParams.put("dst_nwsinfo", String.valueOf(connection.getHeaderField("x-nws-log-uuid")));

            in = connection.getInputStream();
            in = new BufferedInputStream(in);
            // Reads repeat until the buffer is full or the stream ends. Any unfilled tail stays
            // zero and is still hashed by the caller.
            int len = 0;
            int n;
            while (len < ret.length && (n = in.read(ret, len, ret.length - len)) > 0)
                len += n;
            LogUtil2.debug("ENQSDK", String.valueOf(len));
            reportParams.put("download_time", String.valueOf(System.currentTimeMillis() - start));
            in.close();
        } catch (Exception e) {
            LogUtil2.error("ENQSDK", e.toString());
            // Status is left alone here; the failure shows up through errorCode in event_code.
            errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Same measurement as fetchRange, but sends a POST with msgBody as the body and a 1000 ms read
     * timeout instead of 3000 ms. Unlike fetchRange, it reads neither content-range nor
     * x-nws-log-uuid and leaves client_addr as executeTask set it.
     */
    private byte[] postRange(String method, int rangeStart, int rangeEnd, HashMap<String, String> msg, String msgBody) {
        byte[] ret = new byte[(rangeEnd - rangeStart + 1) > 200 ? 200 : (rangeEnd - rangeStart + 1)];
        InputStream in = null;
        try {
            HttpURLConnection connection;
            URL realUrl = new URL(method);

            //计算解析时间
            long start = System.currentTimeMillis();
            InetAddress addr = InetAddress.getByName(realUrl.getHost());
            LogUtil2.debug("ENQSDK", addr.toString());
            reportParams.put("dns_resolve_time", String.valueOf(System.currentTimeMillis() - start));

            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            for (String tmpKey : msg.keySet()) {
                connection.setRequestProperty(tmpKey, msg.get(tmpKey));
            }
            // The Range header is sent on the POST as well, after the headInfo headers so it
            // overrides theirs.
            connection.setRequestProperty("Range", String.format(Locale.US, "bytes=%d-%d", rangeStart, rangeEnd));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);//允许输入流
            connection.setUseCaches(false);//不允许使用缓存

            //获取接口连接时间
            start = System.currentTimeMillis();
            connection.connect();
            reportParams.put("connect_time", String.valueOf(System.currentTimeMillis() - start));

            //发送请求体并获取接口返回值大小
            start = System.currentTimeMillis();
            LogUtil2.debug("ENQSDK", String.valueOf(start));
            // download_time starts before the body is written, so it includes sending the body as
            // well as the server's reply.
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            // getBytes encodes with the platform default charset.
            os.write(msgBody.getBytes());
            os.flush();
            os.close();

            int size = connection.getContentLength();
            reportParams.put("dst_filesize", String.valueOf(size));
            reportParams.put("dst_location", connection.getURL().toExternalForm());
            // As in fetchRange, the code is saved before getInputStream can throw for an error
            // status.
            reportParams.put("dst_httpcode", String.valueOf(connection.getResponseCode()));
            in = connection.getInputStream();
            in = new BufferedInputStream(in);
            int len = 0;
            int n;
            while (len < ret.length && (n = in.read(ret, len, ret.length - len)) > 0)
                len += n;
            LogUtil2.debug("ENQSDK", String.valueOf(len));
            in.close();
            reportParams.put("download_time", String.valueOf(System.currentTimeMillis() - start));

            //获得服务端地址
            realUrl = connection.getURL();
            addr = InetAddress.getByName(realUrl.getHost());
            // server_addr is filled only after a successful download, and here it stores the IP.
            // On failure it keeps the "" set at the start of executeTask.
            reportParams.put("server_addr", addr.getHostAddress());
        } catch (Exception e) {
            LogUtil2.error("ENQSDK", e.toString());
            errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Works on the fields set by checkParamValid and resets the timing keys and most dst_ keys to
     * empty before the request. The early returns for a bad range or an unknown method set FAILED
     * and ERROR_PARAM_TASK_INVALID, and the finally block still records event_code and the elapsed
     * event_total_time for them.
     */
    @Override
    public void executeTask() {
        long begin = System.currentTimeMillis();

        LogUtil2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, msg.toString(), begin));
        try {
            //上报检测参数
            reportParams.put("network_type", TransceiverManager.getInstance().networkType);
            // Emptied here; fetchRange or postRange fill it once the server host resolves.
            reportParams.put("server_addr", "");
            reportParams.put("local_dns", TransceiverManager.getInstance().localDns);
            reportParams.put("domain_url", url2);
            reportParams.put("file_range", String.format(Locale.getDefault(), "%d-%d", rangeStart, rangeEnd));
            reportParams.put("method", method);
            reportParams.put("src_md5", md5);
            reportParams.put("src_filesize", String.valueOf(rangeEnd - rangeStart + 1));
            reportParams.put("src_filetotal", srcFileTotal);
            reportParams.put("src_nwsinfo", srcNwsInfo);
            reportParams.put("dst_md5", "");
            reportParams.put("dst_filesize", "");
            reportParams.put("dst_location", "");
            reportParams.put("dst_filetotal", "");
            reportParams.put("dst_nwsinfo", "");
            // cid, dbm, wifi and lbs are not seeded by the constructor and are only ever set to
            // empty in this class.
            reportParams.put("cid", "");
            reportParams.put("dbm", "");
            reportParams.put("wifi", "");
            reportParams.put("lbs", "");
            reportParams.put("dns_resolve_time", "");
            reportParams.put("connect_time", "");
            reportParams.put("download_time", "");
            // Default client address; fetchRange may replace it with clientIpv6 for an IPv6
            // server, while postRange keeps this value.
            reportParams.put("client_addr", TransceiverManager.getInstance().clientIp);

            //入参校验，不通过直接返回失败
            if ((rangeEnd - rangeStart < 0) || (rangeEnd - rangeStart > 199)) {
                status = TaskStatus.FAILED.getValue();
                LogUtil2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: response range error", taskId));
                errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                return;
            }

            // headInfo JSON becomes the request headers; a parse failure gives an empty map and
            // the request still goes ahead.
            HashMap<String, String> oldMsg = parseJson(headInfo);
            if (0 == method.compareToIgnoreCase("get")) {
                String srcMd5;
                byte[] range = fetchRange(url2, rangeStart, rangeEnd, oldMsg);
                // Only a 206 Partial Content reply is hashed; any other recorded code, including
                // the empty default, reports -1.
                if (0 == reportParams.get("dst_httpcode").compareToIgnoreCase("206"))
                    srcMd5 = IdGenerator.md5(range);
                else
                    srcMd5 = "-1";
                reportParams.put("dst_md5", srcMd5);
            } else if (0 == method.compareToIgnoreCase("post")) {
                String srcMd5;
                // extraInfo is sent as the POST body; the dst_md5 rule matches the GET branch.
                byte[] range = postRange(url2, rangeStart, rangeEnd, oldMsg, extraInfo);
                if (0 == reportParams.get("dst_httpcode").compareToIgnoreCase("206"))
                    srcMd5 = IdGenerator.md5(range);
                else
                    srcMd5 = "-1";
                reportParams.put("dst_md5", srcMd5);
            } else {
                //方法不支持直接返回失败
                status = TaskStatus.FAILED.getValue();
                LogUtil2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Failed: unsupport method", taskId));
                errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
                return;
            }

            reportParams.put("network_type", TransceiverManager.getInstance().networkType);
            // DONE is set even when fetchRange or postRange caught an exception, because those
            // errors change only errorCode.
            status = TaskStatus.DONE.getValue();
        } catch (Exception e) {
            //捕获调用的接口异常
            status = TaskStatus.FAILED.getValue();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getCode();
            LogUtil2.error("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d Fail:%s", taskId, e.toString()));
        } finally {
            LogUtil2.info("ENQSDK", String.format(Locale.getDefault(), "TaskId=%d End! ", taskId));

            //上报事件状态码，本次请求耗时
            reportParams.put("event_code", String.valueOf(errorCode));
            // Total time spans from the start of executeTask to here, early returns included.
            long end = System.currentTimeMillis();
            reportParams.put("event_total_time", String.valueOf(end - begin));
        }
    }

    /**
     * Validates the copied msg and fills the fields executeTask uses, returning false at the first
     * failed check, so fields after that point keep their earlier values. It requires a type key
     * with any value, a method of at least two characters, an md5 of exactly 32 characters, an
     * http or https url, integer rangeStart and rangeEnd in 0..200, and a headInfo key. Missing
     * optional keys are added to msg as empty strings.
     */
    @Override
    public boolean checkParamValid() {
        if (msg == null) return false;
        if (!msg.containsKey("type")) return false;

        // Only the length is checked here; get or post is enforced in executeTask.
        if (!msg.containsKey("method") || msg.get("method") == null ||
                msg.get("method").length() < 2) return false;
        method = msg.get("method");

        if (!msg.containsKey("md5") || msg.get("md5") == null ||
                msg.get("md5").length() != 32) return false;
        md5 = msg.get("md5");

        if (!msg.containsKey("url") || msg.get("url") == null ||
                msg.get("url").length() < 1) return false;
        else {
            // The scheme check ignores case, but url2 keeps the original text.
            if (msg.get("url").toLowerCase().startsWith("http://") || msg.get("url").toLowerCase().startsWith("https://"))
                url2 = msg.get("url");
            else
                return false;
        }

        try {
            // A missing key passes null to parseInt, which throws NumberFormatException, so the
            // task is rejected; non-numeric text and values outside 0..200 are rejected too.
            int tempTest = Integer.parseInt(msg.get("rangeStart"));
            if (tempTest > 200 || tempTest < 0)
                return false;
            else
                rangeStart = tempTest;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            // Start and end are checked separately; their order is checked only in executeTask.
            int tempTest = Integer.parseInt(msg.get("rangeEnd"));
            if (tempTest > 200 || tempTest < 0)
                return false;
            else
                rangeEnd = tempTest;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // The key must be present, but its value may be any text; text that does not parse as JSON
        // just yields no headers.
        if (msg.containsKey("headInfo")) {
            headInfo = msg.get("headInfo");
        } else
            return false;

        // Defaults are written back into msg, so later readers of msg see these keys.
        if (!msg.containsKey("extraInfo"))
            msg.put("extraInfo", "");
        extraInfo = msg.get("extraInfo");

        if (!msg.containsKey("srcFileTotal"))
            msg.put("srcFileTotal", "");
        srcFileTotal = msg.get("srcFileTotal");

        if (!msg.containsKey("srcNwsInfo"))
            msg.put("srcNwsInfo", "");
        srcNwsInfo = msg.get("srcNwsInfo");

        //预留:未定的敏感信息
        if (!msg.containsKey("sensitiveInfo") || msg.get("sensitiveInfo") == null)
            msg.put("sensitiveInfo", "");
        sensitiveInfo = msg.get("sensitiveInfo");
        return true;
    }
}

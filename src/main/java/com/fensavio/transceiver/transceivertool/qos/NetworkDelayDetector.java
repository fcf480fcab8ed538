/*
 * Measures round-trip delay and packet loss to one host. startDelayDetect resolves the host on a
 * worker thread and runs doDetectDelay. That method first takes pingCount single RTT samples into
 * delays, then, when loopEnabled is set, fires a burst of pingCount probes to count sent and
 * received packets. Each phase uses either NativeManager.ping or plain UDP to port 40000, chosen
 * by the static nativeEnabled flag. speedTestDone turns true when the worker ends, and
 * stopDelayDetect clears the volatile delayRunnable flag that each probing loop polls.
 */
package com.fensavio.transceiver.transceivertool.qos;

import com.fensavio.transceiver.transceivertool.cpp.NativeManager;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class NetworkDelayDetector {
  /**
   * Process-wide switch read by every detector: when true, both phases call NativeManager.ping
   * instead of opening Java UDP sockets.
   */
  public static boolean nativeEnabled;
  /**
   * Process-wide switch that enables the burst phase. It is the only phase that changes sentCount
   * and receivedCount, so with it off getLossRate returns -1.
   */
  public static boolean loopEnabled;
  private String host = "";

  /**
   * Static accessors like this let the worker thread and the inner task classes read and update
   * detector fields.
   */
  public static String setResolvedIp(NetworkDelayDetector detector, String resolvedIp) {
    return detector.resolvedIp = resolvedIp;
  }

  public static String getResolvedIp(NetworkDelayDetector detector) {
    return detector.resolvedIp;
  }

  private int packetSize = 32;
  private int pingCount = 16;
  private int intervalMs = 500;
  private int timeoutMs = 200;
  /**
   * One entry per sample-phase attempt: a non-negative RTT in ms, -1 for a failed or unparsable
   * ping, or -10 when the native result contains "-10".
   */
  private ArrayList<Integer> delays = new ArrayList<>();
  /**
   * Written from the worker and task threads and read by callers polling progress.
   */
  public boolean speedTestDone = false;
  public boolean sendDone = false;
  public boolean receiveDone = false;
  private Thread detectThread;
  private String tag = "";
  private final int bufferSize = 1024;
  private final int listenPort = 41000;
  private final int detectPort = 40000;
  private final int retryCount = 5;
  private final int receiveTimeoutMs = 3000;//接收数据超时时间
  private byte[] payload = new byte[]{
      0x09, 0x00, 0x09, 0x00,
      0x0a, 0x00, 0x00, 0x00,
      0x0a, 0x00, 0x00, 0x00,
      0x50, 0x10, 0x00, 0x00,
      0x00, 0x00, 0x00, 0x00,
      (byte) 0x86, 0x47, (byte) 0xf3, 0x13
  };//固定用这个探包

  /**
   * 用于检测网络状况，网络延迟、丢包
   *
   * @param host       服务器地址
   * @param packetSize 每个包的大小，一般配32字节
   * @param pingCount  检测网络发包次数
   * @param intervalMs 发包间隔
   * @param timeoutMs  多久未收到回包，则认为超时
   */
  public NetworkDelayDetector(String host, int packetSize, int pingCount, int intervalMs, int timeoutMs) {
    this.host = host;
    this.packetSize = packetSize;
    this.pingCount = pingCount;
    this.intervalMs = intervalMs;
    this.timeoutMs = timeoutMs;
  }

  private String resolvedIp = "";
  /**
   * Nothing in this class resets these counters or the delays list. Running startDelayDetect again
   * on the same detector adds to the earlier values.
   */
  private long sentCount = 0;
  private long receivedCount = 0;
  private long minRtt = -1;
  private long maxRtt = -1;
  private long sendStartTime = 0;
  private long sendEndTime = 0;
  private long recvStartTime = 0;
  private long recvEndTime = 0;

  /**
   * startDelayDetect sets this to true and stopDelayDetect clears it. It is volatile so the
   * sender, receiver and worker threads see the stop without locking.
   */
  private volatile boolean delayRunnable = true;
  private boolean running = true;
  private boolean ready = true;


  public static String getHost(NetworkDelayDetector detector) {
    return detector.host;
  }

  public static int getPacketSize(NetworkDelayDetector detector) {
    return detector.packetSize;
  }

  public static byte[] getPayload(NetworkDelayDetector detector) {
    return detector.payload;
  }

  public static int getPingCount(NetworkDelayDetector detector) {
    return detector.pingCount;
  }

  public static boolean isDelayRunnable(NetworkDelayDetector detector) {
    return detector.delayRunnable;
  }

  /**
   * Post-increment, so the returned value is the count before this send was added.
   */
  public static long incSentCount(NetworkDelayDetector detector) {
    return detector.sentCount++;
  }

  public static long getReceivedCount(NetworkDelayDetector detector) {
    return detector.receivedCount;
  }

  public static long incReceivedCount(NetworkDelayDetector detector) {
    return detector.receivedCount++;
  }

  public String getHost() {
    return host;
  }

  public String getResolvedIp() {
    return resolvedIp;
  }

  public String getTag() {
    return tag;
  }

  /**
   * 获取平均延迟，只考虑收到包的延迟，不考虑丢包
   *
   * @return -1代表没有接受信息或者都没收到回包
   */
  public float getAvgDelay() {
    // Negative markers (-1, -10) are skipped. Example: delays [20, -1, 30, -10] gives sum 50 and
    // count 2, so the result is 25.0.
    int sum = 0;
    int count = 0;
    for (int delay : delays) {
      if (delay >= 0) {
        count++;
        sum += delay;
      }
    }
    // count stays 0 when only negative values were recorded. This branch covers the
    // "nothing received" case.
    if (count == 0) {
      return -1;
    }
    return count > 0 ? (float) sum / (float) count : -1;
  }

  /**
   * 获取丢包率
   * 有任何异常返回-1;
   */
  public float getLossRate() {
    // Example: sentCount 10 and receivedCount 7 gives (10-7)/10 = 0.3. If nothing was sent, or
    // more replies were counted than sends, it logs both counts and returns -1.
    if (sentCount > 0 && sentCount >= receivedCount) {
      return (float) (sentCount - receivedCount) / (float) sentCount;
    }
    LogUtil2.logInfo("ENQSDK", String.format("[NetworkInfo.getAvgLoss] detectSendNum=%d,detectRecvNum=%d", sentCount, receivedCount));
    return -1f;
  }

  public void startDelayDetect() {
    String threadName = String.format("transceiverDetectNetThread_%s", host);
    // The flag is reset here so that a detector stopped earlier can run again.
    delayRunnable = true;
    detectThread = new Thread(new Runnable() {
      public void run() {
        LogUtil2.logInfo("ENQSDK", "[NetworkInfo.startDelayDetect] detect speedSvr start");
        try {
          // DNS resolution runs on the worker thread. If it fails, the thread sets
          // speedTestDone and ends.
          InetAddress address = InetAddress.getByName(host);
          setResolvedIp(NetworkDelayDetector.this, address.getHostAddress());
        } catch (Exception e) {
          LogUtil2.logInfo("ENQSDK", String.format("[NetworkInfo.startDelayDetect] parse ip[%s] error:%s", getHost(NetworkDelayDetector.this), e.toString()));
          speedTestDone = true;
          return;
        }

        // Once resolution succeeds, speedTestDone becomes true only after doDetectDelay returns,
        // including its early -1 returns.
        speedTestDone = false;
        detectDelay(NetworkDelayDetector.this, getResolvedIp(NetworkDelayDetector.this), getPacketSize(NetworkDelayDetector.this));
        speedTestDone = true;
        LogUtil2.logInfo("ENQSDK", "[NetworkInfo.startDelayDetect] detect speedSvr end");
      }
    }, threadName);
    detectThread.start();
  }

  public void stopDelayDetect() {
    delayRunnable = false;
    // The interrupt can break the worker out of its 100 ms wait sleep. The sender and receiver run
    // on their own threads and stop at their next delayRunnable check.
    if (detectThread != null && detectThread.isAlive()) {
      detectThread.interrupt();
    }
  }

  /**
   * Burst sender: it sends the fixed payload pingCount times through the shared socket, pausing 5
   * ms after each send. Only successful sends increment sentCount; a failed send is logged and the
   * loop moves on. sendDone becomes true only if all iterations finish without a stop.
   */
  public class SendTask implements Runnable {
    private DatagramSocket socket;

    private SendTask() {
    }

    public void setSocket(DatagramSocket socket) {
      this.socket = socket;
    }

    @Override
    public void run() {
      sendDone = false;
      // The packet carries no destination, so setSocket must be given an already connected socket
      // before run; send then uses the connected address.
      DatagramPacket packet = new DatagramPacket(getPayload(NetworkDelayDetector.this), getPayload(NetworkDelayDetector.this).length);
      int i = 0;
      for (i = 0; i < getPingCount(NetworkDelayDetector.this); i++) {
        if (!isDelayRunnable(NetworkDelayDetector.this)) {
          LogUtil2.logInfo("ENQSDK", String.format("[NetworkInfo.SendPkg] interrupt[%s] delaySvr thread, stop send pkg,has send %d[%d] pkgs",
              getHost(NetworkDelayDetector.this), i, getPingCount(NetworkDelayDetector.this)));
          return;
        }
        try {
          this.socket.send(packet);
          incSentCount(NetworkDelayDetector.this);
          Thread.sleep(5);
        } catch (Exception e) {
          LogUtil2.logInfo("ENQSDK", String.format("[%s]send pkg fail:%s",
              getHost(NetworkDelayDetector.this), e.toString()));
        }
      }
      LogUtil2.logInfo("ENQSDK", String.format("[NetworkInfo.SendPkg] nomal done [%s] delaySvr thread, done send pkg,has send %d[%d] pkgs",
          getHost(NetworkDelayDetector.this), i, getPingCount(NetworkDelayDetector.this)));
      sendDone = true;
    }
  }

  /**
   * Burst receiver: it counts replies on the shared socket until pingCount replies have arrived,
   * the deadline passes, or a stop is requested. It then closes the socket and sets finished,
   * which the worker's wait loop polls.
   */
  public class ReceiveTask implements Runnable {
    private DatagramSocket socket;
    private volatile boolean finished = false;

    private ReceiveTask() {
    }

    public void setSocket(DatagramSocket socket) {
      this.socket = socket;
    }

    public boolean isFinished() {
      return finished;
    }

    @Override
    public void run() {
      receiveDone = false;
      // Reply contents are discarded; only the number of datagrams received matters.
      byte[] buffer = new byte[1024];
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      long nowTime = System.currentTimeMillis();
      // Example: with pingCount 16 the deadline is now + 3000 + 16*5 = now + 3080 ms.
      long timeout = nowTime + receiveTimeoutMs + getPingCount(NetworkDelayDetector.this) * 5;
      int i;
      // Each receive blocks for at most the socket's SO_TIMEOUT (timeoutMs). A timeout is logged
      // and the loop retries, and the clock is read only after each attempt, so the loop can run
      // past the deadline by up to one timeout.
      for (i = 1; nowTime < timeout; i++) {
        if (getReceivedCount(NetworkDelayDetector.this) >= getPingCount(NetworkDelayDetector.this)) {
          break;
        }
        if (!isDelayRunnable(NetworkDelayDetector.this)) {
          LogUtil2.logInfo("ENQSDK", String.format("[NetworkInfo.ReceivePkg] interrupt[%s] delaySvr thread, stop receive pkg,loop %d times,has receive %d[%d] pkgs",
              getHost(NetworkDelayDetector.this), i, getReceivedCount(NetworkDelayDetector.this), getPingCount(NetworkDelayDetector.this)));
          // finished is set so the waiting worker returns, but receiveDone stays false.
          finished = true;
          return;
        }
        try {
          this.socket.receive(packet);
          incReceivedCount(NetworkDelayDetector.this);
        } catch (Exception e) {
          LogUtil2.logInfo("ENQSDK", String.format("at the [%d] time, receive ERROR:%s", i, e.toString()));
        }
        nowTime = System.currentTimeMillis();
      }

      // Closing here releases the socket that SendTask also uses.
      try {
        if (socket != null) {
          socket.close();
        }
      } catch (Exception e) {
        LogUtil2.logError("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s %s", getHost(NetworkDelayDetector.this), e.toString()));
      }
      finished = true;
      receiveDone = true;
    }
  }

  /**
   * 检测域名的延迟
   * 1，IP到域名的延迟和丢包
   */
  private long doDetectDelay(String ip, int packetSize) {
    DatagramPacket packet = new DatagramPacket(payload, payload.length);
    InetSocketAddress address = new InetSocketAddress(ip, detectPort);
    byte[] buffer = new byte[bufferSize];
    DatagramPacket packet2 = new DatagramPacket(buffer, buffer.length);
    // Sample phase: one independent RTT measurement per iteration, each appended to delays.
    for (int i = 0; i < pingCount; i++) {
      try {
        if (!delayRunnable) {
          LogUtil2.logError("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s delayCanRunable is false", ip));
          return -1;
        }
        if (nativeEnabled) {
          // In this native call the count argument is 1, so each iteration measures one ping.
          String result = NativeManager.getInstance().ping(ip, payload, 1, 5, timeoutMs);
          if (result == null || !(result.contains(";") &&
              result.contains("."))) {
            // A missing or unrecognised result is recorded as -1, except that any result
            // containing "-10" is recorded as -10.
            if (result != null && result.contains("-10")) {
              delays.add(-10);
            } else {
              delays.add(-1);
            }
          } else {
            // Example: "23.7;" becomes "23.7", splits to ["23", "7"], and 23 is recorded. A parse
            // error falls into the catch below and records -1.
            result = result.replaceAll(";", "");
            String[] results = result.split("\\.");
            delays.add(Integer.parseInt(results[0]));
          }
        } else {
          // A fresh socket per sample, connected to ip:40000 with SO_TIMEOUT timeoutMs. A missing
          // reply throws a timeout that the outer catch records as -1.
          DatagramSocket socket = new DatagramSocket();
          try {
            socket.setSoTimeout(timeoutMs);
            if (!socket.isConnected()) {
              socket.connect(address);
            }
            socket.send(packet);
            // Timing starts after send returns and stops at the first datagram received on the
            // connected socket.
            long start = System.currentTimeMillis();
            socket.receive(packet2);
            long end = System.currentTimeMillis();
            delays.add((int) (end - start));
          } finally {
            // Closed in finally so a timed-out sample does not leak its socket.
            socket.close();
          }
        }
      } catch (Exception e) {
        delays.add(-1);
        LogUtil2.logError("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s %s", ip, e.toString()));
      }
    }
    // Burst phase, which runs only after every sample has been taken. It sets the counters that
    // getLossRate uses.
    if (pingCount > 0 && loopEnabled) {
      String errMsg;
      if (nativeEnabled) {
        String result = NativeManager.getInstance().ping(ip, payload, pingCount, 5, timeoutMs);
        // Native path: sentCount is set directly to pingCount rather than counted per send.
        sentCount = pingCount;
        if (result != null && result.contains(";") &&
            result.contains(".")) {
          // Drops the trailing separator and counts non-negative values as received. Example:
          // "12.1;-1;30.5;" becomes "12.1;-1;30.5", which splits into three values; two are >= 0,
          // so receivedCount grows by 2.
          result = result.substring(0, result.length() - 1);
          String[] results = result.split(";");
          for (String res : results) {
            float receive = Float.parseFloat(res);
            if (receive >= 0.0) {
              receivedCount++;
            }
          }
          return 0;
        }

        if (result != null && result.contains("-10")) {
          errMsg = "[NetworkInfo.udpDetectDelay]detect loss by icmp error so return -10";
        } else {
          errMsg = "[NetworkInfo.udpDetectDelay]detect loss by icmp unknow error, detetc result:" + result;
        }
      } else {
        try {
          DatagramSocket socket = new DatagramSocket();
          socket.setSoTimeout(timeoutMs);
          if (!socket.isConnected()) {
            socket.connect(address);
          }
          // The sender and receiver share one connected socket with SO_TIMEOUT timeoutMs. The
          // receiver is started right after the sender so replies are read as they arrive.
          SendTask sendTask = new SendTask();
          sendTask.setSocket(socket);
          Thread sendThread = new Thread(sendTask);
          sendThread.start();
          ReceiveTask receiveTask = new ReceiveTask();
          receiveTask.setSocket(socket);
          Thread receiveThread = new Thread(receiveTask);
          receiveThread.start();
          //如果接收线程死了 说明接收完了
          for (int i = 0; !receiveTask.isFinished(); i++) {
            if (!delayRunnable) {
              LogUtil2.logError("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s delayCanRunable is false", ip));
              return -1;
            }
            if (receiveTask.isFinished()) {
              LogUtil2.logInfo("ENQSDK", String.format("[NetworkInfo.udpDetectDelay]ip=%s receive pkg task has done", ip));
              return 0;
            }
            Thread.sleep(100);
          }
          return 0;
        } catch (Exception e) {
          errMsg = String.format("[NetworkInfo.udpDetectDelay]ip=%s %s", ip, e.toString());
        }
      }
      LogUtil2.logError("ENQSDK", errMsg);
    }
    return 0;
  }

  /**
   * Static bridge the worker thread uses to reach the private doDetectDelay.
   */
  public static long detectDelay(NetworkDelayDetector detector, String ip, int packetSize) {
    return detector.doDetectDelay(ip, packetSize);
  }

  public boolean isSpeedTestDone() {
    return speedTestDone;
  }

  /**
   * Gives host, resolved address, average delay to two decimals and loss rate to four decimals;
   * either number is -1 when there is no data.
   */
  public String describe() {
    return String.format(
        "%s %s %.2f %.4f",
        host, resolvedIp, getAvgDelay(), getLossRate());
  }

  /**
   * Prints the raw delays list in List.toString form, for example "[20, -1, 30]", followed by ";".
   */
  public String describeDelays() {
    return String.format(
        "%s %s %s %s;",
        host, resolvedIp, tag, delays);
  }
}

/*
 * Streams camera data to an AI server over one TCP socket and reads the server's replies. Every
 * message is a protobuf XdancePkg framed by addHead with an 8-byte big-endian header: payload
 * length, then a fixed marker int. connect opens the socket on the cached pool, and that thread
 * then stays in readSocket, passing parsed packets to the registered IAiClientListener.
 * sendFirstFrame sends device info and later a time packet; a SKELETON_ACK reply sets timeOffset,
 * which shifts the timestamps of later H.264 packets. close sends SKELETON_STOP and then closes
 * the socket.
 */
package com.tencent.gamereva.xdancesdk.client;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.gamereva.xdancesdk.GmcgXdanceSdk;
import com.tencent.gamereva.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.gamereva.xdancesdk.netdecode.CgXdanceH264HwEncoder;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;
import com.tencent.xdance_ai.constants.HumanInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import xdance.XdanceAiserver;

public class CgXdanceAiSClient {
    private static final String TAG = "xdance-log";
    private String mIp;
    private int mPort;
    private String mDeviceId;
    private String mUserID;
    /**
     * Request id written into frame and pose packets; it is reset to 0 after the connect task
     * finishes and advanced after each frame or pose send by a get followed by a set.
     */
    private AtomicLong mRequestId = new AtomicLong(0);
    private IAiClientListener mClientListener = null;
    /**
     * Optional tap that is handed each framed H.264 packet after it is written.
     */
    private CgXdanceH264HwEncoder.OnEncodedFrameAvailable pbReader = null;
    public Socket mSocket = null;
    /**
     * One worker plus a queue of one: a pose packet submitted while one runs and one waits is
     * dropped by DiscardPolicy, so stale pose data is skipped rather than queued. After close
     * shuts the pool down, further execute calls are discarded by the same policy.
     */
    private ExecutorService mSendThreadPool = new ThreadPoolExecutor(
            1,
            1,
            0, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1),
            new ThreadPoolExecutor.DiscardPolicy());
    /**
     * Runs the blocking connect-and-read task and the one-off sends, so a send does not wait
     * behind the read loop.
     */
    private ExecutorService mReceiveThreadPool = Executors.newCachedThreadPool();
    /**
     * Loop flag for readSocket; close clears it, and the loop checks it again only after its
     * current read returns.
     */
    private AtomicBoolean mIsRead = new AtomicBoolean(false);
    /**
     * Wall-clock time of the previous H.264 frame; 0 means none yet, so the first frame uses its
     * own time for both timestamps.
     */
    public long lastFrame = 0;
    private CgXdanceAiServerAddress mAdress;
    /**
     * Timestamps from the last SKELETON_ACK; timeOffset is the estimated server-minus-client clock
     * difference in milliseconds and stays 0 until an ack arrives.
     */
    private long clientSendTime;
    private long serverReceiveTime;
    private long serverSendTime;
    private long clientReceiveTime;
    private long timeOffset;
    /**
     * Time of the last "no person detected" log, used to limit that log to one every two seconds.
     */
    private long time;


    /**
     * Queues a stop packet and closes the socket on the same background task, after the packet
     * has been written.
     */
    public void close() {
        UfoLog.r(TAG, "CgXdanceAiSClient/close: 关闭 ai 连接");
        // Captured so the background task closes this socket even if mSocket is replaced later.
        final Socket socket = mSocket;
        if (mSocket != null) {
            // An unconnected socket returns here, before the send-pool shutdown and the flag reset
            // below.
            if (!mSocket.isConnected()) {
                return;
            }
            final byte[] endFrame = addHead(XdanceAiserver.XdancePkg.newBuilder()
                    .setCmd(XdanceAiserver.XdancePkgCMD.SKELETON_STOP).build().toByteArray());
            mReceiveThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    sendSocket(endFrame);
                    try {
                        // Closing a socket's input stream closes the socket itself, which makes a
                        // read blocked in readSocket throw an IOException and end the loop.
                        InputStream inputStream = socket.getInputStream();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        socket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The pool is not recreated after this, so pose packets from this client are discarded
        // from now on.
        if (mSendThreadPool != null) {
            mSendThreadPool.shutdown();
        }
        mIsRead.set(false);
    }


    /**
     * Runs on a cached-pool thread. The Socket constructor blocks until it connects or throws, and
     * readSocket then holds this thread until the stream ends. A failed connect is only logged,
     * and no listener callback reports it.
     */
    private void connectSocket() {
        try {
            mSocket = new Socket(mIp, mPort);
            mSocket.setTcpNoDelay(true);
            if (mSocket.isConnected()) {
                if (mClientListener != null) {
                    mClientListener.onConnected();
                }
            }
            // Blocks here, so the mRequestId reset in connect runs only after the read loop has
            // returned.
            readSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes one payload and dispatches it by command. Client notifications go to the listener, a
     * SKELETON_ACK updates the clock offset, and other commands are ignored. A malformed protobuf
     * is logged and dropped.
     */
    private void parseData(byte[] result, String tag) {
        if (result == null) {
            return;
        }
        try {
            XdanceAiserver.XdancePkg xdancePkg = XdanceAiserver.XdancePkg.parseFrom(result);
            if (xdancePkg == null) {
                return;
            }
            if (xdancePkg.getCmd() == XdanceAiserver.XdancePkgCMD.CLIENT_NOTIFY) {

                if (xdancePkg.getClientNotify().getClientNotifyCmd() == XdanceAiserver.ClientNotifyCMD.POSE_STATUS_NOTIFY) {
                    if (mClientListener != null) {
                        mClientListener.onPoseDetected(xdancePkg.getClientNotify().getPoseStatusNotify());
                    }

                } else if (xdancePkg.getClientNotify().getClientNotifyCmd() == XdanceAiserver.ClientNotifyCMD.LOAD_STATUS_NOTIFY) {
                    // LOW_LOAD maps to onFirstFrameSend; any other load status is reported as
                    // overload.
                    if (xdancePkg.getClientNotify().getLoadStatusNotify() == XdanceAiserver.LoadStatusNotify.LOW_LOAD) {
                        if (mClientListener != null) {
                            mClientListener.onFirstFrameSend();
                        }
                    } else {
                        if (mClientListener != null) {
                            mClientListener.onAiServerOverLoad();
                        }
                    }
                } else if (xdancePkg.getClientNotify().getClientNotifyCmd() == XdanceAiserver.ClientNotifyCMD.EXPOSURE_NOTIFY) {
                    UfoLog.d(TAG, "CgXdanceAiSClient/parseData: ai 通知调整曝光" + xdancePkg.getClientNotify().getExposureNotify().getAdjustExposure());
                    if (mClientListener != null) {
                        mClientListener.onExposureChange(xdancePkg.getClientNotify().getExposureNotify().getAdjustExposure());
                    }
                }
            } else if (xdancePkg.getCmd() == XdanceAiserver.XdancePkgCMD.SKELETON_ACK) {
            // clock offset: t0 = [(t2 - t1) + (t3 - t4)] / 2
            clientSendTime = xdancePkg.getSkeletonAck().getNtpClientTs1();
            serverReceiveTime = xdancePkg.getSkeletonAck().getNtpServerTs2();
            serverSendTime = xdancePkg.getSkeletonAck().getNtpServerTs3();
            clientReceiveTime = System.currentTimeMillis();
            // Example: t1 = 1000, t2 = 1050, t3 = 1060 and t4 = 1100 give ((50) + (-40)) / 2 = 5,
            // so the server clock runs about 5 ms ahead; long division truncates toward zero.
            timeOffset = ((serverReceiveTime - clientSendTime) + (serverSendTime - clientReceiveTime)) / 2;
            UfoLog.d(TAG, "CgXdanceAiSClient/parseData: now receive t1 = " + clientSendTime + ", t2 = " + serverReceiveTime + ",t3 = " + serverSendTime + ",t0 = " + timeOffset);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    /**
     * Read loop: it ends on a closed socket, end of stream, or a negative length. An IOException
     * is logged and ends the loop.
     */
    private void readSocket() {
        mIsRead.set(true);
        while (mIsRead.get()) {
            InputStream inputStream = null;
            try {
                if (mSocket.isClosed()) {
                    break;
                }
                inputStream = mSocket.getInputStream();
                // A single read may return fewer than 8 bytes, so the header is read in full.
                byte[] head = readPayload(inputStream, 8);
                // Null means the stream ended before a full header arrived.
                if (head == null) {
                    return;
                }
                ByteBuffer buffer = ByteBuffer.wrap(head);
                buffer.order(ByteOrder.BIG_ENDIAN);
                // The length counts payload bytes only, not the 8-byte header, matching what
                // addHead writes.
                int dataLen = buffer.getInt();
                // second header int is the fixed marker
                buffer.getInt();
                // A negative length cannot be framed, so reading stops; a zero length gives an
                // empty array, which parses as a default package.
                if (dataLen < 0) {
                    return;
                }
                byte[] dataBuf = readPayload(inputStream, dataLen);
                // Null means the stream ended mid-payload; the loop then tries the next header,
                // hits end of stream again and returns.
                if (dataBuf != null) {
                    parseData(dataBuf, "new socket");
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Loops until exactly length bytes are gathered, because InputStream.read may return fewer,
     * and returns null if the stream ends first. Example: a length of 20000 arrives in reads of at
     * most 8192, such as 8192, 8192 and 3616. The initial buffer is capped at 8192, so a huge
     * length field does not preallocate memory.
     */
    private static byte[] readPayload(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n == -1) {
                return null;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * 初始化第一帧 信息
     */
    private void sendFirstFrameToAiServer(final String deviceid,
                                          final String userid, final int width, final int height, final String internalip,
                                          final int userport) {
        UfoLog.d(TAG, "CgXdanceAiSClient/sendFirstFrameToAiServer: 发送第一帧信息给 AI "
                + "deviceid = " + deviceid
                + ",userid = " + userid
                + ",width = " + width
                + ",height = " + height
                + ",internalip = " + internalip
                + ",userport = " + userport
        );


        final byte[] pkgByte = (XdanceAiserver.XdancePkg.newBuilder()
                .setCmd(XdanceAiserver.XdancePkgCMD.SKELETON_DEVICE_INFO)
                .setSkeletonDeviceInfo(
                        XdanceAiserver.SkeletonDeviceInfo.newBuilder()
                                .setDeviceid(deviceid)
                                .setUserid(userid)
                                .setIp(internalip)
                                .setPort(userport)
                                .setWidth(width)
                                .setHeight(height)
                ).build()
        ).toByteArray();


        // Sent on the cached pool so the caller does not block on the socket write.
        mReceiveThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                sendSocket(addHead(pkgByte));
            }
        });
        //增加校验逻辑
        CgHandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                mReceiveThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        UfoLog.d(TAG, "CgXdanceAiSClient/sendFirstFrameToAiServer: 发送校验时间");
                        byte[] pkgByte = (XdanceAiserver.XdancePkg.newBuilder()
                                .setCmd(XdanceAiserver.XdancePkgCMD.SKELETON_TIME)
                                .setSkeletonTime(
                                        XdanceAiserver.SkeletonTime.newBuilder()
                                                .setCurTime(System.currentTimeMillis())
                                ).build()
                        ).toByteArray();
                        sendSocket(addHead(pkgByte));
                    }
                });
            }
        }, 1000);
    }

    /**
     * Big-endian encoding, matching the BIG_ENDIAN decode in readSocket; for example, 300 (0x12C)
     * becomes the bytes 00 00 01 2C.
     */
    private byte[] intToBytes(int _int) {
        byte[] _byte = new byte[4];
        _byte[3] = (byte) (_int & 0xFF);
        _byte[2] = (byte) ((_int >> 8) & 0xFF);
        _byte[1] = (byte) ((_int >> 16) & 0xFF);
        _byte[0] = (byte) ((_int >> 24) & 0xFF);
        return _byte;
    }

    /**
     * Builds [length:4][marker:4][payload]; for example, a 10-byte payload gives 18 bytes that
     * start 00 00 00 0A.
     */
    private byte[] addHead(byte[] payloadBuf) {

        final int captrue = -1431647028;//固定值
        int len = payloadBuf.length;
        byte[] result = new byte[payloadBuf.length + 8];
        System.arraycopy(intToBytes(len), 0, result, 0, 4);
        System.arraycopy(intToBytes(captrue), 0, result, 4, 4);
        System.arraycopy(payloadBuf, 0, result, 8, payloadBuf.length);
        return result;
    }

    /**
     * Used for pose packets on the single send thread. It returns silently when there is no open
     * socket and ignores write errors, so a lost pose packet is not reported.
     */
    private void sendHumanSocket(byte[] bytes) {
        OutputStream outputStream = null;
        if (mSocket == null) {
            return;
        }

        if (mSocket.isClosed()) {
            return;
        }
        try {
            outputStream = mSocket.getOutputStream();
            outputStream.write(bytes, 0, bytes.length);
            outputStream.flush();
        } catch (IOException e) {
        }
    }

    /**
     * No null check: if it runs before connect creates mSocket, the NullPointerException is thrown
     * inside the pool task. IOException is logged.
     */
    private void sendSocket(byte[] bytes) {
        OutputStream outputStream = null;
        try {
            outputStream = mSocket.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();

        }

    }

    /**
     * Writes the packet in slices of at most 100 bytes, flushing after each one, and copies every
     * slice through the reusable buffer into a new array; for example, 250 bytes go out as 100,
     * 100 and 50.
     */
    private void sendSocket(byte[] bytes, int len) {
        OutputStream outputStream = null;
        if (mSocket == null) {
            return;
        }
        try {
            outputStream = mSocket.getOutputStream();
            int offset = 0;
            int remainingBytes = bytes.length;
            ByteBuffer bufferOne = ByteBuffer.allocate(100);
            bufferOne.order(ByteOrder.BIG_ENDIAN);

            while (remainingBytes > 0) {
                int chunkSize = Math.min(100, remainingBytes);
                bufferOne.clear();
                bufferOne.rewind();
                bufferOne.put(bytes, offset, chunkSize);
                bufferOne.flip();
                byte[] chunk = new byte[chunkSize];
                bufferOne.get(chunk);
                outputStream.write(chunk);
                outputStream.flush();
                offset += chunkSize;
                remainingBytes -= chunkSize;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns at once; the connect and the whole read loop run on one cached-pool thread, so
     * onConnected and every parsed-packet callback arrive on that thread.
     */
    public void connect() {
        mReceiveThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                connectSocket();
                mRequestId.set(0);
            }
        });
    }

    /**
     * Connects to the address's external IP and port; mAdress is kept so that internalIp and
     * userPort can go into the device-info packet.
     */
    public CgXdanceAiSClient(CgXdanceAiServerAddress adress, String deviceid, String userid) {
        mIp = adress.externalIp;
        mPort = adress.externalPort;
        mDeviceId = deviceid;
        mUserID = userid;
        mAdress = adress;
    }

    public void release() {

    }

    public void registerClientListener(IAiClientListener listener) {
        mClientListener = listener;
    }

    public void unRegisterClientListener() {
        mClientListener = null;
    }

    /**
     * userPort is parsed here, so a null or non-numeric value throws NumberFormatException on the
     * caller's thread before anything is sent.
     */
    public void sendFirstFrame() {
        sendFirstFrameToAiServer(mDeviceId,
                mUserID,
                GmcgXdanceSdk.Config.width,
                GmcgXdanceSdk.Config.height,
                mAdress.internalIp,
                Integer.parseInt(mAdress.userPort)
        );
    }

    /**
     * Sends SKELETON_STOP on the cached pool but, unlike close, leaves the socket open.
     */
    public void sendEndFrame() {
        UfoLog.d(TAG, "CgXdanceAiSClient/sendEndFrame: ");

        final XdanceAiserver.XdancePkg request = XdanceAiserver.XdancePkg.newBuilder()
                .setCmd(XdanceAiserver.XdancePkgCMD.SKELETON_STOP).build();
        mReceiveThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                sendSocket(addHead(request.toByteArray()));
            }
        });
    }


    private CgXdanceAiSClient() {
    }

    public void setPbReader(CgXdanceH264HwEncoder.OnEncodedFrameAvailable reader) {
        pbReader = reader;
    }

    /**
     * The socket write runs on the calling thread, not a pool. Both timestamps are shifted by
     * timeOffset into server time. With timeOffset 5, a frame at 2000 that follows one at 1967 is
     * stamped in 1972 and out 2005, so "in" is the previous frame's time. len is stored in the
     * decodingTime field, and h264Type is 1 when lessDiffence is set, otherwise 2.
     */
    public void sendH264DataBySocket(byte[] h264Data, int len, boolean lessDiffence, XdanceAiserver.CameraOrientation cameraOrientation
            , boolean singlePlayMode, float xGyro, float yGyro, float zGyro, int exposureVal) {
        long now = System.currentTimeMillis();
        if (lastFrame == 0) {
            lastFrame = now;
        }
        final XdanceAiserver.XdancePkg pkg = XdanceAiserver.XdancePkg.newBuilder()
                .setCmd(XdanceAiserver.XdancePkgCMD.SKELETON_REQUEST)
                .setSkeletonRequest(
                        XdanceAiserver.SkeletonRequest.newBuilder()
                                .setId((int) mRequestId.get())
                                .setType(1)
                                .setDecodingTime(len)
                                .setAppEncodeTime(100)
                                .setOrientation(cameraOrientation)
                                .setAppDataInTimestamp(lastFrame + timeOffset)
                                .setAppDataOutTimestamp(now + timeOffset)
                                .setH264Type(lessDiffence ? 1 : 2)
                                .addGyroscope(xGyro)
                                .addGyroscope(yGyro)
                                .addGyroscope(zGyro)
                                .setExposure(exposureVal)
                                .setMode(singlePlayMode ? XdanceAiserver.XdancePlayMode.SINGLE : XdanceAiserver.XdancePlayMode.MULTIPLE)
                                .setH264Data(ByteString.copyFrom(h264Data))

                ).build();
        // Updated after the package is built, so the next frame's "in" time is this frame's
        // unshifted "out" time.
        lastFrame = now;
        byte[] out = addHead(pkg.toByteArray());
        sendSocket(out, len);
        // Advanced after the write, so this packet carries the value from before the increment.
        mRequestId.set(mRequestId.get() + 1);
        if (pbReader != null) {
            // The reader receives the full framed bytes, including the 8-byte header, not just the
            // raw H.264 data.
            pbReader.onH264Frame(out, len, false);
        }


    }


    /**
     * Uses only the first HumanInfo; success requires a non-null, non-empty array whose first
     * entry has non-empty 2D keypoints.
     */
    public void sendHumanPointsBySocket(final HumanInfo[] status, float inferenceTime, float xGyro, float yGyro, float zGyro) {
        boolean success = status != null && status.length > 0 && status[0].body_kpts_2d != null && status[0].body_kpts_2d.length > 0;

        List<Float> datas = new ArrayList<Float>();
        if (success) {
            float[][] keys = status[0].body_kpts_2d;
            boolean allZero = true;
            if (keys != null && keys.length != 0) {
                for (int i = 0; i < keys.length; i++) {
                    // Each keypoint adds three floats in order, so 17 keypoints give 51 pose
                    // values; every row needs at least three entries, or indexing throws.
                    datas.add(keys[i][0]);
                    datas.add(keys[i][1]);
                    datas.add(keys[i][2]);
                    if (keys[i][0] != 0 || keys[i][1] != 0 || keys[i][2] != 0) {
                        allZero = false;
                    }
                }
            }
            // All-zero keypoints are still sent with isDetected true; this check only logs.
            if (allZero) {
                UfoLog.r(TAG, "CgXdanceAiSClient/sendHumanPointsBySocket: 人像结果有问题，全是 0");
            }
        } else {
            // time starts at 0, so the first failure logs at once, and later failures log at most
            // once per 2000 ms.
            if ((System.currentTimeMillis() - time) > 2000) {
                UfoLog.r(TAG, "CgXdanceAiSClient/sendHumanPointsBySocket: 识别不出人像了！！！"
                        + (status == null ? "结果就是空" : "有多条 status")
                );
                time = System.currentTimeMillis();
            }

        }

        // On failure, an empty pose list is sent with isDetected false. The "in" time is fixed at
        // 100 ms before now, and unlike H.264 packets, no timeOffset is applied.
        final XdanceAiserver.SkeletonPoseRequest request = XdanceAiserver.SkeletonPoseRequest.newBuilder()
                .setId((int) mRequestId.get())
                .setAppInferenceTime((int) inferenceTime)
                .setAppDataInTimestamp(System.currentTimeMillis() - 100)
                .setAppDataOutTimestamp(System.currentTimeMillis())
                .addAllPose(datas)
                .addGyroscope(xGyro)
                .addGyroscope(yGyro)
                .addGyroscope(zGyro)
                .setIsDetected(success)
                .build();
        final byte[] pbbytes = addHead(XdanceAiserver.XdancePkg.newBuilder()
                .setCmd(XdanceAiserver.XdancePkgCMD.SKELETON_POSE_REQUEST)
                .setSkeletonPoseRequest(request).build().toByteArray());
        // This task may be discarded if the send slot is full or the pool was shut down by close;
        // the request id still advances below.
        mSendThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                sendHumanSocket(pbbytes);
            }
        });
        mRequestId.set(mRequestId.get() + 1);
    }
}

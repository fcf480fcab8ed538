package com.tencent.gamematrix.libstreamer;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Stream {
  private Stream() {
  }

  public enum VideoCmd implements com.google.protobuf.Internal.EnumLite {
    VIDEO_DATA(0),
    VIDEO_START(1),
    VIDEO_STOP(2),
    VIDEO_I_FRAME(3),
    VIDEO_ACK(4),
    END_ACK(5),
    UNRECOGNIZED(-1),
    ;

    public static final int VIDEO_DATA_VALUE = 0;
    public static final int VIDEO_START_VALUE = 1;
    public static final int VIDEO_STOP_VALUE = 2;
    public static final int VIDEO_I_FRAME_VALUE = 3;
    public static final int VIDEO_ACK_VALUE = 4;
    public static final int END_ACK_VALUE = 5;


    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static VideoCmd valueOf(int value) {
      return forNumber(value);
    }

    public static VideoCmd forNumber(int value) {
      switch (value) {
        case 0: return VIDEO_DATA;
        case 1: return VIDEO_START;
        case 2: return VIDEO_STOP;
        case 3: return VIDEO_I_FRAME;
        case 4: return VIDEO_ACK;
        case 5: return END_ACK;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<VideoCmd>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        VideoCmd> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<VideoCmd>() {
            public VideoCmd findValueByNumber(int number) {
              return VideoCmd.forNumber(number);
            }
          };

    public static com.google.protobuf.Internal.EnumVerifier
        internalGetVerifier() {
      return VideoCmdVerifier.INSTANCE;
    }

    public static final class VideoCmdVerifier implements
         com.google.protobuf.Internal.EnumVerifier {
      public static final com.google.protobuf.Internal.EnumVerifier
          INSTANCE = new VideoCmdVerifier();
      private VideoCmdVerifier() {
      }
      public boolean isInRange(int number) {
        return VideoCmd.forNumber(number) != null;
      }
    };

    private final int value;

    private VideoCmd(int value) {
      this.value = value;
    }
  }

  public interface VideoDataOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    long getSeq();

    com.google.protobuf.ByteString getData();

    int getAppEncodeTime();

    long getAppDataInTimestamp();

    long getAppDataOutTimestamp();

    int getH264Type();
  }
  public  static final class VideoData extends
      com.google.protobuf.GeneratedMessageLite<
          VideoData, VideoData.Builder> implements
      VideoDataOrBuilder {
    private VideoData() {
      data_ = com.google.protobuf.ByteString.EMPTY;
    }
    public static final int SEQ_FIELD_NUMBER = 1;
    private long seq_;

    public long getSeq() {
      return seq_;
    }
    private void clearSeq() {
      
      seq_ = 0L;
    }
    private void setSeq(long value) {
      
      seq_ = value;
    }

    public static final int DATA_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString data_;

    public com.google.protobuf.ByteString getData() {
      return data_;
    }
    private void clearData() {
      
      data_ = getDefaultInstance().getData();
    }
    private void setData(com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }

      data_ = value;
    }

    public static final int APP_ENCODE_TIME_FIELD_NUMBER = 3;
    private int appEncodeTime_;

    public int getAppEncodeTime() {
      return appEncodeTime_;
    }
    private void clearAppEncodeTime() {
      
      appEncodeTime_ = 0;
    }
    private void setAppEncodeTime(int value) {
      
      appEncodeTime_ = value;
    }

    public static final int APP_DATA_IN_TIMESTAMP_FIELD_NUMBER = 4;
    private long appDataInTimestamp_;

    public long getAppDataInTimestamp() {
      return appDataInTimestamp_;
    }
    private void clearAppDataInTimestamp() {
      
      appDataInTimestamp_ = 0L;
    }
    private void setAppDataInTimestamp(long value) {
      
      appDataInTimestamp_ = value;
    }

    public static final int APP_DATA_OUT_TIMESTAMP_FIELD_NUMBER = 5;
    private long appDataOutTimestamp_;

    public long getAppDataOutTimestamp() {
      return appDataOutTimestamp_;
    }
    private void clearAppDataOutTimestamp() {
      
      appDataOutTimestamp_ = 0L;
    }
    private void setAppDataOutTimestamp(long value) {
      
      appDataOutTimestamp_ = value;
    }

    public static final int H264_TYPE_FIELD_NUMBER = 6;
    private int h264Type_;

    public int getH264Type() {
      return h264Type_;
    }
    private void clearH264Type() {
      
      h264Type_ = 0;
    }
    private void setH264Type(int value) {
      
      h264Type_ = value;
    }

    public static VideoData parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoData parseFrom(ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoData parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoData parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoData parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoData parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoData parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VideoData parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoData parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VideoData parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoData parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static  Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static  Builder newBuilder(VideoData prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VideoData, Builder> implements
      VideoDataOrBuilder {
      // Construct using com.tencent.gamematrix.libstreamer.Stream.VideoData.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public long getSeq() {
        return instance.getSeq();
      }
      public Builder setSeq(long value) {
        copyOnWrite();
        instance.setSeq(value);
        return this;
      }
      public Builder clearSeq() {
        copyOnWrite();
        instance.clearSeq();
        return this;
      }

      public com.google.protobuf.ByteString getData() {
        return instance.getData();
      }
      public Builder setData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setData(value);
        return this;
      }
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

      public int getAppEncodeTime() {
        return instance.getAppEncodeTime();
      }
      public Builder setAppEncodeTime(int value) {
        copyOnWrite();
        instance.setAppEncodeTime(value);
        return this;
      }
      public Builder clearAppEncodeTime() {
        copyOnWrite();
        instance.clearAppEncodeTime();
        return this;
      }

      public long getAppDataInTimestamp() {
        return instance.getAppDataInTimestamp();
      }
      public Builder setAppDataInTimestamp(long value) {
        copyOnWrite();
        instance.setAppDataInTimestamp(value);
        return this;
      }
      public Builder clearAppDataInTimestamp() {
        copyOnWrite();
        instance.clearAppDataInTimestamp();
        return this;
      }

      public long getAppDataOutTimestamp() {
        return instance.getAppDataOutTimestamp();
      }
      public Builder setAppDataOutTimestamp(long value) {
        copyOnWrite();
        instance.setAppDataOutTimestamp(value);
        return this;
      }
      public Builder clearAppDataOutTimestamp() {
        copyOnWrite();
        instance.clearAppDataOutTimestamp();
        return this;
      }

      public int getH264Type() {
        return instance.getH264Type();
      }
      public Builder setH264Type(int value) {
        copyOnWrite();
        instance.setH264Type(value);
        return this;
      }
      public Builder clearH264Type() {
        copyOnWrite();
        instance.clearH264Type();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VideoData();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field names in schema order, followed by the lite runtime's encoded field table
            java.lang.Object[] objects = new java.lang.Object[] {
              "seq_",
              "data_",
              "appEncodeTime_",
              "appDataInTimestamp_",
              "appDataOutTimestamp_",
              "h264Type_",
            };
            java.lang.String info =
                "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0003\u0002\n" +
                "\u0003\u0004\u0004\u0003\u0005\u0003\u0006\u0004";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VideoData> parser = PARSER;
          if (parser == null) {
            synchronized (VideoData.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VideoData>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final VideoData DEFAULT_INSTANCE;
    static {
      VideoData defaultInstance = new VideoData();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        VideoData.class, defaultInstance);
    }

    public static VideoData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<VideoData> PARSER;

    public static com.google.protobuf.Parser<VideoData> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface AckOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    long getAck();

    long getServerTimestamp();
  }
  public  static final class Ack extends
      com.google.protobuf.GeneratedMessageLite<
          Ack, Ack.Builder> implements
      AckOrBuilder {
    private Ack() {
    }
    public static final int ACK_FIELD_NUMBER = 1;
    private long ack_;

    public long getAck() {
      return ack_;
    }
    private void clearAck() {
      
      ack_ = 0L;
    }
    private void setAck(long value) {
      
      ack_ = value;
    }

    public static final int SERVER_TIMESTAMP_FIELD_NUMBER = 2;
    private long serverTimestamp_;

    public long getServerTimestamp() {
      return serverTimestamp_;
    }
    private void clearServerTimestamp() {
      
      serverTimestamp_ = 0L;
    }
    private void setServerTimestamp(long value) {
      
      serverTimestamp_ = value;
    }

    public static Ack parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Ack parseFrom(ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ack parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Ack parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ack parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Ack parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ack parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Ack parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ack parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Ack parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ack parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Ack parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static  Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static  Builder newBuilder(Ack prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Ack, Builder> implements
      AckOrBuilder {
      // Construct using com.tencent.gamematrix.libstreamer.Stream.Ack.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public long getAck() {
        return instance.getAck();
      }
      public Builder setAck(long value) {
        copyOnWrite();
        instance.setAck(value);
        return this;
      }
      public Builder clearAck() {
        copyOnWrite();
        instance.clearAck();
        return this;
      }

      public long getServerTimestamp() {
        return instance.getServerTimestamp();
      }
      public Builder setServerTimestamp(long value) {
        copyOnWrite();
        instance.setServerTimestamp(value);
        return this;
      }
      public Builder clearServerTimestamp() {
        copyOnWrite();
        instance.clearServerTimestamp();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Ack();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field names in schema order, followed by the lite runtime's encoded field table
            java.lang.Object[] objects = new java.lang.Object[] {
              "ack_",
              "serverTimestamp_",
            };
            java.lang.String info =
                "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0003\u0002" +
                "\u0003";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<Ack> parser = PARSER;
          if (parser == null) {
            synchronized (Ack.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<Ack>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Ack DEFAULT_INSTANCE;
    static {
      Ack defaultInstance = new Ack();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Ack.class, defaultInstance);
    }

    public static Ack getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Ack> PARSER;

    public static com.google.protobuf.Parser<Ack> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface VideoParamOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    int getWidth();

    int getHeight();

    java.lang.String getDeviceId();
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    java.lang.String getUserId();
    com.google.protobuf.ByteString
        getUserIdBytes();

    int getDetectType();
  }
  public  static final class VideoParam extends
      com.google.protobuf.GeneratedMessageLite<
          VideoParam, VideoParam.Builder> implements
      VideoParamOrBuilder {
    private VideoParam() {
      deviceId_ = "";
      userId_ = "";
    }
    public static final int WIDTH_FIELD_NUMBER = 1;
    private int width_;

    public int getWidth() {
      return width_;
    }
    private void clearWidth() {
      
      width_ = 0;
    }
    private void setWidth(int value) {
      
      width_ = value;
    }

    public static final int HEIGHT_FIELD_NUMBER = 2;
    private int height_;

    public int getHeight() {
      return height_;
    }
    private void clearHeight() {
      
      height_ = 0;
    }
    private void setHeight(int value) {
      
      height_ = value;
    }

    public static final int DEVICE_ID_FIELD_NUMBER = 3;
    private java.lang.String deviceId_;

    public java.lang.String getDeviceId() {
      return deviceId_;
    }
    private void clearDeviceId() {
      
      deviceId_ = getDefaultInstance().getDeviceId();
    }
    private void setDeviceId(
         java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      deviceId_ = value;
    }
    private void setDeviceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();
    }

    public static final int USER_ID_FIELD_NUMBER = 4;
    private java.lang.String userId_;

    public java.lang.String getUserId() {
      return userId_;
    }
    private void clearUserId() {
      
      userId_ = getDefaultInstance().getUserId();
    }
    private void setUserId(
         java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      userId_ = value;
    }
    private void setUserIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      userId_ = value.toStringUtf8();
    }

    public static final int DETECT_TYPE_FIELD_NUMBER = 5;
    private int detectType_;

    public int getDetectType() {
      return detectType_;
    }
    private void clearDetectType() {
      
      detectType_ = 0;
    }
    private void setDetectType(int value) {
      
      detectType_ = value;
    }

    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    public com.google.protobuf.ByteString
        getUserIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(userId_);
    }

    public static VideoParam parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoParam parseFrom(ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoParam parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoParam parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoParam parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoParam parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoParam parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoParam parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VideoParam parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoParam parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VideoParam parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoParam parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static  Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static  Builder newBuilder(VideoParam prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VideoParam, Builder> implements
      VideoParamOrBuilder {
      // Construct using com.tencent.gamematrix.libstreamer.Stream.VideoParam.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public int getWidth() {
        return instance.getWidth();
      }
      public Builder setWidth(int value) {
        copyOnWrite();
        instance.setWidth(value);
        return this;
      }
      public Builder clearWidth() {
        copyOnWrite();
        instance.clearWidth();
        return this;
      }

      public int getHeight() {
        return instance.getHeight();
      }
      public Builder setHeight(int value) {
        copyOnWrite();
        instance.setHeight(value);
        return this;
      }
      public Builder clearHeight() {
        copyOnWrite();
        instance.clearHeight();
        return this;
      }

      public java.lang.String getDeviceId() {
        return instance.getDeviceId();
      }
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      public Builder setDeviceId(
          java.lang.String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      public java.lang.String getUserId() {
        return instance.getUserId();
      }
      public com.google.protobuf.ByteString
          getUserIdBytes() {
        return instance.getUserIdBytes();
      }
      public Builder setUserId(
          java.lang.String value) {
        copyOnWrite();
        instance.setUserId(value);
        return this;
      }
      public Builder clearUserId() {
        copyOnWrite();
        instance.clearUserId();
        return this;
      }
      public Builder setUserIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUserIdBytes(value);
        return this;
      }

      public int getDetectType() {
        return instance.getDetectType();
      }
      public Builder setDetectType(int value) {
        copyOnWrite();
        instance.setDetectType(value);
        return this;
      }
      public Builder clearDetectType() {
        copyOnWrite();
        instance.clearDetectType();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VideoParam();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Field names in schema order, followed by the lite runtime's encoded field table
            java.lang.Object[] objects = new java.lang.Object[] {
              "width_",
              "height_",
              "deviceId_",
              "userId_",
              "detectType_",
            };
            java.lang.String info =
                "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u000b\u0002" +
                "\u000b\u0003\u0208\u0004\u0208\u0005\u000b";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VideoParam> parser = PARSER;
          if (parser == null) {
            synchronized (VideoParam.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VideoParam>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final VideoParam DEFAULT_INSTANCE;
    static {
      VideoParam defaultInstance = new VideoParam();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        VideoParam.class, defaultInstance);
    }

    public static VideoParam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<VideoParam> PARSER;

    public static com.google.protobuf.Parser<VideoParam> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface VideoMessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    int getCmdValue();
    VideoCmd getCmd();

    boolean hasData();
    VideoData getData();

    boolean hasParam();
    VideoParam getParam();

    boolean hasAck();
    Ack getAck();

    public VideoMessage.MsgCase getMsgCase();
  }
  public  static final class VideoMessage extends
      com.google.protobuf.GeneratedMessageLite<
          VideoMessage, VideoMessage.Builder> implements
      VideoMessageOrBuilder {
    private VideoMessage() {
    }
    // Oneof payload: msgCase_ holds the field number of the value stored in msg_ (0 when unset)
    private int msgCase_ = 0;
    private java.lang.Object msg_;
    public enum MsgCase
        implements com.google.protobuf.Internal.EnumLite {
      DATA(2),
      PARAM(3),
      ACK(4),
      MSG_NOT_SET(0);
      private final int value;
      private MsgCase(int value) {
        this.value = value;
      }
      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static MsgCase valueOf(int value) {
        return forNumber(value);
      }

      public static MsgCase forNumber(int value) {
        switch (value) {
          case 2: return DATA;
          case 3: return PARAM;
          case 4: return ACK;
          case 0: return MSG_NOT_SET;
          default: return null;
        }
      }
      public int getNumber() {
        return this.value;
      }
    };

    public MsgCase
    getMsgCase() {
      return MsgCase.forNumber(
          msgCase_);
    }

    private void clearMsg() {
      msgCase_ = 0;
      msg_ = null;
    }

    public static final int CMD_FIELD_NUMBER = 1;
    private int cmd_;

    public int getCmdValue() {
      return cmd_;
    }

    public VideoCmd getCmd() {
      VideoCmd result = VideoCmd.forNumber(cmd_);
      return result == null ? VideoCmd.UNRECOGNIZED : result;
    }
    private void clearCmd() {
      
      cmd_ = 0;
    }
    private void setCmdValue(int value) {
        cmd_ = value;
    }
    private void setCmd(VideoCmd value) {
      if (value == null) {
    throw new NullPointerException();
  }

      cmd_ = value.getNumber();
    }

    public static final int DATA_FIELD_NUMBER = 2;

    public boolean hasData() {
      return msgCase_ == 2;
    }

    public VideoData getData() {
      if (msgCase_ == 2) {
         return (VideoData) msg_;
      }
      return VideoData.getDefaultInstance();
    }
    private void setData(VideoData value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;
      msgCase_ = 2;
    }
    private void setData(
        VideoData.Builder builderForValue) {
      msg_ = builderForValue.build();
      msgCase_ = 2;
    }
    private void mergeData(VideoData value) {
      if (value == null) {
    throw new NullPointerException();
  }
  if (msgCase_ == 2 &&
          msg_ != VideoData.getDefaultInstance()) {
        msg_ = VideoData.newBuilder((VideoData) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }
      msgCase_ = 2;
    }
    private void clearData() {
      if (msgCase_ == 2) {
        msgCase_ = 0;
        msg_ = null;
      }
    }

    public static final int PARAM_FIELD_NUMBER = 3;

    public boolean hasParam() {
      return msgCase_ == 3;
    }

    public VideoParam getParam() {
      if (msgCase_ == 3) {
         return (VideoParam) msg_;
      }
      return VideoParam.getDefaultInstance();
    }
    private void setParam(VideoParam value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;
      msgCase_ = 3;
    }
    private void setParam(
        VideoParam.Builder builderForValue) {
      msg_ = builderForValue.build();
      msgCase_ = 3;
    }
    private void mergeParam(VideoParam value) {
      if (value == null) {
    throw new NullPointerException();
  }
  if (msgCase_ == 3 &&
          msg_ != VideoParam.getDefaultInstance()) {
        msg_ = VideoParam.newBuilder((VideoParam) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }
      msgCase_ = 3;
    }
    private void clearParam() {
      if (msgCase_ == 3) {
        msgCase_ = 0;
        msg_ = null;
      }
    }

    public static final int ACK_FIELD_NUMBER = 4;

    public boolean hasAck() {
      return msgCase_ == 4;
    }

    public Ack getAck() {
      if (msgCase_ == 4) {
         return (Ack) msg_;
      }
      return Ack.getDefaultInstance();
    }
    private void setAck(Ack value) {
      if (value == null) {
    throw new NullPointerException();
  }
  msg_ = value;
      msgCase_ = 4;
    }
    private void setAck(
        Ack.Builder builderForValue) {
      msg_ = builderForValue.build();
      msgCase_ = 4;
    }
    private void mergeAck(Ack value) {
      if (value == null) {
    throw new NullPointerException();
  }
  if (msgCase_ == 4 &&
          msg_ != Ack.getDefaultInstance()) {
        msg_ = Ack.newBuilder((Ack) msg_)
            .mergeFrom(value).buildPartial();
      } else {
        msg_ = value;
      }
      msgCase_ = 4;
    }
    private void clearAck() {
      if (msgCase_ == 4) {
        msgCase_ = 0;
        msg_ = null;
      }
    }

    public static VideoMessage parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoMessage parseFrom(ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoMessage parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoMessage parseFrom(ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static VideoMessage parseFrom(byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static VideoMessage parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoMessage parseFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VideoMessage parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoMessage parseDelimitedFrom(InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static VideoMessage parseFrom(CodedInputStream input)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static VideoMessage parseFrom(CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static  Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static  Builder newBuilder(VideoMessage prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          VideoMessage, Builder> implements
      VideoMessageOrBuilder {
      // Construct using com.tencent.gamematrix.libstreamer.Stream.VideoMessage.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public int getCmdValue() {
        return instance.getCmdValue();
      }
      public Builder setCmdValue(int value) {
        copyOnWrite();
        instance.setCmdValue(value);
        return this;
      }

      public VideoCmd getCmd() {
        return instance.getCmd();
      }
      public Builder setCmd(VideoCmd value) {
        copyOnWrite();
        instance.setCmd(value);
        return this;
      }
      public Builder clearCmd() {
        copyOnWrite();
        instance.clearCmd();
        return this;
      }

      public boolean hasData() {
        return instance.hasData();
      }
      public VideoData getData() {
        return instance.getData();
      }
      public Builder setData(VideoData value) {
        copyOnWrite();
        instance.setData(value);
        return this;
        }
      public Builder setData(
          VideoData.Builder builderForValue) {
        copyOnWrite();
        instance.setData(builderForValue);
        return this;
      }
      public Builder mergeData(VideoData value) {
        copyOnWrite();
        instance.mergeData(value);
        return this;
      }
      public Builder clearData() {
        copyOnWrite();
        instance.clearData();
        return this;
      }

      public boolean hasParam() {
        return instance.hasParam();
      }
      public VideoParam getParam() {
        return instance.getParam();
      }
      public Builder setParam(VideoParam value) {
        copyOnWrite();
        instance.setParam(value);
        return this;
        }
      public Builder setParam(
          VideoParam.Builder builderForValue) {
        copyOnWrite();
        instance.setParam(builderForValue);
        return this;
      }
      public Builder mergeParam(VideoParam value) {
        copyOnWrite();
        instance.mergeParam(value);
        return this;
      }
      public Builder clearParam() {
        copyOnWrite();
        instance.clearParam();
        return this;
      }

      public boolean hasAck() {
        return instance.hasAck();
      }
      public Ack getAck() {
        return instance.getAck();
      }
      public Builder setAck(Ack value) {
        copyOnWrite();
        instance.setAck(value);
        return this;
        }
      public Builder setAck(
          Ack.Builder builderForValue) {
        copyOnWrite();
        instance.setAck(builderForValue);
        return this;
      }
      public Builder mergeAck(Ack value) {
        copyOnWrite();
        instance.mergeAck(value);
        return this;
      }
      public Builder clearAck() {
        copyOnWrite();
        instance.clearAck();
        return this;
      }

      public MsgCase getMsgCase() {
        return instance.getMsgCase();
      }

      public Builder clearMsg() {
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new VideoMessage();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Oneof fields and field names, then the oneof's message classes, in schema order
            java.lang.Object[] objects = new java.lang.Object[] {
              "msg_",
              "msgCase_",
              "cmd_",
              VideoData.class,
              VideoParam.class,
              Ack.class,
            };
            java.lang.String info =
                "\u0000\u0004\u0001\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002<\u0000" +
                "\u0003<\u0000\u0004<\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<VideoMessage> parser = PARSER;
          if (parser == null) {
            synchronized (VideoMessage.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<VideoMessage>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final VideoMessage DEFAULT_INSTANCE;
    static {
      VideoMessage defaultInstance = new VideoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        VideoMessage.class, defaultInstance);
    }

    public static VideoMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<VideoMessage> PARSER;

    public static com.google.protobuf.Parser<VideoMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}

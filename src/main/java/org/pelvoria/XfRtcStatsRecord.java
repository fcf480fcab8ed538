package org.pelvoria;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class XfRtcStatsRecord implements Cloneable {

  private static final String TAG = "XfRtcStatsRecord";

  public long frameWidth;
  public long frameHeight;
  public long framesReceived;
  public long framesDecoded;
  public long framesDropped;
  public int packetsLost;
  public long packetsReceived;
  public long nackCount;
  public long pliCount;
  public long bytesReceived;
  public long videoBytesReceived;
  public long totalDecodeTimeMs;
  public long timestamp;
  public String selectedCandidatePair;
  public String localIp;
  public String remoteIp;
  /**
   * Insertion-ordered and free of duplicates; init adds the network type of each local candidate
   * referenced by any candidate pair, not only the selected one, and never clears the set, so
   * repeated init calls on one object accumulate entries.
   */
  public Set<String> networkTypeSet = new LinkedHashSet<String>();
  public Set<String> protocolSet = new LinkedHashSet<String>();

  public long audioPacketsReceived;
  public int audioPacketsLost;
  public long audioBytesReceived;

  public long rtt;
  public double totalRoundTripTime;
  public long responsesReceived;
  public double videoJitter;
  public double totalFreezesDuration;
  public long freezeCount;


  public double perfdogStutter;
  public long perfdogJankDuration;
  public long perfdogPotentialJankDuration;



  
  public long realConcealmentEvents;

  /**
   * Static, so one value is shared by all records; init copies it into framesDecoded when the
   * report's framesDecoded is missing or zero.
   */
  public static long RenderSurfaceFrameDecoded;
  
  /**
   * Fallbacks for frameWidth and frameHeight, used the same way when the report gives zero or no
   * value.
   */
  public static long RenderSurfaceFrameWidth;
  public static long RenderSurfaceFrameHeight;
  /**
   * Fallback for totalDecodeTimeMs when the decode time reads as zero; it is copied as is, with no
   * unit conversion.
   */
  public static long RenderSurfaceTotalDecodeTime;

  
  public long packetsFec;          
  public long packetsRecovered;    
  public long nackPacketsRecovered;
  public long packetsMedia;        
  public long maxMediaSeq;         
  public long audioPacketsFec;
  public long audioPacketsRecovered;
  public long audioPacketsMedia;
  public long audioMaxMediaSeq;

  /**
   * Fields are only assigned, never reset, so a value the new report lacks or reports as zero
   * keeps whatever the object held before; a fresh instance gives a clean snapshot.
   */
  public void init(RTCStatsReport stats) {
    
    
    // Candidate-pair id to remote candidate id; with localCandiadatePair it lets the selected pair
    // be resolved to IPs after the loop.
    Map<String, String> remoteCandiadatePair = new HashMap<>();
    
    Map<String, String> localCandiadatePair = new HashMap<>();
    
    // Candidate id to IP for remote and local candidates, plus networkType and protocol keyed by
    // local candidate id; each map holds only entries whose member was non-null.
    Map<String, String> remoteCandidate = new HashMap<>();
    
    Map<String, String> localCandidate = new HashMap<>();
    Map<String, String> networkType = new HashMap<>();
    Map<String, String> protocol = new HashMap<>();

    // The cast drops any fractional part of the report timestamp.
    timestamp = (long) stats.getTimestampUs();


    Map<String, RTCStats> statsMap = stats.getStatsMap();

    // With several connected transports the last one iterated wins; with none,
    // selectedCandidatePair keeps its earlier value, null on a fresh record.
    for (RTCStats transportStats : statsMap.values()) {
      if ("transport".equalsIgnoreCase(transportStats.getType())
          && "connected".equals(transportStats.getMembers().get("dtlsState"))) {
        selectedCandidatePair =
            (String) transportStats.getMembers().get("selectedCandidatePairId");
      }
    }

    for (Map.Entry<String, RTCStats> entry : statsMap.entrySet()) {
      RTCStats _stats = entry.getValue();
      Map<String, Object> members = _stats.getMembers();
      String type = _stats.getType();
      // kind is read for every entry; for types without it, it is null and the case-insensitive
      // kind comparisons below simply fail.
      String kind = (String) members.get("kind");
      // Only a transport whose DTLS state is "connected" names the selected pair. The pass before
      // this loop already set selectedCandidatePair, so the pair's RTT does not depend on order.
      if (("transport".equalsIgnoreCase(type))) {
        
        
        Object dtlsState = members.get("dtlsState");
        if (("connected".equals(dtlsState))) {
          selectedCandidatePair =
              (String) members.get("selectedCandidatePairId");
        }
      }
      
      // Only records which candidates the pair joins; its RTT figures are read by the
      // selected-pair block further down.
      if (("candidate-pair".equalsIgnoreCase(type))) {
        String id = entry.getValue().getId();
        String remoteCandidateId =
            (String) members.get("remoteCandidateId");
        String localCandidateId = (String) members.get("localCandidateId");
        if (remoteCandidateId != null) {
          remoteCandiadatePair.put(id, remoteCandidateId);
        }
        if (localCandidateId != null) {
          localCandiadatePair.put(id, localCandidateId);
        }
      }
      if (("local-candidate".equalsIgnoreCase(type))) {
        String id = entry.getValue().getId();
        String ip = (String) members.get("ip");
        if (ip != null) {
          localCandidate.put(id, ip);
        }
        String network =  (String) members.get("networkType");
        if (network != null) {
            networkType.put(id, network);
        }
          String protocolType =  (String) members.get("protocol");
        if (protocolType != null) {
            protocol.put(id, protocolType);
        }
      }
      if (("remote-candidate".equalsIgnoreCase(type))) {
        String id = entry.getValue().getId();
        String ip = (String) members.get("ip");
        if (ip != null) {
          remoteCandidate.put(id, ip);
        }
      }
      // The video entry's bytesReceived goes to videoBytesReceived, leaving bytesReceived for the
      // transport total read below.
      if ("inbound-rtp".equalsIgnoreCase(type) && "video".equalsIgnoreCase(kind)) {
        long packetsReceivedObj = toLong(members.get("packetsReceived"));
        if (packetsReceivedObj != 0) {
          packetsReceived = packetsReceivedObj;
        }
        Integer packetsLostObj =
            (Integer) members.get("packetsLost");
        // packetsLost is copied whenever present, so unlike the other counters a reported zero
        // does overwrite it.
        if (packetsLostObj != null) {
          packetsLost = packetsLostObj;
        }
        long bytesReceivedObj = toLong(members.get("bytesReceived"));
        if (bytesReceivedObj != 0) {
          videoBytesReceived = bytesReceivedObj;
        }
        long nackCountObj = toLong(members.get("nackCount"));
        if (nackCountObj != 0) {
          nackCount = nackCountObj;
        }
        long pliCountObj = toLong(members.get("pliCount"));
        if (pliCountObj != 0) {
          pliCount = pliCountObj;
        }
        double jitterObj = toDouble(members.get("jitter"));
        if (jitterObj != 0) {
          videoJitter = jitterObj;
        }
        // Width, height and framesDecoded fall back to the RenderSurface statics when zero; a
        // report with frameWidth 0 takes RenderSurfaceFrameWidth, which may itself be 0.
        long frameWidthObj =
            toLong(members.get("frameWidth"));
        if (frameWidthObj != 0) {
          frameWidth = frameWidthObj;
        } else {
          frameWidth =  RenderSurfaceFrameWidth;
        }
        long frameHeightObj =
            toLong(members.get("frameHeight"));
        if (frameHeightObj != 0) {
          frameHeight = frameHeightObj;
        } else {
          frameHeight = RenderSurfaceFrameHeight;
        }
        long framesReceivedObj =
            toLong(members.get("framesReceived"));
        if (framesReceivedObj != 0) {
          framesReceived = framesReceivedObj;
        }
        long framesDecodedObj =
            toLong(members.get("framesDecoded"));
        if (framesDecodedObj != 0) {
          framesDecoded = framesDecodedObj;
        } else {
          framesDecoded = RenderSurfaceFrameDecoded;
        }
        long framesDroppedObj =
            toLong(members.get("framesDropped"));
        if (framesDroppedObj != 0) {
          framesDropped = framesDroppedObj;
        }

        // isM132 returns true, so this block always runs. The code treats totalDecodeTime as
        // seconds and rounds up to whole milliseconds: 0.0015 gives 1.5, ceil 2 ms.
        if (isM132()) {
          double totalDecodeTime = toDouble(members.get("totalDecodeTime"));
          if (totalDecodeTime != 0) {
            totalDecodeTimeMs = (long) Math.ceil(totalDecodeTime * 1000);
          } else {
            totalDecodeTimeMs = RenderSurfaceTotalDecodeTime;
          }
        }
            if (isM132()) {
              long freezeCountObj = toLong(members.get("freezeCount"));
                if (freezeCountObj != 0) {
                    freezeCount = freezeCountObj;
                }
                double totalFreezesDurationObj = toDouble(members.get("totalFreezesDuration"));
                if (totalFreezesDurationObj != 0) {
                    totalFreezesDuration = totalFreezesDurationObj;
                }

              // Unlike the counters above, the three perfdog values and the FEC and recovery
              // counters below are assigned unconditionally, so a missing member resets them to 0.
              perfdogStutter = toDouble(members.get("perfdogStutter"));
              perfdogJankDuration = toLong(members.get("perfdogJankDuration"));
              perfdogPotentialJankDuration = toLong(members.get("perfdogPotentialJankDuration"));
              XfCgRtcLog.v(TAG, "perfdogStutter = " + perfdogStutter
                      + " perfdogJankDuration = " + perfdogJankDuration
                      + " perfdogPotentialJankDuration = " + perfdogPotentialJankDuration);

              
              packetsFec = toLong(members.get("videoPacketsFec"));
              packetsRecovered = toLong(members.get("videoPacketsRecovered"));
              nackPacketsRecovered = toLong(members.get("videoNackPacketsRecovered"));
              packetsMedia = toLong(members.get("videoPacketsMedia"));
              maxMediaSeq = toLong(members.get("videoMaxMediaSeq"));
            }
      }
      
      if (isM75() && ("track".equalsIgnoreCase(type) && "video".equalsIgnoreCase(kind))) {
          long freezeCountObj = toLong(members.get("freezeCount"));
          if (freezeCountObj != 0) {
              freezeCount = freezeCountObj;
          }
          double totalFreezesDurationObj = toDouble(members.get("totalFreezesDuration"));
          if (totalFreezesDurationObj != 0) {
              totalFreezesDuration = totalFreezesDurationObj;
          }

          perfdogStutter = toDouble(members.get("perfdogStutter"));
          perfdogJankDuration = toLong(members.get("perfdogJankDuration"));
          perfdogPotentialJankDuration = toLong(members.get("perfdogPotentialJankDuration"));
          XfCgRtcLog.v(TAG, "perfdogStutter = " + perfdogStutter
                  + " perfdogJankDuration = " + perfdogJankDuration
                  + " perfdogPotentialJankDuration = " + perfdogPotentialJankDuration);
          
          long decodeTimeMSObj = toLong(members.get("decodeTimeMs"));
          if (decodeTimeMSObj != 0) {
              totalDecodeTimeMs = decodeTimeMSObj;
          } else {
              totalDecodeTimeMs = RenderSurfaceTotalDecodeTime;
          }
          
          packetsFec = toLong(members.get("videoPacketsFec"));
          packetsRecovered = toLong(members.get("videoPacketsRecovered"));
          nackPacketsRecovered = toLong(members.get("videoNackPacketsRecovered"));
          packetsMedia = toLong(members.get("videoPacketsMedia"));
          maxMediaSeq = toLong(members.get("videoMaxMediaSeq"));
      }

      // Every transport entry is read, not only the connected one, so with several transports
      // bytesReceived ends as the last nonzero value iterated.
      if (("transport".equalsIgnoreCase(type))) {
        long bytesReceivedObj = toLong(members.get("bytesReceived"));
        if (bytesReceivedObj != 0) {
          bytesReceived = bytesReceivedObj;
        }
      }
      // Audio inbound counters follow the video rules: packetsLost whenever present, the others
      // only when nonzero.
      if ("inbound-rtp".equalsIgnoreCase(type) && "audio".equalsIgnoreCase(kind)) {
        long packetsReceivedObj = toLong(members.get("packetsReceived"));
        if (packetsReceivedObj != 0) {
          audioPacketsReceived = packetsReceivedObj;
        }
        Integer packetsLostObj = (Integer) members.get("packetsLost");
        if (packetsLostObj != null) {
          audioPacketsLost = packetsLostObj;
        }
        long bytesReceivedObj = toLong(members.get("bytesReceived"));
        if (bytesReceivedObj != 0) {
          audioBytesReceived = bytesReceivedObj;
        }
      }

      // Audio recovery counters and realConcealmentEvents come from the audio track entry and are
      // assigned unconditionally, so missing members read as 0.
      if ("track".equalsIgnoreCase(type) && "audio".equalsIgnoreCase(kind)) {
          
          audioPacketsFec = toLong(members.get("audioPacketsFec"));
          audioPacketsRecovered = toLong(members.get("audioPacketsRecovered"));
          audioPacketsMedia = toLong(members.get("audioPacketsMedia"));
          audioMaxMediaSeq = toLong(members.get("audioMaxMediaSeq"));
          realConcealmentEvents = toLong(members.get("realConcealmentEvents"));
      }

      // Matches by map key, so a null selectedCandidatePair matches nothing. currentRoundTripTime
      // is treated as seconds and truncated to ms: 0.0625 gives 62.5, stored as 62.
      // responsesReceived is stored even when zero.
      if (("candidate-pair".equalsIgnoreCase(type))
          && (entry.getKey().equals(selectedCandidatePair))
      ) {
        double currentRttObj = toDouble(members.get("currentRoundTripTime"));
        if (currentRttObj != 0) {
          rtt = (long) (currentRttObj * 1000);
        }
        double totalRoundTripTimeObj = toDouble(members.get("totalRoundTripTime"));
        if (totalRoundTripTimeObj != 0) {
          totalRoundTripTime = totalRoundTripTimeObj;
        }
        long responsesReceivedObj = toLong(members.get("responsesReceived"));
        responsesReceived = responsesReceivedObj;
      }
    }
    // HashMap.get(null) returns null, so without a selected pair both IPs keep their previous
    // values.
    String localCandidateId = localCandiadatePair.get(selectedCandidatePair);
    if (localCandidateId != null) {
      localIp = localCandidate.get(localCandidateId);
    }
    String remoteCandidateId = remoteCandiadatePair.get(selectedCandidatePair);
    if (remoteCandidateId != null) {
      remoteIp = remoteCandidate.get(remoteCandidateId);
    }

    // The sets drop duplicates, so two pairs sharing one local candidate add its network type and
    // protocol once.
    for (Map.Entry<String, String> entry : localCandiadatePair.entrySet()) {
      
      String localCandidateId2 = entry.getValue();
      networkTypeSet.add(networkType.get(localCandidateId2));
      protocolSet.add(protocol.get(localCandidateId2));
      XfCgRtcLog.v("localCandidate:" + localCandidateId2 + ", Ip:" + localCandidate.get(localCandidateId2)
              + ", networkType:" + networkType.get(localCandidateId2) + ", protocol:" + protocol.get(localCandidateId2));
    }
  }

  /**
   * Converts the boxed numeric types the report uses; null or any other type gives 0.0, which init
   * treats as absent.
   */
  private static double toDouble(Object obj) {
    if (obj == null) {
      return 0.0;
    }
    if (obj instanceof Double) {
      return (Double) obj;
    }
    if (obj instanceof Long) {
      Long longValue = (Long) obj;
      return longValue.doubleValue();
    }
    if (obj instanceof BigInteger) {
      BigInteger bigInteger = (BigInteger) obj;
      return bigInteger.doubleValue();
    }
      if (obj instanceof Integer) {
          Integer bigInteger = (Integer) obj;
          return bigInteger.doubleValue();
      }
    return 0.0;
  }

  /**
   * A Double is truncated toward zero (2.9 gives 2), a BigInteger keeps only its low 64 bits, and
   * null or an unknown type gives 0.
   */
  private static long toLong(Object obj) {
    if (obj == null) {
      return 0L;
    }
    if (obj instanceof Long) {
      return (Long) obj;
    }
    if (obj instanceof BigInteger) {
      BigInteger bigInteger = (BigInteger) obj;
      return bigInteger.longValue();
    }
    if (obj instanceof Double) {
      Double doubleValue = (Double) obj;
      return doubleValue.longValue();
    }
      if (obj instanceof Integer) {
          Integer integerValue = (Integer) obj;
          return integerValue.longValue();
      }
    return 0L;
  }

  /**
   * Object.clone copies fields shallowly, so the clone shares networkTypeSet and protocolSet with
   * this record. The catch cannot normally trigger because the class implements Cloneable.
   */
  @Override
  public XfRtcStatsRecord clone() {
    try {
      return (XfRtcStatsRecord) super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new RuntimeException(ex);
    }
  }

  private static boolean isM75() {
      
      return false;
  }

  /**
   * Fixed true, so init reads decode time, freezes, perfdog and FEC values from the video
   * inbound-rtp entry rather than the track entry.
   */
  private static boolean isM132() {
      
      return true;
  }


}

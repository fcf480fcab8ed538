/*
 * Static helpers grouped in one class. They cover a layered settings lookup with rule matching,
 * per-event sampling denominators built on it, download file naming, storage and I/O error checks,
 * and IP address validation, plus fixed-width multiword and elliptic-curve arithmetic. Sampling
 * data flows shouldSample → getSelfReportDenominator or getEventDenominator → getDenominatorValue
 * → getSettingInRange → getSetting, which hands the current context to the sync manager's settings
 * data for matching. The nested SettingsSnapshot keeps a JSON tree under its own lock and picks,
 * among rule keys that fit the context, the one whose exact matches rank highest, comparing app
 * type first and region last. shouldSample also reads and clears the shared one-shot flags in
 * ReportState. The arithmetic helpers treat int arrays as unsigned numbers with the least
 * significant 32-bit word at index 0, and several of them assume exactly eight words, 256 bits.
 */
package halley.cloud.util;

import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import halley.cloud.AppContext;
import app.device.info.DeviceInfo;
import app.device.info.Log2;
import halley.cloud.data.LogFileUtil;
import halley.cloud.data.SettingsRepository;
import halley.cloud.data.SyncManager;
import app.sync.cache.OperInfoCache;
import app.sync.handler.SettingsHandler;
import app.report.core.CloudEventSender;
import halley.cloud.report.ReportState;
import halley.cloud.security.crypto.ec.core.CurvePoint;
import halley.cloud.security.crypto.ec.core.PointHolder;
import halley.cloud.security.crypto.ec.core.WNafTable;
import halley.cloud.security.crypto.ec.core.curve.EllipticCurve;
import halley.cloud.security.crypto.ec.engine.Worker;
import support.util.Strings;

public class ConfigStore {
   public static String settingsVersion;

   /**
    * Collects the lookup context and delegates the match to the sync manager's settings data. The
    * channel comes from OperInfoCache, the region is encoded by LogFileUtil, and the event and
    * network types are read from AppContext. The cast throws ClassCastException if the sync
    * manager is not a SettingsHandler; getSettingInRange catches that along with every other
    * failure.
    */
   public static String getSetting(String key, int appType) {
      String channel = OperInfoCache.INSTANCE.getValue(AppConfig.channelKey);
      String region = LogFileUtil.encodeValue(AppConfig.regionKey);
      SyncManager syncManager = SettingsRepository.instance.getSyncManager();
      String eventType = AppContext.eventType;
      String networkType = AppContext.networkType;
      return ((SettingsHandler) syncManager).settingsData.getSetting(key, appType, eventType, networkType, channel, region);
   }

   /**
    * Chains the prefix "halley_", AppContext.appType, an underscore and the key, so app type 3 and
    * key "x" are meant to give "halley_3_x".
    */
   public static String buildPrefixedKey(String key) {
      return Strings.newBuilder("halley_").append(AppContext.appType).append("_").append(key).toString();
   }

   /**
    * Free bytes in the app's internal files directory, or -1 if any step throws. restat refreshes
    * the figures for the path before they are read. availableBlocks is a long, so the product is
    * computed in long arithmetic and does not wrap at 2 GB.
    */
   public static long getAvailableInternalBytes() {
      long availableBlocks;
      int blockSize;
      try {
         String path = AppContext.context.getFilesDir().getAbsolutePath();
         StatFs statFs = new StatFs(path);
         statFs.restat(path);
         availableBlocks = statFs.getAvailableBlocks();
         blockSize = statFs.getBlockSize();
      } catch (Throwable e) {
         e.printStackTrace();
         return -1L;
      }
      return availableBlocks * blockSize;
   }

   /**
    * Chooses a name in three stages: the Content-Disposition filename, else the last path segment
    * of the URL, else "downloadfile". The optional suffix then goes in front of the extension,
    * ".apk" is added for package-archive MIME types that lack an extension, and the characters ? *
    * : \ / " < > | are removed. Any exception in the first two stages only drops to the next
    * stage, so the result is never null.
    */
   public static String resolveDownloadFileName(String url, String mimeType, String contentDisposition, String suffix) {
      String urlName = null;
      String fileName;
      try {
         if (!TextUtils.isEmpty(contentDisposition)) {
            // 9 is the length of "filename=", so start ends up on the first character of the
            // value. The value runs to the next ';' or to the end of the header.
            int start = contentDisposition.indexOf("filename=");
            if (-1 != start) {
               start += 9;
               int end = contentDisposition.indexOf(";", start);
               fileName = contentDisposition.substring(start, end == -1 ? contentDisposition.length() : end);
               // Surrounding quotes are kept here and removed by the final character filter:
               // filename="a%20b.txt" decodes to "a b.txt" with quotes and ends as a b.txt. GBK
               // decoding is tried only when UTF-8 is reported unsupported.
               try {
                  fileName = URLDecoder.decode(fileName, "utf-8");
               } catch (UnsupportedEncodingException e) {
                  try {
                     fileName = URLDecoder.decode(fileName, "gbk");
                  } catch (UnsupportedEncodingException ignored) {
                  }
               }
               if (!TextUtils.isEmpty(fileName)) {
                  // Keeps only the text after the last slash. Without a slash lastIndexOf gives
                  // -1, nameStart becomes 0 and the name is left whole.
                  int nameStart = fileName.lastIndexOf("/") + 1;
                  if (nameStart > 0) {
                     fileName = fileName.substring(nameStart);
                  }
               } else {
                  fileName = null;
               }
            } else {
               fileName = null;
            }
         } else {
            fileName = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
         fileName = null;
      }

      // Fall back to the last path segment of the URL
      if (fileName == null) {
         try {
            String decoded = Uri.decode(url);
            if (decoded != null) {
               int queryStart = decoded.indexOf('?');
               if (queryStart > 0) {
                  decoded = decoded.substring(0, queryStart);
               }
               if (!decoded.endsWith("/")) {
                  int nameStart = decoded.lastIndexOf('/') + 1;
                  if (nameStart > 0) {
                     urlName = decoded.substring(nameStart);
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         if (urlName == null) {
            fileName = "downloadfile";
         } else {
            fileName = urlName;
         }
      }

      // dotIndex must be above 0, so a name like ".cfg" counts as having no extension. With suffix
      // "_1", "a.txt" becomes "a_1.txt", while "a." keeps its trailing dot and becomes "a._1".
      int dotIndex = fileName.lastIndexOf(".");
      if (dotIndex > 0) {
         if (!TextUtils.isEmpty(suffix)) {
            String extension;
            if (fileName.length() > dotIndex + 1) {
               String baseName = fileName.substring(0, dotIndex);
               extension = fileName.substring(dotIndex);
               fileName = baseName;
            } else {
               extension = "";
            }
            fileName = fileName + suffix + extension;
         }
      } else {
         StringBuilder builder;
         // A name with no extension gets the suffix and then ".apk" only for the package-archive
         // MIME type, so "app" with suffix "_1" becomes "app_1.apk". Any other type gets just the
         // suffix.
         if (!TextUtils.isEmpty(mimeType) && mimeType.equalsIgnoreCase("application/vnd.android.package-archive")) {
            builder = new StringBuilder();
            builder.append(fileName);
            builder.append(TextUtils.isEmpty(suffix) ? "" : suffix);
            builder.append(".apk");
         } else {
            builder = new StringBuilder();
            builder.append(fileName);
            builder.append(TextUtils.isEmpty(suffix) ? "" : suffix);
         }
         fileName = builder.toString();
      }

      return !TextUtils.isEmpty(fileName)
              ? fileName.replace("?", "").replace("*", "").replace(":", "").replace("\\", "").replace("/", "")
              .replace("\"", "").replace("<", "").replace(">", "").replace("|", "") : fileName;
   }

   /**
    * Returns a sampling denominator for the event. 0 drops the event, because it is unlisted or
    * because report_all_events is -1, and 1 keeps every event. HLDisconnEvent on the self-report
    * path returns -2. A positive result fits hitSample, which passes with chance 1/denominator and
    * returns false for 0 or negatives.
    */
   public static int shouldSample(String eventName, int reportType, int errorCode, Map<String, String> params) {
      // This default of 2 is used only by the HLDisconnEvent branch, because every other branch
      // sets its own default or returns early.
      int defaultValue = 2;
      // Report type 2, and HLHttpDirect events whose B15 parameter is "event", take the
      // self-report keys and skip the report_all_events switch.
      if (reportType == 2) {
         return getSelfReportDenominator(eventName, errorCode);
      }
      if ("HLHttpDirect".equals(eventName) && params != null && "event".equals(params.get("B15"))) {
         return getSelfReportDenominator(eventName, errorCode);
      }

      String key;
      if ("HLConnEvent".equals(eventName)) {
         // Connection events split into three keys: success, network failure (the codes accepted
         // by isNetworkError) and other failure. Success and network failure default to 100, and
         // other failures default to 1 so they are all reported.
         key = errorCode == 0 ? "report_conn_succ_denominator_value"
                 : isNetworkError(errorCode) ? "report_conn_nonet_fail_denominator_value"
                 : "report_conn_other_fail_denominator_value";
         if (errorCode != 0 && !isNetworkError(errorCode)) {
            defaultValue = 1;
         } else {
            defaultValue = 100;
         }
      } else if ("HLSecurityEvent".equals(eventName)) {
         key = errorCode == 0 ? "report_security_req_succ_denominator_value"
                 : "report_security_req_fail_denominator_value";
         if (errorCode != 0) {
            defaultValue = 1;
         } else {
            defaultValue = 100;
         }
      } else if ("HLDisconnEvent".equals(eventName)) {
         key = "report_disconn_denominator_value";
      } else if (!"HLReqRspEvent".equals(eventName) && !"HLHttpAgent".equals(eventName) && !"HLHttpDirect".equals(eventName)) {
         if ("HLPushEvent".equals(eventName)) {
            key = "report_push_denominator_value";
            defaultValue = 10;
         } else if ("B_DLSDK_Result".equals(eventName)) {
            key = "report_mass_download_denominator_value";
            defaultValue = 1;
         } else if ("HLDownTiny".equals(eventName)) {
            key = "report_ease_download_denominator_value";
            defaultValue = 10;
         } else if ("HLMsgClickEvent".equals(eventName) || "HLMsgProcessEvent".equals(eventName)
                 || "HLMsgDispatchEvent".equals(eventName)) {
            key = errorCode == 0 ? "report_msg_push_succ_denominator_value"
                    : "report_msg_push_fail_denominator_value";
            defaultValue = 1;
         } else {
            Log2.warn("halley-cloud-SamplingUtils", "SamplingEvent is not controlled, abandon event:.." + eventName);
            return 0;
         }
      } else {
         // The first successful request of this app type is reported with its own denominator
         boolean firstRequest = false;
         // Only a successful request with params, whose report type equals AppContext.appType, can
         // be a first request. Each ReportState flag is cleared on its first match, so while the
         // flag stays false later requests of that kind fall through to the ordinary keys.
         if (errorCode == 0 && params != null) {
            if (reportType == AppContext.appType) {
               if (ReportState.sslFirstPending && ("HLReqRspEvent".equals(eventName) || "HLHttpAgent".equals(eventName))) {
                  ReportState.sslFirstPending = false;
                  firstRequest = true;
               } else if (ReportState.directFirstPending && "HLHttpDirect".equals(eventName)) {
                  String source = params.get("B15");
                  // For HLHttpDirect, only a B15 value of "app" counts as the first direct
                  // request. Events tagged "event" were already sent down the self-report path
                  // above.
                  if (!DeviceInfo.isBlank(source) && source.equals("app")) {
                     ReportState.directFirstPending = false;
                     firstRequest = true;
                  }
               }
            }
         }
         if (firstRequest) {
            // Marks the event as the first request in the caller's map, so the map must accept
            // put.
            params.put("B28", "1");
            key = "report_req_ssl_first_denominator_value";
            defaultValue = 100;
         } else {
            key = errorCode == 0 ? "report_req_succ_denominator_value"
                    : isNetworkError(errorCode) ? "report_req_nonet_fail_denominator_value"
                    : "report_req_other_fail_denominator_value";
            if (errorCode != 0 && !isNetworkError(errorCode)) {
               defaultValue = 1;
            } else {
               defaultValue = 100;
            }
         }
      }
      // Each key-based branch ends here, where getEventDenominator may override the per-key value
      // with the global report_all_events switch.
      return getEventDenominator(key, defaultValue);
   }

   /**
    * Computes the sum of scalar multiples, one per input, by walking all wNAF digit arrays
    * together from the highest digit position down, Horner style. The arrays negations, tables and
    * wnafs run in parallel and are indexed up to wnafs.length. The curve is taken from
    * tables[0].preComp[0], so at least one table with a non-empty preComp is required.
    */
   public static CurvePoint sumWNafProducts(boolean[] negations, WNafTable[] tables, byte[][] wnafs) {
      int count = wnafs.length;
      int maxLength = 0;
      for (int i = 0; i < count; i++) {
         maxLength = Math.max(maxLength, wnafs[i].length);
      }
      CurvePoint infinity = ((EllipticCurve) tables[0].preComp[0].curve).infinity;
      CurvePoint result = infinity;
      int zeroes = 0;
      for (int bit = maxLength - 1; bit >= 0; bit--) {
         CurvePoint sum = infinity;
         for (int j = 0; j < count; j++) {
            byte[] wnaf = wnafs[j];
            byte digit;
            if (bit < wnaf.length) {
               digit = wnaf[bit];
            } else {
               digit = 0;
            }
            if (digit != 0) {
               int magnitude = Math.abs(digit);
               WNafTable table = tables[j];
               // Digit d reads entry |d|>>>1, so ±5 reads entry 2. When the digit's sign matches
               // the negation flag the positive table is used, otherwise preCompNeg. For example,
               // digit +3 with negations[j] false reads preComp[1].
               sum = sum.add((digit < 0 == negations[j] ? table.preComp : table.preCompNeg)[magnitude >>> 1]);
            }
         }
         // Rows that added nothing are detected by reference equality with the infinity object.
         // Their doublings are only counted, and timesPow2 applies them in one call before the
         // next twicePlus, which computes 2·result + sum.
         if (sum == infinity) {
            zeroes++;
         } else {
            if (zeroes > 0) {
               result = result.timesPow2(zeroes);
               zeroes = 0;
            }
            result = result.twicePlus(sum);
         }
      }
      // Doublings still pending from trailing zero rows are applied here.
      return zeroes > 0 ? result.timesPow2(zeroes) : result;
   }

   // z = x + modulus when mask is negative, otherwise z = x
   public static void conditionalAdd(int[] modulus, int mask, int[] x, int[] z) {
      // Only the sign of mask matters. The carry out of the top word is dropped, and all three
      // arrays must hold at least modulus.length words.
      if (mask < 0) {
         int length = modulus.length;
         long carry = 0L;
         for (int i = 0; i < length; i++) {
            long sum = (x[i] & 0xffffffffL) + (0xffffffffL & modulus[i]) + carry;
            z[i] = (int) sum;
            carry = sum >>> 32;
         }
      } else {
         System.arraycopy(x, 0, z, 0, modulus.length);
      }
   }

   // Strips trailing zero bits from u and halves x modulo p the same number of times
   public static int inversionStep(int[] p, int[] u, int uLength, int[] x, int xCarry) {
      int length = p.length;
      int shiftCount = 0;
      // Moves every word of u down one place, filling the top with zero; each pass adds 32 to the
      // shift count.
      while (u[0] == 0) {
         int index = uLength;
         int next = 0;
         while (--index >= 0) {
            int word = u[index];
            u[index] = next;
            next = word;
         }
         shiftCount += 32;
      }
      int lowWord = u[0];
      int zeroBits = 0;
      while ((lowWord & 1) == 0) {
         lowWord >>>= 1;
         zeroBits++;
      }
      if (zeroBits > 0) {
         int previous = 0;
         while (--uLength >= 0) {
            int word = u[uLength];
            // Java uses only the low five bits of a shift count, so << -zeroBits equals << (32 -
            // zeroBits). With zeroBits 3, for example, each word takes the low three bits of the
            // word above it into bits 29 to 31.
            u[uLength] = previous << -zeroBits | word >>> zeroBits;
            previous = word;
         }
         shiftCount += zeroBits;
      }
      for (int i = 0; i < shiftCount; i++) {
         // An odd x cannot be halved exactly. Adding p when xCarry is negative, or subtracting p
         // otherwise, makes it even and moves it toward zero, and the carry or borrow is folded
         // into xCarry.
         if ((x[0] & 1) != 0) {
            if (xCarry < 0) {
               long carry = 0L;
               for (int j = 0; j < length; j++) {
                  long sum = (p[j] & 0xffffffffL) + (0xffffffffL & x[j]) + carry;
                  x[j] = (int) sum;
                  carry = sum >>> 32;
               }
               xCarry += (int) carry;
            } else {
               xCarry = subtractFrom(length, p, x) + xCarry;
            }
         }
         // Shifts x right one bit, with bit 0 of xCarry entering bit 31 of the top word. xCarry
         // itself is not shifted.
         int previous = xCarry;
         int index = length;
         while (--index >= 0) {
            int word = x[index];
            x[index] = previous << 31 | word >>> 1;
            previous = word;
         }
      }
      return xCarry;
   }

   /**
    * Calls reset on the holder's worker, cast to Worker, and returns true whenever that call does
    * not throw.
    */
   public static boolean resetCache(PointHolder holder) {
      ((Worker) holder.worker).reset();
      return true;
   }

   /**
    * Logs every parameter at debug level and then passes all five arguments to CloudEventSender. A
    * failure while sending is only printed, and true is still returned. false comes back only when
    * printing that stack trace itself throws.
    */
   public static boolean reportUserAction(String eventName, boolean realTime, Map<String, String> params, boolean immediate, boolean persist) {
      if (params != null) {
         Log2.debug("UserActionWrapper", "onUserAction...eventName:" + eventName + " ,map:");
         for (String key : params.keySet()) {
            Log2.debug("UserActionWrapper", key + ":" + params.get(key));
         }
      }

      try {
         CloudEventSender.getInstance().sendEvent(eventName, realTime, params, immediate, persist);
      } catch (Throwable e) {
         try {
            e.printStackTrace();
         } catch (Throwable ignored) {
            return false;
         }
      }

      return true;
   }

   /**
    * Tries the value for the current app type first and falls back to app type 0 when it is empty.
    * Any failure, including parseInt on an empty or non-numeric string, gives defaultValue. The
    * result is then handed to DeviceInfo.clampOrFallback together with the bounds and the default.
    */
   public static int getSettingInRange(String key, int min, int max, int defaultValue) {
      int value;
      try {
         String setting = getSetting(key, AppContext.appType);
         if (TextUtils.isEmpty(setting)) {
            setting = getSetting(key, 0);
         }
         Log2.verbose("halley-cloud-SettingsQuerier",
                 new StringBuilder().append("querySetting ").append(key).append(":").append(setting).toString());
         value = Integer.parseInt(setting);
      } catch (Throwable e) {
         value = defaultValue;
      }
      return DeviceInfo.clampOrFallback(value, min, max, defaultValue);
   }

   /**
    * Keeps reading until the buffer is full or read returns a negative count, and returns the
    * bytes stored. A result below buffer.length therefore means the stream ended, and an empty
    * buffer returns 0 without reading.
    */
   public static int readFully(InputStream stream, byte[] buffer) throws IOException {
      int length = buffer.length;
      int offset;
      int read;
      for (offset = 0; offset < length; offset += read) {
         read = stream.read(buffer, offset, length - offset);
         if (read < 0) {
            break;
         }
      }
      return offset;
   }

   public static int rotateLeft(int value, int distance) {
      return Integer.rotateLeft(value, distance);
   }

   // z = x + y + z over eight 32-bit words; returns the carry
   public static int addBothTo(int[] x, int[] y, int[] z) {
      // Each column adds three 32-bit words and a carry, at most 3·(2^32−1)+2, which is below 2^34
      // and fits in a long. The carry passed on and returned is therefore 0, 1 or 2.
      long sum = (x[0] & 0xffffffffL) + (y[0] & 0xffffffffL) + (z[0] & 0xffffffffL);
      z[0] = (int) sum;
      sum = (x[1] & 0xffffffffL) + (y[1] & 0xffffffffL) + (z[1] & 0xffffffffL) + (sum >>> 32);
      z[1] = (int) sum;
      sum = (x[2] & 0xffffffffL) + (y[2] & 0xffffffffL) + (z[2] & 0xffffffffL) + (sum >>> 32);
      z[2] = (int) sum;
      sum = (x[3] & 0xffffffffL) + (y[3] & 0xffffffffL) + (z[3] & 0xffffffffL) + (sum >>> 32);
      z[3] = (int) sum;
      sum = (x[4] & 0xffffffffL) + (y[4] & 0xffffffffL) + (z[4] & 0xffffffffL) + (sum >>> 32);
      z[4] = (int) sum;
      sum = (x[5] & 0xffffffffL) + (y[5] & 0xffffffffL) + (z[5] & 0xffffffffL) + (sum >>> 32);
      z[5] = (int) sum;
      sum = (x[6] & 0xffffffffL) + (y[6] & 0xffffffffL) + (z[6] & 0xffffffffL) + (sum >>> 32);
      z[6] = (int) sum;
      sum = (x[7] & 0xffffffffL) + (y[7] & 0xffffffffL) + (z[7] & 0xffffffffL) + (sum >>> 32);
      z[7] = (int) sum;
      return (int) (sum >>> 32);
   }

   /**
    * Free bytes on external storage, or -1 if any step throws. blockSize is a long, so the
    * multiplication happens in long arithmetic.
    */
   public static long getAvailableExternalBytes() {
      long blockSize;
      int availableBlocks;
      try {
         StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
         blockSize = statFs.getBlockSize();
         availableBlocks = statFs.getAvailableBlocks();
      } catch (Throwable e) {
         e.printStackTrace();
         return -1L;
      }
      return blockSize * availableBlocks;
   }

   /**
    * Returns the same point so the call can wrap an expression. It throws IllegalArgumentException
    * when isValid reports false.
    */
   public static CurvePoint checkPoint(CurvePoint point) {
      if (!point.isValid()) {
         throw new IllegalArgumentException("Invalid point");
      }
      return point;
   }

   /**
    * Gives the class name and message, for example "java.io.IOException:disk full". A null message
    * appears as "null".
    */
   public static String describeError(Throwable error) {
      return error.getClass().getName() + ":" + error.getMessage();
   }

   /**
    * Sign 1 reads the bytes as a non-negative magnitude, so {0xFF} gives 255 and not -1. A copy is
    * made only when a sub-range is asked for.
    */
   public static BigInteger fromUnsignedByteArray(byte[] buffer, int offset, int length) {
      if (offset != 0 || length != buffer.length) {
         byte[] copy = new byte[length];
         System.arraycopy(buffer, offset, copy, 0, length);
         buffer = copy;
      }
      return new BigInteger(1, buffer);
   }

   /**
    * Writes the most significant byte first, so 0x01020304 becomes 01 02 03 04 at offset through
    * offset+3. The buffer needs four bytes from offset.
    */
   public static void intToBigEndian(int value, byte[] buffer, int offset) {
      buffer[offset] = (byte) (value >>> 24);
      buffer[offset + 1] = (byte) (value >>> 16);
      buffer[offset + 2] = (byte) (value >>> 8);
      buffer[offset + 3] = (byte) value;
   }

   /**
    * Passes with chance 1/denominator. A denominator of 1 always passes, and 0 or a negative value
    * always fails without using Random.
    */
   public static boolean hitSample(int denominator) {
      return denominator > 0 && denominator <= Integer.MAX_VALUE && new Random().nextInt(denominator) == 0;
   }

   // Unsigned comparison x >= y over the given number of words
   public static boolean isGreaterOrEqual(int length, int[] x, int[] y) {
      for (int i = length - 1; i >= 0; i--) {
         // Flipping the sign bit maps unsigned order onto signed int order; 0xFFFFFFFF becomes
         // 0x7FFFFFFF and 0 becomes 0x80000000. Words are compared from the most significant down,
         // and equal inputs return true.
         int xWord = x[i] ^ 0x80000000;
         int yWord = 0x80000000 ^ y[i];
         if (xWord < yWord) {
            return false;
         }
         if (xWord > yWord) {
            return true;
         }
      }
      return true;
   }

   /**
    * Renames the file to its path plus "_" and the current time in milliseconds, then deletes the
    * renamed file. If the rename fails it deletes the original instead. Returns false for null or
    * a missing file.
    */
   public static boolean deleteQuietly(File file) {
      if (file != null && file.exists()) {
         File renamed = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis());
         return file.renameTo(renamed) ? renamed.delete() : file.delete();
      }
      return false;
   }

   /**
    * Recognises a full device only from the message text of an IOException. Any other type, or a
    * null message, returns false.
    */
   public static boolean isNoSpaceError(Exception error) {
      if (error != null && error instanceof IOException) {
         String message = error.getMessage();
         if (message != null && (message.contains("ENOSPC") || message.contains("No space left on device"))) {
            return true;
         }
      }
      return false;
   }

   public static boolean isIPv4Address(String address) {
      if (TextUtils.isEmpty(address)) {
         return false;
      }
      // A limit of -1 keeps empty trailing parts, so "1.2.3." splits into four parts with an empty
      // last one, which then fails parseInt.
      String[] parts = address.split("\\.", -1);
      if (parts.length != 4) {
         return false;
      }
      int length = parts.length;
      int i = 0;
      while (i < length) {
         String part = parts[i];
         // Integer.parseInt accepts a leading '+', so that form is rejected before parsing. Each
         // part must otherwise parse to a value from 0 to 255.
         if (part.startsWith("+")) {
            return false;
         }
         try {
            int value = Integer.parseInt(part);
            if (value >= 0 && value <= 255) {
               i++;
               continue;
            }
         } catch (NumberFormatException ignored) {
         }
         return false;
      }
      return true;
   }

   /**
    * Sends with immediate false and persist true.
    */
   public static boolean reportUserActionDefault(String eventName, boolean realTime, Map<String, String> params) {
      return reportUserAction(eventName, realTime, params, false, true);
   }

   /**
    * Two null references count as equal, because the identity check runs first. Exactly one null
    * counts as unequal.
    */
   public static boolean bytesEqual(byte[] first, byte[] second) {
      if (first == second) {
         return true;
      }
      if (first != null && second != null) {
         if (first.length != second.length) {
            return false;
         }
         for (int i = 0; i != first.length; i++) {
            if (first[i] != second[i]) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /**
    * True only when the eight words hold the value 1: word 0 is 1 and words 1 to 7 are 0.
    */
   public static boolean isOne256(int[] x) {
      if (x[0] != 1) {
         return false;
      }
      for (int i = 1; i < 8; i++) {
         if (x[i] != 0) {
            return false;
         }
      }
      return true;
   }

   public static boolean isEqual256(int[] x, int[] y) {
      for (int i = 7; i >= 0; i--) {
         if (x[i] != y[i]) {
            return false;
         }
      }
      return true;
   }

   /**
    * Returns null for null and a new array of the same length otherwise.
    */
   public static byte[] cloneBytes(byte[] data) {
      if (data == null) {
         return null;
      }
      byte[] copy = new byte[data.length];
      System.arraycopy(data, 0, copy, 0, data.length);
      return copy;
   }

   /**
    * Copies the first length words into a new array, so x needs at least that many.
    */
   public static int[] copyOf(int length, int[] x) {
      int[] copy = new int[length];
      System.arraycopy(x, 0, copy, 0, length);
      return copy;
   }

   /**
    * Serves the self-report path. HLDisconnEvent always gets -2, which hitSample rejects. Failures
    * outside the network codes use the fail key with default 2. Successes and network failures use
    * the success key with default 100.
    */
   public static int getSelfReportDenominator(String eventName, int errorCode) {
      if (eventName.equals("HLDisconnEvent")) {
         return -2;
      }
      return getDenominatorValue(errorCode != 0 && !isNetworkError(errorCode) ? "self_report_fail_denominator_value" : "self_report_succ_denominator_value",
              errorCode != 0 && !isNetworkError(errorCode) ? 2 : 100);
   }

   // z = x - y over eight 32-bit words; returns the borrow
   public static int subtract256(int[] x, int[] y, int[] z) {
      // The arithmetic shift >> carries a borrow of -1 into the next word. Subtracting 1 from 0
      // gives 0xFFFFFFFF in z[0] and a borrow of -1, and the method returns -1 when x < y and 0
      // otherwise.
      long diff = (x[0] & 0xffffffffL) - (y[0] & 0xffffffffL);
      z[0] = (int) diff;
      diff = (x[1] & 0xffffffffL) - (y[1] & 0xffffffffL) + (diff >> 32);
      z[1] = (int) diff;
      diff = (x[2] & 0xffffffffL) - (y[2] & 0xffffffffL) + (diff >> 32);
      z[2] = (int) diff;
      diff = (x[3] & 0xffffffffL) - (y[3] & 0xffffffffL) + (diff >> 32);
      z[3] = (int) diff;
      diff = (x[4] & 0xffffffffL) - (y[4] & 0xffffffffL) + (diff >> 32);
      z[4] = (int) diff;
      diff = (x[5] & 0xffffffffL) - (y[5] & 0xffffffffL) + (diff >> 32);
      z[5] = (int) diff;
      diff = (x[6] & 0xffffffffL) - (y[6] & 0xffffffffL) + (diff >> 32);
      z[6] = (int) diff;
      diff = (x[7] & 0xffffffffL) - (y[7] & 0xffffffffL) + (diff >> 32);
      z[7] = (int) diff;
      return (int) (diff >> 32);
   }

   // zz = x * x for a 256-bit x, result in sixteen 32-bit words
   public static void square256(int[] x, int[] zz) {
      long x0 = x[0] & 0xffffffffL;
      int zzIndex = 16;
      int wordIndex = 7;
      int carryBit = 0;
      while (true) {
         int nextIndex = wordIndex - 1;
         long word = x[wordIndex] & 0xffffffffL;
         long product = word * word;
         zzIndex--;
         zz[zzIndex] = carryBit << 31 | (int) (product >>> 33);
         zzIndex--;
         zz[zzIndex] = (int) (product >>> 1);
         // Only bit 0 of this value is used: shifted into bit 31, it becomes the top bit of the
         // next lower pair.
         carryBit = (int) product;
         if (nextIndex <= 0) {
            long square0 = x0 * x0;
            zz[0] = (int) square0;
            long x1 = x[1] & 0xffffffffL;
            long zz2 = zz[2] & 0xffffffffL;
            long col1 = (carryBit << 31 & 0xffffffffL | square0 >>> 33) + x1 * x0;
            int word1 = (int) col1;
            // Word 0 is the low half of x0²; word 1 doubles its column and takes back bit 32 of
            // x0², the bit the right shift dropped.
            zz[1] = word1 << 1 | (int) (square0 >>> 32) & 1;
            long x2 = x[2] & 0xffffffffL;
            int zz3 = zz[3];
            long zz4 = zz[4] & 0xffffffffL;
            long col2 = zz2 + (col1 >>> 32) + x2 * x0;
            int word2 = (int) col2;
            zz[2] = word2 << 1 | word1 >>> 31;
            long col3a = Strings.multiplyAdd(x2, x1, col2 >>> 32, zz3 & 0xffffffffL);
            long x3 = x[3] & 0xffffffffL;
            long zz5 = zz[5] & 0xffffffffL;
            long zz6 = zz[6] & 0xffffffffL;
            long col3 = x3 * x0 + (col3a & 0xffffffffL);
            int word3 = (int) col3;
            zz[3] = word2 >>> 31 | word3 << 1;
            long col4a = Strings.multiplyAdd(x3, x1, col3 >>> 32, zz4 + (col3a >>> 32));
            long col5a = Strings.multiplyAdd(x3, x2, col4a >>> 32, zz5);
            long x4 = x[4] & 0xffffffffL;
            long zz7 = zz[7] & 0xffffffffL;
            long zz8 = zz[8] & 0xffffffffL;
            long col4 = x4 * x0 + (col4a & 0xffffffffL);
            int word4 = (int) col4;
            zz[4] = word3 >>> 31 | word4 << 1;
            long col5b = Strings.multiplyAdd(x4, x1, col4 >>> 32, col5a & 0xffffffffL);
            long col6a = Strings.multiplyAdd(x4, x2, col5b >>> 32, zz6 + (col5a >>> 32));
            long col7a = Strings.multiplyAdd(x4, x3, col6a >>> 32, zz7);
            long x5 = x[5] & 0xffffffffL;
            long zz9 = zz[9] & 0xffffffffL;
            long zz10 = zz[10] & 0xffffffffL;
            long col5 = x5 * x0 + (col5b & 0xffffffffL);
            int word5 = (int) col5;
            zz[5] = word4 >>> 31 | word5 << 1;
            long col6b = Strings.multiplyAdd(x5, x1, col5 >>> 32, col6a & 0xffffffffL);
            long col7b = Strings.multiplyAdd(x5, x2, col6b >>> 32, col7a & 0xffffffffL);
            long col8a = Strings.multiplyAdd(x5, x3, col7b >>> 32, zz8 + (col7a >>> 32));
            long col9a = Strings.multiplyAdd(x5, x4, col8a >>> 32, zz9);
            long x6 = x[6] & 0xffffffffL;
            long zz11 = zz[11] & 0xffffffffL;
            long zz12 = zz[12] & 0xffffffffL;
            long col6 = x6 * x0 + (col6b & 0xffffffffL);
            int word6 = (int) col6;
            zz[6] = word5 >>> 31 | word6 << 1;
            long col7c = Strings.multiplyAdd(x6, x1, col6 >>> 32, col7b & 0xffffffffL);
            long col8b = Strings.multiplyAdd(x6, x2, col7c >>> 32, col8a & 0xffffffffL);
            long col9b = Strings.multiplyAdd(x6, x3, col8b >>> 32, col9a & 0xffffffffL);
            long col10a = Strings.multiplyAdd(x6, x4, col9b >>> 32, zz10 + (col9a >>> 32));
            long col11a = Strings.multiplyAdd(x6, x5, col10a >>> 32, zz11);
            long x7 = x[7] & 0xffffffffL;
            long zz13 = zz[13] & 0xffffffffL;
            long zz14 = 0xffffffffL & zz[14];
            long col7 = x0 * x7 + (col7c & 0xffffffffL);
            int word7 = (int) col7;
            zz[7] = word6 >>> 31 | word7 << 1;
            long col8 = Strings.multiplyAdd(x7, x1, col7 >>> 32, col8b & 0xffffffffL);
            long col9 = Strings.multiplyAdd(x7, x2, col8 >>> 32, col9b & 0xffffffffL);
            long col10 = Strings.multiplyAdd(x7, x3, col9 >>> 32, col10a & 0xffffffffL);
            long col11 = Strings.multiplyAdd(x7, x4, col10 >>> 32, col11a & 0xffffffffL);
            long col12 = Strings.multiplyAdd(x7, x5, col11 >>> 32, zz12 + (col11a >>> 32));
            long col13 = Strings.multiplyAdd(x7, x6, col12 >>> 32, zz13);
            long col14 = zz14 + (col13 >>> 32);
            int word8 = (int) col8;
            zz[8] = word8 << 1 | word7 >>> 31;
            int word9 = (int) col9;
            zz[9] = word8 >>> 31 | word9 << 1;
            int word10 = (int) col10;
            zz[10] = word9 >>> 31 | word10 << 1;
            int word11 = (int) col11;
            zz[11] = word10 >>> 31 | word11 << 1;
            int word12 = (int) col12;
            zz[12] = word11 >>> 31 | word12 << 1;
            int word13 = (int) col13;
            zz[13] = word12 >>> 31 | word13 << 1;
            int word14 = (int) col14;
            zz[14] = word13 >>> 31 | word14 << 1;
            // Shift binds weaker than +, so the top word first adds the final column carry and is
            // then shifted left, taking bit 31 of word 14.
            zz[15] = zz[15] + (int) (col14 >> 32) << 1 | word14 >>> 31;
            return;
         }
         wordIndex = nextIndex;
      }
   }

   /**
    * The three error codes the sampling methods treat as network failures, each with its own
    * denominator keys.
    */
   public static boolean isNetworkError(int errorCode) {
      return errorCode == -4 || errorCode == -3 || errorCode == -288;
   }

   /**
    * Detects a read-only file system from the message text of an IOException only.
    */
   public static boolean isReadOnlyError(Exception error) {
      if (error != null && error instanceof IOException) {
         String message = error.getMessage();
         if (message != null && message.contains("Read-only file system")) {
            return true;
         }
      }
      return false;
   }

   // z -= x over the given number of words; returns the borrow
   public static int subtractFrom(int length, int[] x, int[] z) {
      // The borrow stays 0 or -1 through the arithmetic shift. inversionStep adds the returned
      // value to xCarry.
      long borrow = 0L;
      for (int i = 0; i < length; i++) {
         long diff = (z[i] & 0xffffffffL) - (0xffffffffL & x[i]) + borrow;
         z[i] = (int) diff;
         borrow = diff >> 32;
      }
      return (int) borrow;
   }

   public static int getDenominatorValue(String key, int defaultValue) {
      // Passes bounds 0 to Integer.MAX_VALUE to getSettingInRange and logs the key, default and
      // result.
      int denominator = getSettingInRange(key, 0, Integer.MAX_VALUE, defaultValue);
      Log2.debug("halley-cloud-SamplingUtils",
              "getReportDenominatorValue for key:" + key + ",default:" + defaultValue + ",denominator:" + denominator);
      return denominator;
   }

   /**
    * The hash starts at length + 1 and mixes bytes from last to first. null gives 0 and an empty
    * array gives 1. For {2}, 2·257 = 514 and 514 ^ 2 = 512. Negative bytes are sign-extended
    * before the XOR.
    */
   public static int hashBytes(byte[] data) {
      if (data == null) {
         return 0;
      }
      int index = data.length;
      int hash = index + 1;
      while (--index >= 0) {
         hash = hash * 257 ^ data[index];
      }
      return hash;
   }

   // zz = x * y for 256-bit operands, result in sixteen 32-bit words
   public static void multiply256(int[] x, int[] y, int[] zz) {
      long y0 = y[0] & 0xffffffffL;
      long y1 = y[1] & 0xffffffffL;
      long y2 = y[2] & 0xffffffffL;
      long y3 = y[3] & 0xffffffffL;
      long y4 = y[4] & 0xffffffffL;
      long y5 = y[5] & 0xffffffffL;
      long y6 = y[6] & 0xffffffffL;
      long y7 = y[7] & 0xffffffffL;
      long x0 = x[0] & 0xffffffffL;
      // The first row writes zz[0..8] fresh, and row i adds into zz[i..i+7] and writes zz[i+8]
      // fresh, so the earlier contents of zz do not matter. Each step fits in a long, because
      // (2^32−1)² + 2·(2^32−1) = 2^64−1.
      long acc = x0 * y0;
      zz[0] = (int) acc;
      acc = x0 * y1 + (acc >>> 32);
      zz[1] = (int) acc;
      acc = x0 * y2 + (acc >>> 32);
      zz[2] = (int) acc;
      acc = x0 * y3 + (acc >>> 32);
      zz[3] = (int) acc;
      acc = x0 * y4 + (acc >>> 32);
      zz[4] = (int) acc;
      acc = x0 * y5 + (acc >>> 32);
      zz[5] = (int) acc;
      acc = x0 * y6 + (acc >>> 32);
      zz[6] = (int) acc;
      acc = x0 * y7 + (acc >>> 32);
      zz[7] = (int) acc;
      zz[8] = (int) (acc >>> 32);
      for (int i = 1; i < 8; i++) {
         long xi = x[i] & 0xffffffffL;
         long sum = xi * y0 + (zz[i] & 0xffffffffL);
         zz[i] = (int) sum;
         sum = xi * y1 + (zz[i + 1] & 0xffffffffL) + (sum >>> 32);
         zz[i + 1] = (int) sum;
         sum = xi * y2 + (zz[i + 2] & 0xffffffffL) + (sum >>> 32);
         zz[i + 2] = (int) sum;
         sum = xi * y3 + (zz[i + 3] & 0xffffffffL) + (sum >>> 32);
         zz[i + 3] = (int) sum;
         sum = xi * y4 + (zz[i + 4] & 0xffffffffL) + (sum >>> 32);
         zz[i + 4] = (int) sum;
         sum = xi * y5 + (zz[i + 5] & 0xffffffffL) + (sum >>> 32);
         zz[i + 5] = (int) sum;
         sum = xi * y6 + (zz[i + 6] & 0xffffffffL) + (sum >>> 32);
         zz[i + 6] = (int) sum;
         sum = xi * y7 + (zz[i + 7] & 0xffffffffL) + (sum >>> 32);
         zz[i + 7] = (int) sum;
         zz[i + 8] = (int) (sum >>> 32);
      }
   }

   /**
    * Same test as isOne256, but over a caller-given word count.
    */
   public static boolean isOne(int length, int[] x) {
      if (x[0] != 1) {
         return false;
      }
      for (int i = 1; i < length; i++) {
         if (x[i] != 0) {
            return false;
         }
      }
      return true;
   }

   /**
    * Unlike the other message checks, this one accepts any exception type and looks only for
    * "Permission denied" in the text.
    */
   public static boolean isPermissionDenied(Exception error) {
      if (error != null) {
         String message = error.getMessage();
         if (message != null && message.contains("Permission denied")) {
            return true;
         }
      }
      return false;
   }

   /**
    * Checks textual IPv6. There may be at most one "::", no single leading or trailing ':', at
    * most eight groups, and hex groups of one to four digits. Only the last group may be an
    * embedded IPv4 address, and a full address needs exactly eight groups. null throws
    * NullPointerException.
    */
   public static boolean isIPv6Address(String address) {
      boolean compressed = address.contains("::");
      if (compressed && address.indexOf("::") != address.lastIndexOf("::")) {
         return false;
      }
      if (address.startsWith(":") && !address.startsWith("::") || address.endsWith(":") && !address.endsWith("::")) {
         return false;
      }
      // split drops trailing empty strings and keeps leading ones. An empty group is therefore
      // added back after a trailing "::", and one of the two leading empties is removed after a
      // leading "::". Trace for "::1": [, , 1] becomes [, 1], which gives two groups.
      String[] groups = address.split(":");
      if (compressed) {
         List<String> list = new ArrayList<>(Arrays.asList(groups));
         if (address.endsWith("::")) {
            list.add("");
         } else if (address.startsWith("::") && !list.isEmpty()) {
            list.remove(0);
         }
         groups = list.toArray(new String[list.size()]);
      }
      if (groups.length > 8) {
         return false;
      }
      int groupCount = 0;
      int emptyRun = 0;
      for (int i = 0; i < groups.length; i++) {
         String group = groups[i];
         if (group.length() != 0) {
            // An embedded IPv4 address counts as two groups
            if (i == groups.length - 1 && group.contains(".")) {
               if (!isIPv4Address(group)) {
                  return false;
               }
               groupCount += 2;
               emptyRun = 0;
               continue;
            }
            if (group.length() > 4) {
               return false;
            }
            try {
               int value = Integer.parseInt(group, 16);
               if (value < 0 || value > 65535) {
                  return false;
               }
               emptyRun = 0;
            } catch (NumberFormatException e) {
               return false;
            }
         } else if (++emptyRun > 1) {
            return false;
         }
         groupCount++;
      }
      // Without "::" exactly eight groups are needed, and with it eight or fewer; "::1" counts two
      // groups and passes.
      return groupCount <= 8 && (groupCount >= 8 || compressed);
   }

   public static boolean isZero256(int[] x) {
      for (int i = 0; i < 8; i++) {
         if (x[i] != 0) {
            return false;
         }
      }
      return true;
   }

   /**
    * Eight-word form of isGreaterOrEqual, with the same sign-bit flip.
    */
   public static boolean isGreaterOrEqual256(int[] x, int[] y) {
      for (int i = 7; i >= 0; i--) {
         int xWord = x[i] ^ 0x80000000;
         int yWord = 0x80000000 ^ y[i];
         if (xWord < yWord) {
            return false;
         }
         if (xWord > yWord) {
            return true;
         }
      }
      return true;
   }

   public static int[] createIntArray(int length) {
      return new int[length];
   }

   public static int getEventDenominator(String key, int defaultValue) {
      // The global switch is bounded to -1..1 with default 1. 1 returns 1, which reports every
      // event; -1 returns 0, which reports none; 0 uses the per-key denominator.
      int reportAll = getSettingInRange("report_all_events", -1, 1, 1);
      return reportAll != 1 ? reportAll == -1 ? 0 : getDenominatorValue(key, defaultValue) : 1;
   }

   /**
    * Holds a JSON tree in which "data" maps each setting key to an object of rule keys and values,
    * next to a "version" string. Every method is synchronized on the instance, so lookups never
    * see a half-applied update.
    */
   public static class SettingsSnapshot {
      public JSONObject settingsJson;

      /**
       * Returns "" when there is no tree, the key is empty, or no rule fits. A "deviceid" rule
       * returns its value as soon as iteration reaches it, whatever rules were gathered before.
       * Otherwise a single valid rule is used directly, and several are ranked with
       * hasLowerPriorityThan.
       */
      public synchronized String getSetting(String key, int appType, String eventType, String networkType, String channel, String region) {
         if (settingsJson != null && !TextUtils.isEmpty(key)) {
            JSONObject data = settingsJson.optJSONObject("data");
            if (data == null) {
               return "";
            }
            JSONObject entries = data.optJSONObject(key);
            if (entries == null) {
               return "";
            }
            List<SettingRule> rules = new ArrayList<>();
            Iterator<String> iterator = entries.keys();
            while (iterator.hasNext()) {
               String ruleKey = iterator.next();
               if (!TextUtils.isEmpty(ruleKey)) {
                  if (ruleKey.equals("deviceid")) {
                     return entries.optString("deviceid");
                  }
                  SettingRule rule = new SettingRule(ruleKey, appType, eventType, networkType, channel, region);
                  if (rule.isValid) {
                     rules.add(rule);
                  }
               }
            }
            if (rules.size() == 0) {
               return "";
            }
            if (rules.size() == 1) {
               return entries.optString(rules.get(0).key);
            }
            SettingRule best = rules.get(0);
            // With app type 3, rules "all" and "3" are both valid. Only "3" has appType set, so it
            // wins whichever comes first. When rules tie on every flag, the later one in key order
            // wins.
            for (int i = 1; i < rules.size(); i++) {
               SettingRule candidate = rules.get(i);
               if (candidate.hasLowerPriorityThan(best)) {
                  best = candidate;
               }
            }
            return entries.optString(best.key);
         }
         return "";
      }

      public synchronized void clear() {
         settingsJson = null;
      }

      /**
       * Empty input is ignored, and a parse error is logged while the current tree stays as it
       * was. The first update stores the received object whole. Later updates merge only when they
       * carry a data object and a non-empty version. Each merged setting key replaces that key's
       * whole rule object rather than single rules, and the version is then overwritten.
       */
      public synchronized void update(String json) {
         Log2.info("halley-cloud-SettingsQuerier", "received new json data:" + json);
         Log2.info("halley-cloud-SettingsQuerier", "old json data:" + settingsJson);
         if (TextUtils.isEmpty(json)) {
            return;
         }
         try {
            JSONObject received = new JSONObject(json);
            if (settingsJson == null) {
               settingsJson = received;
            } else {
               JSONObject receivedData = received.optJSONObject("data");
               String version = received.optString("version");
               if (receivedData != null && !TextUtils.isEmpty(version)) {
                  JSONObject currentData = settingsJson.optJSONObject("data");
                  if (currentData == null) {
                     settingsJson.putOpt("data", receivedData);
                  } else {
                     Iterator<String> iterator = receivedData.keys();
                     while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!TextUtils.isEmpty(key)) {
                           JSONObject entry = receivedData.optJSONObject(key);
                           if (entry != null) {
                              currentData.putOpt(key, entry);
                           }
                        }
                     }
                  }
                  settingsJson.putOpt("version", version);
                  Log2.info("halley-cloud-SettingsQuerier",
                          new StringBuilder().append("updated json data:").append(settingsJson).toString());
               }
            }
         } catch (Throwable e) {
            Log2.error("halley-cloud-SettingsQuerier", e);
         }
      }

      /**
       * "" when no tree has been stored.
       */
      public synchronized String getVersion() {
         JSONObject json = this.settingsJson;
         if (json != null) {
            return json.optString("version");
         }
         return "";
      }

      public synchronized String toJsonString() {
         JSONObject json = this.settingsJson;
         return json == null ? "" : json.toString();
      }

      /**
       * A rule key is up to five dash-separated parts: app type, event type, network type, channel
       * and region. Parts past the fifth are ignored. "all" matches any context value.
       */
      public final class SettingRule {
         public boolean isValid = true;
         /**
          * Each flag is true only when its part equals the context value exactly; a wildcard match
          * leaves it false. isValid turns false as soon as a part is neither the value nor "all".
          */
         public boolean appType = false;
         public boolean eventType = false;
         public boolean networkType = false;
         public boolean channel = false;
         public boolean region = false;
         public String key;
         public String[] parts;

         public SettingRule(String key, int appType, String eventType, String networkType, String channel, String region) {
            this.key = key;
            String[] split = key.split("-");
            // Missing trailing parts become "all", so "3-push" is read as 3, push, all, all, all.
            if (split.length < 5) {
               parts = new String[]{"all", "all", "all", "all", "all"};
               for (int i = 0; i < split.length; i++) {
                  parts[i] = split[i];
               }
            } else {
               parts = split;
            }
            // The app type is compared as text, so rule part "3" matches app type 3. A null
            // context value matches only "all".
            this.appType = matchesPart(0, "" + appType);
            this.eventType = matchesPart(1, eventType);
            this.networkType = matchesPart(2, networkType);
            this.channel = matchesPart(3, channel);
            this.region = matchesPart(4, region);
            // The parts are dropped after matching, so matchesPart works only while the
            // constructor runs and would throw NullPointerException afterwards.
            parts = null;
         }

         public final boolean matchesPart(int index, String value) {
            String[] parts = this.parts;
            int length = parts.length;
            boolean matched = false;
            if (length >= index + 1) {
               matched = parts[index].equals(value);
               if (!matched && !this.parts[index].equals("all")) {
                  isValid = false;
               }
            }
            return matched;
         }

         /**
          * true means this rule should replace other. The first flag where the two rules differ
          * decides, in the order app type, event type, network type, channel, region, and the rule
          * with the exact match wins. Equal flags return true.
          */
         public boolean hasLowerPriorityThan(SettingRule other) {
            if (!other.isValid) {
               return true;
            }
            if (appType != other.appType) {
               return appType;
            }
            if (eventType != other.eventType) {
               return eventType;
            }
            if (networkType != other.networkType) {
               return networkType;
            }
            if (channel != other.channel) {
               return channel;
            }
            if (region != other.region) {
               return region;
            }
            return true;
         }
      }
   }
}

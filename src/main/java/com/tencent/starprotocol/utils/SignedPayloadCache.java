/*
 * Keeps one downloaded payload in a file under the app's files directory, with its timestamp and
 * digest in a SharedPreferences store, both named with the instance suffix. processPayload parses
 * a JSON reply, checks the payload with verify, writes it to the file and only then records its
 * metadata through save. toJson re-reads and re-verifies the stored file through clearIfInvalid
 * before exposing the timestamp and digest. init sets prefs and filePath, so it must run before
 * save or readFile can work; clearIfInvalid calls it, processPayload does not. Outcomes are
 * reported through ReportLogHelper with type 2.
 */
package com.tencent.starprotocol.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.starprotocol.soload.StringDecoder;
import com.tencent.starprotocol.report.ReportLogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedPayloadCache {
  /**
   * Null until init runs; save and clearIfInvalid both write through it.
   */
  public SharedPreferences prefs = null;
  /**
   * These fields mirror what init loads from prefs, and they reset to 0 and the empty string when
   * the stored file fails verification.
   */
  public long timestamp = 0;
  public String digest = "";
  public String filePath = "";

  public Context context = null;
  /**
   * Appended after an underscore to both the file name and the preferences name, so instances with
   * different suffixes keep separate caches.
   */
  public String suffix = "";

  public SignedPayloadCache(Context context, String suffix) {
    try {
      this.context = context;
      this.suffix = suffix;
    } catch (Exception e2) {
      e2.printStackTrace();
    }
  }

  public JSONObject toJson() {
    JSONObject result = new JSONObject();
    try {
      // Reloads state from disk and drops it if the file no longer verifies, so a missing or
      // altered file yields timestamp 0 and an empty digest here.
      clearIfInvalid();
      result.put(StringTable.decode(24), 1);
      result.put(StringTable.decode(27), this.timestamp);
      result.put(StringTable.decode(28), digest);
      result.put(StringTable.decode(26), "");
      result.put(StringTable.decode(25), "");
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
    return result;
  }

  public void processPayload(String payload) {
    byte[] payloadBytes;
    long timestamp;
    String digest;
    boolean writeSuccess = false;
    try {
      JSONObject json = new JSONObject(payload);
      int ret = json.optInt("");
      timestamp = json.optLong("");
      digest = json.optString("");
      payloadBytes = Base64.decode(json.optString(""), 0);
      // The ret check comes after parsing, so a failed reply is reported as code 1, a payload that
      // fails verify as code 3, and a JSON error returns without any report.
      if (ret != 0) {
        ReportLogHelper.report(2, 1);
        return;
      }
      if (!verify(payloadBytes, digest)) {
        ReportLogHelper.report(2, 3);
        return;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return;
    }

    FileOutputStream fos = null;
    try {
      // Any earlier file is removed and recreated before writing, so a failure during the write
      // leaves no old payload behind.
      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
      file.createNewFile();
      fos = new FileOutputStream(file);
      fos.write(payloadBytes);
      fos.close();
      writeSuccess = true;
    } catch (Exception e) {
      // On a write error the stream is closed if it was opened and writeSuccess stays false, so no
      // metadata is saved and the outcome is reported as code 2.
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (IOException e2) {
        e2.printStackTrace();
      }
      e.printStackTrace();
    }

    // Metadata is saved only after the bytes are on disk, so a failed write leaves the previous
    // timestamp and digest in prefs.
    if (writeSuccess) {
      save(timestamp, digest);
      ReportLogHelper.report(2, 0);
    } else {
      ReportLogHelper.report(2, 2);
    }
  }

  /**
   * Ignores a non-positive timestamp or an empty digest; otherwise it writes both with commit,
   * which is synchronous, and updates the fields only afterwards, so an exception leaves the
   * fields unchanged.
   */
  public void save(long timestamp, String digest) {
    if (timestamp <= 0 || TextUtils.isEmpty(digest)) {
      return;
    }
    try {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong(StringDecoder.decode(StringTable.encodedStrings[1]), timestamp);
      editor.putString(StringDecoder.decode(StringTable.encodedStrings[2]), digest);
      editor.commit();
      this.timestamp = timestamp;
      this.digest = digest;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the file path from the files directory, a table string and the suffix, opens the
   * matching private preferences, and loads the stored timestamp and digest with defaults 0 and
   * the empty string.
   */
  public final void init(Context context) {
    filePath = context.getFilesDir().toString() + StringDecoder.decode(StringTable.encodedStrings[3]) + "_" + this.suffix;
    prefs = context.getSharedPreferences(StringDecoder.decode(StringTable.encodedStrings[0]) + "_" + this.suffix, Context.MODE_PRIVATE);
    timestamp = prefs.getLong(StringDecoder.decode(StringTable.encodedStrings[1]), 0);
    digest = prefs.getString(StringDecoder.decode(StringTable.encodedStrings[2]), "");
  }


  /**
   * Rejects null or empty bytes and an empty digest; otherwise both SignatureChecker.check must
   * pass and the digest must equal Digester.digest of the bytes, compared ignoring case.
   */
  public boolean verify(byte[] bytes, String digest) {
    if (bytes == null || bytes.length <= 0 || TextUtils.isEmpty(digest)) {
      return false;
    }
    boolean checkSign = SignatureChecker.check(bytes, null);
    boolean digestEqual = digest.equalsIgnoreCase(Digester.digest(bytes));
    return checkSign && digestEqual;
  }

  /**
   * Re-runs init on each call; if the file is missing, unreadable or fails verify, prefs are
   * cleared, the file is deleted and both fields reset.
   */
  public final void clearIfInvalid() {
    try {
      init(context);
      byte[] bytes = readFile();
      if (!verify(bytes, digest)) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        File file = new File(filePath);
        if (file.exists()) {
          file.delete();
        }
        digest = "";
        timestamp = 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for an empty path, a missing file or any read error; otherwise an array sized
   * from the file length.
   */
  public final byte[] readFile() {
    if (TextUtils.isEmpty(filePath)) {
      return null;
    }
    byte[] bytes = null;
    FileInputStream fis = null;
    try {

      File file = new File(filePath);
      if (file.exists()) {
        // The length is cast to int, so this array can only hold files below the int range.
        bytes = new byte[(int) file.length()];
        fis = new FileInputStream(file);
        fis.read(bytes);
        fis.close();
        fis = null;
      }
    } catch (Exception e) {
      bytes = null;
      e.printStackTrace();
    }

    // fis is set to null after a normal close, so this only closes a stream left open by an
    // exception.
    if (fis != null) {
      try {
        fis.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return bytes;
  }
}

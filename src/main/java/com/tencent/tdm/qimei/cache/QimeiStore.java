/*
 * Caches identifier slots for the whole process, first in a QimeiCache in memory and then in a
 * small memory-mapped file. get answers from memory when it can. Otherwise loadOrCreate maps the
 * file, adopts its slots if this process id wrote it, and asks the supplier only if the slot is
 * still empty. It then writes every filled slot back as JSON. All calls run one at a time under
 * the String.class lock.
 */
package com.tencent.tdm.qimei.cache;

import com.tencent.tdm.qimei.device.AppEnv;
import com.tencent.tdm.qimei.log.ErrorLog;
import com.tencent.tdm.qimei.util.NameEncoder;
import com.tencent.tdm.qimei.util.NameValidator;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class QimeiStore {
    public static final String TAG = "com.tencent.tdm.qimei.o.n";
    public static QimeiStore instance;
    /**
     * Replaced wholesale by the copy read from the file whenever the two differ.
     */
    public QimeiCache memory = new QimeiCache();

    public static QimeiStore getInstance() {
        if (instance == null) {
            synchronized (QimeiStore.class) {
                if (instance == null) {
                    instance = new QimeiStore();
                }
            }
        }
        return instance;
    }

    /**
     * When the supplier returns null, nothing is stored and null is returned, so the next call for
     * that slot asks the supplier again.
     */
    public String get(int i, ValueSupplier valueSupplier) {
        String value;
        synchronized (String.class) {
            value = this.memory.getValue(i);
            if (value == null) {
                value = loadOrCreate(i, valueSupplier);
            }
        }
        return value;
    }

    // The shared file holds the writer's pid, the data length and the JSON bytes of all slots
    public final String loadOrCreate(int i, ValueSupplier valueSupplier) {
        // File layout from offset 0: a 4-byte process id, a 4-byte data length, then that many
        // bytes of JSON keyed "1" to "9".
        RandomAccessFile file = null;
        FileChannel channel = null;
        MappedByteBuffer buffer = null;
        int capacity = 0;
        boolean mapped = false;
        try {
            // The file name is a fixed prefix plus AppEnv's suffix, encoded by NameEncoder and
            // checked by NameValidator. Any failure here is logged and leaves mapped false, so the
            // method works from memory only and writes nothing.
            String name = NameEncoder.encode("qmprishamem" + AppEnv.getSuffix());
            NameValidator.check(name);
            file = new RandomAccessFile(AppEnv.getFilePath(name), "rw");
            channel = file.getChannel();
            // FileChannel.map grows the file to 1024 bytes when it is shorter.
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0L, 1024);
            capacity = 1024;
            mapped = true;
        } catch (Exception e) {
            ErrorLog.log(e);
            buffer = null;
        }

        byte[] stored = null;
        if (mapped) {
            try {
                ((Buffer) buffer).position(0);
                // Data left by a different process id is ignored, so a new process starts with
                // empty slots, and its first write replaces the file's contents.
                if (buffer.getInt() == android.os.Process.myPid()) {
                    int length = buffer.getInt();
                    // A zero length means nothing was stored.
                    if (length != 0 && length <= capacity) {
                        stored = new byte[length];
                        buffer.get(stored, 0, length);
                    }
                }
            } catch (Exception e) {
                ErrorLog.log(e);
                stored = null;
            }
        }

        if (stored != null) {
            // Decoded with the platform default charset, which matches getBytes on the write side.
            String json = new String(stored);
            QimeiCache loaded = null;
            if (!json.isEmpty()) {
                JSONObject object;
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    ErrorLog.log(e);
                    object = null;
                }
                if (object != null) {
                    loaded = new QimeiCache();
                    for (int key = 1; key < 10; key++) {
                        String item = null;
                        try {
                            // getString throws JSONException for a missing key, so that slot stays
                            // null.
                            item = object.getString(String.valueOf(key));
                        } catch (JSONException e) {
                            // slot not present
                        }
                        if (item != null) {
                            loaded.setValue(key, item);
                        }
                    }
                }
            }
            // Memory slots absent from the file are dropped on replacement. For example, memory
            // holding slot 1 and a file holding only slot 2 leaves memory with slot 2 alone.
            if (loaded != null && !loaded.equals(this.memory)) {
                this.memory = loaded;
            }
        }

        // Checked again because the file copy may have filled the slot.
        String value = this.memory.getValue(i);
        if (value == null) {
            value = valueSupplier.get();
            // setValue fails when the supplier returns null, so only a real value leads to a
            // write.
            if (this.memory.setValue(i, value)) {
                QimeiCache current = this.memory;
                JSONObject object = new JSONObject();
                for (int key = 1; key < 10; key++) {
                    String item = current.getValue(key);
                    if (item != null) {
                        try {
                            object.put(String.valueOf(key), item);
                        } catch (JSONException e) {
                            ErrorLog.log(e);
                        }
                    }
                }
                String json = object.toString();
                byte[] bytes = null;
                if (!json.isEmpty()) {
                    bytes = json.getBytes();
                }
                // JSON longer than 1024 bytes is not written, though the value stays in memory.
                // Bytes beyond the new length remain in the file but are never read, since readers
                // take only length bytes.
                if (bytes != null && mapped && bytes.length <= capacity) {
                    try {
                        ((Buffer) buffer).position(0);
                        buffer.putInt(android.os.Process.myPid());
                        buffer.putInt(bytes.length);
                        buffer.put(bytes);
                    } catch (Exception e) {
                        ErrorLog.log(e);
                    }
                }
            }
        }

        // The buffer is not used after this point. Closing here releases the handles even when
        // mapping failed after the file had opened.
        try {
            if (channel != null) {
                channel.close();
            }
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            ErrorLog.log(e);
        }
        // May be null when the supplier returned null.
        return value;
    }
}

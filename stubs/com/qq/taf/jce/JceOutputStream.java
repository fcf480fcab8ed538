// Stand-in for the JCE (Tars) encoder com.qq.taf.jce.JceOutputStream. Each value is written as a head
// (type and tag, see JceType) and a body; integers take the smallest width that holds them, and
// JceInputStream reads back everything written here.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(128);
    private Charset charset = StandardCharsets.UTF_8;

    public JceOutputStream() {
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    void writeHead(int type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else if (tag < 256) {
            out.write(0xF0 | type);
            out.write(tag);
        } else {
            // Tags of 256 and up throw IllegalArgumentException here; the real class throws
            // JceEncodeException for them.
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    private void writeRaw(long v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) {
            out.write((int) (v >>> (i * 8)) & 0xFF);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        write((long) b, tag);
    }

    public void write(short n, int tag) {
        write((long) n, tag);
    }

    public void write(int n, int tag) {
        write((long) n, tag);
    }

    public void write(long n, int tag) {
        if (n == 0) {
            writeHead(JceType.ZERO, tag);
        } else if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            writeHead(JceType.BYTE, tag);
            writeRaw(n, 1);
        } else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            writeHead(JceType.SHORT, tag);
            writeRaw(n, 2);
        } else if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeHead(JceType.INT, tag);
            writeRaw(n, 4);
        } else {
            writeHead(JceType.LONG, tag);
            writeRaw(n, 8);
        }
    }

    public void write(float n, int tag) {
        writeHead(JceType.FLOAT, tag);
        writeRaw(Float.floatToIntBits(n), 4);
    }

    public void write(double n, int tag) {
        writeHead(JceType.DOUBLE, tag);
        writeRaw(Double.doubleToLongBits(n), 8);
    }

    public void write(String s, int tag) {
        byte[] bytes = s.getBytes(charset);
        if (bytes.length <= 255) {
            writeHead(JceType.STRING1, tag);
            out.write(bytes.length);
        } else {
            writeHead(JceType.STRING4, tag);
            writeRaw(bytes.length, 4);
        }
        out.write(bytes, 0, bytes.length);
    }

    public void write(byte[] bytes, int tag) {
        writeHead(JceType.BYTES, tag);
        writeHead(JceType.BYTE, 0);
        write(bytes.length, 0);
        out.write(bytes, 0, bytes.length);
    }

    public void write(short[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (short v : arr) {
            write(v, 0);
        }
    }

    public void write(int[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (int v : arr) {
            write(v, 0);
        }
    }

    public void write(long[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (long v : arr) {
            write(v, 0);
        }
    }

    public void write(float[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (float v : arr) {
            write(v, 0);
        }
    }

    public void write(double[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (double v : arr) {
            write(v, 0);
        }
    }

    public void write(boolean[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (boolean v : arr) {
            write(v, 0);
        }
    }

    public <T> void write(T[] arr, int tag) {
        writeHead(JceType.LIST, tag);
        write(arr.length, 0);
        for (T v : arr) {
            write(v, 0);
        }
    }

    public <T> void write(Collection<T> list, int tag) {
        writeHead(JceType.LIST, tag);
        write(list == null ? 0 : list.size(), 0);
        if (list != null) {
            for (T v : list) {
                write(v, 0);
            }
        }
    }

    public <K, V> void write(Map<K, V> map, int tag) {
        writeHead(JceType.MAP, tag);
        write(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<K, V> e : map.entrySet()) {
                write(e.getKey(), 0);
                write(e.getValue(), 1);
            }
        }
    }

    public void write(JceStruct struct, int tag) {
        writeHead(JceType.STRUCT_BEGIN, tag);
        struct.writeTo(this);
        writeHead(JceType.STRUCT_END, 0);
    }

    /** Writes a value of any supported type, chosen by its run-time class. */
    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o instanceof boolean[]) {
            write((boolean[]) o, tag);
        } else if (o instanceof short[]) {
            write((short[]) o, tag);
        } else if (o instanceof int[]) {
            write((int[]) o, tag);
        } else if (o instanceof long[]) {
            write((long[]) o, tag);
        } else if (o instanceof float[]) {
            write((float[]) o, tag);
        } else if (o instanceof double[]) {
            write((double[]) o, tag);
        } else if (o instanceof Object[]) {
            write((Object[]) o, tag);
        } else {
            // An unsupported type throws IllegalArgumentException here, where the real class
            // throws JceEncodeException.
            throw new IllegalArgumentException("cannot write " + (o == null ? "null" : o.getClass().getName()));
        }
    }
}

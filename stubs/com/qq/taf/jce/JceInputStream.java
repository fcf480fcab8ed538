// Stand-in for the JCE (Tars) decoder com.qq.taf.jce.JceInputStream. It reads what JceOutputStream
// writes: read(x, tag, required) finds the field with that tag (tags come in rising order) and
// returns it, or gives back x (primitives) or null (objects) when an optional tag is absent.
// Maps, arrays, lists and structs are read after the sample value the caller passes in.
package com.qq.taf.jce;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    private final ByteBuffer buf;
    private Charset charset = StandardCharsets.UTF_8;

    /** The head of a field: its type code and its tag. */
    private static final class Head {
        int type;
        int tag;
        int length;
    }

    public JceInputStream(byte[] data) {
        this.buf = ByteBuffer.wrap(data);
    }

    public JceInputStream(byte[] data, int offset) {
        this.buf = ByteBuffer.wrap(data);
        this.buf.position(offset);
    }

    public int setServerEncoding(String encoding) {
        charset = Charset.forName(encoding);
        return 0;
    }

    private Head peekHead() {
        Head h = new Head();
        int pos = buf.position();
        int b = buf.get(pos) & 0xFF;
        h.type = b & 0x0F;
        h.tag = b >> 4;
        h.length = 1;
        if (h.tag == 15) {
            h.tag = buf.get(pos + 1) & 0xFF;
            h.length = 2;
        }
        return h;
    }

    private Head readHead() {
        Head h = peekHead();
        buf.position(buf.position() + h.length);
        return h;
    }

    /** Moves to the field with this tag; false (nothing consumed) when the struct has none. */
    private boolean skipToTag(int tag) {
        try {
            while (buf.hasRemaining()) {
                Head h = peekHead();
                if (h.type == JceType.STRUCT_END || h.tag > tag) {
                    return false;
                }
                if (h.tag == tag) {
                    return true;
                }
                buf.position(buf.position() + h.length);
                skipBody(h.type);
            }
        } catch (BufferUnderflowException | IndexOutOfBoundsException e) {
            // A buffer that ends partway through a field throws here, while the real
            // JceInputStream catches the underflow in skipToTag and reports the tag as absent, so
            // an optional field there gets its default value.
            throw new JceDecodeException("buffer ends inside tag " + tag);
        }
        return false;
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            return true;
        }
        if (required) {
            throw new JceDecodeException("required tag " + tag + " is missing");
        }
        return false;
    }

    private void skipField() {
        skipBody(readHead().type);
    }

    private void skipToStructEnd() {
        while (true) {
            Head h = readHead();
            if (h.type == JceType.STRUCT_END) {
                return;
            }
            skipBody(h.type);
        }
    }

    private void skipBody(int type) {
        switch (type) {
            case JceType.BYTE:
                skip(1);
                break;
            case JceType.SHORT:
                skip(2);
                break;
            case JceType.INT:
            case JceType.FLOAT:
                skip(4);
                break;
            case JceType.LONG:
            case JceType.DOUBLE:
                skip(8);
                break;
            case JceType.STRING1:
                skip(buf.get() & 0xFF);
                break;
            case JceType.STRING4:
                skip(buf.getInt());
                break;
            case JceType.MAP: {
                int n = read(0, 0, true);
                for (int i = 0; i < n * 2; i++) {
                    skipField();
                }
                break;
            }
            case JceType.LIST: {
                int n = read(0, 0, true);
                for (int i = 0; i < n; i++) {
                    skipField();
                }
                break;
            }
            case JceType.BYTES: {
                readHead();
                skip(read(0, 0, true));
                break;
            }
            case JceType.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceType.STRUCT_END:
            case JceType.ZERO:
                break;
            default:
                throw new JceDecodeException("unknown type " + type);
        }
    }

    private void skip(int n) {
        if (n < 0 || n > buf.remaining()) {
            throw new JceDecodeException("bad length " + n);
        }
        buf.position(buf.position() + n);
    }

    private long readIntegerBody(int type) {
        switch (type) {
            case JceType.ZERO:
                return 0;
            case JceType.BYTE:
                return buf.get();
            case JceType.SHORT:
                return buf.getShort();
            case JceType.INT:
                return buf.getInt();
            case JceType.LONG:
                return buf.getLong();
            default:
                throw new JceDecodeException("type " + type + " is not an integer");
        }
    }

    public boolean read(boolean b, int tag, boolean required) {
        return read((byte) (b ? 1 : 0), tag, required) != 0;
    }

    public byte read(byte b, int tag, boolean required) {
        // Every integer wire type is accepted and cast down, so a SHORT or INT field read as a
        // byte is truncated; the real class throws a type mismatch for anything but ZERO and BYTE.
        return find(tag, required) ? (byte) readIntegerBody(readHead().type) : b;
    }

    public short read(short n, int tag, boolean required) {
        // INT and LONG fields are also taken here and truncated, where the real class accepts only
        // ZERO, BYTE and SHORT for a short.
        return find(tag, required) ? (short) readIntegerBody(readHead().type) : n;
    }

    public int read(int n, int tag, boolean required) {
        // A LONG field is cast down here, so 4294967297 comes back as 1, where the real class
        // throws a type mismatch.
        return find(tag, required) ? (int) readIntegerBody(readHead().type) : n;
    }

    public long read(long n, int tag, boolean required) {
        return find(tag, required) ? readIntegerBody(readHead().type) : n;
    }

    public float read(float n, int tag, boolean required) {
        if (!find(tag, required)) {
            return n;
        }
        int type = readHead().type;
        if (type == JceType.FLOAT) {
            return buf.getFloat();
        }
        if (type == JceType.DOUBLE) {
            return (float) buf.getDouble();
        }
        // Integer and DOUBLE fields are taken as floats here; the real read(float) accepts only
        // ZERO and FLOAT and throws for the rest.
        return readIntegerBody(type);
    }

    public double read(double n, int tag, boolean required) {
        if (!find(tag, required)) {
            return n;
        }
        int type = readHead().type;
        if (type == JceType.DOUBLE) {
            return buf.getDouble();
        }
        if (type == JceType.FLOAT) {
            return buf.getFloat();
        }
        // Integer fields other than ZERO are accepted here too, where the real read(double) throws
        // a type mismatch.
        return readIntegerBody(type);
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return readStringBody(readHead().type);
    }

    public String read(String s, int tag, boolean required) {
        if (!find(tag, required)) {
            return s;
        }
        return readStringBody(readHead().type);
    }

    private String readStringBody(int type) {
        int len;
        if (type == JceType.STRING1) {
            len = buf.get() & 0xFF;
        } else if (type == JceType.STRING4) {
            len = buf.getInt();
        } else {
            throw new JceDecodeException("type " + type + " is not a string");
        }
        if (len < 0 || len > buf.remaining()) {
            throw new JceDecodeException("bad string length " + len);
        }
        String s = new String(buf.array(), buf.arrayOffset() + buf.position(), len, charset);
        buf.position(buf.position() + len);
        return s;
    }

    public byte[] read(byte[] sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        Head h = readHead();
        if (h.type == JceType.BYTES) {
            readHead();
            int len = read(0, 0, true);
            if (len < 0 || len > buf.remaining()) {
                throw new JceDecodeException("bad byte array length " + len);
            }
            byte[] out = new byte[len];
            buf.get(out);
            return out;
        }
        if (h.type == JceType.LIST) {
            int n = read(0, 0, true);
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                out[i] = read((byte) 0, 0, true);
            }
            return out;
        }
        throw new JceDecodeException("type " + h.type + " is not a byte array");
    }

    private int listSize(int tag, boolean required) {
        if (!find(tag, required)) {
            return -1;
        }
        Head h = readHead();
        if (h.type != JceType.LIST) {
            throw new JceDecodeException("type " + h.type + " is not a list");
        }
        int n = read(0, 0, true);
        if (n < 0) {
            throw new JceDecodeException("bad list size " + n);
        }
        return n;
    }

    public short[] read(short[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        short[] out = new short[n];
        for (int i = 0; i < n; i++) {
            out[i] = read(out[i], 0, true);
        }
        return out;
    }

    public int[] read(int[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = read(out[i], 0, true);
        }
        return out;
    }

    public long[] read(long[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        long[] out = new long[n];
        for (int i = 0; i < n; i++) {
            out[i] = read(out[i], 0, true);
        }
        return out;
    }

    public float[] read(float[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            out[i] = read(out[i], 0, true);
        }
        return out;
    }

    public double[] read(double[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        double[] out = new double[n];
        for (int i = 0; i < n; i++) {
            out[i] = read(out[i], 0, true);
        }
        return out;
    }

    public boolean[] read(boolean[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        boolean[] out = new boolean[n];
        for (int i = 0; i < n; i++) {
            out[i] = read(false, 0, true);
        }
        return out;
    }

    /** An array whose element type and shape come from the sample's first element. */
    @SuppressWarnings("unchecked")
    public <T> T[] read(T[] sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        Object element = sample != null && sample.length > 0 ? sample[0] : null;
        Class<?> type = sample != null ? sample.getClass().getComponentType() : Object.class;
        T[] out = (T[]) Array.newInstance(type, n);
        for (int i = 0; i < n; i++) {
            out[i] = (T) readValue(element, 0, true);
        }
        return out;
    }

    /** A list whose element type comes from the sample's first element. */
    @SuppressWarnings("unchecked")
    public <T> List<T> read(List<T> sample, int tag, boolean required) {
        int n = listSize(tag, required);
        if (n < 0) {
            return null;
        }
        // With a null or empty sample this stub still reads each element after its wire type,
        // while the real class returns a new empty ArrayList and reads nothing.
        Object element = sample != null && !sample.isEmpty() ? sample.get(0) : null;
        List<T> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            out.add((T) readValue(element, 0, true));
        }
        return out;
    }

    /** A map whose key and value types come from the sample's first entry. */
    @SuppressWarnings("unchecked")
    public <K, V> HashMap<K, V> read(Map<K, V> sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        Head h = readHead();
        if (h.type != JceType.MAP) {
            throw new JceDecodeException("type " + h.type + " is not a map");
        }
        Object key = null;
        Object value = null;
        // With a null or empty sample the entries are read untyped here; the real class returns a
        // new empty HashMap without reading the field.
        if (sample != null && !sample.isEmpty()) {
            Map.Entry<K, V> first = sample.entrySet().iterator().next();
            key = first.getKey();
            value = first.getValue();
        }
        int n = read(0, 0, true);
        HashMap<K, V> out = new HashMap<>();
        for (int i = 0; i < n; i++) {
            K k = (K) readValue(key, 0, true);
            V v = (V) readValue(value, 1, true);
            out.put(k, v);
        }
        return out;
    }

    /** A struct of the sample's class, made with its no-argument constructor. */
    public JceStruct read(JceStruct sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        Head h = readHead();
        if (h.type != JceType.STRUCT_BEGIN) {
            throw new JceDecodeException("type " + h.type + " is not a struct");
        }
        JceStruct out;
        try {
            java.lang.reflect.Constructor<? extends JceStruct> constructor = sample.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            out = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("cannot make " + sample.getClass().getName() + ": " + e);
        }
        out.readFrom(this);
        skipToStructEnd();
        return out;
    }

    /** Reads a value shaped like the sample (a boxed number, string, map, list, array or struct). */
    public <T> Object read(T sample, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        return readValue(sample, tag, true);
    }

    private Object readValue(Object sample, int tag, boolean required) {
        if (sample instanceof Byte) {
            return read((byte) 0, tag, required);
        } else if (sample instanceof Boolean) {
            return read(false, tag, required);
        } else if (sample instanceof Short) {
            return read((short) 0, tag, required);
        } else if (sample instanceof Integer) {
            return read(0, tag, required);
        } else if (sample instanceof Long) {
            return read(0L, tag, required);
        } else if (sample instanceof Float) {
            return read(0f, tag, required);
        } else if (sample instanceof Double) {
            return read(0d, tag, required);
        } else if (sample instanceof String) {
            return readString(tag, required);
        } else if (sample instanceof Map) {
            return read((Map<?, ?>) sample, tag, required);
        } else if (sample instanceof List) {
            return read((List<?>) sample, tag, required);
        } else if (sample instanceof JceStruct) {
            return read((JceStruct) sample, tag, required);
        } else if (sample instanceof byte[]) {
            return read((byte[]) sample, tag, required);
        } else if (sample instanceof boolean[]) {
            return read((boolean[]) sample, tag, required);
        } else if (sample instanceof short[]) {
            return read((short[]) sample, tag, required);
        } else if (sample instanceof int[]) {
            return read((int[]) sample, tag, required);
        } else if (sample instanceof long[]) {
            return read((long[]) sample, tag, required);
        } else if (sample instanceof float[]) {
            return read((float[]) sample, tag, required);
        } else if (sample instanceof double[]) {
            return read((double[]) sample, tag, required);
        } else if (sample instanceof Object[]) {
            return read((Object[]) sample, tag, required);
        } else if (sample instanceof Collection) {
            return read(new ArrayList<Object>((Collection<?>) sample), tag, required);
        }
        // A sample of any other class is read after its wire type here, where the real class
        // throws for an unsupported type.
        return readUntyped(tag, required);
    }

    /** With no sample, a field is read after its wire type. */
    private Object readUntyped(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        int type = peekHead().type;
        switch (type) {
            case JceType.ZERO:
            case JceType.BYTE:
            case JceType.SHORT:
            case JceType.INT:
            case JceType.LONG:
                return read(0L, tag, true);
            case JceType.FLOAT:
                return read(0f, tag, true);
            case JceType.DOUBLE:
                return read(0d, tag, true);
            case JceType.STRING1:
            case JceType.STRING4:
                return readString(tag, true);
            case JceType.MAP:
                return read((Map<Object, Object>) null, tag, true);
            case JceType.LIST:
                return read((List<Object>) null, tag, true);
            case JceType.BYTES:
                return read((byte[]) null, tag, true);
            default:
                skipField();
                return null;
        }
    }
}

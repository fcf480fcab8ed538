/*
 * Static helpers that convert between ints, chars, longs and byte arrays in big-endian order,
 * decode UTF-8 from a ByteBuffer, copy byte ranges and concatenate arrays. longToBytes and
 * bytesToLong share the single static 8-byte ByteBuffer held in buffer.
 */
package com.tencent.gamematrix.gubase.livelink.utils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public class ByteUtil {
    public static int byteArrayToInt(byte[] bArr) {
        // Reads the first four bytes as a big-endian int and ignores any bytes after them, so
        // {0x00,0x00,0x01,0x02} gives 258. Masking each byte with 0xFF stops a negative byte from
        // sign-extending into the upper bits. An array shorter than four bytes throws
        // ArrayIndexOutOfBoundsException.
        return (bArr[3] & 0xFF) | (bArr[2] & 0xFF) << 8 | (bArr[1] & 0xFF) << 16 | (bArr[0] & 0xFF) << 24;
    }

    public static byte intToByte(int x) {
        // Keeps only the low 8 bits, so 300 becomes 44.
        return (byte) x;
    }

    public static byte[] intToBytes(int n) {
        // This is the inverse of byteArrayToInt: 258 gives {0,0,1,2}.
        byte[] b = new byte[4];
        b[0] = (byte) (n >> 24 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[3] = (byte) (n & 0xff);
        return b;
    }

    /**
     * char to byte[]
     */
    public static byte[] charToBytes(char c) {
        // Puts the high byte first, so 'A' (0x0041) gives {0x00,0x41}.
        byte[] b = new byte[2];
        b[0] = (byte) ((c & 0xFF00) >> 8);
        b[1] = (byte) (c & 0xFF);
        return b;
    }

    private static ByteBuffer buffer = ByteBuffer.allocate(8);

    public static byte[] longToBytes(long x) {
        // The absolute put at index 0 writes all eight bytes big-endian without moving the shared
        // buffer's position.
        buffer.putLong(0, x);
        // This returns a copy of the shared backing array, so a later call leaves bytes the
        // caller is holding untouched.
        return buffer.array().clone();
    }

    public static long bytesToLong(byte[] b) {
        // clear resets the position so the put starts at index 0, and flip then sets the limit to
        // b.length so getLong reads those bytes. More than eight bytes throws
        // BufferOverflowException, and fewer than eight throws BufferUnderflowException.
        buffer.clear();
        buffer.put(b, 0, b.length);
        buffer.flip();
        return buffer.getLong();
    }

    public static String getString(ByteBuffer buffer) {
        Charset charset = null;
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            charset = Charset.forName("UTF-8");
            decoder = charset.newDecoder();
            // Decoding a read-only view leaves the caller's buffer position where it was. The
            // decoder reports malformed UTF-8, and the catch turns that into an empty string.
            charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            return charBuffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static byte[] byteBufferToBytes(ByteBuffer buffer) {
        // Copies the bytes between position and limit and advances the position to the limit. A
        // read-only buffer yields null instead.
        byte[] temp = new byte[buffer.limit() - buffer.position()];
        if (buffer.isReadOnly()) {
            return null;
        } else {
            buffer.get(temp);
            return temp;
        }
    }

    public static byte[] getBodyFromBytes(byte[] sourceBytes, int from, int lenght) {
        byte[] body = new byte[lenght];
        // Throws IndexOutOfBoundsException when from plus lenght runs past sourceBytes.length.
        System.arraycopy(sourceBytes, from, body, 0, lenght);
        return body;
    }

    /**
     * 合并多个byte内容
     */
    public static byte[] byteMergerAll(byte[]... values) {
        // The first pass sums the lengths so the result is allocated once, and the second pass
        // copies each array at its running offset. For example, {1,2} and {3} give {1,2,3}. No
        // arguments give an empty array, and a null element throws NullPointerException.
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            length_byte += values[i].length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] b = values[i];
            System.arraycopy(b, 0, all_byte, countLength, b.length);
            countLength += b.length;
        }
        return all_byte;
    }

    public static int byteToInt(byte b) {
        // Java 总是把 byte 当做有符处理；我们可以通过将其和 0xFF 进行二进制与得到它的无符值
        return b & 0xFF;
    }

}

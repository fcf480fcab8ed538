/*
 * Reads and writes the framing of a chunked file, where each chunk is a big-endian 4-byte length,
 * a 4-byte ASCII type tag, a payload and 4 trailing CRC bytes. A reader calls readHead first,
 * which stores the tag in type, then uses the is* predicates to choose readFcTL, readAcTL or
 * readAL for the payload. readAL skips the CRC itself; readFcTL and readAcTL leave it unread for
 * readCrc. The companion writers emit the same layout to an OutputStream, and one instance can be
 * reused across chunks because it keeps only the last tag.
 */
package com.tencent.android.gldrawable.utils

import java.io.EOFException
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AETCChunk {

    /**
     * Holds the tag from the last successful readHead; DEFAULT means no header has been read,
     * which isValid checks.
     */
    private var type: String = DEFAULT

    fun readHead(inputStream: RandomAccessFile): Boolean {
        // Reset first so a failed or short read marks the chunk invalid instead of keeping the
        // previous tag.
        type = DEFAULT
        return try {
            val array = ByteArray(AETC_CHUNK_LENGTH_LENGTH + AETC_CHUNK_TYPE_LENGTH)
            val length = inputStream.read(array, 0, array.size)
            // A short read, such as 5 of 8 bytes near the end of the file or -1 at EOF, returns
            // false with type still DEFAULT.
            if (array.size != length) {
                return false
            }
            val buffer =
                ByteBuffer.allocateDirect(array.size).order(ByteOrder.BIG_ENDIAN)
            buffer
                .put(array, 0, array.size)
                .position(0)
            // skip the length field, the rest is the type
            buffer.int
            // Decodes the remaining 4 bytes, so an unknown tag still makes isValid true while
            // every type predicate stays false.
            type = Charsets.US_ASCII.decode(buffer).toString()
            true
        } catch (e: IOException) {
            Logger.MAIN.e(e)
            false
        }
    }

    @Throws(IOException::class)
    fun readCrc(inputStream: RandomAccessFile) {
        // skipBytes may skip fewer bytes than asked, so the loop retries for the remainder and
        // throws EOFException once nothing more can be skipped.
        var skipped = inputStream.skipBytes(AETC_CHUNK_CRC_LENGTH)
        while (skipped < AETC_CHUNK_CRC_LENGTH) {
            val step = inputStream.skipBytes(AETC_CHUNK_CRC_LENGTH - skipped)
            if (step <= 0) {
                throw EOFException()
            }
            skipped += step
        }
    }

    @Throws(IOException::class)
    fun readFcTL(inputStream: RandomAccessFile): Int {
        val array = ByteArray(AETC_CHUNK_LENGTH_LENGTH)
        val length = inputStream.read(array, 0, array.size)
        if (array.size != length) {
            return -1
        }
        val buffer =
            ByteBuffer.allocateDirect(array.size).order(ByteOrder.BIG_ENDIAN)
        buffer
            .put(array, 0, array.size)
            .position(0)
        return buffer.int
    }

    @Throws(IOException::class)
    fun readAcTL(inputStream: RandomAccessFile): Int {
        val array = ByteArray(AETC_CHUNK_LENGTH_LENGTH)
        val length = inputStream.read(array, 0, array.size)
        if (array.size != length) {
            return -1
        }
        val buffer =
            ByteBuffer.allocateDirect(array.size).order(ByteOrder.BIG_ENDIAN)
        buffer
            .put(array, 0, array.size)
            .position(0)
        return buffer.int
    }

    @Throws(IOException::class)
    fun readAL(inputStream: RandomAccessFile, reusedBuffer: ByteBuffer?): ETC2Util.ETC2Texture {
        // ETC2Util consumes the payload, and readCrc then leaves the stream at the next chunk
        // head.
        val texture = ETC2Util.createTexture(inputStream, reusedBuffer)
        readCrc(inputStream)
        return texture
    }

    fun isValid() = type != DEFAULT

    fun isEtcData() = TYPE_PKM_AL == type

    fun isAlphaEtcData() = TYPE_APKM_AL == type

    fun isAnimationDescription() = TYPE_AC_TL == type

    fun isFrameDescription() = TYPE_FC_TL == type

    companion object {

        const val DEFAULT = "none"

        const val TYPE_AC_TL = "acTL"

        const val TYPE_FC_TL = "fcTL"

        const val TYPE_PKM_AL = "mpAL"

        const val TYPE_APKM_AL = "apAL"

        /**
         * Header size: the 4-byte length plus the 4-byte tag, 8 bytes in all.
         */
        private const val AETC_CHUNK_DATA_OFFSET = Int.SIZE_BYTES * 2

        private const val AETC_CHUNK_LENGTH_OFFSET = 0
        private const val AETC_CHUNK_LENGTH_LENGTH = Int.SIZE_BYTES

        private const val AETC_CHUNK_TYPE_OFFSET = Int.SIZE_BYTES
        private const val AETC_CHUNK_TYPE_LENGTH = Int.SIZE_BYTES

        private const val AETC_CHUNK_CRC_LENGTH = Int.SIZE_BYTES

        @JvmStatic
        @Throws(IOException::class)
        fun writeHead(length: Int, type: String, output: OutputStream) {
            val buffer = ByteBuffer.allocateDirect(AETC_CHUNK_DATA_OFFSET).order(ByteOrder.BIG_ENDIAN)
            buffer.putInt(length)
            val array = type.toByteArray(Charsets.US_ASCII)
            buffer.put(array)
            // The limit is never flipped, so it stays at the full capacity of 8 bytes; a tag
            // shorter than 4 bytes is padded with zero bytes, and a longer one makes put throw
            // BufferOverflowException.
            val readAll = ByteArray(buffer.position(0).limit()).also {
                buffer.get(it)
            }
            output.write(readAll)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeCrc(crc: String, output: OutputStream) {
            val buffer = ByteBuffer.allocateDirect(AETC_CHUNK_CRC_LENGTH).order(ByteOrder.BIG_ENDIAN)
            // toByteArray uses UTF-8, and as in writeHead exactly 4 bytes are written whatever the
            // string length up to 4.
            val array = crc.toByteArray()
            buffer.put(array)
            val readAll = ByteArray(buffer.position(0).limit()).also { buffer.get(it) }
            output.write(readAll)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeFcTL(delay: Int, output: OutputStream) {
            // The payload length is 4, the size of the delay int.
            writeHead(AETC_CHUNK_LENGTH_LENGTH, TYPE_FC_TL, output)
            val buffer = ByteBuffer.allocateDirect(
                AETC_CHUNK_LENGTH_LENGTH
            ).order(ByteOrder.BIG_ENDIAN)
            buffer.putInt(delay)
            val readAll = ByteArray(buffer.position(0).limit()).also { buffer.get(it) }
            output.write(readAll)
            // Writes fixed bytes in the CRC slot, which readCrc skips without checking.
            writeCrc("sign", output)
        }
    }
}

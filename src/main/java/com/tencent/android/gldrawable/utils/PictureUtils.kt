/*
 * Tells a still PNG, an animated PNG and any other file apart by reading the file header. It
 * compares the fixed eight-byte signature, then walks chunk headers found in the next 1024 bytes
 * and looks for an acTL chunk type.
 */
package com.tencent.android.gldrawable.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

import kotlin.text.Charsets

object PictureUtils {
    enum class PngType {
        PNG,
        APNG,
        OTHER
    }

    /**
     * Returns OTHER for a null or missing file, a signature mismatch or an IOException, and PNG
     * when no acTL type turns up in the scanned window.
     */
    @JvmStatic
    fun isApngFile(f: File?): PngType {
        val acTL = "acTL"
        f?.let {
            if (it.exists()) {
                val signature = byteArrayOf(
                    137.toByte(),
                    80,
                    78,
                    71,
                    13,
                    10,
                    26,
                    10
                )

                val head = ByteArray(1024)
                try {
                    FileInputStream(it).use {
                        it.read(head, 0, signature.count())
                        for (i in signature.indices) {
                            if (head[i] != signature[i]) {
                                return PngType.OTHER
                            }
                        }
                        // This read continues after the signature, so head[0..3] hold the first
                        // chunk's length and head[4..7] its type.
                        it.read(head)
                        val buf =
                            ByteBuffer.allocateDirect(8).order(ByteOrder.BIG_ENDIAN)
                        var index = 0
                        // Each step reads an 8-byte header as a big-endian length and four ASCII
                        // type bytes, then skips length plus 8 header bytes plus the 4-byte CRC;
                        // e.g. a length of 13 at index 0 moves index to 25.
                        while (index + 8 < head.size) {
                            buf.rewind()
                            buf.put(head, index, buf.remaining())
                            buf.position(0)
                            val i = buf.int
                            val str = Charsets.US_ASCII.decode(buf).toString()
                            if (acTL == str) {
                                return PngType.APNG
                            }
                            index += (i + 8 + 4)
                        }

                        return PngType.PNG
                    }
                } catch (e: IOException) {
                    Logger.MAIN.e(e)
                    return PngType.OTHER
                }
            }
        }
        return PngType.OTHER
    }
}

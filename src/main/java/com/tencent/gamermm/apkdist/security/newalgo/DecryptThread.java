/*
 * Background worker that decrypts one file chunk by chunk with Decrypter and writes the plain
 * bytes to a fresh output file, reporting to a shared ProgressMonitor. The monitor moves to
 * STATE_WORKING once the cipher is set up, gets the count of input bytes consumed after each
 * chunk, and on failure gets -1 and an exception. It ends in STATE_FINISHED from the finally
 * block, which the polling side waits for. stopRun lets another thread end the loop between chunks
 * and waits for the thread to exit.
 */
package com.tencent.gamermm.apkdist.security.newalgo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * AES 解密线程
 *
 */
public class DecryptThread extends Thread {

    public static final String TAG = "DecryptThread";

    /**
     * One MiB plus one AES block: since each read is decrypted by its own doFinal, the input must
     * be a series of independently padded ciphertext chunks of this size, with only the last one
     * shorter.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 + 16;

    private String mInputPath;

    private String mOutputPath;

    private String mHint1;

    private String mHint2;

    private RandomAccessFile mInputFile;

    private RandomAccessFile mOutputFile;

    /**
     * Volatile so a stop request from another thread is seen at the next loop check.
     */
    private volatile boolean mShouldStop = false;

    private Decrypter mDecrypter;

    private ProgressMonitor mProgressMonitor;

    DecryptThread(String inputPath, String outputPath, String hint1, String hint2,
            ProgressMonitor progressMonitor) {
        this.mInputPath = inputPath;
        this.mOutputPath = outputPath;
        this.mHint1 = hint1;
        this.mHint2 = hint2;
        this.mProgressMonitor = progressMonitor;
    }

    /**
     * Waits until run has finished its current chunk and closed its files; an interrupt during the
     * wait is only logged, so the thread may still be running when this returns.
     */
    public void stopRun() {
        mShouldStop = true;
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        byte[] inBuffer = new byte[BUFFER_SIZE];
        try {
            long inOffset = 0;
            long outOffset = 0;

            mDecrypter = new Decrypter();
            mDecrypter.init(mHint1, mHint2);

            mProgressMonitor.setState(ProgressMonitor.STATE_WORKING);

            File outFile = new File(mOutputPath);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }

            outFile.createNewFile();

            mInputFile = new RandomAccessFile(mInputPath, "r");
            mOutputFile = new RandomAccessFile(outFile, "rw");
            // Truncates any earlier output so a rerun leaves no stale bytes past the new end.
            mOutputFile.setLength(0);

            long total = mInputFile.length();

            // Progress is counted in input bytes; for example with a 250 MiB input, 100 MiB read
            // reports 40 percent.
            mProgressMonitor.setTotalWork(total);
            mInputFile.seek(inOffset);
            mOutputFile.seek(outOffset);

            while (!mShouldStop) {
                int readLen = mInputFile.read(inBuffer);
                if (-1 == readLen) {
                    break;
                }
                inOffset += readLen;

                // Each chunk goes through a full doFinal, which returns the cipher to its initial
                // key and IV for the next chunk.
                byte[] outBuffer = mDecrypter.process(inBuffer, readLen);

                // Null means the cipher never initialized or this chunk had a bad length or
                // padding; the run stops with the monitor at -1.
                if (null == outBuffer) {
                    mProgressMonitor.setException(new IllegalArgumentException("Decrypt out buffer is null"));
                    mProgressMonitor.updateWorkCompleted(-1);
                    break;
                }


                int writeLen = outBuffer.length;

                // 解密后数据不一定是对齐的
                mOutputFile.write(outBuffer);
                outOffset += writeLen;

                // Keeps both file pointers in step with the counted offsets before the next read
                // and write.
                mInputFile.seek(inOffset);
                mOutputFile.seek(outOffset);
                mProgressMonitor.updateWorkCompleted(inOffset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressMonitor.updateWorkCompleted(-1);
            mProgressMonitor.setException(e);
        } finally {
            try {
                // Runs on every exit path, normal, stopped or failed, so the polling loop in
                // CryptoUtil can end.
                mProgressMonitor.setState(ProgressMonitor.STATE_FINISHED);
                if (null != mInputFile) {
                    mInputFile.close();
                }
                if (null != mOutputFile) {
                    // Flushes the output to storage before closing so the decrypted file is
                    // complete on disk.
                    mOutputFile.getFD().sync();
                    mOutputFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

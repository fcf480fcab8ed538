/*
 * Decrypts one file into another on its own thread, one fixed-size chunk at a time, and reports
 * through a shared ProgressMonitor. run builds a Decrypter from the two hints, moves the monitor
 * to WORKING and truncates or creates the output. It then reads, decrypts and appends chunks until
 * end of input, a stop request or a failed chunk. Callers start the thread and poll the monitor;
 * stopRun raises the flag and blocks until run returns.
 */
package com.tencent.gamematrix.gubase.dist.security.newalgo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 进行解密操作的子线程
 */
public class DecryptThread extends Thread {
    public static final String TAG = "DecryptThread";

    // 输入输出文件
    private RandomAccessFile mInputFile;
    private RandomAccessFile mOutputFile;
    // 解密
    private Decrypter mDecrypter;

    // 输入输出文件路径
    private String mInputPath;
    private String mOutputPath;
    // 生成密钥用到的提示字符串
    private String mHint1;
    private String mHint2;
    // 当前进度监视器
    private ProgressMonitor mProgressMonitor;
    // 是否需要停止的标记
    private volatile boolean mShouldStop = false;

    /**
     * Sized to one AES/CBC/PKCS7 ciphertext of a 1048576-byte block: being a multiple of 16, that
     * block gains a full 16-byte pad block, giving 1048592 bytes.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 + 16;

    /**
     * 构造函数
     * @param inputPath 输入文件路径
     * @param outputPath 输出文件路径
     * @param hint1 提示字符串
     * @param hint2 提示字符串
     * @param progressMonitor 进度监视器
     */
    public DecryptThread(String inputPath, String outputPath, String hint1, String hint2, ProgressMonitor progressMonitor) {
        mInputPath = inputPath;
        mOutputPath = outputPath;
        mHint1 = hint1;
        mHint2 = hint2;
        mProgressMonitor = progressMonitor;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[BUFFER_SIZE];

        try {
            mDecrypter = new Decrypter();
            // Decrypter.init swallows cipher setup errors, so a failed setup only shows up later
            // as a null result from process, handled in the loop.
            mDecrypter.init(mHint1, mHint2);

            mProgressMonitor.setState(ProgressMonitor.STATE_WORKING);

            // 打开或创建输出文件
            File outputFile = new File(mOutputPath);

            // A path with no parent directory makes getParentFile null, and the resulting
            // NullPointerException ends in the catch below.
            if (!outputFile.getParentFile().exists()) {
                outputFile.getParentFile().mkdirs();
            }

            outputFile.createNewFile();

            mInputFile = new RandomAccessFile(mInputPath, "r");
            mOutputFile = new RandomAccessFile(outputFile, "rw");
            // Truncates any existing output so bytes from an earlier, longer file do not trail the
            // new data.
            mOutputFile.setLength(0);

            long length = mInputFile.length();
            long processed = 0;
            long writeLen = 0;
            int readLen;

            mProgressMonitor.setTotalWork(length);

            // 重置输入输出文件操作位置
            mInputFile.seek(0);
            mOutputFile.seek(0);

            // 逐块读取并解密
            while (true) {
                // mShouldStop is checked only between chunks, so a stop
                // request may take effect one chunk late.
                if (mShouldStop) {
                    break;
                }

                // 读取一块数据
                readLen = mInputFile.read(buffer);
                if (readLen == -1) {
                    break;
                }
                processed += readLen;

                // 解密这一块数据
                byte[] output = mDecrypter.process(buffer, readLen);
                // output is null when Decrypter setup failed or a chunk had a bad length or
                // padding. process uses doFinal, which resets the cipher, so each chunk is
                // decrypted as its own complete message from the same IV.
                if (output == null) {
                    mProgressMonitor.setException(new IllegalArgumentException("Decrypt out buffer is null"));
                    // -1 marks failure in the monitor's percent; breaking instead of throwing
                    // still lets the finally block run.
                    mProgressMonitor.updateWorkCompleted(-1);
                    break;
                }

                // 写入解密后的数据
                writeLen += output.length;
                mOutputFile.write(output);

                // 操作文件,重新设置操作位置
                mInputFile.seek(processed);
                mOutputFile.seek(writeLen);

                // 更新处理进度
                mProgressMonitor.updateWorkCompleted(processed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgressMonitor.updateWorkCompleted(-1);
            mProgressMonitor.setException(e);
        } finally {
            // FINISHED is set after success, stop and failure alike; callers tell them apart by
            // getException and a percent of -1.
            try {
                // 标记程序运行结束
                mProgressMonitor.setState(ProgressMonitor.STATE_FINISHED);

                if (mInputFile != null) {
                    mInputFile.close();
                }
                if (mOutputFile != null) {
                    // Flushes the written data to the storage device before closing.
                    mOutputFile.getFD().sync();
                    mOutputFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止运行：设置停止标记并等待线程结束
     */
    public void stopRun() {
        mShouldStop = true;

        try {
            // Blocks the caller until run has finished; if interrupted while waiting, it returns
            // early, possibly before run has ended.
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Singleton that forwards every IGULogTask call to one GULogTaskImpl created in the private
 * constructor. The holder class SingletonLoader builds the instance when getInstance first touches
 * it, and the JVM's class initialization makes that happen once. Each method checks the impl for
 * null; if it is null the call does nothing or returns null.
 */
package com.tencent.gamematrix.gubase.log.api;

import com.tencent.gamematrix.gubase.log.core.GULogTaskImpl;
import com.tencent.gamematrix.gubase.log.uploader.IUploadLogListener;

/**
 * 提供外部调用api
 */
public class GULogTask implements IGULogTask {

  private static final String TAG = "GULogTask";
  /**
   * Assigned in the constructor and never reassigned in this class; every override delegates to
   * it.
   */
  private GULogTaskImpl mGLogTaskImpl;


  public static GULogTask getInstance() {
    // The first read of SingletonLoader.INSTANCE starts the holder's class initialization; later
    // reads return the same object.
    return SingletonLoader.INSTANCE;
  }

  @Override
  public void initConfig(GULogConfig config) {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.initConfig(config);
    }
  }

  @Override
  public GULogConfig getGLConfig() {
    return mGLogTaskImpl != null ? mGLogTaskImpl.getGLConfig() : null;
  }

  @Override
  public void setUploadHttpConfig(GUUploadLogConfig config) {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.setUploadHttpConfig(config);
    }
  }

  @Override
  public void setUploadLogType(int logType) {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.setUploadLogType(logType);
    }
  }

  @Override
  public void uploadCurrentDayLog(IUploadLogListener iUploadLogListener) {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.uploadCurrentDayLog(iUploadLogListener);
    }
  }

  @Override
  public void uploadLog(IUploadLogListener iUploadLogListener) {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.uploadLog(iUploadLogListener);
    }
  }

  @Override
  public void uploadLog(IUploadLogListener iUploadLogListener, int uploadType) {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.uploadLog(iUploadLogListener, uploadType);
    }
  }

  @Override
  public String getLogPath() {
    return mGLogTaskImpl != null ? mGLogTaskImpl.getLogPath() : null;
  }

  @Override
  public void exitApplication() {
    if (mGLogTaskImpl != null) {
      mGLogTaskImpl.exitApplication();
    }
  }

  private GULogTask() {
    if (mGLogTaskImpl == null) {
      mGLogTaskImpl = new GULogTaskImpl();
    }
  }


  /**
   * INSTANCE is created while this class is initialized, which the JVM does once and under a lock,
   * so no explicit synchronization is needed.
   */
  public static class SingletonLoader {
    private static final GULogTask INSTANCE = new GULogTask();

    private SingletonLoader() {

    }
  }
}

/*
 * Upload settings: target URL, upload mode, and maps of HTTP headers and parameters. A builder
 * whose build copies all four fields into a new instance puts them together.
 */
package com.tencent.gamematrix.gubase.log.api;

import java.util.Map;

public class GUUploadLogConfig {
  public String mUploadUrl;
  /**
   * 0 matches GUUploadType.SOCKET_UPLOAD_TYPE and 1 matches HTTP_UPLOAD_TYPE; the default is 0.
   */
  public int mUploadType = 0;
  public Map<String, String> mHttpHeads;
  public Map<String, String> mHttpParams;


  public static class Builder {
    private String bUploadUrl;
    public int bUploadType = 0;
    private Map<String, String> bHttpHeads;
    private Map<String, String> bHttpParams;

    public Builder setUploadUrl(String url) {
      this.bUploadUrl = url;
      return this;
    }

    public Builder setUploadType(int type) {
      this.bUploadType = type;
      return this;
    }

    public Builder setHttpHeads(Map<String, String> heads) {
      // The map is stored by reference, so later changes to the caller's map show up in every
      // config built from this builder.
      this.bHttpHeads = heads;
      return this;
    }

    public Builder setHttpParams(Map<String, String> params) {
      this.bHttpParams = params;
      return this;
    }

    public GUUploadLogConfig build() {
      GUUploadLogConfig config = new GUUploadLogConfig();
      config.mUploadUrl = this.bUploadUrl;
      config.mHttpHeads = this.bHttpHeads;
      config.mHttpParams = this.bHttpParams;
      config.mUploadType = this.bUploadType;
      return config;
    }

  }

}

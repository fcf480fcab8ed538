/*
 * Holds size and layout options for a web dialog and writes such options into a URL as query
 * parameters named by the PARAM_ constants. createParamStr adds portrait and landscape width and
 * height through addParam, which edits the given StringBuffer in place and returns that same
 * buffer.
 */
package com.tencent.xfcg.biz.base;

public class DialogWebParamBean {
  public boolean showClose;
  public int dialogWidth;
  public int dialogHeight;
  public int hideStateBar;
  public int translateBg;
  public int fullScreen;
  public int landDialogWidth;
  public int landDialogHeight;
  public int vertical;
  public int horizontal;
  public int leftPadding, topPadding;

  public static final String PARAM_FULL_SCREEN = "full_screen";
  public static final String PARAM_SHOW_CLOSE = "show_close";
  public static final String PARAM_WIDTH = "dwidth";
  public static final String PARAM_HEIGHT = "dheight";
  public static final String PARAM_TRANSBG = "transbg";
  public static final String PARAM_HIDE_STATEBAR = "hide_statusbar";
  public static final String PARAM_LAND_WIDTH = "land_dwidth";
  public static final String PARAM_LAND_HEIGHT = "land_dheight";
  public static final String PARAM_VERTICAL = "vertical";
  public static final String PARAM_HORIZONTAL = "horizontal";
  public static final String PARAM_PADDING_LEFT = "padding_left";
  public static final String PARAM_PADDING_TOP = "padding_top";

  public static StringBuffer createParamStr(StringBuffer url, int width, int height, int land_width, int land_height) {
    addParam(url, PARAM_WIDTH, width);
    addParam(url, PARAM_HEIGHT, height);
    addParam(url, PARAM_LAND_WIDTH, land_width);
    addParam(url, PARAM_LAND_HEIGHT, land_height);
    return url;
  }

  public static StringBuffer addParam(StringBuffer url, String param, Object value) {
    // If the parameter name followed by = already appears anywhere in the URL, the URL is left
    // unchanged, so the first value written wins.
    if (url.toString().contains(param + "=")) {
      return url;
    }
    // An empty buffer gets no separator; otherwise ? starts the query and & joins later pairs. For
    // example, page plus dwidth 300 gives page?dwidth=300, and then dheight 400 adds &dheight=400.
    if (url.length() > 0) {
      if (url.toString().contains("?")) {
        url.append("&");
      } else {
        url.append("?");
      }
    }
    url.append(param);
    url.append("=");
    url.append(value);
    return url;
  }
}

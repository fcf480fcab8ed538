/*
 * Holds the details of one decoded frame in public mutable fields: its size, timestamps, payload
 * and type codes, along with per-frame result, index and timing counters.
 */
package org.pelvoria;

public class DecodedFrameInfo {
  public int width;
  public int height;
  public long timestamps;
  public byte[] user_data;
  public int codec_type;
  public int frame_type;

  public int engine_type;
  public int render_type;
  public int color_space;
  public RenderData render_data;

  /**
   * The result, index and timing counters start at zero, so a new instance reports zeros until
   * they are set.
   */
  public int decode_result = 0;
  public int render_result = 0;
  public int frame_index = 0;
  public int frame_refindex = 0;

  public int decode_time = 0;
  public int decode_queue_time = 0;
  public int render_time = 0;
  public int render_queue_time = 0;
  public int store_frames = 0;
  public int packet_length = 0;
  public long frame_timestamps = 0;
  public int render_skip = 0;
  public int extra_flag = 0;

  @Override
  public String toString() {
    // Prints only the size, timestamps, frame index and four timing fields, leaving out the
    // payload, render data, type codes and results.
    return "DecodedFrameInfo{"
            + "width=" + width
            + ", height=" + height
            + ", timestamps=" + timestamps
            + ", frame_index=" + frame_index
            + ", decode_time=" + decode_time
            + ", render_time=" + render_time
            + ", decode_queue_time=" + decode_queue_time
            + ", render_queue_time=" + render_queue_time
            + "}";
  }
}

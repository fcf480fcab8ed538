package org.pelvoria;

import java.io.IOException;

/**
 * Abstracts MediaCodec creation so callers obtain codecs by name through a replaceable factory.
 */
public interface MediaCodecWrapperFactory {
  /**
   * Creates a MediaCodecWrapper with the provided codecName.
   *
   * @param codecName the name of the MediaCodec to instantiate.
   * @return a MediaCodecWrapper with the provided codecName.
   */
    MediaCodecWrapper createByCodecName(String codecName) throws IOException;
}

package stream;

import java.io.Closeable;
import okio.Buffer;
import okio.Timeout;
import java.io.IOException;

/**
 * 负责streaming中数据Source（产生）
 */
public interface StreamSource extends Closeable {

  /**
   * Reads up to {@code byteCount} bytes from this source into {@code sink}.
   *
   * @return the number of bytes read.
   */
  long read(Buffer sink, long byteCount) throws IOException;

  /** Returns the timeout for this source. */
  Timeout timeout();

  /**
   * Closes this source and releases the resources held by this source.
   */
  @Override void close() throws IOException;
}

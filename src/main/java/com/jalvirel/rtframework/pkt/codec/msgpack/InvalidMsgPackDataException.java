package com.jalvirel.rtframework.pkt.codec.msgpack;

import java.io.IOException;

/**
 * Thrown if unpacking fails due to invalid data
 * 
 * Can wrap other exceptions (such as {@link IOException}s) or may represent an actual data 
 * problem.
 * 
 *
 */
@SuppressWarnings("serial")
public class InvalidMsgPackDataException extends IOException {

  public InvalidMsgPackDataException() {
    super();
  }

  public InvalidMsgPackDataException(String message) {
    super(message);
  }

  public InvalidMsgPackDataException(String message, Throwable cause) {
    super(message, cause);
  }

  public InvalidMsgPackDataException(Throwable cause) {
    super(cause);
  }

}

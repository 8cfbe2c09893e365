package com.jalvirel.rtframework.pkt.codec.msgpack;

/**
 * Indicates that an object cannot be packed
 * 
 * While there are many Java objects which can be packed, some objects simply don't make 
 * sense (like a shell, for instance) and so these throw this exception.
 * 
 *
 */
@SuppressWarnings("serial")
public class UnpackableItemException extends IllegalArgumentException {

  public UnpackableItemException() {
    super();
  }

  public UnpackableItemException(String message) {
    super(message);
  }

  public UnpackableItemException(String message, Throwable cause) {
    super(message, cause);
  }

  public UnpackableItemException(Throwable cause) {
    super(cause);
  }
}

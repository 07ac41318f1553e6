/* Stand-in for ML Kit (mlkit common): an ML Kit failure with its error code. */
package com.google.mlkit.common;

public class MlKitException extends Exception {
  public static final int UNAVAILABLE = 14;

  private final int errorCode;

  public MlKitException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}

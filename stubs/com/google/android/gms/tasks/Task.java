/*
 * Stand-in for Google Play services (play-services-tasks): an outcome that arrives later. It
 * completes once, with a result, an exception or a cancel; a listener added after that runs at
 * once.
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
  public interface OnSuccessListener<T> { void onSuccess(T result); }

  public interface OnCanceledListener { void onCanceled(); }

  public interface OnFailureListener { void onFailure(Exception e); }

  private final List<Runnable> listeners = new ArrayList<>();
  private boolean complete, canceled;
  private T result;
  private Exception exception;

  public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
    return listen(() -> { if (!canceled && exception == null) listener.onSuccess(result); });
  }

  public Task<T> addOnCanceledListener(OnCanceledListener listener) {
    return listen(() -> { if (canceled) listener.onCanceled(); });
  }

  public Task<T> addOnFailureListener(OnFailureListener listener) {
    return listen(() -> { if (exception != null) listener.onFailure(exception); });
  }

  private Task<T> listen(Runnable listener) {
    if (complete) listener.run();
    else listeners.add(listener);
    return this;
  }

  /** Completes the task with a result, an exception or a cancel; false when already complete. */
  public boolean complete(T result, Exception exception, boolean canceled) {
    if (complete) return false;
    this.result = result;
    this.exception = exception;
    this.canceled = canceled;
    complete = true;
    for (Runnable listener : listeners) listener.run();
    listeners.clear();
    return true;
  }
}

/*
 * A raw Func1 that casts its argument to Exception and forwards it to onError; any argument that
 * is not an Exception throws ClassCastException.
 */
package id.aera.sdk.core;

public final class ExceptionAdapter implements Func1 {
  public final Func1<Exception> onError;

  public ExceptionAdapter(Func1<Exception> onError) {
    this.onError = onError;
  }

  @Override
  public void apply(Object maybeException) {
    final Exception thrownException = (Exception) maybeException;

    onError.apply(thrownException);
  }
}

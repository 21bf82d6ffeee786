/*
 * Failure callback for a report send: it logs the exception on Fearful's shared logger and reports
 * code 103 with no sub-error.
 */
package id.aera.sdk.core;

final class ReportFailureCallback implements Func1<Exception> {

  private final Func2<Integer, Integer> onError;

  ReportFailureCallback(final Func2<Integer, Integer> onError) {
    this.onError = onError;
  }

  @Override
  public void apply(Exception ex) {
    Fearful.log.error("ERROR CATCHER: " + ex);
    onError.apply(103, null);
  }
}

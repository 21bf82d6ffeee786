/*
 * Hands the finished task's sendResult to its onSuccess; onPostExecute posts it only when the
 * reply has text.
 */
package id.aera.sdk.core;

public final class TaskResultRunnable implements Runnable {
  public final AeraServer.PostDataTask task;

  public TaskResultRunnable(AeraServer.PostDataTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.onSuccess.apply(task.sendResult);
  }
}

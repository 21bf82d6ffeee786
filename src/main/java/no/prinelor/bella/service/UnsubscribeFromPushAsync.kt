/*
 * Wraps PushService.unsubscribeFromPush as a callable object for use from coroutines.
 */
package no.prinelor.bella.service

class UnsubscribeFromPushAsync(private val service: PushService) {

  suspend operator fun invoke() {
    service.unsubscribeFromPush()
  }
}

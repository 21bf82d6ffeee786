/*
 * Wraps PushService.subscribeToPush as a callable object for use from coroutines.
 */
package no.prinelor.bella.service

class SubscribeToPushAsync(private val service: PushService) {

  suspend operator fun invoke() {
    service.subscribeToPush()
  }
}

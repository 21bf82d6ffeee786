/*
 * Reports the user's in-app push choice by taking the first value of the stored preference flow.
 */
package no.prinelor.bella.service

import kotlinx.coroutines.flow.first

class AppBlockingPushCheck(private val service: PushService) {

  suspend operator fun invoke(): Boolean {
    return service.commonPreference.getBooleanPreference(
      "are_push_notifications_allowed",
      false
    ).first()
  }
}

/*
 * Base type for one-off effects; each instance gets a fresh random UUID string as its id unless
 * the caller passes one.
 */
package no.prinelor.bella.ui.compose.tools

import java.util.UUID

abstract class ViewEffect(val id: String = UUID.randomUUID().toString())

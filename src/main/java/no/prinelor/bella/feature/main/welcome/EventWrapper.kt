package no.prinelor.bella.feature.main.welcome

import no.prinelor.bella.tools.Event

/**
 * The welcome screen's name for the tools Event, so its flows work with setEvent and observeEvent.
 */
typealias EventWrapper<T> = Event<T>

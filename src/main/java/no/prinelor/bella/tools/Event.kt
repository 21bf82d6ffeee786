package no.prinelor.bella.tools

/**
 * Wrapper for content that should be handled only once.
 */
class Event<out T>(val content: T) {

    /**
     * Public and mutable, so code outside this class can also mark the content handled or
     * unhandled.
     */
    var _isHandled: Boolean = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? =
        if (_isHandled) null
        else content.also {
            _isHandled = true
        }
}

/** An event with no content, the first value of an event flow. */
fun <T> emptyEvent(): Event<T?> = Event(null)

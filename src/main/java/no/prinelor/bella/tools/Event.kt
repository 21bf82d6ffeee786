package no.prinelor.bella.tools

/**
 * Wrapper for content that should be handled only once.
 */
class Event<out T>(val content: T) {

    /**
     * An empty event carries no content; observers never receive it.
     */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(null as T)

    /**
     * Public and mutable, so code outside this class can also mark the content handled or
     * unhandled.
     */
    var _isHandled: Boolean = false

    var isHandled: Boolean
        get() = _isHandled
        set(value) {
            _isHandled = value
        }

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? =
        if (_isHandled) null
        else content.also {
            _isHandled = true
        }

    /**
     * Marks the content handled, for callers that read content directly.
     */
    fun consume() {
        _isHandled = true
    }

    companion object {
        fun <T> empty(): Event<T> = Event()

        fun <T> emptyEvent(): Event<T> = empty()
    }
}

fun <T> emptyEvent(): Event<T> = Event.empty()

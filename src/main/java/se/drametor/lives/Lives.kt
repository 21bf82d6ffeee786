/*
 * Merges two LiveData sources into one MediatorLiveData that emits a combined value. Each source
 * gets its own observer. Every observer writes into shared emits and values arrays at its source's
 * index. Nothing is posted until every source has emitted once. After that, any change from either
 * source posts a new combined value.
 */
package se.drametor.lives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

object Lives {

	fun <A, B, R> combineLatest(a: LiveData<A>, b: LiveData<B>, combiner: (A, B) -> R): LiveData<R> {
		return combineLatest(listOf(a, b), Array2Func(combiner))
	}

	/**
	 * The emits and values arrays are shared by all observers of one result and sized once from
	 * the source count.
	 */
	private fun <R> combineLatest(liveDatas: List<LiveData<*>>, combiner: (Array<Any?>) -> R): LiveData<R> {
		val result = MediatorLiveData<R>()

		val n = liveDatas.size
		val emits = BooleanArray(n)
		val values = arrayOfNulls<Any>(n)

		for (i in 0 until n) {
			result.addSource(liveDatas[i], CombineLatestObserver(i, result, emits, values, combiner))
		}

		return result
	}

	// Posts the combined value only once every source has emitted at least once.
	private class CombineLatestObserver<R>(
		private val index: Int,
		private val result: MediatorLiveData<R>,
		private val emits: BooleanArray,
		private val values: Array<Any?>,
		private val combiner: (Array<Any?>) -> R
	) : Observer<Any?> {
		/**
		 * With sources a and b, a first emission from a only marks index 0. The combiner first
		 * runs when b emits, and then again on each later change from either source.
		 */
		override fun onChanged(value: Any?) {
			emits[index] = true
			values[index] = value

			for (emit in emits) {
				if (!emit) {
					return
				}
			}

			// postValue delivers asynchronously on the main thread, so several quick posts may
			// reach observers as only the last one.
			result.postValue(combiner(values))
		}
	}

	private class Array2Func<T1, T2, R>(private val f: (T1, T2) -> R) : (Array<Any?>) -> R {

		override fun invoke(values: Array<Any?>): R {
			// The two-source combineLatest always builds a two-element list, so this check only
			// fails if the array size changes.
			if (values.size != 2) {
				throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
			}

			@Suppress("UNCHECKED_CAST")
			return f(values[0] as T1, values[1] as T2)
		}
	}
}

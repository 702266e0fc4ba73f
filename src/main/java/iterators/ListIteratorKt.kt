/*
 * Walks a ReadOnlyList in order from index 0 until index reaches size, returning each element
 * through get.
 */
package iterators

fun <T : Any> ReadOnlyList<T>.iterator(): Iterator<T> {
    return object : Iterator<T> {

        private var index = 0

        override fun hasNext(): Boolean {
            return index < size
        }

        override fun next(): T {
            return get(index++)
        }
    }
}

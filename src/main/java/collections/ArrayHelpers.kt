/*
 * Allocates arrays with the same runtime component type as a reference array, and rejects an end
 * index past a size.
 */
package collections

internal abstract class ArrayHelpers {
    companion object {
        @JvmStatic
		fun newArrayLike(reference: Array<Any?>, newSize: Int): Array<Any?> {
            return java.lang.reflect.Array.newInstance(
                    reference.javaClass.componentType, newSize) as Array<Any?>
        }

        @JvmStatic
        fun checkRange(toIndex: Int, size: Int) {
            // A toIndex equal to size passes.
            if (toIndex > size) {
                throw IndexOutOfBoundsException(
                        "toIndex (" + toIndex + ") is greater than size (" + size + ").")
            }
        }
    }
}

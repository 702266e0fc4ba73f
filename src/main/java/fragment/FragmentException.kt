/*
 * Abstract unchecked exception base that carries the Fragment involved along with its message.
 */
package fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)

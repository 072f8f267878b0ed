/*
 * Wraps a fragment's nullable arguments as a Bundle supplier that throws IllegalStateException
 * when they are null, for lazy argument parsing.
 */
package jun.ace.piecontrol.dialog

import android.os.Bundle
import androidx.fragment.app.Fragment

val Fragment.argumentsNotNull get() = ArgumentsRequirer(this)

class ArgumentsRequirer(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException(
            "Fragment ${fragment} has null arguments"
        )
    }
}

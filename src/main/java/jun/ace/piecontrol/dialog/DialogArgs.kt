/*
 * Navigation arguments for the app picker, the colour picker, the text input and the web dialog.
 * Each is a data class that writes its fields into a Bundle under the field's name and reads them
 * back through a static fromBundle, so the keys in the two methods must match exactly.
 * AppPickerArgs and SimpleInputArgs read their strings with !!, so a missing key throws
 * NullPointerException; WebAddArgs falls back to empty text.
 */
package jun.ace.piecontrol.dialog

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import jun.ace.piecontrol.data.PieItem

/** App or tool picker: the slot to fill, which of its two sets (1 tap, 2 long press), and the result key. */
data class AppPickerArgs(val baseItem: PieItem, val mode: Int, val resultKey: String) : NavArgs {
    fun toBundle() = Bundle().apply {
        // putParcelable needs PieItem to be Parcelable; fromBundle reads it back with the untyped
        // getParcelable, and the !! throws if the key is absent.
        putParcelable("baseItem", baseItem)
        putInt("mode", mode)
        putString("resultKey", resultKey)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppPickerArgs(
            bundle.getParcelable("baseItem")!!, bundle.getInt("mode"), bundle.getString("resultKey")!!
        )
    }
}

/**
 * Colour picker arguments. getInt and getBoolean return 0 and false for an absent key, so a
 * missing key starts the picker on colour 0, which is fully transparent, with the alpha slider
 * hidden.
 */
data class ColorPickerArgs(val initialColor: Int, val alphaSliderVisible: Boolean) : NavArgs {
    fun toBundle() = Bundle().apply {
        putInt("initialColor", initialColor)
        putBoolean("alphaSliderVisible", alphaSliderVisible)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            ColorPickerArgs(bundle.getInt("initialColor"), bundle.getBoolean("alphaSliderVisible"))
    }
}

/**
 * Text input arguments; all five strings are required, and fromBundle throws NullPointerException
 * if any key is missing or holds null.
 */
data class SimpleInputArgs(
    val title: String,
    val initialText: String,
    val hint: String,
    val errorMessage: String,
    val resultKey: String,
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("title", title)
        putString("initialText", initialText)
        putString("hint", hint)
        putString("errorMessage", errorMessage)
        putString("resultKey", resultKey)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = SimpleInputArgs(
            bundle.getString("title")!!, bundle.getString("initialText")!!, bundle.getString("hint")!!,
            bundle.getString("errorMessage")!!, bundle.getString("resultKey")!!
        )
    }
}

/** The label and address a web item starts with. */
data class WebAddState(val label: String, val url: String)

/** The web dialog's navigation arguments. */
data class WebAddArgs(val state: WebAddState) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("label", state.label)
        putString("url", state.url)
    }

    companion object {
        /**
         * An absent or null label or url gives an empty string rather than an exception.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            WebAddArgs(WebAddState(bundle.getString("label", ""), bundle.getString("url", "")))
    }
}

/**
 * requireContext throws IllegalStateException while the fragment is not attached, so this works
 * only when it has a context.
 */
fun Fragment.colorOf(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)

package jun.ace.piecontrol.dialog

import android.graphics.drawable.ColorDrawable
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import appdata.App
import jun.ace.piecontrol.data.Keys
import jun.ace.piecontrol.databinding.FragmentAppsBinding
import jun.ace.piecontrol.databinding.FragmentColorPickerBinding

/** Shows the installed apps in the app picker. */
class LiveDataObserver(private val binding: FragmentAppsBinding, private val adapter: AppPickerAdapter) :
    Observer<List<App>> {
    override fun onChanged(apps: List<App>?) {
        // submitList diffs off the main thread; a null list empties the picker.
        adapter.submitList(apps)
    }
}

/** Shows the picked colour in the preview. */
class ColorPreviewObserver(private val binding: FragmentColorPickerBinding) : Observer<Int> {
    override fun onChanged(color: Int?) {
        // A null colour shows as 0, a fully transparent preview.
        binding.colorPreview.setImageDrawable(ColorDrawable(color ?: 0))
    }
}

/** The guide's "don't show again" switch: on means the guide is no longer shown. */
class GuideCheckListener(private val dialog: VideoGuideDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        // Stores the negation: a checked switch saves false under IS_GUIDE, an unchecked one true.
        dialog.commonVm.saveData(Keys.IS_GUIDE, !isChecked)
    }
}

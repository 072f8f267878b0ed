/*
 * Lets the user choose a color from a picker view or a fixed palette, and returns it to the
 * opener's saved state under "result_color". Each picker change is written into the view model's
 * LiveData, and an observer on that LiveData updates the preview. A palette tap sets the color on
 * the picker view. Cancel returns the initial color, OK returns the picker's current color, and
 * both then dismiss.
 */
package jun.ace.piecontrol.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jun.ace.piecontrol.util.dpToPx
import jun.ace.piecontrol.util.setSafeClick as onClick
import jun.ace.drawable.CheckerDrawable
import jun.ace.piecontrol.R
import jun.ace.piecontrol.viewmodel.ColorPickerVM
import jun.ace.piecontrol.views.ColorPickerView
import jun.ace.piecontrol.databinding.FragmentColorPickerBinding

class ColorPickerDialog : BaseBindingDialog<FragmentColorPickerBinding>() {

    companion object {
        const val defaultFlag = 0
    }

    override val layoutId: Int
        get() = R.layout.fragment_color_picker

    val args: ColorPickerArgs by navArgs()

    val viewModel: ColorPickerVM by viewModels()

    /**
     * Nineteen entries are shown in this order: seventeen color resources, then white and black.
     * The list is built on first use, which happens when setupViews submits it.
     */
    private val palette by lazy {
        listOf(
            colorOf(R.color.red_400), colorOf(R.color.deep_purple_400), colorOf(R.color.light_blue_400), colorOf(R.color.green_400),
            colorOf(R.color.yellow_400), colorOf(R.color.deep_orange_400), colorOf(R.color.blue_grey_400), colorOf(R.color.pink_400),
            colorOf(R.color.indigo_400), colorOf(R.color.cyan_400), colorOf(R.color.light_green_400), colorOf(R.color.amber_400),
            colorOf(R.color.brown_400), colorOf(R.color.purple_400),
            colorOf(R.color.blue_400), colorOf(R.color.teal_400), colorOf(R.color.lime_400),
            Color.WHITE, Color.BLACK
        )
    }

    override fun setupViews() {
        with(requireBinding()) {
            // One checker drawable serves as the background of both views. Its size is 7 dp
            // converted by dpToPx and truncated to Int.
            val checkerDrawable = CheckerDrawable(7.dpToPx().toInt())
            colorBackground.background = checkerDrawable
            colorPreview.background = checkerDrawable
            // The preview draws the color as its image on top of the checker background. It shows
            // the initial color until the observer delivers a value.
            colorPreview.setImageDrawable(ColorDrawable(args.initialColor))
            viewModel.colorLive.observe(viewLifecycleOwner, ColorPreviewObserver(this))
            colorPickerView.setAlphaSliderVisible(args.alphaSliderVisible)
            // With no value yet in the view model the picker starts at the initial color; a value
            // kept by the view model is restored instead.
            colorPickerView.setColor(viewModel.colorLive.value ?: args.initialColor, false)
            // Every change reported by the picker goes into the LiveData, which both refreshes the
            // preview and lets the value be restored when the view is set up again.
            colorPickerView.setOnColorChangedListener(object : ColorPickerView.OnColorChangedListener {
                override fun onColorChanged(color: Int) {
                    viewModel.colorLive.value = color
                }
            })

            val colorPaletteAdapter = ColorPaletteAdapter { colorPickerView.setColor(it, true) }
            colorPaletteAdapter.submitList(palette)
            paletteList.adapter = colorPaletteAdapter

            // Cancel still writes a result, so the opener gets a value under "result_color"
            // whichever button is pressed.
            tvCancel.onClick {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("result_color", args.initialColor)
                dismiss()
            }
            tvOk.onClick {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("result_color", colorPickerView.color)
                dismiss()
            }
        }
    }
}

/*
 * Shows the installed-app list and returns the picked app to the screen that opened this dialog.
 * The view model's apps LiveData feeds the adapter through an observer. A tap on an app fills a
 * copy of the navigation-argument item, stores it in the previous back stack entry's saved state
 * under the result key, then pops this dialog.
 */
package jun.ace.piecontrol.dialog

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import jun.ace.piecontrol.util.UniqueIdGenerator.generate as newId
import jun.ace.piecontrol.R
import jun.ace.piecontrol.viewmodel.SettingItemVM
import jun.ace.piecontrol.databinding.FragmentAppsBinding

class AppPickerDialog : BaseBindingDialog<FragmentAppsBinding>() {

    companion object {
        const val defaultFlag = 0
    }

    override val layoutId: Int
        get() = R.layout.fragment_apps

    private val args: AppPickerArgs by navArgs()

    private val settingsViewModel: SettingItemVM by viewModels()

    override fun setupViews() {
        val binding = requireBinding()
        val appPickerAdapter = AppPickerAdapter {
            // Changes go to a copy, so the item passed in the arguments keeps its fields and the
            // opener reads the returned object.
            val pickedItem = args.baseItem.copy()
            // The mode selects which slot of the item receives the picked app
            when (args.mode) {
                1 -> {
                    pickedItem.apply {
                        name = it.name
                        launchName1 = it.pkName
                        launchName2 = it.launchName
                        imageUrl = it.imageUrl
                        type = 1
                        color = newId()
                    }
                }
                // Any mode other than 1 or 2 still returns the copy, unchanged.
                2 -> {
                    pickedItem.apply {
                        nameLong = it.name
                        launchNameLong1 = it.pkName
                        launchNameLong2 = it.launchName
                        imageUrlLong = it.imageUrl
                        typeLong = 1
                        colorLong = newId()
                    }
                }
            }
            // This runs before popBackStack, while this dialog is still on top, so
            // previousBackStackEntry is the screen that opened it.
            findNavController().previousBackStackEntry?.savedStateHandle?.set(args.resultKey, pickedItem)
            findNavController().popBackStack()
        }
        binding.appList.adapter = appPickerAdapter

        settingsViewModel.apps.observe(viewLifecycleOwner, LiveDataObserver(binding, appPickerAdapter))
    }
}

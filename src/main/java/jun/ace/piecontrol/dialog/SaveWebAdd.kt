/*
 * Validates the web dialog's label and address and derives an icon address from the host. It then
 * inserts a new web row into the pie settings table through IoRunner and navigates back. An empty
 * label or an address whose host can't be read sets that field's error and returns without saving.
 */
package jun.ace.piecontrol.dialog

import androidx.navigation.fragment.findNavController
import jun.ace.piecontrol.util.UniqueIdGenerator
import jun.ace.piecontrol.R
import jun.ace.piecontrol.data.PieDatabase
import jun.ace.piecontrol.data.PieSettingItem
import jun.ace.piecontrol.util.IoRunner
import net.UrlUtils
import jun.ace.piecontrol.databinding.FragmentWebAddBinding

/** Checks the label and address, stores the web item (type 3) and closes the dialog. */
suspend fun saveWebAdd(binding: FragmentWebAddBinding, dialog: WebAddDialog) {
    val label = binding.edLabel.text.toString().trim()
    var url = binding.edUrl.text.toString().trim()
    if (label.isEmpty()) {
        binding.tilLabel.error = dialog.getString(R.string.web_label_required)
        return
    }
    if (!url.contains("://")) url = "https://$url"
    val host = try {
        UrlUtils.getHost(url)
    } catch (e: Exception) {
        binding.tilUrl.error = dialog.getString(R.string.web_url_invalid)
        return
    }
    val context = dialog.requireContext().applicationContext
    IoRunner.withIo {
        PieDatabase.getInstance(context).getPieSettingDao().insert(
            PieSettingItem(name = label, launchName1 = url, imageUrl = "https://$host/favicon.ico", type = 3,
                color = UniqueIdGenerator.generate())
        )
    }
    dialog.findNavController().navigateUp()
}

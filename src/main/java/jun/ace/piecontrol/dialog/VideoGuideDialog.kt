/*
 * Plays a bundled guide video in a loop and routes the switch's changes to GuideCheckListener.
 */
package jun.ace.piecontrol.dialog

import android.net.Uri
import android.os.Build
import androidx.fragment.app.activityViewModels
import jun.ace.piecontrol.R
import jun.ace.piecontrol.viewmodel.CommonVM
import jun.ace.piecontrol.databinding.FragmentVideoGuideBinding

class VideoGuideDialog : BaseBindingDialog<FragmentVideoGuideBinding>() {
    val commonVm by activityViewModels<CommonVM>()
    override val layoutId = R.layout.fragment_video_guide

    override fun initViewBinding() {
        with(viewBinding.guideSwitch) {
            setOnCheckedChangeListener(GuideCheckListener(this@VideoGuideDialog))
        }
    }

    override fun onStart() {
        super.onStart()
        viewBinding.videoView.run {
            setZOrderOnTop(true)
            // The URI points at the raw av_guide resource in this app's own package.
            setVideoURI(Uri.parse("android.resource://${requireContext().packageName}/raw/av_guide"))
            start()
            // Looping is turned on once the player is prepared.
            setOnPreparedListener { player -> player.isLooping = true }
        }
    }

    override fun onPause() {
        super.onPause()
        // An explicit pause happens only below API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            viewBinding.videoView.pause()
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback is stopped here, and onStart sets the URI again, so coming back restarts the
        // video from the beginning.
        viewBinding.videoView.stopPlayback()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

package app.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.AudioVideoBinding
import com.obmevia.sightplanmobile.R

class VideoPreviewFragment : Fragment() {
  lateinit var videoPreviewData: VideoPreviewData
  lateinit var fragmentBinding: AudioVideoBinding

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    // The cast throws when the arguments lack a VideoPreviewData under this key.
    videoPreviewData =
      arguments?.getParcelable<VideoPreviewData>("VIDEO_PREVIEW_DATA_BUNDLE_KEY") as VideoPreviewData
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    fragmentBinding = DataBindingUtil.inflate(
        inflater, R.layout.audio_video,
        container, false
    )

    val videoView = fragmentBinding.videoView
    val audioPlayerView = fragmentBinding.audioPlayerView
    // Preview only: the player view has no delete or record controls to turn off.
    // The video path goes to the player unchanged, even when null.
    audioPlayerView.setAudioFile(videoPreviewData.videoFilePath)
    audioPlayerView.setVideoView(videoView)

    // Show the first frame instead of a black view.
    videoView.seekTo(1)

    return fragmentBinding.root
  }

}

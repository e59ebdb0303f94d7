/*
 * Plays a video full screen with its own play/pause, seek, 10-second jump and mute controls, then
 * returns the playback state to the screen that launched it. onCreate reads the start position,
 * duration, play state and mute state from the launching intent. It loads the video either
 * straight from a URL or through a Brightcove Catalog lookup. After two seconds it seeks to the
 * passed position and resumes playback if the caller was playing. Three lifecycleScope jobs share
 * the screen's lifetime: one refreshes the progress every 500 ms, one posts the play status every
 * 10 seconds, and one hides the overlay indicator after 5 seconds. Leaving by back press or the
 * fullscreen button returns the position, playing, completed and mute flags as an OK result.
 */
package jp.co.garriren.fenberex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.MediaController
import android.widget.SeekBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.model.Video
import com.google.android.exoplayer2.SimpleExoPlayer
import com.fenberex.R
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import jp.co.garriren.fenberex.databinding.VideoUrlFullScreenBinding
import jp.co.garriren.fenberex.feature.premium.data.GameVideo
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.data.AbsResponse
import jp.co.garriren.fenberex.legacy.fragments.brightcove.VideoUrlFragment
import jp.co.garriren.fenberex.legacy.utils.TimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class VideoUrlFullScreenActivity : AppCompatActivity() {

    private val viewModel: VideoStatusViewModel by viewModels()
    private val binding: VideoUrlFullScreenBinding by lazy { VideoUrlFullScreenBinding.inflate(layoutInflater) }

    /**
     * Start position in milliseconds from the "video_position" extra, narrowed to Int; it is
     * applied only after the delayed launch at the end of onCreate.
     */
    private var videoPosition: Int = 0
    /**
     * Set by the "completed" event and cleared by "play", so it is only true if the video ended
     * and was not restarted.
     */
    private var completedVideo = false

    /**
     * Holds the current mute choice, not just the initial one: the sound toggle flips it, and
     * finishWithResult returns it to the caller.
     */
    private var startOnMute = false

    /**
     * Keeping each handle lets a relaunch cancel the previous loop, so at most one of each job
     * runs.
     */
    private var progressJob: Job? = null
    private var hideControlsJob: Job? = null
    private var playStatusJob: Job? = null

    /**
     * A back press returns the playback state as a result instead of finishing without one.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finishWithResult()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Without an intent there are no extras to play from, so the screen closes before reading
        // any.
        val intent = this.intent ?: run {
            finish()
            return
        }

        // Stores -1 when the extra is absent; the status loop only skips a null productId, so -1
        // is still reported.
        viewModel.productId = intent.getIntExtra("product_id", -1)
        startUpdatingProgress()

        // Report the play status every 10 seconds while the screen is alive
        playStatusJob?.cancel()
        playStatusJob = null
        // Each pass builds a fresh observer whose callbacks ignore both success and error, and
        // registers it with the view model's disposables. Inside with(viewModel), accountId and
        // videoId resolve to view model members, because the locals of the same names are declared
        // further down.
        playStatusJob = lifecycleScope.launch {
            while (isActive) {
                with(viewModel) {
                    productId?.also {
                        val scheduler = Schedulers.c
                        val observer = ConsumerSingleObserver<AbsResponse<GameVideo>>({ }, { })
                        Client.getApiV3()
                            .updatePlayStatus(
                                it,
                                com.bumptech.glide.request.transition.b.c(accountId),
                                com.bumptech.glide.request.transition.b.c(videoId)
                            )
                            .f(scheduler)
                            .d(scheduler)
                            .a(observer)
                        disposables.c(observer)
                    }
                }

                // The wait comes after the call, so the first report is sent as soon as the job
                // starts.
                delay(10_000)
            }
        }

        var accountId: String? = intent.getStringExtra("brightcove_acc_id")
        val videoId: String? = intent.getStringExtra("video_url")
        val brightcoveId: String? = intent.getStringExtra("brightcove_id")
        // Long extras are narrowed to Int because the seek bar and seekTo take Int milliseconds; a
        // value above Int.MAX_VALUE would wrap.
        videoPosition = intent.getLongExtra("video_position", 0L).toInt()

        var duration: Int = intent.getLongExtra("video_duration", 0L).toInt()
        startOnMute = intent.getBooleanExtra("start_on_mute", false)

        Timber.a("onCreate: duration%s", duration)

        // Setup SeekBar and initial time
        binding.seekBar.max = duration
        // The seek bar works in milliseconds, so its progress maps one to one onto
        // currentPosition.
        binding.durationText.text = TimeFormatter.formatTime(duration)

        // Intent Button actions
        binding.playButton.setImageResource(
            if (intent.getBooleanExtra("is_playing", false)) android.R.drawable.ic_media_pause
            else android.R.drawable.ic_media_play
        )
        val viewVisibility = if (isVideoPlaying()) View.INVISIBLE else View.VISIBLE
        binding.jumpBackButton.visibility = viewVisibility
        binding.jumpNextButton.visibility = viewVisibility

        binding.playButton.setOnClickListener {
            if (binding.videoView.isPlaying) {
                pauseVideo()
            } else {
                playVideo()
            }
        }

        binding.fullscreenButton.setOnClickListener { finishWithResult() }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. The progress loop sets progress with fromUser false, so
                // its updates do not feed back into seekTo.
                if (fromUser) {
                    seekToPosition(progress)
                    cancelHideControls()
                }
            }

            // Pausing also cancels the progress loop, so it cannot move the thumb under the
            // finger. Releasing the thumb always calls playVideo.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                pauseVideo()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playVideo()
            }
        })

        binding.adIndicator.visibility = View.INVISIBLE

        binding.jumpBackButton.setOnClickListener {
            // At 5,000 ms this passes -5,000 to seekTo; the forward jump adds 10,000 without
            // checking the duration.
            binding.videoView.seekTo(binding.videoView.currentPosition - 10_000)
        }
        binding.jumpNextButton.setOnClickListener {
            binding.videoView.seekTo(binding.videoView.currentPosition + 10_000)
        }

        binding.soundToggle.setOnClickListener {
            startOnMute = !startOnMute
            setMuted(startOnMute)
        }

        // Setup EventEmitter to toggle play/pause icon
        val eventEmitter = binding.videoView.eventEmitter

        eventEmitter.on("completed") {
            binding.playButton.setImageResource(android.R.drawable.ic_media_play)
            completedVideo = true
        }

        // "play" restarts the progress loop, which pauseVideo had cancelled.
        eventEmitter.on("play") {
            binding.playButton.setImageResource(android.R.drawable.ic_media_pause)
            startUpdatingProgress()
            completedVideo = false
        }

        // Mute is reapplied here because the player's volume can only be set once the display
        // component has a player.
        eventEmitter.on("didPlay") {
            binding.playButton.setImageResource(android.R.drawable.ic_media_pause)
            binding.adIndicator.visibility = View.VISIBLE
            scheduleHideVideoController()
            setMuted(startOnMute)
        }

        eventEmitter.on("progress") { }

        // Returning false leaves the touch unconsumed, so the view still handles it.
        binding.videoView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                scheduleHideVideoController()
                binding.adIndicator.visibility = View.VISIBLE
            }
            false
        }

        // Load video from accountId and brightcoveId if available
        if (TextUtils.isEmpty(brightcoveId)) {
            // The Video is built directly from the URL extra; the !! throws if "video_url" is
            // absent.
            Video.createVideo(videoId!!).apply {
                this.properties["pubId"] = "YOUR_BRIGHTCOVE_ACCOUNT_ID"
            }.also {
                binding.videoView.setMediaController(null as MediaController?)

                binding.videoView.add(it)
            }
        } else {
            // The policy key is looked up by account. A blank account, or one with no key in the
            // map, falls back to the default account and key pair below.
            var policyKey: String? = if (!TextUtils.isEmpty(accountId)) {
                accountId?.let { VideoUrlFragment.POLICY_KEYS_BY_ACCOUNT_ID[it] }
            } else {
                null
            }
            // Fall back to the default account when no policy key is known
            if (policyKey == null) {
                policyKey = "YOUR_BRIGHTCOVE_POLICY_KEY"
                accountId = "YOUR_BRIGHTCOVE_ACCOUNT_ID"
            }

            // Initialize Brightcove Catalog
            Catalog.Builder(binding.videoView.eventEmitter, accountId!!)
                .setPolicy(policyKey)
                .build()
                .also {
                    it.findVideoByID(
                        brightcoveId!!,
                        object : VideoListener() {
                            // The video is added only when the catalog lookup calls back, so it
                            // can arrive after the delayed seek below.
                            override fun onVideo(video: Video) {
                                binding.videoView.setMediaController(null as MediaController?)
                                binding.videoView.add(video)
                            }
                        })
                }
        }
        setMuted(startOnMute)
        // Restore the position and play state after a short delay
        lifecycleScope.launch {
            // The position and play state are applied after a fixed 2,000 ms rather than on a
            // player event.
            delay(2_000)
            seekToPosition(videoPosition)
            if (intent.getBooleanExtra("is_playing", false)) {
                playVideo()
            }
        }
    }

    /**
     * Cancels any running loop before launching a new one, so repeated play events never leave two
     * loops writing the seek bar.
     */
    fun startUpdatingProgress() {
        progressJob?.cancel()
        progressJob = null

        progressJob = lifecycleScope.launch {
            while (isActive) {
                val currentPos = binding.videoView.currentPosition
                binding.progressText.text = TimeFormatter.formatTime(currentPos)
                binding.seekBar.progress = currentPos
                delay(500)
            }
        }
    }

    /**
     * The safe cast means that, when the display has no ExoPlayer, only the icon changes and the
     * volume is left as it is.
     */
    fun setMuted(muted: Boolean) {
        // pick the correct volume & icon
        val (volume, iconRes) = if (muted) {
            0f to R.drawable.ic_btn_sound_off
        } else {
            1f to R.drawable.ic_btn_sound_on
        }

        (binding.videoView.videoDisplay as? ExoPlayerVideoDisplayComponent)?.exoPlayer?.volume = volume

        // finally, update UI
        binding.soundToggle.setImageResource(iconRes)
    }

    fun seekToPosition(position: Int) {
        binding.videoView.seekTo(position)
        binding.progressText.text = TimeFormatter.formatTime(position)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unlike setMuted, this is a hard cast.
        val player = (binding.videoView.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer

        if (player is SimpleExoPlayer) player.release()

        playStatusJob?.cancel()
        playStatusJob = null
    }

    override fun onPause() {
        pauseVideo()
        super.onPause()
    }

    fun scheduleHideVideoController() {
        // The guard keeps repeated touches from extending the timer: the indicator hides 5 seconds
        // after the first touch, not the last.
        if (hideControlsJob != null) return

        hideControlsJob = lifecycleScope.launch {
            delay(5_000)

            binding.adIndicator.visibility = View.INVISIBLE
            hideControlsJob = null
        }
    }

    fun cancelHideControls() {
        hideControlsJob?.cancel()
        hideControlsJob = null
    }

    fun finishWithResult() {
        // The position is read as a Long here, matching the Long extra that onCreate reads back.
        val intent = Intent()
            .putExtra("video_position", binding.videoView.currentPositionLong)
            .putExtra("is_playing", isVideoPlaying())
            .putExtra("completed_video", completedVideo)
            .putExtra("start_on_mute", startOnMute)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun isVideoPlaying(): Boolean {
        return binding.videoView.isPlaying
    }

    fun pauseVideo() {
        Timber.a("pauseVideo: ")
        // Pausing an already paused video does nothing, including leaving the progress loop
        // untouched.
        if (isVideoPlaying()) {
            binding.videoView.pause()
            binding.playButton.setImageResource(android.R.drawable.ic_media_play)
            cancelHideControls()
            binding.adIndicator.visibility = View.VISIBLE

            progressJob?.cancel()
            progressJob = null
        }
    }

    fun playVideo() {
        // Starting playback makes the indicator visible and arms the 5-second hide timer, the same
        // as a touch on the video.
        if (!isVideoPlaying()) {
            binding.videoView.start()
            binding.playButton.setImageResource(android.R.drawable.ic_media_pause)
            binding.adIndicator.visibility = View.VISIBLE
            scheduleHideVideoController()
            startUpdatingProgress()
        }
    }
}

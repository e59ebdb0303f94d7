/*
 * Hosts a Brightcove ExoPlayer video view in a fragment and drives the load path for one video at
 * a time. The public loadVideo waits one second and may show a survey dialog. It then fetches the
 * app configuration from playerInfoXmlUrl and queries the Brightcove catalog. The catalog
 * callbacks choose a PlayerType (CSAI VOD, SSAI VOD or DAI live, with an HLS fallback when the
 * lookup fails) and either show a still screen or build a VideoPlayer whose logic, ad controller
 * and video controller receive the fragment's lifecycle calls. Rotation comes from the full-screen
 * toggle, configuration changes and a sensor listener, and each resizes the host container from
 * setPlayerAttachView and the progress spinner.
 */
package jp.co.zenneno.videoplayerlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.brightcove.player.appcompat.BrightcovePlayerFragment;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.CatalogError;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpRequestConfig;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;
import com.brightcove.player.view.BrightcoveSurfaceView;
import com.google.android.exoplayer2.Player;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import jp.co.zenneno.videoplayerlib.R;
import jp.co.zenneno.videoplayerlib.data.entities.RelatedVideoInfoEntity;
import jp.co.zenneno.videoplayerlib.data.models.AppConfig;
import jp.co.zenneno.videoplayerlib.data.models.RelatedVideoInfo;
import jp.co.zenneno.videoplayerlib.data.models.VideoPlayerParams;
import jp.co.zenneno.videoplayerlib.data.repository.ApiServiceImp;
import jp.co.zenneno.videoplayerlib.data.repository.ServiceCallback;
import jp.co.zenneno.videoplayerlib.data.types.ErrorCode;
import jp.co.zenneno.videoplayerlib.data.types.PlayerType;
import jp.co.zenneno.videoplayerlib.listener.BCPlayerEventListener;
import jp.co.zenneno.videoplayerlib.listener.BCVideoEventListener;
import jp.co.zenneno.videoplayerlib.player.VideoPlayer;
import jp.co.zenneno.videoplayerlib.player.playercontroller.AdController;
import jp.co.zenneno.videoplayerlib.player.playercontroller.LiveVideoController;
import jp.co.zenneno.videoplayerlib.player.playercontroller.VodVideoController;
import jp.co.zenneno.videoplayerlib.player.playercontroller.base.BaseController;
import jp.co.zenneno.videoplayerlib.player.playercontroller.contract.PlayerControllerContract;
import jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen.StillScreenListener;
import jp.co.zenneno.videoplayerlib.player.playerextend.stillscreen.StillScreenView;
import jp.co.zenneno.videoplayerlib.player.playerextend.survey.SurveyDialog;
import jp.co.zenneno.videoplayerlib.player.playerextend.survey.SurveyDialogListener;
import jp.co.zenneno.videoplayerlib.player.playerlogic.contract.PlayerLogicContract;
import jp.co.zenneno.videoplayerlib.utils.DeviceInfoUtil;
import jp.co.zenneno.videoplayerlib.view.contract.BCVideoPlayerFragmentContract;

/**
 *
 * The player returned to the activity through this class
 *
 */
public class BCVideoPlayerFragment extends BrightcovePlayerFragment implements PlayerLogicContract.View, PlayerControllerContract.View, BCVideoPlayerFragmentContract.View {

    // Presenter
    private BCVideoPlayerFragmentContract.Presenter presenter;

    // Variable for SDK
    private VideoPlayer videoPlayer;
    /**
     * Chosen per video by the catalog callbacks; onActivityCreated and videoListener reset it to
     * CSAI_VOD before any narrowing, and createVideoPlayer builds the matching VideoPlayer from
     * it.
     */
    private PlayerType playerType;
    /**
     * Stored by the public loadVideo and filled in as the load proceeds: the catalog callbacks
     * store the found Video, the SSAI branch clears it before re-querying, and the live fallback
     * adds the fallback asset key and the first Playback API error message.
     */
    private VideoPlayerParams videoPlayerParams;
    private BCPlayerEventListener playerEventListener;
    /**
     * Handed to each VideoPlayer when it is built and used by notifyErrorEvent, so set it before a
     * load starts for both to see it.
     */
    private BCVideoEventListener videoEventListener;

    // Player view
    private View playerFragment;
    private BrightcoveExoPlayerVideoView brightcoveVideoView;
    /**
     * Holds the current overlay, which is a video controller, the ad controller or the still
     * screen; isMute inspects its children to decide which controller to ask.
     */
    private FrameLayout playerPartsContainer;
    private Context context;
    /**
     * Host view supplied by setPlayerAttachView; setLayoutFor resizes it and does nothing while it
     * is null.
     */
    private ViewGroup playerContainerView;
    private ViewGroup blackScreen;
    private ProgressBar progressBar;
    /**
     * Height of the host view captured in setPlayerAttachView and restored on return to portrait;
     * 0 until that call.
     */
    private int portraitHeight = 0;

    // For dynamic rotation
    public int currentOrientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Last non-negative sensor reading; 0 doubles as no reading yet, which makes
     * isReverseDirection return false. currentOrientation starts as ORIENTATION_UNDEFINED, so the
     * first portrait or landscape reading always counts as a change.
     */
    private int lastRotationDegree = 0;
    private OrientationEventListener orientationEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the type before initUi; playerFragment was inflated in onCreateView, which the
        // fragment lifecycle runs earlier, so initUi can look up its views.
        playerType = PlayerType.CSAI_VOD;
        initUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerFragment = inflater.inflate(R.layout.fragment_bcvideo_player, container, false);
        // baseVideoView is the field inherited from BrightcovePlayerFragment, assigned here before
        // super.onCreateView runs below.
        baseVideoView = playerFragment.findViewById(R.id.brightcove_video_view);
        brightcoveVideoView = (BrightcoveExoPlayerVideoView) baseVideoView;
        // Forwards a click when the finger lifts and returns false, so the touch still reaches the
        // view's other handlers.
        brightcoveVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return false;
            }
        });
        // Removes built-in media controls; the controller views placed in playerPartsContainer are
        // used instead.
        brightcoveVideoView.setMediaController((MediaController) null);
        super.onCreateView(inflater, container, savedInstanceState);
        return playerFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The render view is cast to BrightcoveSurfaceView, so this expects surface-view
        // rendering; the media-overlay Z order is set only when a render view exists.
        BrightcoveSurfaceView suView = (BrightcoveSurfaceView) brightcoveVideoView.getRenderView();
        if (suView != null) {
            suView.setZOrderMediaOverlay(true);
        }
        // The sensor listener is created for each view and disabled again in onDestroyView.
        setOrientationEventListener();
    }

    @Override
    public void onDestroyView() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle hook reaches the player logic, ad controller and video controller only
        // once createVideoPlayer has run; before that, or while a still screen waits for its play
        // button, these calls do nothing.
        if (videoPlayer != null) {
            videoPlayer.getPlayerLogic().fragmentOnResume();
            videoPlayer.getAdController().fragmentOnResume();
            videoPlayer.getVideoController().fragmentOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.getPlayerLogic().fragmentOnPause();
            videoPlayer.getAdController().fragmentOnPause();
            videoPlayer.getVideoController().fragmentOnPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayer != null) {
            videoPlayer.getPlayerLogic().fragmentOnStop();
            videoPlayer.getAdController().fragmentOnStop();
            videoPlayer.getVideoController().fragmentOnStop();
        }
    }

    @Override
    public void onDestroy() {
        // Tear-down order matches createVideoPlayer: both controllers first, then the player logic
        // destroys the video, and only then the base fragment is destroyed.
        if (videoPlayer != null) {
            videoPlayer.getVideoController().fragmentOnDestroy();
            videoPlayer.getAdController().fragmentOnDestroy();
            videoPlayer.getPlayerLogic().destroyVideo();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change resizes the host container and spinner for the new orientation,
        // the same work the full-screen toggle and the sensor listener do.
        setLayoutFor(newConfig.orientation);
        updateProgressViewSize(newConfig.orientation);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (videoPlayer != null) {
            // Forwarded only when a player exists; adStart and the sensor listener also query the
            // activity's picture-in-picture mode themselves.
            videoPlayer.getPlayerLogic().onPictureInPictureModeChanged(isInPictureInPictureMode);
            videoPlayer.getAdController().onPictureInPictureModeChanged(isInPictureInPictureMode);
            videoPlayer.getVideoController().onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }

    /* Implements BCVideoPlayerFragmentContract.View */
    @Override
    public Context getAppContext() {
        return context;
    }

    @Override
    public BrightcoveExoPlayerVideoView getVideoView() {
        return brightcoveVideoView;
    }

    @Override
    public VideoPlayerParams getVideoPlayerParams() {
        return videoPlayerParams;
    }

    @Override
    public BCPlayerEventListener getPlayerEventListener() {
        return playerEventListener;
    }

    @Override
    public PlayerType getPlayerType() {
        return this.playerType;
    }

    @Override
    public Player getImaAdPlayer() {
        // Needs a VideoPlayer; called before createVideoPlayer this throws a NullPointerException.
        return videoPlayer.getPlayerLogic().getImaAdPlayer();
    }

    @Override
    public void onFullScreenClick() {
        if (getActivity() == null) {
            return;
        }
        // Toggles by requesting the opposite sensor orientation: a landscape configuration
        // requests sensor portrait and lays out for portrait, a portrait one requests sensor
        // landscape. Any other value leaves the request alone and passes ORIENTATION_UNDEFINED on,
        // which keeps both sizes as they were.
        int orientation;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            orientation = Configuration.ORIENTATION_PORTRAIT;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            orientation = Configuration.ORIENTATION_UNDEFINED;
        }
        setLayoutFor(orientation);
        updateProgressViewSize(orientation);
    }

    @Override
    public void finishRequestRelatedVideos(List<RelatedVideoInfoEntity> relatedVideoInfoEntityList) {
        // Maps each entity to a RelatedVideoInfo, turning empty or null description, link URL,
        // long description and still image URL into empty strings; name, IDs and the live flag are
        // copied as they are. getLink() must be non-null, since requireNonNull throws otherwise.
        // An empty input list still reaches the listener as an empty list.
        List<RelatedVideoInfo> relatedVideoInfoList = new ArrayList<>();
        for (RelatedVideoInfoEntity en: relatedVideoInfoEntityList) {
            RelatedVideoInfo info = new RelatedVideoInfo();
            info.setIsLive(en.getCustomFields().isLive());
            info.setDescription((!TextUtils.isEmpty(en.getDescription())) ? en.getDescription() : "");
            info.setLinkUrl((!TextUtils.isEmpty(Objects.requireNonNull(en.getLink()).getUrl())) ? en.getLink().getUrl() : "");
            info.setName(en.getName());
            info.setLongDescription((!TextUtils.isEmpty(en.getLongDescription())) ? en.getLongDescription() : "");
            info.setStillImgUrl((!TextUtils.isEmpty(en.getCustomFields().getStillImageUrl())) ? en.getCustomFields().getStillImageUrl() : "");
            info.setReferenceId(en.getReferenceId());
            info.setVideoId(en.getId());
            // Tags are copied through an Object array taken from the entity's tag collection.
            info.copyTagsFromList(Arrays.asList(en.getTags().toArray()));
            relatedVideoInfoList.add(info);
        }

        // Results are dropped when no player event listener is set.
        if (playerEventListener != null) {
            playerEventListener.receivedRelatedVideos(relatedVideoInfoList);
        }
    }

    @Override
    public void showLoading(int visibility) {
        // Does nothing until a VideoPlayer exists, so the black screen and spinner stay as initUi
        // left them.
        if (videoPlayer == null) {
            return;
        }
        // The controller's loading view is shown only for VISIBLE; INVISIBLE and GONE both hide
        // it, while the black screen and spinner take the exact value passed.
        if (visibility == View.VISIBLE) {
            videoPlayer.getVideoController().showLoadingView();
        } else {
            videoPlayer.getVideoController().hideLoadingView();
        }
        blackScreen.setVisibility(visibility);
        progressBar.setVisibility(visibility);
    }

    @Override
    public void adStart() {
        // On ad start the video controller is told first, then the ad controller replaces it in
        // the parts container, and the video controller receives the logic's current ad-playing
        // flag.
        videoPlayer.getVideoController().adWillBeDisplayed();
        attachPlayerController(videoPlayer.getAdController());
        videoPlayer.getVideoController().setIsPlayingAd(videoPlayer.getPlayerLogic().getIsAdPlaying());
        // context is cast to Activity, so the fragment must be attached to an Activity; in
        // picture-in-picture mode the ad controller stays attached but is not shown.
        if (!((Activity) context).isInPictureInPictureMode()) {
            videoPlayer.getAdController().show(true, false);
        }
    }

    @Override
    public void adEnd() {
        // Updates the ad flag before swapping the video controller back in, the reverse of
        // adStart.
        videoPlayer.getVideoController().setIsPlayingAd(videoPlayer.getPlayerLogic().getIsAdPlaying());
        attachPlayerController(videoPlayer.getVideoController());
    }

    public void setPlayerEventListener(BCPlayerEventListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    public void setVideoEventListener(BCVideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void setPlayerAttachView(ViewGroup attachView) {
        // The view must already have layout params; its current height becomes the portrait
        // height. For example, a host 600 px tall is set to MATCH_PARENT in landscape and back to
        // 600 px in portrait.
        this.playerContainerView = attachView;
        this.portraitHeight = attachView.getLayoutParams().height;
    }

    public void loadVideo(final VideoPlayerParams videoPlayerParams) {
        this.videoPlayerParams = videoPlayerParams;
        // Without a player info URL the load stops at once with INIT_ERROR, before any timer,
        // presenter or network request.
        if (TextUtils.isEmpty(videoPlayerParams.playerInfoXmlUrl)) {
            notifyErrorEvent(ErrorCode.INIT_ERROR);
            return;
        }

        // Waits one second on the main thread before starting. The presenter is built on the first
        // completion and reused later; it decides whether the survey dialog comes before
        // findVideo. A timer failure skips the survey and goes straight to findVideo.
        Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Currently, no action
                    }

                    @Override
                    public void onComplete() {
                        //Check whether survey is required or not
                        if (presenter == null) {
                            presenter = new BCVideoPlayerFragmentPresenter(getAppContext(), BCVideoPlayerFragment.this.videoPlayerParams, BCVideoPlayerFragment.this);
                        }
                        if (presenter.isRequiredShowSurveyDialog()) {
                            showSurveyDialog();
                        } else {
                            findVideo();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        findVideo();
                    }
                });
    }

    public void clearVideo() {
        if (videoPlayer != null) {
            // Clears only when a player exists; the VideoPlayer object itself is kept.
            videoPlayer.getPlayerLogic().clearVideo();
        }
    }

    public void play() {
        if (videoPlayer != null) {
            videoPlayer.getPlayerLogic().playVideo();
        }
    }

    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.getPlayerLogic().pauseVideo();
        }
    }

    public int getDuration() {
        if (videoPlayer != null) {
            return videoPlayer.getPlayerLogic().getVideoDuration();
        }
        // -1 means no VideoPlayer exists yet.
        return -1;
    }

    public int getCurrentPosition() {
        if (videoPlayer != null) {
            return videoPlayer.getPlayerLogic().getVideoCurrentPosition();
        }
        // -1 means no VideoPlayer exists yet.
        return -1;
    }

    public boolean isMute() {
        if (videoPlayer == null) {
            return false;
        } else {
            // Picks the controller by the exact class of the first matching child:
            // VodVideoController or LiveVideoController defers to the video controller, and
            // AdController to the ad controller. Subclasses fail getClass().equals, and a
            // container holding only a still screen, or nothing, yields false.
            for (int i = 0; i < playerPartsContainer.getChildCount(); i++) {
                if (playerPartsContainer.getChildAt(i).getClass().equals(VodVideoController.class) ||
                        playerPartsContainer.getChildAt(i).getClass().equals(LiveVideoController.class)) {
                    return videoPlayer.getVideoController().isMute();
                } else if (playerPartsContainer.getChildAt(i).getClass().equals(AdController.class)) {
                    return videoPlayer.getAdController().isMute();
                }
            }
            return false;
        }
    }

    /* Inner methods */
    private void setOrientationEventListener() {
        // Acts only when system auto-rotate is on and the activity is not in picture-in-picture
        // mode.
        orientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int degree) {
                if (isAutoRotateEnabled(getAppContext())) {
                    if (getActivity() != null && !getActivity().isInPictureInPictureMode()) {
                        int orientation;
                        // Buckets the reading into 90-degree sectors centred on the axes: 0 to 44,
                        // 315 to 360 and 135 to 224 are portrait, while 45 to 134 and 225 to 314
                        // are landscape. A reading of -1, which OrientationEventListener sends
                        // when it cannot determine orientation, falls to UNDEFINED.
                        if ((degree >= 0 && degree < 45) || (degree >= 315 && degree <= 360)) {
                            orientation = Configuration.ORIENTATION_PORTRAIT;
                        } else if (degree >= 45 && degree < 135) {
                            orientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else if (degree >= 135 && degree < 225) {
                            orientation = Configuration.ORIENTATION_PORTRAIT;
                        } else if (degree >= 225 && degree < 315) {
                            orientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else {
                            orientation = Configuration.ORIENTATION_UNDEFINED;
                        }
                        // Only a change of bucket acts. The reversal check reads the stored
                        // reading before it is overwritten, and negative readings are never
                        // stored.
                        if (orientation != currentOrientation) {
                            boolean isReverseRotation = isReverseDirection(lastRotationDegree, degree);
                            if (degree >= 0) {
                                lastRotationDegree = degree;
                            }
                            // Each sector requests an orientation, using the opposite variant when
                            // isReverseRotation is true. For example, a first reading of 100 with
                            // currentOrientation still UNDEFINED lands in 45 to 134, is not a
                            // reversal because lastRotationDegree is 0, stores 100, requests
                            // REVERSE_LANDSCAPE and sets currentOrientation to LANDSCAPE.
                            if ((degree >= 0 && degree < 45) || (degree >= 315 && degree <= 360)) {
                                if (isReverseRotation) {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                } else {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                }
                                currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                            } else if (degree >= 45 && degree < 135) {
                                if (isReverseRotation) {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                } else {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                }
                                currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                            } else if (degree >= 135 && degree < 225) {
                                if (isReverseRotation) {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                } else {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                }
                                currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                            } else if (degree >= 225 && degree < 315) {
                                if (isReverseRotation) {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                } else {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                                }
                                currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                            }

                            // Also runs for a -1 reading that differs from the current bucket; it
                            // matches no sector, so the layout for the unchanged
                            // currentOrientation is applied again.
                            setLayoutFor(currentOrientation);
                            updateProgressViewSize(currentOrientation);
                        }
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * True only when the current reading equals the previous one plus 180, modulo 360; for
     * example, 30 then 210 is a reversal. A previous reading of 0 counts as no history, so 0 then
     * 180 returns false.
     */
    private boolean isReverseDirection(int previousDegree, int currentDegree) {
        if (previousDegree == 0) return false;
        return (previousDegree + 180) % 360 == currentDegree;
    }

    private boolean isAutoRotateEnabled(Context context) {
        // Reads the system auto-rotate setting; a missing value defaults to 0 and counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private void setLayoutFor(int orientation) {
        if (playerContainerView == null) {
            return;
        }
        // Landscape fills the parent height, portrait restores the height captured in
        // setPlayerAttachView, and any other value keeps the height; the params are set back on
        // the view in every case.
        ViewGroup.LayoutParams params = playerContainerView.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = portraitHeight;
        }
        playerContainerView.setLayoutParams(params);
    }

    private void updateProgressViewSize(int orientation) {
        if (progressBar != null) {
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 75 dp in pixels, for example 150 px at density 2.0, with any fraction truncated
                // by the cast. Portrait resets only the height to WRAP_CONTENT and keeps the width
                // from landscape.
                int size = (int) (75 * dm.density);
                params.width = size;
                params.height = size;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    private void initUi() {
        // get Views
        progressBar = playerFragment.findViewById(R.id.bc_progressBar);
        // Spinner and black screen start hidden; showLoading later changes both together.
        progressBar.setVisibility(View.INVISIBLE);

        progressBar.setIndeterminate(true);
        // Tints the indeterminate spinner with opaque white using SRC_IN.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);

        blackScreen = playerFragment.findViewById(R.id.black_layout);
        blackScreen.setVisibility(View.INVISIBLE);

        // Receives the controllers and the still screen; every method that reads it depends on
        // initUi having run.
        playerPartsContainer = playerFragment.findViewById(R.id.bc_player_parts_container);
    }

    /**
     * Handles the first catalog lookup made by findVideo and decides how the found video is
     * played.
     */
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideo(Video video) {
            // Device info is initialised only for a fresh load, not when changeAngle is set on the
            // params.
            if (!videoPlayerParams.changeAngle) {
                DeviceInfoUtil.getInstance().init(getAppContext());
            }
            videoPlayerParams.video = video;
            // Default player type is CSAI of VOD
            playerType = PlayerType.CSAI_VOD;
            final EventEmitter eventEmitter = new EventEmitterImpl();
            Catalog catalog = new Catalog.Builder(eventEmitter, videoPlayerParams.accountId).setPolicy(videoPlayerParams.policyKey).build();
            // Live videos switch to DAI_LIVE and skip the SSAI branch. For VOD, a non-empty SSAI
            // ad config ID clears the stored video and repeats the lookup with an ad_config_id
            // query parameter, by video ID when present and by reference ID otherwise;
            // videoSsaiListener continues from there, so this listener returns.
            if (presenter.isLiveVideo()) {
                playerType = PlayerType.DAI_LIVE;
            } else {
                String adConfigId = presenter.getSsaiAdConfigId();
                if (!TextUtils.isEmpty(adConfigId)) {
                    // VoD SSAI
                    videoPlayerParams.video = null;
                    HttpRequestConfig httpRequestConfig = new HttpRequestConfig.Builder()
                            .addQueryParameter("ad_config_id", adConfigId)
                            .build();
                    if (!TextUtils.isEmpty(videoPlayerParams.videoId)) {
                        catalog.findVideoByID(videoPlayerParams.videoId, httpRequestConfig, videoSsaiListener);
                    } else {
                        catalog.findVideoByReferenceID(videoPlayerParams.videoRefId, httpRequestConfig, videoSsaiListener);
                    }
                    return;
                }
            }
            // With a still image configured no player is built yet: the still screen waits for its
            // play button, which then loads with the playerType chosen here.
            if (presenter.hasStillImgUrl()) {
                attachStillScreen();
                return;
            }
            loadVideo(videoPlayerParams, playerType);
        }

        @Override
        public void onError(List<CatalogError> errors) {
            super.onError(errors);

            // On a failed lookup the presenter supplies a fallback live stream keyed by reference
            // ID, or by video ID when the reference ID is empty. With a URL, an HLS video built
            // from it plays as DAI_LIVE with the fallback asset key; without one the load ends
            // with VIDEO_NOT_FOUND.
            String videoRefId;
            if (!TextUtils.isEmpty(videoPlayerParams.videoRefId)) {
                videoRefId = videoPlayerParams.videoRefId;
            } else {
                videoRefId = videoPlayerParams.videoId;
            }
            String url = presenter.getLiveFullbackVideoStreamUrl(videoRefId);
            if (!TextUtils.isEmpty(url)) {
                Video video = Video.createVideo(url, DeliveryType.HLS);
                videoPlayerParams.video = video;
                videoPlayerParams.fallBackDaiAssetKey = presenter.getLiveFullbackVideoAssetKey(videoRefId);
                // Reset on each fallback so a message from an earlier load is not kept when the
                // error list is empty.
                videoPlayerParams.daiPlaybackApiErrorMessage = "";
                if (errors.size() > 0) {
                    // Keep the first error message of the Playback API
                    CatalogError catalogError = errors.get(0);
                    videoPlayerParams.daiPlaybackApiErrorMessage = catalogError.getMessage();
                }
                playerType = PlayerType.DAI_LIVE;
                loadVideo(videoPlayerParams, playerType);
            } else {
                notifyErrorEvent(ErrorCode.VIDEO_NOT_FOUND);
            }
        }
    };

    private final VideoListener videoSsaiListener = new VideoListener() {
        @Override
        public void onVideo(Video video) {
            // The SSAI result replaces the video cleared in videoListener and sets the type to
            // SSAI_VOD; the params are checked again before a still screen or player is set up.
            videoPlayerParams.video = video;
            playerType = PlayerType.SSAI_VOD;
            if (presenter.isWrongParams()) {
                notifyErrorEvent(ErrorCode.SYSTEM_ERROR);
                return;
            }
            if (presenter.hasStillImgUrl()) {
                attachStillScreen();
                return;
            }
            loadVideo(videoPlayerParams, playerType);
        }

        @Override
        public void onError(List<CatalogError> errors) {
            super.onError(errors);
            // Any SSAI lookup failure ends the load with VIDEO_NOT_FOUND; unlike videoListener
            // there is no live fallback.
            notifyErrorEvent(ErrorCode.VIDEO_NOT_FOUND);
        }
    };

    private void findVideo() {
        final EventEmitter eventEmitter = new EventEmitterImpl();
        // Fetches the app configuration first; the catalog is queried only on success, with a
        // player entry present and params the presenter accepts. A network failure or a missing
        // player entry reports INIT_ERROR, and wrong params report SYSTEM_ERROR.
        ApiServiceImp.getInstance().requestAppConfig(videoPlayerParams.playerInfoXmlUrl, new ServiceCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (AppConfig.getInstance().getAppConfigEntity("player") == null) {
                    notifyErrorEvent(ErrorCode.INIT_ERROR);
                } else {
                    if (presenter.isWrongParams()) {
                        notifyErrorEvent(ErrorCode.SYSTEM_ERROR);
                        return;
                    }
                    Catalog catalog = new Catalog.Builder(eventEmitter, videoPlayerParams.accountId).setPolicy(videoPlayerParams.policyKey).build();
                    // The video ID takes precedence over the reference ID when both are set.
                    if (!TextUtils.isEmpty(videoPlayerParams.videoId)) {
                        catalog.findVideoByID(videoPlayerParams.videoId, videoListener);
                    } else {
                        catalog.findVideoByReferenceID(videoPlayerParams.videoRefId, videoListener);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                notifyErrorEvent(ErrorCode.INIT_ERROR);
            }
        });
    }

    private void loadVideo(VideoPlayerParams playerParams, PlayerType playerType) {
        // Every load rebuilds the VideoPlayer for the given type before handing it the params.
        createVideoPlayer(playerType);
        videoPlayer.getPlayerLogic().loadVideo(playerParams);
    }

    // Starts playback from the still screen's play button
    private void loadVideo(VideoPlayerParams playerParams, PlayerType playerType, boolean isStillScreenPlay) {
        createVideoPlayer(playerType);
        // The still-screen flag is set on the new player logic before loadVideo, so it is already
        // in place when loading starts.
        videoPlayer.getPlayerLogic().setIsStillScreenPlay(isStillScreenPlay);
        videoPlayer.getPlayerLogic().loadVideo(playerParams);
    }

    private void attachPlayerController(BaseController baseController) {
        // Leaves exactly one child, the given controller, removing a still screen or the other
        // controller; isMute depends on this to pick the right controller.
        playerPartsContainer.removeAllViews();
        playerPartsContainer.addView(baseController);
        playerPartsContainer.invalidate();
    }

    private void createVideoPlayer(PlayerType playerType) {
        // Each call builds a new VideoPlayer and replaces the field, after tearing down the previous
        // one as onDestroy does. The video controller is attached first; adStart swaps in the ad
        // controller.
        if (videoPlayer != null) {
            videoPlayer.getVideoController().fragmentOnDestroy();
            videoPlayer.getAdController().fragmentOnDestroy();
            videoPlayer.getPlayerLogic().destroyVideo();
        }
        videoPlayer = new VideoPlayer.Builder(getAppContext(), brightcoveVideoView)
                .playerType(playerType)
                .logicContractView(this)
                .controllerContractView(this)
                .videoEventListener(videoEventListener)
                .build();
        attachPlayerController(videoPlayer.getVideoController());
    }

    // when the "stillImgUrl" string is not empty. It always attaches the playback start screen.
    private void attachStillScreen() {
        StillScreenView stillScreen = new StillScreenView(getAppContext(), videoPlayerParams);
        stillScreen.setListener(stillScreenListener);
        // Added on top of whatever the container already holds; the container is cleared only when
        // the play button is pressed.
        playerPartsContainer.addView(stillScreen);
    }

    private final StillScreenListener stillScreenListener = new StillScreenListener() {
        @Override
        public void clickStillPlayBtn() {
            // when the still screen's play button is clicked
            detachPlayerExtendChildViews();
            // The still screen is removed before createVideoPlayer attaches the controller, and
            // the load keeps the playerType set by the catalog callback.
            loadVideo(videoPlayerParams, playerType, true);
        }
    };

    private void showSurveyDialog() {
        SurveyDialog surveyDialog = new SurveyDialog();
        // The close button, a tap outside the dialog and a finished submission all continue to
        // findVideo through surveyDialogListener.
        surveyDialog.setListener(surveyDialogListener);
        if (getFragmentManager() != null) {
            surveyDialog.show(getFragmentManager(), "surveyDialog");
        }
    }

    private final SurveyDialogListener surveyDialogListener = new SurveyDialogListener() {
        @Override
        public void clickSurveyCloseButton() {
            findVideo();
        }

        @Override
        public void finishSendSurveyInfo() {
            findVideo();
        }

        @Override
        public void clickSurveyDialogOutside() {
            findVideo();
        }
    };

    private void detachPlayerExtendChildViews() {
        // Removes every overlay, controllers included.
        playerPartsContainer.removeAllViews();
        playerPartsContainer.invalidate();
    }

    private void notifyErrorEvent(final ErrorCode errorCode) {
        // The error is delivered by subscribing to a completed Completable on the main thread, so
        // videoEventListener.onError runs there even when the error comes from a network or
        // catalog callback; with no listener set the error is dropped.
        Completable.complete()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Currently, no action
                    }

                    @Override
                    public void onComplete() {
                        if (videoEventListener != null) {
                            videoEventListener.onError(errorCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Currently, no action
                    }
                });
    }

}

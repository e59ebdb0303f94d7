/*
 * Plays on-demand content on one player and client-side ads on a second one, switching between
 * them as ad groups fall due. Ads come either from a single VAST tag URL, loaded asynchronously
 * through AdLoader2, or from a list of STRCSAIAd entries that buildAdBreaks groups by offset time
 * into a sorted map. prepareAdPlayback2 turns that map into an AdPlaybackState. It picks the group
 * to play at start and the start and resume positions, and wires adPlaybackCallback so the state
 * can hand groups back through fetchAd, playAd and cancelAd. Pending and current VODAdIndexes
 * carry a fetched group until applyPendingIndexes makes it current and advanceAdIndex requests
 * each source in turn. init must run before prepare, and release undoes the listeners and state
 * set up by the constructor and init.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.r0;
import com.google.android.exoplayer2.source.ads.StreaksAdsMediaSource;
import com.google.android.exoplayer2.util.j0;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.AdLoadError;
import jp.melrovio.streaksplayer.imaad.AdLoader2;
import jp.melrovio.streaksplayer.imaad.AdPlaybackState;
import jp.melrovio.streaksplayer.imaad.AdPoller;
import jp.melrovio.streaksplayer.imaad.AdRequest2;
import jp.melrovio.streaksplayer.imaad.AdStateListener;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * コンテンツ再生と広告再生を切り替えるプレイヤーです。
 */
@Deprecated
public class CompositeVODVideoPlayer extends CompositeVideoPlayer {

	public static final String TAG = "CompositeVODVideoPlayer";

	/**
	 * Created only on the VAST-tag path of init; release detaches adLoaderListener and the poller
	 * listener and then drops it.
	 */
	public AdLoader2 adLoader;
	public AdPoller adPoller;
	/**
	 * Enabled ads waiting to be grouped; buildAdBreaks consumes them and sets this back to null,
	 * so grouping happens once per init.
	 */
	@Nullable public List<STRCSAIAd> csaiAds = null;
	public VMAP vmap;
	public AdPlaybackState adPlaybackState2;
	/**
	 * Ad sources keyed by group time in seconds, ordered by AdGroupTimeComparator; -1 is the
	 * post-roll key and 0 the start of content.
	 */
	public TreeMap<Float, List<String>> adGroupMap;
	/**
	 * Start position in seconds passed to AdPlaybackState.setStartPosition; stays -1 unless
	 * prepareAdPlayback2 computes one for a mid-content start.
	 */
	public double adTimeSec = -1;
	/**
	 * Resume position in seconds for adMode 1 and 2; -1 until computed, and floored at 0 when
	 * computed.
	 */
	public double resumeOffsetSec = -1;
	public final VODAdIndexes currentAdIndexes = new VODAdIndexes();
	public com.google.android.exoplayer2.source.r mediaSource;
	/**
	 * Index of the group to play right at start, or -1; fetchAd clears it when that group arrives,
	 * and prepareAdPlayback2 switches straight to content when it is negative.
	 */
	public int pendingAdGroupIndex = -1;
	/**
	 * Group fetched by the ad state but not yet made current; applyPendingIndexes moves it into
	 * currentAdIndexes and nulls this.
	 */
	public VODAdIndexes pendingAdIndexes;
	/**
	 * readyToPrepare and prepareStarted gate prepareIfReady so super.prepare() runs at most once
	 * per init, and only after ad setup allows it.
	 */
	public boolean readyToPrepare = false;
	public boolean prepareStarted = false;
	public com.google.android.exoplayer2.source.ads.a adPlaybackStateInfo;
	/**
	 * Last state sent to the ad listener; onAdPlaybackReady compares against it so repeated
	 * identical states are not reported twice.
	 */
	public AdStateListener.AdStateInfo lastAdStateInfo;

	/**
	 * Handed to the primary player in the constructor and passed back to it in release.
	 */
	public final f0.d positionListener = new f0.d() { //  contentPlayer用のリスナー
		@Override public void onPositionDiscontinuity(f0.e oldPosition, f0.e newPosition, int reason) {
			// Only one discontinuity reason pauses content; every other reason leaves playback
			// alone.
			if (reason != 1) { return; }
			// Content is paused only while it is actually playing and ad state exists.
			// pauseStartMs then marks the pause so fetchAd, noAdAtPositionDiscontinuity,
			// handleAdLoadError or the 4-second check in onAdBreakEnd can restore
			// wasPlayingBeforeAd.
			if (playingAd || !isPlayingContent() || adPlaybackState2 == null) { return; }
			pauseStartMs = androidx.collection.c.b(1000L, 1000L);
			wasPlayingBeforeAd = contentPlayer.getPlayWhenReady();
			contentPlayer.setPlayWhenReady(false);
		}

		public void handlePlayerStateChanged(boolean playWhenReady, int playbackState) {
			// A pending group is applied only while play is wanted and the player is in state 3 or
			// 4.
			boolean pauseFromAutoPlay = playWhenReady && (playbackState == 3 || playbackState == 4);
			if (!pauseFromAutoPlay) { return; }
			applyPendingIndexes(CompositeVODVideoPlayer.this);
		}

		@Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
			handlePlayerStateChanged(playWhenReady, contentPlayer.getPlaybackState());
		}

		@Override public void onPlaybackStateChanged(int playbackState) {
			handlePlayerStateChanged(contentPlayer.getPlayWhenReady(), playbackState);
		}
	};

	/**
	 * Handed to the secondary player in the constructor. It applies a pending group when play is
	 * requested while that player is in state 1, whichever of the two values changed.
	 */
	public final f0.d playbackListener = new f0.d() {
		@Override public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
			CompositeVODVideoPlayer vodVideoPlayer = CompositeVODVideoPlayer.this;
			int adPlaybackState = vodVideoPlayer.adPlayer.getPlaybackState();
			boolean isPlayRequestedWhileIdle = playWhenReady && adPlaybackState == 1;
			if (!isPlayRequestedWhileIdle) { return; }
			applyPendingIndexes(vodVideoPlayer);
		}

		@Override public void onPlaybackStateChanged(int playbackState) {
			CompositeVODVideoPlayer vodVideoPlayer = CompositeVODVideoPlayer.this;
			boolean isPlayRequestedWhileIdle = vodVideoPlayer.adPlayer.getPlayWhenReady() && playbackState == 1;
			if (!isPlayRequestedWhileIdle) { return; }
			applyPendingIndexes(vodVideoPlayer);
		}
	};

	/**
	 * Copies the pending group into the shared currentAdIndexes instead of swapping objects,
	 * because currentAdIndexes is final. The index is set to -1 so the advanceAdIndex call at the
	 * end raises it to 0 and requests the first source. A group time of -1 marks the post-roll.
	 */
	public static void applyPendingIndexes(CompositeVODVideoPlayer vodVideoPlayer) {
		VODAdIndexes pendingVODAdIndexes = vodVideoPlayer.pendingAdIndexes;
		if (pendingVODAdIndexes == null) { return; }
		float adGroupTime = pendingVODAdIndexes.adGroupTime;
		int adGroupIndex = pendingVODAdIndexes.adGroupIndex;
		List<String> adList = pendingVODAdIndexes.list;
		VODAdIndexes vodAdIndexes = vodVideoPlayer.currentAdIndexes;
		vodAdIndexes.list = adList;
		vodAdIndexes.index = -1;
		vodAdIndexes.adGroupTime = adGroupTime;
		vodAdIndexes.adGroupIndex = adGroupIndex;
		vodAdIndexes.isPostRoll = -1.0F == adGroupTime;
		// The pending slot is cleared before advancing, so a listener firing during the request
		// cannot apply the same group twice.
		vodVideoPlayer.pendingAdIndexes = null;
		vodVideoPlayer.advanceAdIndex();
	}

	/**
	 * Time the content was paused for a possible ad, or -1 when no such pause is in effect.
	 */
	public long pauseStartMs = -1;
	public boolean wasPlayingBeforeAd = false;

	/**
	 * Ad group being worked on: its time in seconds, with -2 meaning none, its index in the ad
	 * state, and whether it is the post-roll.
	 */
	public static class VODAdIndexes extends AdIndexes<String> {
		public static final String TAG = "AdIndexes";
		public float adGroupTime = -2.0F;
		public int adGroupIndex = -1;
		public boolean isPostRoll = false;

		/**
		 * Resets time and group index to their "none" values; cancelAd relies on -2 to ignore
		 * cancels when nothing was requested.
		 */
		@Override public final void clear() {
			super.clear();
			adGroupTime = -2.0F;
			adGroupIndex = -1;
		}
	}

	/**
	 * Receives group-level requests from AdPlaybackState once prepareAdPlayback2 sets it as the
	 * callback.
	 */
	public final AdPlaybackState.AdPlaybackCallback adPlaybackCallback = new AdPlaybackState.AdPlaybackCallback() {
		@Override public void fetchAd(float adGroupTime, int adGroupIndex, List<String> adList) { // イベントの再生時間と、EventのIndex
			VODAdIndexes vodAdIndexes = new VODAdIndexes();
			pendingAdIndexes = vodAdIndexes;
			vodAdIndexes.list = adList;
			vodAdIndexes.index = -1;
			vodAdIndexes.adGroupTime = adGroupTime;
			vodAdIndexes.adGroupIndex = adGroupIndex;
			vodAdIndexes.isPostRoll = adGroupTime == -1.0F;
			// The start-up group from prepareAdPlayback2 is applied only if play is wanted. Any
			// other group is applied right away only when content is playing or a discontinuity
			// pause is waiting, otherwise it stays pending for the player listeners.
			if (pendingAdGroupIndex == adGroupIndex) {
				pendingAdGroupIndex = -1;
				if (!playWhenReady) { return; }
			} else if(!isPlayingContent() && pauseStartMs == -1) { return; }
			applyPendingIndexes(CompositeVODVideoPlayer.this);
		}

		@Override public void playAd(float adGroupTime, int adGroupIndex) {
			pauseStartMs = -1;
			// Switches to the ad player only if the group to play is the one already made current,
			// so a stale playAd for another time does nothing.
			float adRequestedAdGroupTime = currentAdIndexes.adGroupTime;
			if (adRequestedAdGroupTime == adGroupTime) { switchPlayer(true, true); }
		}

		@Override public void cancelAd(float adGroupTime, int adGroupIndex) {
			float adRequestedAdGroupTime = currentAdIndexes.adGroupTime;
			// Ignored unless a group is current and its time matches the cancelled one.
			if (adRequestedAdGroupTime == -2.0F || adRequestedAdGroupTime != adGroupTime) { return; }
			releaseAdsManager();
			if (adDisplayContainer != null) {
				adDisplayContainer.unregisterAllFriendlyObstructions();
				adDisplayContainer = null;
			}
			if (isPlayingAd()) { switchPlayer(false, true); }
		}

		// Ends a discontinuity pause when the ad state finds no ad at the new position, restoring
		// the earlier play-when-ready value.
		@Override public void noAdAtPositionDiscontinuity() {
			if (pauseStartMs != -1) {
				pauseStartMs = -1;
				contentPlayer.setPlayWhenReady(wasPlayingBeforeAd);
			}
		}
	};

	/**
	 * Load results arrive off the main thread, so both outcomes are posted to mainHandler before
	 * any player state is touched.
	 */
	public final AdLoader2.AdLoaderListener adLoaderListener = new AdLoader2.AdLoaderListener() {
		@Override public void onSucceed(final AdLoader2.AdResponse response) {
			mainHandler.post(new AdLoadSucceededTask(this, response));
		}
		@Override public void onFailure(final AdLoadError error) {
			mainHandler.post(new AdLoadFailedTask(this, error));
		}
	};

	/**
	 * Does nothing until content duration is known, since AdBreak gets the duration in whole
	 * seconds to resolve offsets. Breaks with a time below -1 are dropped, and sources with equal
	 * times are appended to one list in input order. Two ads at 30 s and one post-roll give {30:
	 * [a, b], -1: [c]}.
	 */
	public final void buildAdBreaks() {
		List<STRCSAIAd> csaiAds = this.csaiAds;
		if (csaiAds == null || csaiAds.isEmpty() || contentDurationMs < 0) {
			return;
		}
		this.csaiAds = null;

		List<STRCSAIAd> adParamsCSAIAds = csaiAds;
		TreeMap<Float, List<String>> adGroupMap = new TreeMap<>(new AdGroupTimeComparator());
		ArrayList<AdBreak> adBreaks = new ArrayList<>();
		for (STRCSAIAd csaiAd : adParamsCSAIAds) {
			if (csaiAd == null) { continue; }
			AdBreak adBreak = new AdBreak(csaiAd, contentDurationMs / 1000);
			float adGroupTime = adBreak.timeOffset.getFloatOffset();
			if (adGroupTime < -1.0F) {
				continue;
			}
			adBreaks.add(adBreak);
			List<String> adList = adGroupMap.get(adGroupTime);
			if (adList == null) {
				adList = new ArrayList<>();
				adGroupMap.put(adGroupTime, adList);
			}
			adList.add(csaiAd.getSrc());
		}
		// When every entry was null or had an unusable offset, an error is recorded and reported
		// and playback goes straight to content.
		if (adGroupMap.isEmpty()) {
			adLoadException = StreaksAdsMediaSource.AdLoadException.b(new IllegalStateException("AdParams.CSAIAd処理中データ不整合を起こしました。使用できるデータがありません。"));
			reportAdError();
			switchPlayer(false, playWhenReady);
		} else {
			vmap = new VMAP(adBreaks);
			this.adGroupMap = adGroupMap;
			// The key order from the comparator becomes the group order in adPlaybackStateInfo.
			ArrayList<Float> adGroupTimes = new ArrayList<>(adGroupMap.keySet());
			adPlaybackStateInfo = new com.google.android.exoplayer2.source.ads.a(
					adGroupMap,
					com.google.android.exoplayer2.ext.ima.c.a(adGroupTimes)
			);
			prepareAdPlayback2();
		}
	}

	/**
	 * Runs once, and only after both the grouped ads and a timeline exist; onTimelineChanged and
	 * init call it and the guard makes later calls no-ops. It first decides which group, if any,
	 * plays at start. Then it builds AdPlaybackState with the prefetch settings, start position
	 * and the pause and resume flags for the ad mode.
	 */
	public final void prepareAdPlayback2() {
		if (adGroupMap == null || timeline == null || adPlaybackState2 != null) { return; }
		AdParams adParams = this.adParams;
		if (adParams != null && adPlaybackStateInfo != null) {
			long contentPeriodPositionMs = PlayerWrapper.getContentPeriodPositionMs(com.google.android.exoplayer2.util.a.a(contentPlayer), timeline, period);
			int adGroupIndex = adPlaybackStateInfo.b(j0.b(contentPeriodPositionMs), j0.b(contentDurationMs));
			// A group at time 0 wins unless skipPreRoll is set. Otherwise the group at the current
			// position is used, or every position when playAdOnStart is set, and anything else
			// plays no group at start.
			if (adGroupIndex != -1) {
				boolean isAtAdGroup = adParams.playAdOnStart || (adPlaybackStateInfo.a(adGroupIndex).a_4 == j0.b(contentPeriodPositionMs));
				if (adGroupIndex == 0 && (adPlaybackStateInfo.a(0).a_4 == 0)) {
					pendingAdGroupIndex = !adParams.skipPreRoll ? adGroupIndex : -1;
				} else if(adPlaybackStateInfo.a(0).a_4 == 0 && !adParams.skipPreRoll) {
					pendingAdGroupIndex = 0;
				} else if (isAtAdGroup) {
					pendingAdGroupIndex = adGroupIndex;
				} else {
					pendingAdGroupIndex = -1;
				}
				// When not exactly at a group, the index is stepped on so the group before it is
				// the one the start time is based on.
				if (!isAtAdGroup) { adGroupIndex += 1; }

				if (adGroupIndex > 0 && (adGroupIndex != adPlaybackStateInfo.b || adParams.adMode != 0)) {
					// Example: groups at 30,000,000 and 90,000,000 give (120,000,000 / 2) /
					// 1,000,000 = 60.0 s. With no usable next group, 30 s gives 31.0 s.
					long currentAdTimeUs = adPlaybackStateInfo.a(adGroupIndex - 1).a_4;
					long nextAdTimeUs;
					// 次の広告グループがあればその中間、なければ直前の広告グループの1秒後
					double currentAdTimeSec = (adGroupIndex != adPlaybackStateInfo.b && (nextAdTimeUs = adPlaybackStateInfo.a(adGroupIndex).a_4) != Long.MIN_VALUE) ? (((nextAdTimeUs + currentAdTimeUs) / 2.0) / 1000000.0) : ((currentAdTimeUs / 1.0E6) + 1.0);
					if (currentAdTimeSec != -1.0) {
						// Resume point is five seconds before the current content position: 3,000
						// ms gives -2, floored to 0.
						double resumeOffsetSec = (contentPeriodPositionMs / 1000.0d) - 5;
						this.resumeOffsetSec = (resumeOffsetSec < 0) ? 0 : resumeOffsetSec;
					}
					adTimeSec = currentAdTimeSec;
				}
			}
		}
		if (!adGroupMap.isEmpty()) {
			AdPlaybackState adPlaybackState = new AdPlaybackState(adGroupMap);
			this.adPlaybackState2 = adPlaybackState;
			adPlaybackState.callback = adPlaybackCallback;
			adParams = this.adParams;
			long prefetchMillis = adParams.prefetchMillis;
			float prefetchSec = ((float) prefetchMillis) / 1000.0f;
			int mediaLoadTimeout = adParams.mediaLoadTimeout;
			// Example: prefetchMillis 5000 gives 5 s, so mediaLoadTimeout must be at least 6000;
			// 5500 throws, and prefetchMillis 3000 always throws.
			if (prefetchSec < 4.0f || mediaLoadTimeout < (1000 + prefetchMillis)) {
				throw new IllegalArgumentException("prefetchMillisは4秒以上、mediaLoadTimeoutはそれより1秒以上大きい値を指定してください。prefetchMillis:" + prefetchMillis + ", mediaLoadTimeout:" + mediaLoadTimeout);
			}
			adPlaybackState.prefetchSec = prefetchSec;
			adPlaybackState.mediaLoadTimeoutMs = mediaLoadTimeout;
			int adMode = adParams.adMode;
			double currentAdTimeSec = adTimeSec;
			double resumeOffsetSec = this.resumeOffsetSec;
			adPlaybackState.setStartPosition(currentAdTimeSec, adPlaybackState.skipPreRoll = adParams.skipPreRoll);

			// Mode 0 turns off pause and resume, mode 1 allows resume at resumeOffsetSec, and mode
			// 2 allows both; any other mode leaves the state's own defaults.
			if (adMode == 0) {
				adPlaybackState.resumeEnabled = false;
				adPlaybackState.pauseEnabled = false;
				adPlaybackState.resumePositionSec = -1;
			} else if (adMode == 1) {
				adPlaybackState.resumeEnabled = true;
				adPlaybackState.pauseEnabled = false;
				adPlaybackState.resumePositionSec = resumeOffsetSec;
			} else if (adMode == 2) {
				adPlaybackState.resumeEnabled = true;
				adPlaybackState.pauseEnabled = true;
				adPlaybackState.resumePositionSec = resumeOffsetSec;
			}
		}
		// With no group to play at start, content begins at once.
		if (pendingAdGroupIndex < 0) { switchPlayer(false, playWhenReady); }
	}

	/**
	 * Moves to the next source of the current group and requests it. When the group is exhausted,
	 * or its first ad is rejected by adFilter or adParams is missing, the group is marked state 5
	 * and cleared. The filter sees the group time in milliseconds, with the post-roll mapped to
	 * the content duration.
	 */
	public final void advanceAdIndex() {
		VODAdIndexes vodAdIndexes = this.currentAdIndexes;
		vodAdIndexes.index++;
		if (vodAdIndexes.isEmpty()) {
			AdPlaybackState adPlaybackState = this.adPlaybackState2;
			if (adPlaybackState != null) {
				adPlaybackState.setAdGroupState((float) vodAdIndexes.adGroupTime, 5);
				adPlaybackState.pendingAdGroupTime = -2.0f;
			}
			vodAdIndexes.clear();
			return;
		} else if (vodAdIndexes.index == 0) {
			long eventTimeMs = vodAdIndexes.adGroupTime == -1.0F ? contentDurationMs : (long) vodAdIndexes.adGroupTime * 1000;
			AdParams adParams = this.adParams;
			Predicate<Long> filter = adParams == null ? null : adParams.adFilter;
			if (adParams == null || (filter != null && !filter.apply(eventTimeMs))) {
				AdPlaybackState adPlaybackState = this.adPlaybackState2;
				if (adPlaybackState != null) {
					adPlaybackState.setAdGroupState((float) vodAdIndexes.adGroupTime, 5);
					adPlaybackState.pendingAdGroupTime = -2.0f;
				}
				releaseDisplayContainer();
				vodAdIndexes.clear();
				switchPlayer(false, true);
				return;
			}
		}

		String src = this.currentAdIndexes.getItem(this.currentAdIndexes.index);
		if (src != null) {
			float adGroupTime = this.currentAdIndexes.adGroupTime;
			// The mode passed to requestAds depends only on group time: 0 for the start group, -1
			// for the post-roll, 2 for everything else.
			int adMode = 2;
			if (adGroupTime == 0.0f) {
				adMode = 0;
			} else if (adGroupTime == -1.0F) {
				adMode = -1;
			}
			if (this.adParams != null) {
				requestAds(adMode, src);
			}
		}

		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		int adRequestedAdGroupIndex = this.currentAdIndexes.adGroupIndex;
		// If the ad state is loading this same group and its state is 1, a preload start time is
		// recorded.
		if (adPlaybackState.loadingAdGroupIndex == adRequestedAdGroupIndex) {
			int[] adGroupStates = adPlaybackState.adGroupStates;
			if (adGroupStates != null && adGroupStates.length > adRequestedAdGroupIndex && adGroupStates[adRequestedAdGroupIndex] == 1) {
				adPlaybackState.preloadStartTimeMs = androidx.collection.c.b(1000L, 1000L);
			}
		}
	}

	/**
	 * Guards order: already started, setup not finished, no media source yet; prepare() goes
	 * through here so setMediaSource and init can come in either order.
	 */
	public final void prepareIfReady() {
		if (prepareStarted) { return; }
		if (!readyToPrepare) { return; }
		if (mediaSource == null) { return; }
		prepareStarted = true;
		super.prepare();
	}

	/**
	 * Drops the ads loader and display container only after a post-roll, and only when
	 * releaseAfterPostRoll is set; earlier groups keep them for reuse.
	 */
	public final void releaseDisplayContainer() {
		boolean isPostRoll = currentAdIndexes.isPostRoll;
		AdParams adParams = this.adParams;
		boolean releaseAfterPostRoll = adParams != null && adParams.releaseAfterPostRoll;
		if (!releaseAfterPostRoll || !isPostRoll) { return; }
		releaseAdsLoader();
		if (adDisplayContainer != null) {
			adDisplayContainer.unregisterAllFriendlyObstructions();
			adDisplayContainer = null;
		}
	}

	/**
	 * Marks the current group state 5, clears the pending group time and the current indexes, so
	 * the next fetched group starts fresh.
	 */
	public final void resetAdState() {
		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		VODAdIndexes vodAdIndexes = this.currentAdIndexes;
		if (adPlaybackState != null) {
			adPlaybackState.setAdGroupState((float) vodAdIndexes.adGroupTime, 5);
			adPlaybackState.pendingAdGroupTime = -2.0f;
		}
		releaseDisplayContainer();
		vodAdIndexes.clear();
	}

	/**
	 * Marks the current group state 6 and keeps only the first exception until reportAdError takes
	 * it. A negative adGroupIndex builds the exception without an index. It then leaves the ad
	 * player if an ad is showing, or otherwise ends a discontinuity pause.
	 */
	public final void handleAdLoadError(Exception exception, String message, int adGroupIndex) {
		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		if (adPlaybackState != null) {
			adPlaybackState.setAdGroupState((float) currentAdIndexes.adGroupTime, 6);
			adPlaybackState.pendingAdGroupTime = -2.0f;
		}
		if (this.adLoadException == null) {
			this.adLoadException = adGroupIndex >= 0
					? message == null ? StreaksAdsMediaSource.AdLoadException.a(exception, adGroupIndex)
					: StreaksAdsMediaSource.AdLoadException.a(exception, message, adGroupIndex)
					: message == null ? StreaksAdsMediaSource.AdLoadException.b(exception)
					: StreaksAdsMediaSource.AdLoadException.a(exception, message);
		}
		resetAdState();
		if (playingAd) {
			switchPlayer(false, true);
		} else if (pauseStartMs != -1) {
			pauseStartMs = -1;
			contentPlayer.setPlayWhenReady(wasPlayingBeforeAd);
		}
	}

	/**
	 * Takes and clears the stored exception, so each one reaches the listener and the monitor
	 * once; returns null when nothing was stored.
	 */
	public final StreaksAdsMediaSource.AdLoadException reportAdError() {
		StreaksAdsMediaSource.AdLoadException exception = adLoadException;
		if (exception == null) {
			return null;
		}
		adLoadException = null;
		AdStateListener listener = this.adListener;
		if (listener != null) { listener.onAdError(exception); }
		jp.melrovio.streaksplayer.monitor.MonitorAdListener monitor = this.monitor;
		if (monitor != null) {
			String message = exception.getMessage();
			AdBreak adBreak = this.currentAdBreak;
			String adBreakId = adBreak == null ? null : adBreak.breakId;
			STRAd strAd = this.currentAd;
			String adId = strAd != null ? strAd.getAdId() : null;
			((jp.melrovio.streaksplayer.monitor.MonitorAdReporter) monitor).sendAdError(message, adBreakId, adId);
		}
		return exception;
	}

	/**
	 * Returns the state of the last group when its time is -1, otherwise -1, including when no ad
	 * state exists yet.
	 */
	@Override
	public int isPostRollFinished() {
		boolean finishWithoutTrying = this.adPlaybackState2 == null;
		if (finishWithoutTrying) { return -1; }
		Pair<float[], int[]> postRollStates = adPlaybackState2.getAdGroupStates();
		boolean hasPostRoll = postRollStates != null && postRollStates.first != null && ((float[]) postRollStates.first).length != 0;
		if (!hasPostRoll) { return -1; }
		int lastPostRollIndex = ((float[]) postRollStates.first).length - 1;
		return ((float[]) postRollStates.first)[lastPostRollIndex] == -1.0F ? ((int[]) postRollStates.second)[lastPostRollIndex] : -1;
	}

	/**
	 * -1 means no pre-roll applies. Before the ad state exists, 1 is returned when an ungrouped ad
	 * has offset type 0 or the map holds sources at time 0. Afterwards the state of group 0 is
	 * returned when its time is 0.
	 */
	@Override
	public int isPreRollFinished() {
		boolean skipPreRoll = adParams != null && adParams.skipPreRoll;
		if (skipPreRoll) { return -1; }
		boolean finishWithoutTrying = this.adPlaybackState2 == null;
		if (finishWithoutTrying) {
			List<STRCSAIAd> csaiAds = this.csaiAds;
			if (csaiAds != null) {
				for (STRCSAIAd csaiAd : csaiAds) {
					if (csaiAd.getOffsetType() == 0) { return 1; }
				}
			}
			if (this.adGroupMap != null) {
				List<String> preRollSources = this.adGroupMap.get(0.0F);
				if (preRollSources != null && !preRollSources.isEmpty()) { return 1; }
			}
			return -1;
		}
		Pair<float[], int[]> preRollStates = adPlaybackState2.getAdGroupStates();
		boolean hasPreRoll = preRollStates != null && preRollStates.first != null && ((float[]) preRollStates.first).length != 0;
		if (!hasPreRoll) { return -1; }
		int firstPreRollIndex = 0;
		return ((float[]) preRollStates.first)[firstPreRollIndex] == 0.0F ? ((int[]) preRollStates.second)[firstPreRollIndex] : -1;
	}

	/**
	 * Feeds content progress to the ad state in seconds, which lets due groups be detected.
	 */
	@Override public final void onAdBreakEnd() {
		ComponentListener componentListener = this.componentListener;
		if (componentListener == null) { return; }
		VideoProgressUpdate videoProgressUpdate = componentListener.getContentProgress();
		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		if (adPlaybackState != null && timeline != null) {
			adPlaybackState.updateProgress(videoProgressUpdate.getCurrentTimeMs() / 1000.0f, videoProgressUpdate.getDurationMs() / 1000.0f);
		}
		// 4秒以上広告が始まらなければコンテンツの再生状態を戻す
		if (pauseStartMs != -1 && (androidx.collection.c.b(1000L, 1000L) - pauseStartMs) >= 4000) {
			pauseStartMs = -1;
			contentPlayer.setPlayWhenReady(wasPlayingBeforeAd);
		}
	}

	/**
	 * Only a last group at time -1 is loaded and played when content ends. The position is set to
	 * the duration in every case so no earlier group fires afterwards.
	 */
	@Override public final void onContentCompleted() {
		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		if (adPlaybackState == null) { return; }
		float[] postRollTimes = adPlaybackState.adGroupTimes;
		if (postRollTimes == null || postRollTimes.length == 0) { return; }
		int lastPostRollIndex = postRollTimes.length - 1;
		if (postRollTimes[lastPostRollIndex] == -1.0F) {
			adPlaybackState.loadAdGroup(lastPostRollIndex);
			adPlaybackState.playAdGroup(lastPostRollIndex);
		}
		adPlaybackState.positionSec = adPlaybackState.durationSec;
	}

	/**
	 * Only tracked when a monitor exists; the break list is looked up by the group time cut to
	 * whole seconds, then indexed by the current ad.
	 */
	@Override public final void updateCurrentAdBreak() {
		if (monitor != null) {
			VMAP vmap = this.vmap;
			if (vmap != null) {
				VODAdIndexes vodAdIndexes = this.currentAdIndexes;
				List<AdBreak> adBreaks = vmap.getAdBreaks((int) vodAdIndexes.adGroupTime);
				if (adBreaks != null && !adBreaks.isEmpty()) {
					int size = adBreaks.size();
					int index = vodAdIndexes.index;
					if (size > index && index >= 0) {
						currentAdBreak = adBreaks.get(index);
					}
				}
			}
		}
	}

	/**
	 * Empty-VAST and request-type errors go through handleAdLoadError, which records an exception.
	 * Media-load timeouts and unlisted codes only reset the group, so the check below wraps the
	 * raw error. Either way the error is reported at the end.
	 */
	@Override public final void handleAdError(AdErrorEvent event) {
		AdError adError = event.getError();
		if (adError.getErrorCode() == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
			handleAdLoadError(adError, "VASTが空で取得できませんでした。", currentAdIndexes.adGroupIndex);
		} else if (adError.getErrorCode() == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
			int adRequestedAdGroupIndex = currentAdIndexes.adGroupIndex;
			resetAdState();
		} else if (adError.getErrorCode() == AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH
				|| adError.getErrorCode() == AdError.AdErrorCode.UNKNOWN_ERROR
				|| adError.getErrorCode() == AdError.AdErrorCode.FAILED_TO_REQUEST_ADS
		) {
			handleAdLoadError(adError, null, currentAdIndexes.adGroupIndex);
		} else {
			Objects.toString(adError.getErrorCode());
			resetAdState();
		}

		if (adLoadException == null) {
			adLoadException = StreaksAdsMediaSource.AdLoadException.b(adError);
		}
		reportAdError();
	}

	@Override public final void handleAdEvent(AdEvent event) {
		// AdEventのタイプ順序で分岐する
		int typeOrdinal = event.getType().ordinal();
		VODAdIndexes vodAdIndexes = this.currentAdIndexes;
		switch (typeOrdinal) {
			// Message includes the group time and index when the time is 0 or more, and uses a
			// generic text for the post-roll and the cleared value.
			case 1: {
				float adGroupTime = vodAdIndexes.adGroupTime;
				handleAdLoadError(0.0F <= adGroupTime
						? new RuntimeException(adGroupTime + "秒の広告取得に失敗しました。adGroupIndex:" + vodAdIndexes.adGroupIndex)
						: new RuntimeException("広告取得に失敗しました。"),
						null, vodAdIndexes.adGroupIndex);
				StreaksAdsMediaSource.AdLoadException exception = this.adLoadException;
				if (exception != null) {
					adListener.onAdError(exception);
				}
				break;
			}
			case 5:
				adRetryCount = 0;
				break;
			case 0:
				if (vodAdIndexes.isEmpty()) {
					releaseDisplayContainer();
				}
				break;
			// Moves to the next ad of the group, and returns to content when none remain.
			case 6:
				advanceAdIndex();
				if (vodAdIndexes.isEmpty()) {
					switchPlayer(false, true);
				}
				break;
			default:
				break;
		}
	}

	@Override public final void onTimelineChanged(r0 newTimeline, int reason) {
		super.onTimelineChanged(newTimeline, reason);
		// Only one timeline-change reason triggers ad setup; both calls are guarded, so repeats do
		// nothing.
		if (reason == 1) {
			buildAdBreaks();
			prepareAdPlayback2();
		}
	}

	/**
	 * Resets the prepare gate and decides where ads come from: a non-empty adTagUrl first, then
	 * the first CSAI entry if it has type flag 1 and is enabled. Otherwise only enabled type-0
	 * entries with offset types -1, 0, 2 or 3 are kept. With none, playback goes to content and
	 * prepare is allowed at once.
	 */
	public void init(@NonNull AdParams adParams, boolean playWhenReady) {
		readyToPrepare = false;
		prepareStarted = false;

		if (adParams == null) {
			readyToPrepare = true;
			switchPlayer(false, playWhenReady);
			return;
		}
		this.playWhenReady = playWhenReady;
		this.adParams = adParams;

		// A state left from an earlier init is reused as is, so no new loading starts.
		if (adPlaybackState2 != null) {
			readyToPrepare = true;
			return;
		}

		String vastUrl = null;
		if (!TextUtils.isEmpty(adParams.adTagUrl)) {
			vastUrl = adParams.adTagUrl;
		} else if (adParams.csaiAds != null && !adParams.csaiAds.isEmpty()) {
			STRCSAIAd csaiAd = adParams.csaiAds.get(0);
			if (csaiAd.getTypeFlg() == 1 && csaiAd.isEnable()) {
				vastUrl = csaiAd.getSrc();
			}
		}

		List<STRCSAIAd> activeCsaiAds = Collections.emptyList();
		if (TextUtils.isEmpty(vastUrl)) {
			if (adParams.csaiAds == null || adParams.csaiAds.isEmpty()) {
				activeCsaiAds = Collections.emptyList();
			} else {
				activeCsaiAds = new ArrayList<>();
				for (STRCSAIAd ad : adParams.csaiAds) {
					if (ad == null) { continue; }
					if (ad.getTypeFlg() != 0) { continue; }
					int offsetType = ad.getOffsetType();
					boolean isSupportedOffset =
							offsetType == -1 ||
							offsetType == 0 ||
							offsetType == 2 ||
							offsetType == 3;
					if (isSupportedOffset) {
						if (ad.isEnable()) {
							activeCsaiAds.add(ad);
						}
					}
				}
			}
		}

		boolean hasNoAdsToPlay = TextUtils.isEmpty(vastUrl) && activeCsaiAds.isEmpty();
		if (hasNoAdsToPlay) {
			readyToPrepare = true;
			switchPlayer(false, playWhenReady);
			return;
		}

		initializeIma();

		// readyToPrepare stays false on the VAST path, so prepare() does nothing until something
		// else sets it.
		if (!TextUtils.isEmpty(vastUrl)) {
			String userAgent = STRUtil.getWebViewDefaultUserAgent(context.getApplicationContext());
			AdLoader2 loader = new AdLoader2();
			this.adLoader = loader;
			loader.listeners.addIfAbsent(adLoaderListener);
			adPoller = adLoader.poller;

			AdRequest2 request = new AdRequest2(userAgent);
			request.adTagUrl = vastUrl;
			adLoader.loadAds(request, componentListener);

			AdStateListener strAdListener = this.adListener;
			if (strAdListener != null) {
				strAdListener.onAdLoadingChanged(true, 1);
			}
		} else {
			csaiAds = activeCsaiAds;
			buildAdBreaks();
			prepareAdPlayback2();
			readyToPrepare = true;
		}
		// Starts progress updates 100 ms later, removing any earlier post so only one is queued.
		released = false;
		mainHandler.removeCallbacks(progressRunnable);
		mainHandler.postDelayed(progressRunnable, 100L);
	}

	@Override
	public void prepare() {
		prepareIfReady();
	}

	/**
	 * Gives both player listeners back to their players, detaches the loader, stops the poller's
	 * runnable and empties both ad states. The prepare flags are reset, so init must run again
	 * before prepare has any effect.
	 */
	@Override
	public void release() {
		super.release();

		f0.d positionListener = this.positionListener;
		contentPlayer.a(positionListener);
		f0.d playbackListener = this.playbackListener;
		adPlayer.a(playbackListener);

		AdLoader2 adLoader = this.adLoader;
		if (adLoader != null) {
			AdLoader2.AdLoaderListener listener = this.adLoaderListener;
			adLoader.listeners.remove(listener);
			adLoader.poller.listener = null;
			this.adLoader = null;
		}

		AdPoller adPoller = this.adPoller;
		if (adPoller != null) {
			adPoller.polling = false;
			adPoller.handler.removeCallbacks(adPoller.pollRunnable);
			AdPlaybackState adPlaybackState = adPoller.adPlaybackState;
			if (adPlaybackState != null) {
				adPlaybackState.callback = null;
				adPlaybackState.adGroupTimes = new float[0];
				adPlaybackState.adGroupStates = new int[0];
				Map map = adPlaybackState.adGroups;
				if (map != null) { map.clear(); }
				adPlaybackState.adGroups = null;
				adPoller.adPlaybackState = null;
			}
			this.adPoller = null;
		}

		adRetryCount = 0;

		AdPlaybackState adPlaybackState2 = this.adPlaybackState2;
		if (adPlaybackState2 != null) {
			adPlaybackState2.callback = null;
			adPlaybackState2.adGroupTimes = new float[0];
			adPlaybackState2.adGroupStates = new int[0];
			Map map = adPlaybackState2.adGroups;
			if (map != null) { map.clear(); }
			adPlaybackState2.adGroups = null;
			this.adPlaybackState2 = null;
		}

		monitor = null;
		mediaSource = null;
		prepareStarted = false;
		readyToPrepare = false;
	}

	/**
	 * The source is kept so prepareIfReady can tell when one has been set.
	 */
	@Override
	public void setMediaSource(com.google.android.exoplayer2.source.r mediaSource, Long contentPositionMs) {
		super.setMediaSource(mediaSource, contentPositionMs);
		this.mediaSource = mediaSource;
	}

	/**
	 * Reports the current group and ad index while an ad shows, and (false, -1, -1) otherwise,
	 * each only when it differs from the last report.
	 */
	@Override public final void onAdPlaybackReady(boolean isShowing) {
		AdStateListener listener = this.adListener;
		if (isShowing) {
			VODAdIndexes vodAdIndexes = currentAdIndexes;
			int adGroupIndex = vodAdIndexes.adGroupIndex;
			int index = vodAdIndexes.index;
			if (listener != null) {
				AdStateListener.AdStateInfo stateInfo = new AdStateListener.AdStateInfo(true, adGroupIndex, index);
				if (!stateInfo.equals(lastAdStateInfo)) { // 同じ状態は通知しない
					lastAdStateInfo = stateInfo;
					listener.onAdChanged(true, adGroupIndex, index);
				}
			}
		} else {
			if (listener != null) {
				AdStateListener.AdStateInfo stateInfo = new AdStateListener.AdStateInfo(false, -1, -1);
				if (!stateInfo.equals(lastAdStateInfo)) {
					lastAdStateInfo = stateInfo;
					listener.onAdChanged(false, -1, -1);
				}
			}
		}
	}

	/**
	 * Finds the state of the current group by comparing times. If it is 1, it is moved to 2 and
	 * played when the ad state is already waiting on that time.
	 */
	@Override public final void prepareAdPlayback() {
		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		if (adPlaybackState == null) { return; }
		double requestAdPositionSecDouble = currentAdIndexes.adGroupTime;
		float requestAdPositionSec = (float) requestAdPositionSecDouble;
		int index = -1;
		if (adPlaybackState.adGroupTimes != null) {
			for (int i = 0; i < adPlaybackState.adGroupTimes.length; i++) {
				if (requestAdPositionSec == adPlaybackState.adGroupTimes[i]) {
					index = adPlaybackState.adGroupStates[i];
					break;
				}
			}
		}
		if (index == 1) {
			adPlaybackState.setAdGroupState(requestAdPositionSec, 2);
			if (adPlaybackState.pendingAdGroupTime == requestAdPositionSecDouble) { adPlaybackState.playLoadedAd(requestAdPositionSec); }
		}
	}

	/**
	 * Returns group positions in milliseconds, with the post-roll mapped to the content duration,
	 * paired with whether each group's state is 3 or more. Returns null when there is no state,
	 * the arrays differ in length or no groups exist.
	 */
	@Nullable @Override public Pair<long[], boolean[]> getAdPlayingStatus() {
		AdPlaybackState adPlaybackState = this.adPlaybackState2;
		if (adPlaybackState == null) { return null; }
		Pair<float[], boolean[]> adStates = null;
		if (adPlaybackState.adGroupTimes != null && adPlaybackState.adGroupStates != null && adPlaybackState.adGroupTimes.length == adPlaybackState.adGroupStates.length) {
			boolean[] playedArray = new boolean[adPlaybackState.adGroupStates.length];
			for (int i = 0; i < playedArray.length; i++) {
				playedArray[i] = adPlaybackState.adGroupStates[i] >= 3;
			}
			adStates = Pair.create(adPlaybackState.adGroupTimes, playedArray);
		}

		if (adStates == null || adStates.first == null) { return null; }
		float[] adPositionsSec = (float[]) adStates.first;
		if (adPositionsSec.length == 0) { return null; }
		long[] adPositionsMs = new long[adPositionsSec.length];
		for (int i = 0; i < adPositionsMs.length; i++) {
			float sec = adPositionsSec[i];
			adPositionsMs[i] = sec == -1.0F ? contentDurationMs : (long) sec * 1000;
		}
		return Pair.create(adPositionsMs, (boolean[]) adStates.second);
	}

	@Override
	public long[][] getAdPositions() {
		return new long[0][];
	}

	/**
	 * Required objects go into the constructor and optional ones through chained setters; build
	 * passes them all to the player's constructor.
	 */
	public static final class Builder {
		@NonNull public final Context context;
		@NonNull public final PlayerDataSourceProvider dataSourceProvider;
		@NonNull public final com.google.android.exoplayer2.n player;
		@NonNull public final com.google.android.exoplayer2.n secondaryPlayer;
		@NonNull public final com.google.android.exoplayer2.trackselection.c trackSelector;
		@NonNull public final com.google.android.exoplayer2.trackselection.c secondaryTrackSelector;
		public View view;
		public Surface surface;
		public AdStateListener strAdListener;
		public jp.melrovio.streaksplayer.monitor.MonitorAdListener monitorAdListener;
		public ImaSdkSettings imaSdkSettings;

		public Builder(@NonNull Context context,
				@NonNull com.google.android.exoplayer2.n player,
				@NonNull com.google.android.exoplayer2.trackselection.c trackSelector,
				@NonNull PlayerDataSourceProvider dataSourceProvider,
				@NonNull com.google.android.exoplayer2.n secondaryPlayer,
				@NonNull com.google.android.exoplayer2.trackselection.c secondaryTrackSelector) {
			com.google.android.exoplayer2.util.a.a(context);
			com.google.android.exoplayer2.util.a.a(player);
			com.google.android.exoplayer2.util.a.a(trackSelector);
			com.google.android.exoplayer2.util.a.a(dataSourceProvider);
			com.google.android.exoplayer2.util.a.a(secondaryPlayer);
			com.google.android.exoplayer2.util.a.a(secondaryTrackSelector);

			this.context = context;
			this.player = player;
			this.trackSelector = trackSelector;
			this.dataSourceProvider = dataSourceProvider;
			this.secondaryPlayer = secondaryPlayer;
			this.secondaryTrackSelector = secondaryTrackSelector;
		}

		public Builder setVideoView(View view) {
			this.view = view;
			return this;
		}

		public Builder setSurface(Surface surface) {
			this.surface = surface;
			return this;
		}

		public Builder setStrAdListener(AdStateListener strAdListener) {
			this.strAdListener = strAdListener;
			return this;
		}

		public Builder setMonitorAdListener(final jp.melrovio.streaksplayer.monitor.MonitorAdListener monitorAdListener) {
			this.monitorAdListener = monitorAdListener;
			return this;
		}

		public Builder setImaSdkSettings(final ImaSdkSettings imaSdkSettings) {
			this.imaSdkSettings = imaSdkSettings;
			return this;
		}

		public CompositeVODVideoPlayer build() {
			return new CompositeVODVideoPlayer(context, view, surface, player, trackSelector, dataSourceProvider, secondaryPlayer, secondaryTrackSelector, strAdListener, monitorAdListener, imaSdkSettings);
		}
	}

	public CompositeVODVideoPlayer(@NonNull Context context,
			View view,
			Surface surface,
			@NonNull com.google.android.exoplayer2.n player,
			@NonNull com.google.android.exoplayer2.trackselection.c trackSelector,
			@NonNull PlayerDataSourceProvider dataSourceProvider,
			@NonNull com.google.android.exoplayer2.n secondaryPlayer,
			@NonNull com.google.android.exoplayer2.trackselection.c secondaryTrackSelector,
			AdStateListener strAdListener,
			jp.melrovio.streaksplayer.monitor.MonitorAdListener monitorAdListener,
			ImaSdkSettings imaSdkSettings) {

		super(
				context,
				player,
				trackSelector,
				secondaryPlayer,
				secondaryTrackSelector,
				dataSourceProvider,
				view,
				surface,
				strAdListener,
				monitorAdListener,
				imaSdkSettings
		);

		// Listeners go to the primary and secondary players before any switch, so early state
		// changes are already observed.
		player.b(positionListener);
		secondaryPlayer.b(playbackListener);
		playingAd = false;
		switchPlayer(true, false);
	}
}

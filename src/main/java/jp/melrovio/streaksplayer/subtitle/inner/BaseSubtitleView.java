/*
 * Keeps a caption view in step with playback time and layout for a parent view group. The
 * constructor builds a chain of views: an overlay, then a cue container, then the caption view.
 * Subclasses draw through renderCues and renderAt, and handle size and layout in onSizeChanged and
 * layoutOverlay. onTimeUpdate moves an event index forward through the subtitle's event times and
 * asks for a redraw when it passes one. Setters that touch view state re-post themselves to the
 * main-thread handler when called from another thread. release posts a teardown that nulls the
 * handler, after which those setters return without doing anything.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;
import jp.melrovio.streaksplayer.subtitle.STRWebvttSubtitle;

/**
 * 字幕ビュー基底クラス.
 */
public abstract class BaseSubtitleView {

	/** サブタイトル */
	STRWebvttSubtitle subtitle;

	/** ハンドラー */
	Handler handler;

	/** キャプションコンテナ */
	FrameLayout cueContainer;

	/** キャプションビュー */
	CaptionView captionView;

	/** Eventインデックス */
	AtomicInteger eventIndex = new AtomicInteger(-1);
	/** Readyステータス */
	AtomicBoolean ready = new AtomicBoolean(false);
	/** リドローフラグ */
	boolean needsRedraw = false;
	/** 表示時間 */
	long lastTimeMs = 0L;
	/** OverlayLayout */
	OverlayLayout overlay;
	/** Enabledステータス */
	AtomicBoolean enabled = new AtomicBoolean(false);
	/** 可視状態. */
	boolean visible = false;

	/** 横軸オフセット. */
	int horizontalOffset;
	/** 縦軸オフセット. */
	int verticalOffset;
	/** ビュー幅. */
	private int width;
	/** ビュー高さ. */
	private int height;

	/** 親ビュー */
	ViewGroup parent;

	/**
	 * コンストラクタ.
	 * @param v 親ビュー
	 */
	public BaseSubtitleView(ViewGroup v) {
		parent = v;
		Context context = parent.getContext();
		overlay = new OverlayLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		parent.addView(overlay, params);
		cueContainer = new FrameLayout(context);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		overlay.addView(cueContainer, relativeLayoutParams);

		// This runs before captionView is assigned, so any onSizeChanged implementation must
		// tolerate a null caption view. If the parent has not been laid out yet, the size passed
		// on is the parent's current size, which may be zero.
		updateLayout(parent.getWidth(), parent.getHeight());

		captionView = new CaptionView(context);
		handler = new Handler(Looper.getMainLooper());
		// Attaching the caption view is posted to the main looper, so the view is added on the UI
		// thread whichever thread calls the constructor.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cueContainer != null && captionView != null) {
					cueContainer.addView(captionView);
				}
			}
		});
	}

	/**
	 * コンストラクタ.
	 * @param v 親ビュー
	 * @param typeSubtitleView サブタイトルビュータイプ
	 * @param imageSubtitleListener イメージサブタイトルリスナー
	 */
	public BaseSubtitleView(ViewGroup v, int typeSubtitleView, ImageSubtitleListener imageSubtitleListener) {
		this(v);
	}

	/**
	 * リセット.
	 */
	public void reset() {
		needsRedraw = false;
		// An index of -1 makes the next onTimeUpdate seek again with getNextEventTimeIndex instead
		// of stepping forward.
		eventIndex.set(-1);
		if (captionView != null) {
			// Off the main thread, the cues are cleared through the subclass's renderCues instead
			// of touching the view directly.
			final boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
			if (isMainThread) {
				captionView.setCues(null);
			} else {
				renderCues(null, 0);
			}
		}
	}

	/**
	 * EventTimeの取得.
	 * @return 次のEventTime
	 */
	private long getNextEventTime() {
		// Returns -1 when there is no subtitle. It returns Long.MAX_VALUE when the index is out of
		// range, which ends the advance loop in onTimeUpdate. For example, with 3 event times and
		// an index of 3, the loop stops.
		if (subtitle == null) {
			return -1L;
		}
		long nextEventTime = Long.MAX_VALUE;
		int i = eventIndex.get();
		if (i >= 0 && subtitle.getEventTimeCount() > i) {
			nextEventTime = subtitle.getEventTime(i);
		}
		return nextEventTime;
	}

	/**
	 * 字幕の表示設定
	 * @param visible 可視状態
	 */
	public void setVisible(final boolean visible) {
		// The visible field is written only on the main thread. Calls made after the handler is
		// nulled are dropped.
		final boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
		if (isMainThread) {
			this.visible = visible;
			return;
		}
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BaseSubtitleView.this.visible = visible;
			}
		});
	}

	/**
	 * リサイクル.
	 */
	public void release() {
		if (handler == null) {
			return;
		}
		// Views are removed from the innermost outward, and then the references are cleared. Once
		// handler is null, the posting setters return early.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (cueContainer != null) {
					cueContainer.removeView(captionView);
				}
				if (overlay != null) {
					overlay.removeView(cueContainer);
				}
				if (parent != null) {
					parent.removeView(overlay);
				}
				captionView = null;
				cueContainer = null;
				overlay = null;
				handler = null;
			}
		});
	}
	/**
	 * @param visible キャプション表示
	 */
	public void setCaptionVisible(final boolean visible) {
		final boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
		if (isMainThread) {
			if (visible) {
				if (handler == null) {
					return;
				}
				// Relayout and showing wait 200 ms and reuse the width and height stored by the
				// last updateLayout call. Hiding instead calls reset, so the next time update
				// seeks again.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateLayout(width, height);
						if (captionView != null) {
							captionView.setVisibility(View.VISIBLE);
						}
					}
				}, 200);
			} else {
				if (captionView != null) {
					captionView.setVisibility(View.INVISIBLE);
				}
				reset();
			}
			return;
		}
		if (handler == null) {
			return;
		}
		// Re-posting this same method sends the call down the main-thread branch above.
		handler.post(new Runnable() {
			@Override
			public void run() {
				setCaptionVisible(visible);
			}
		});
	}

	/**
	 * キャプションViewのスタイルをユーザー設定に戻す
	 */
	public void refresh() {
		if (captionView != null) {
			captionView.resetStyle();
		}
	}

	/**
	 * 時間変更
	 * @param currentTime 時間
	 */
	public void onTimeUpdate(long currentTime) {
		if (subtitle == null || !enabled.get()) {
			return;
		}
		// Times come in as milliseconds, but event times are compared in microseconds. For
		// example, 1500 ms becomes 1,500,000 µs.
		long currentTimeUs = currentTime * 1000L;
		int eventIndex = this.eventIndex.get();
		// A seek happens when no index is set, or when the time has moved back before lastTimeMs.
		if (eventIndex == -1 || currentTime < lastTimeMs) {
			eventIndex = subtitle.getNextEventTimeIndex(currentTimeUs);
			// The index steps back one from the next event, so the event at or before the current
			// time is covered. For example, a next index of 4 gives 3, and 0 or less gives 0.
			eventIndex = eventIndex <= 0 ? 0 : eventIndex - 1;

			this.eventIndex.set(eventIndex);
			new StringBuilder("[CAPTION] \u6b21\u306e\u30a4\u30d9\u30f3\u30c8\u4f4d\u7f6e ").append(this.eventIndex);
			lastTimeMs = 0L;
			// Clears what is currently shown after a seek, before the advance loop runs.
			renderCues(null, currentTime);
		}
		// Moves the index past every event time that is at or before now. For example, with events
		// at 0, 2,000,000 and 5,000,000 µs, starting at index 0 with a time of 3000 ms, the index
		// goes 0 → 1 → 2 and stops because 5,000,000 is greater than 3,000,000.
		if (!needsRedraw) {
			long nextEventTime = getNextEventTime();
			while (nextEventTime <= currentTimeUs) {
				this.eventIndex.set(this.eventIndex.get() + 1);

				nextEventTime =  getNextEventTime();
				needsRedraw = true;
			}
		}
		// The base class clears needsRedraw only in reset, so renderAt runs on each update while
		// the flag stays set.
		if (needsRedraw) {
			renderAt(currentTime);
		}
	}

	/**
	 * サイズ変更
	 * @param width 幅
	 * @param height 高さ
	 */
	public abstract void onSizeChanged(int width, int height);

	/**
	 * CueRendererへの描画
	 * @param cues ClosedCaptionデータ
	 * @param positionMs 時間
	 */
	abstract void renderCues(List cues, long positionMs);

	/**
	 * CueRendererへの描画
	 * @param timeMs 時間
	 */
	abstract void renderAt(long timeMs);

	/**
	 * @param changed このビューのサイズもしくは位置が変更されたもしくは初回レイアウト
	 * @param l この ViewGroup 基準の新しい左端の位置
	 * @param t この ViewGroup 基準の新しい上端の位置
	 * @param r この ViewGroup 基準の新しい右端の位置
	 * @param b この ViewGroup 基準の新しい下端の位置
	 */
	public abstract void layoutOverlay(boolean changed, int l, int t, int r, int b);

	/**
	 * テキストサイズを設定
	 * @param unit 単位(DIP, SP, PX, MM, IN)
	 * @param size テキストサイズ
	 */
	public void setTextSize(int unit, float size) {
		if (captionView != null) {
			captionView.setTextSize(unit, size);
		}
	}
	/**
	 * テキストサイズ設定
	 */
	public void resetTextSize() {
		if (captionView != null) {
			captionView.resetTextSize();
		}
	}

	/**
	 * 絶対サイズではなくテキストサイズを適用する
	 * @param fractionalTextSize 画面の高さに比例する分数によるテキストサイズ
	 * @param isVideoFractional 動画に対する分数サイズとして扱うかどうか
	 */
	public void setTextSizeFraction(float fractionalTextSize, boolean isVideoFractional) {
		if (captionView != null) {
			captionView.applyFractionalTextSize(fractionalTextSize, isVideoFractional);
		}
	}

	/**
	 * キャプションのスタイルを設定
	 * @param captionStyleCompat スタイル
	 */
	public void setStyle(STRCaptionStyleCompat captionStyleCompat) {
		if (captionView != null) {
			captionView.setStyle(captionStyleCompat);
		}
	}

	/**
	 * ベースビューの高さの下部にある間隔を比例して設定
	 * @param bottomPaddingFraction パーセンテージ
	 */
	public void setBottomPaddingFraction(float bottomPaddingFraction) {
		if (captionView != null) {
			captionView.setBottomPaddingFraction(bottomPaddingFraction);
		}
	}

	/**
	 * 横軸オフセットを設定
	 * @param horizontalOffset 横軸
	 */
	public void setHorizontalOffset(final int horizontalOffset) {
		final boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
		if (isMainThread) {
			// Setting the flag makes the next onTimeUpdate call renderAt even when no event
			// boundary was crossed.
			needsRedraw = true;
			this.horizontalOffset = horizontalOffset;
			updateLayout(width, height);
			return;
		}
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				setHorizontalOffset(horizontalOffset);
			}
		});
	}

	/**
	 * 縦軸オフセットを設定
	 * @param verticalOffset 縦軸
	 */
	public void setVerticalOffset(final int verticalOffset) {
		final boolean isMainThread = Thread.currentThread().equals(Looper.getMainLooper().getThread());
		if (isMainThread) {
			needsRedraw = true;
			this.verticalOffset = verticalOffset;
			updateLayout(width, height);
			return;
		}
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				setVerticalOffset(verticalOffset);
			}
		});
	}

	/**
	 * @param applyEmbeddedStyles スタイルの解釈
	 */
	public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
		if (captionView != null) {
			captionView.setApplyEmbeddedStyles(applyEmbeddedStyles);
		}
	}

	/**
	 * 画面の高さに比例する分数によるテキストサイズを設定
	 * @param fractionalTextSize テキストサイズ
	 */
	public void setFractionalTextSize(float fractionalTextSize) {
		if (captionView != null) {
			captionView.setFractionalTextSize(fractionalTextSize);
		}
	}

	/**
	 * @param applyEmbeddedFontSizes テキストサイズの解釈
	 */
	public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
		if (captionView != null) {
			captionView.setApplyEmbeddedFontSizes(applyEmbeddedFontSizes);
		}
	}

	/**
	 * @param insetFraction 各キャプション周囲のインセットの割合
	 */
	public void setDisplayInsetFraction(float insetFraction) {
		if (captionView != null) {
			captionView.setDisplayInsetFraction(insetFraction);
		}
	}

	/**
	 * レイアウト情報の更新
	 * @param width 幅(0の場合は親ビューの幅)
	 * @param height 高さ(0の場合は親ビューの高さ)
	 */
	public void updateLayout(int width, int height) {
		// After release, cueContainer is null, so this does nothing.
		if (cueContainer == null || parent == null) {
			return;
		}
		// If either size is zero, both sizes are replaced by the parent's. For example, (1920, 0)
		// becomes the parent's width and height.
		if (width == 0 || height == 0) {
			width = parent.getWidth();
			height =  parent.getHeight();
		}
		// These stored values are what setCaptionVisible and the offset setters pass back in
		// later.
		this.width = width;
		this.height = height;
		onSizeChanged(width, height);
	}

	/**
	 * オーバーレイ経由でキャプション ビュー レイアウト変更をイベントとして通知する
	 */
	class OverlayLayout extends RelativeLayout {
		public OverlayLayout(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			// Called after RelativeLayout has positioned the children, so the subclass sees the
			// final bounds on every layout pass.
			layoutOverlay(changed, l, t, r, b);

		}
	}

	/**
	 * 字幕をクリアして解放
	 */
	public void stop() {
		// Cues are cleared right away through the subclass; the view teardown itself is posted and
		// runs later.
		renderCues(null, 0);
		release();
	}
}

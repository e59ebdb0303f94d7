package com.google.android.exoplayer2.video;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.mediacodec.StreaksMediaCodecDecoderException;

/** Decoder exception for video decoding that also records the state of the output surface. */
public class StreaksMediaCodecVideoDecoderException extends StreaksMediaCodecDecoderException {

  /**
   * A hash code of the surface passed to the decoder that threw this exception, or 0 if the surface
   * was {@code null}.
   */
  public final int surfaceIdentityHash;

  /**
   * Whether the surface passed to the decoder was {@code null} or valid when this exception was
   * created.
   */
  public final boolean surfaceValid;

  /**
   * @param cause The cause of the exception.
   * @param codecInfo Information about the codec, passed on to the superclass.
   * @param surface The output surface passed to the decoder.
   */
  public StreaksMediaCodecVideoDecoderException(
          Throwable cause, @Nullable com.google.android.exoplayer2.mediacodec.i codecInfo, @Nullable Surface surface) {
    super(cause, codecInfo);
    // System.identityHashCode yields 0 for null, so a missing surface is recorded as hash 0. The
    // identity hash ignores any hashCode override on Surface.
    surfaceIdentityHash = System.identityHashCode(surface);
    // A null surface counts as valid; only a non-null surface that reports isValid() false is
    // recorded as invalid.
    surfaceValid = surface == null || surface.isValid();
  }
}

/*
 * Configures Glide for the app. applyOptions stores RGB_565 as the preferred decode format under
 * two option keys, one from Downsampler and one from GifOptions. registerComponents builds an
 * OkHttp client using 5-second durations and registers it for loading GlideUrl into InputStream.
 * It also adds an SVG decoder and a transcoder, so InputStream data can be turned into SVG and
 * then into PictureDrawable.
 */
package jp.co.garriren.fenberex;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Registry;

import h.b.k.s_2;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import k.h.a.Glide;
import k.h.a.GlideBuilder;
import k.h.a.p.DecodeFormat;
import k.h.a.p.n.GlideUrl;
import k.h.a.p.o.c.Downsampler;
import k.h.a.p.o.g.GifOptions;
import k.h.a.r.AppGlideModule;
import k.h.a.t.RequestOptions;
import k.i.a.SVG;

import q.a.c.a.g0.i0.SvgDecoder;
import q.a.c.a.g0.i0.SvgDrawableTranscoder;

import t.OkHttpClient;
import t.g0.Util;

public class UndoGlideModule extends AppGlideModule {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    RequestOptions requestOptions = new RequestOptions();
    DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
    // decodeFormat cannot be null
    s_2.a(decodeFormat, "Argument must not be null");
    // The same decodeFormat instance is stored under both keys, and the resulting options are kept
    // in builder field l.
    builder.l = requestOptions
            .set(Downsampler.f, decodeFormat)
            .set(GifOptions.a, decodeFormat);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // All three durations below come from this pair, 5 and SECONDS, so changing i changes each of
    // them together.
    int i = 5;
    TimeUnit timeUnit = TimeUnit.SECONDS;
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    clientBuilder.v = true;
    clientBuilder.u = true;
    clientBuilder.w = true;
    clientBuilder.j = null;
    clientBuilder.k = null;
    clientBuilder.a((long) i, timeUnit);
    clientBuilder.A = Util.checkDuration("timeout", (long) i, timeUnit);
    clientBuilder.z = Util.checkDuration("timeout", (long) i, timeUnit);
    // The fetcher wraps a client built from clientBuilder after all of the settings above, so it
    // picks up the 5-second values.
    k.h.a.o.a.c.a okHttpFetcher = new k.h.a.o.a.c.a(new OkHttpClient(clientBuilder));
    registry.a_4.b(GlideUrl.class, InputStream.class, okHttpFetcher);
    SvgDrawableTranscoder pictureDrawableEncoder = new SvgDrawableTranscoder();
    registry.f.a(SVG.class, PictureDrawable.class, pictureDrawableEncoder);
    SvgDecoder svgDecoder = new SvgDecoder();
    // The decoder is appended to the "legacy_append" bucket. Together with the transcoder at the
    // line above, it completes the chain from InputStream to SVG to PictureDrawable.
    registry.c.a("legacy_append", svgDecoder, InputStream.class, SVG.class);
  }
}

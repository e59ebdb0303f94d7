/*
 * Sets app-wide Glide behaviour. Decoding defaults to RGB_565, and URL images are fetched through
 * an OkHttp client with 5-second timeouts that follows redirects and retries failed connections.
 * SVG support is added in two steps: a decoder turns an InputStream into an SVG, and a transcoder
 * turns that SVG into a PictureDrawable.
 */
package jp.co.garriren.fenberex.legacy

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.caverock.androidsvg.SVG
import java.io.InputStream
import java.util.concurrent.TimeUnit
import jp.co.garriren.fenberex.core.utils.svg.SvgDrawableTranscoder
import jp.co.garriren.fenberex.core.utils.svg.SvgStreamDecoder
import okhttp3.OkHttpClient

@GlideModule
class UndoGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(
            RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
        )
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder: OkHttpClient.Builder = OkHttpClient
            .Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
        // replace drops Glide's default URL loader, so every GlideUrl stream goes through this
        // client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(builder.build()))
        registry.register(
            SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder()
        )
        // append adds the decoder after any existing ones in the named bucket, so it is tried for
        // InputStream to SVG.
        registry.append("legacy_append", InputStream::class.java, SVG::class.java, SvgStreamDecoder())
    }
}

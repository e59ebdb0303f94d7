/*
 * A Glide transcoder that turns a decoded SVG into a PictureDrawable. It renders the SVG into a
 * Picture and wraps the drawable in a SimpleResource.
 */
package jp.co.garriren.fenberex.core.utils.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {
    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        SVG svg = toTranscode.get();
        // The Picture records drawing commands rather than pixels. It is rendered anew on every
        // transcode call.
        Picture picture = svg.renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);

        return new SimpleResource<PictureDrawable>(drawable);
    }
}

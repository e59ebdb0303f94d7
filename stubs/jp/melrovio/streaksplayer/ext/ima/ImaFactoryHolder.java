// Stand-in for the STREAKS Player SDK's ext.ima.ImaFactoryHolder (its media3 fork, vendor AAR): the factory of
// IMA SDK objects that an ads loader uses.
package jp.melrovio.streaksplayer.ext.ima;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public final class ImaFactoryHolder {
    private ImaFactoryHolder() {
    }

    public interface ImaFactory {
        ImaSdkSettings createImaSdkSettings();

        AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer adDisplayContainer);

        AdsRequest createAdsRequest();

        AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player);

        AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player);

        FriendlyObstruction createFriendlyObstruction(View view, FriendlyObstructionPurpose purpose,
                String reasonDetail);

        AdsRenderingSettings createAdsRenderingSettings();
    }
}

/*
 * Models a livestream status response: a lastupdate string and a Live block holding the video, a
 * playing flag, fallback images and an interval. Video chooses its ad URL and resolution list
 * through fallbacks, so callers should use getAdUrl and getSourcesResolution rather than the raw
 * fields.
 */
package jp.co.garriren.fenberex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import jp.co.garriren.fenberex.data.banner.AdUrl;

public class LivestreamInfo {
	@Expose
	public String lastupdate;
	@Expose
	public Live live;

	public String getLastupdate() {
		return lastupdate;
	}

	public Live getLive() {
		return live;
	}

	public static class Live {
		@Expose
		public Video video;
		@Expose
		public boolean isPlaying;
		@Expose
		public Image alt;
		@Expose
		public Image error;
		/**
		 * A primitive int, so it reads as 0 when the key is absent.
		 */
		@Expose
		public int interval;

		public Image getAlt() {
			return alt;
		}

		/**
		 * Returns the medium URL of the error image, or null when no error image was sent.
		 */
		public String getImageError() {
			return error != null ? error.getMedium() : null;
		}

		public int getInterval() {
			return interval;
		}

		public Video getVideo() {
			return video;
		}

		public boolean isPlaying() {
			return isPlaying;
		}
	}

	public static class Image {
		@Expose
		public String medium;

		public String getMedium() {
			return medium;
		}
	}

	public static class Video {
		@Expose
		@SerializedName("source")
		public String source;
		@Expose
		@SerializedName("id")
		public String id;
		@Expose
		@SerializedName("ad")
		public String ad;
		@Expose
		@SerializedName("ad_url")
		public AdUrl adUrl;
		@Expose
		@SerializedName("sources")
		public List<ResolutionUrl> sources;

		@Expose
		@SerializedName("sources_sp")
		public List<ResolutionUrl> sourcessp;

		/**
		 * Prefers the url of the nested ad_url object, and falls back to the plain ad string when
		 * ad_url is missing or has no url.
		 */
		public String getAdUrl() {
			if (adUrl != null && adUrl.getUrl() != null) {
				return adUrl.getUrl();
			} else {
				return ad;
			}
		}

		public String getId() {
			return id;
		}

		public String getSource() {
			return source;
		}

		public List<ResolutionUrl> getSources() {
			return sources;
		}

		public void setSources(List<ResolutionUrl> sources) {
			this.sources = sources;
		}

		public List<ResolutionUrl> getSourcessp() {
			return sourcessp;
		}

		/**
		 * The sources_sp list wins when it is non-empty; a null or empty sources_sp falls back to
		 * sources, which may itself be null.
		 */
		public List<ResolutionUrl> getSourcesResolution() {
			if (sourcessp != null && !sourcessp.isEmpty()) {
				return sourcessp;
			} else {
				return sources;
			}
		}
	}
}

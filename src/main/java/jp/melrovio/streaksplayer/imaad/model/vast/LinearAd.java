/*
 * Models a VAST Linear creative: its duration text, skip offset, click data and media files,
 * parsed from a Linear element or from a VAST 1 Video element. Only media files with a URI and an
 * MP4, WebM or 3GPP type are kept. The list is sorted from highest to lowest bitrate, and
 * getMediaFile relies on that order when picking a file for a target bitrate. The skip helpers
 * turn the skip offset into the seconds left before skipping is allowed.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.MimeType;
import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

public class LinearAd extends AbsCreativeAd {

    private static final String TAG = "LinearAd";
    private static final long serialVersionUID = 1845022941534361753L;
    public String duration;
    public TimeOffset skipOffseet;
    public VideoClicks videoClicks;
    public ArrayList<MediaFile> mediaFiles;

    private LinearAd() {
    }

    /**
     * Keeps the last file seen of each type; since the list is sorted by descending bitrate, that
     * is the lowest-bitrate file of the type. It then prefers MP4, then WebM, then 3GPP, returning
     * the first that is valid, or null.
     */
    public MediaFile getAndroidMediaFile() {
        MediaFile mp4 = null;
        MediaFile webm = null;
        MediaFile _3gpp = null;
        for (MediaFile media : mediaFiles) {
            switch (media.type.getType()) {
                case MP4:
                    mp4 = media;
                    break;
                case WEB_M:
                    webm = media;
                    break;
                case _3GPP:
                    _3gpp = media;
                    break;
            }
        }
        if (mp4 != null && mp4.isValid()) {
            return mp4;
        }
        if (webm != null && webm.isValid()) {
            return webm;
        }
        if (_3gpp != null && _3gpp.isValid()) {
            return _3gpp;
        }
        return null;
    }

    /**
     * The parent constructor parses the shared creative parts. A skipoffset such as "00:00:05" or
     * "25%" becomes a TimeOffset; when it is absent, skipOffseet stays null and isSkippable is
     * false.
     */
    public LinearAd(XMLObject linearXML) throws XMLDomParseException {
        super(linearXML);
        String skipoffsetString = linearXML.getStringOrDefault("skipoffset", null);
        if (!TextUtils.isEmpty(skipoffsetString)) {
            skipOffseet = new TimeOffset(skipoffsetString);
        }
        duration = linearXML.getTextOrDefault("Duration", null);
        XMLObject clicks = linearXML.getObjectOrNull("VideoClicks");
        if (clicks != null) {
            videoClicks = new VideoClicks(clicks);
        }
        XMLObject mediaFile = linearXML.getObjectOrNull("MediaFiles");
        // The list is created even without MediaFiles, so it is empty rather than null.
        mediaFiles = new ArrayList<MediaFile>();
        if (mediaFile != null) {
            XMLArray mediaArray = mediaFile.getArrayOrNull("MediaFile");
            if (mediaArray != null) {
                for (Iterator iterator = mediaArray.iterator(); iterator.hasNext(); ) {
                    XMLObject mf = (XMLObject) iterator.next();
                    MediaFile mfx = new MediaFile(mf);
                    if (isDisable(mfx)) {
                        continue;
                    }
                    mediaFiles.add(mfx);
                }
            }
        }
        // Sorting runs after filtering, and getMediaFile depends on the resulting descending
        // bitrate order.
        sortMediaFile();
    }

    /**
     * Androidで扱えるタイプのメディアファイルを取得。
     *
     * @param playableType   選ぶタイプ
     * @param desiredBitratePerSecond 欲しいビットレート
     * @return
     */
    public MediaFile getAndroidMediaFile(List<String> playableType, int desiredBitratePerSecond) {
        // With a null or empty type list, every file is a candidate. Otherwise a file matches only
        // when its raw MIME text is in the list exactly; no match gives null.
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return null;
        }
        List<MediaFile> targetFiles;
        if (playableType == null || playableType.isEmpty()){
            targetFiles = new ArrayList<MediaFile>(mediaFiles);
        } else {
            targetFiles = new ArrayList<MediaFile>();
            for (MediaFile mf : mediaFiles) {
                if((mf.type == null || TextUtils.isEmpty(mf.type.getTypeStr()))) {
                    continue;
                }
                if(playableType.contains(mf.type.getTypeStr())) {
                    targetFiles.add(mf);
                }
            }
            if(targetFiles.isEmpty()) {
                return null;
            }
        }
        return getMediaFile(targetFiles,desiredBitratePerSecond);
    }

    /**
     * Builds a linear ad from a VAST 1 Video element, with no skip offset or click data, using the
     * same filter and sort as the constructor.
     */
    public static final LinearAd createFromVAST1Video(XMLObject video) throws XMLDomParseException {
        LinearAd linear = new LinearAd();
        linear.duration = video.getTextOrDefault("Duration", null);
        XMLObject mediaFile = video.getObjectOrNull("MediaFiles");
        linear.mediaFiles = new ArrayList<MediaFile>();
        if (mediaFile != null) {
            XMLArray mediaArray = mediaFile.getArrayOrNull("MediaFile");
            if (mediaArray != null) {
                for (Iterator iterator = mediaArray.iterator(); iterator.hasNext(); ) {
                    XMLObject mf = (XMLObject) iterator.next();
                    MediaFile mfx = new MediaFile(mf);
                    if (linear.isDisable(mfx)) {
                        continue;
                    }
                    linear.mediaFiles.add(mfx);
                }
            }
        }
        linear.sortMediaFile();
        return linear;
    }

    /**
     *
     * @param mediaArray mediaArray
     * @param desiredBitratePerSecond ビットレートを満たすもの
     * @return mediaFile
     */
    private MediaFile getMediaFile(final List<MediaFile> mediaArray, final int desiredBitratePerSecond) {
        // -1 takes the first file, which has the highest bitrate. Otherwise the first file at or
        // below the target is chosen, falling back to the last. Example: with bitrates 2000, 1000
        // and 500, a target of 1200 gives 1000 and a target of 300 gives 500.
        MediaFile selectedMediaFile = null;
        if(mediaArray == null || mediaArray.isEmpty()) {
            return selectedMediaFile;
        }

        // -1 の場合は先頭（最高ビットレート）
        if (desiredBitratePerSecond == -1) {
            return mediaArray.get(0);
        }

        // ビットレート降順なので、最初に条件を満たすものを選ぶ
        for (MediaFile mediaFile : mediaArray) {
            if (mediaFile.bitrate <= desiredBitratePerSecond) {
                selectedMediaFile = mediaFile;
                break;
            }
        }
        if (selectedMediaFile != null) {
            return selectedMediaFile;
        }

        // 満たすものがなければ最低ビットレート
        return mediaArray.get(mediaArray.size() - 1);
    }

    /**
     * Rejects null files, files with an empty URI and files of any other type, including MP4 over
     * RTMP.
     */
    private boolean isDisable(MediaFile mediaFile) {
        if (mediaFile == null) {
            return true;
        }
        if (TextUtils.isEmpty(mediaFile.uri)) {
            return true;
        }
        switch (mediaFile.type.getType()) {
            case MP4:
            case WEB_M:
            case _3GPP:
                return false;
            default:
                return true;
        }
    }

    void dumpMediaFile() {
        if (mediaFiles == null) {
            return;
        }

        StringBuilder buffer = new StringBuilder();
        for (MediaFile mediaFile : mediaFiles) {
            buffer.append(mediaFile);
            buffer.append(System.getProperty("line.separator"));
        }
    }

    /**
     * Example: a skip offset of "00:00:05" at position 2 gives 3, and the result turns negative
     * once that point is passed. Without a skip offset it returns -1, the same value as position 6
     * gives for that offset.
     */
    public int getLeftSkippableSecond(int currentPosition, int videoDuration) {
        if (skipOffseet != null) {
            return skipOffseet.getSecond(videoDuration) - currentPosition;
        }
        return -1;
    }

    public boolean isSkippable() {
        return skipOffseet != null;
    }

    void sortMediaFile() {
        if (mediaFiles == null) {
            return;
        }
        // Descending bitrate order, from the difference rhs minus lhs.
        Collections.sort(mediaFiles, (lhs, rhs) -> rhs.bitrate - lhs.bitrate);
    }

}

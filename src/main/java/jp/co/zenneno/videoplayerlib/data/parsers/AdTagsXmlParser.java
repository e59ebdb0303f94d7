/*
 * Parses the ad tag XML into AdUriInfo objects keyed by ad setting id. parseAdUri looks for a
 * response element and turns each adTag inside it that has a non-empty id attribute into a new
 * AdUriInfo in the caller's map. It then hands the parser to parseAdUriTag, which walks that
 * adTag's live and vod sections and fills the live or VOD fields. All of this rides on
 * XmlParser.parseInCurrentTag, whose listeners are called on each start tag and may consume the
 * element themselves.
 */
package jp.co.zenneno.videoplayerlib.data.parsers;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import jp.co.zenneno.videoplayerlib.data.models.AdUriInfo;
import jp.co.zenneno.videoplayerlib.utils.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 広告URI XMLパーサー
 */
public class AdTagsXmlParser extends XmlParser {

    /** ライブ広告URIタグ */
    private static final String STR_ELEMENT_LIVE = "live";
    /** VOD広告URIタグ */
    private static final String STR_ELEMENT_VOD = "vod";

    /** プレロール広告URIタグ */
    private static final String STR_ELEMENT_PRE_ROLL = "preroll";
    /** ミッドロール割り込み広告URIタグ	 */
    private static final String STR_ELEMENT_MID_ROLL_INNING = "midroll_inning";
    /** ミッドロール割り込み広告URIタグ	 */
    private static final String STR_ELEMENT_MID_ROLL_GAME = "midroll_game";
    /** VODミッドロール広告URIタグ */
    private static final String STR_ELEMENT_MID_ROLL = "midroll";
    /**
     * Live-section element whose iu and cust_params children fill the midroll parameters of
     * AdUriInfo.
     */
    private static final String STR_ELEMENT_MID_DAI = "midroll_dai";
    /** VODエンディングロール広告URIタグ */
    private static final String STR_ELEMENT_POST_ROLL = "postroll";
    /** レスポンスタグ */
    private static final String STR_ELEMENT_RESPONSE = "response";
    /** 広告リクエストタグ */
    private static final String STR_ELEMENT_AD_TAG = "adTag";
    /** DAI iuパラメータタグ */
    private static final String STR_ELEMENT_IU = "iu";
    /**
     * Like iu, cust_params is matched at any depth under the live section, not only inside
     * midroll_dai.
     */
    private static final String STR_ELEMENT_CUSTOM_PARAMS = "cust_params";
    private static final String STR_ELEMENT_VOD_SSAI = "ssai";

    /**
     * 広告URI情報設定（ライブ、VODの順)
     * @param xml AdTagsXml文字列
     * @return 解析成功可否
     */
    public static boolean parseAdUri(String xml, final Map<String, AdUriInfo> adUris) {
        // A null xml returns false before any parsing and leaves the map untouched; any
        // XmlPullParserException or IOException, including one from nextText on an element that
        // has child tags, also returns false.
        if (xml == null) return false;
        try {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlFactory.newPullParser();
            StringReader stringReader = new StringReader(xml);
            parser.setInput(stringReader);

            // Used only inside response. An adTag whose id Util.isEmpty rejects is skipped, though
            // the walk still passes its nested start tags here; a repeated id replaces the earlier
            // AdUriInfo, so the last one wins.
            final DetectStartTagListener listener = new DetectStartTagListener() {
                @Override
                public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                    if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_AD_TAG)){
                        String id = pullParser.getAttributeValue(null, XmlParser.STR_ELEMENT_ID);
                        if (!Util.isEmpty(id)) {
                            AdUriInfo adUriInfo = new AdUriInfo();
                            adUriInfo.setId(id);
                            // The object is stored before its contents are parsed, so if parsing
                            // then throws, the map keeps a partly filled entry.
                            adUris.put(id, adUriInfo);
                            parseAdUriTag(pullParser, adUriInfo);
                        }
                    }
                }
            };

            // The outer walk starts at document start (depth 0) and runs to the document end, so
            // response is found at the root or at any depth; a document without response still
            // returns true with nothing added.
            parseInCurrentTag(parser, new DetectStartTagListener() {
                @Override
                public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                    if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_RESPONSE)) {
                        parseInCurrentTag(pullParser, listener);
                    }
                }
            });

            return true;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 広告URIタグ内の広告URI情報設定
     * @param parser XMLPullパーサー
     * @param adUriInfo 広告URIデータ
     * @throws IOException IOエラー
     * @throws XmlPullParserException XMLパースエラー
     */
    private static void parseAdUriTag(XmlPullParser parser, final AdUriInfo adUriInfo)
            throws IOException, XmlPullParserException {

        // Live-section listener: the tag name preroll fills the live field here but the VOD field
        // in vodListener, so the section decides the target.
        final DetectStartTagListener listener = new DetectStartTagListener() {
            @Override
            public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_PRE_ROLL)) {
                    // nextText returns the element's text, or "" for an empty element, and leaves
                    // the parser on that element's end tag, which lies deeper than the section, so
                    // the walk continues.
                    String adUri = pullParser.nextText();
                    adUriInfo.setPreLiveAdUri(Util.trim(adUri));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_MID_ROLL_INNING)){
                    String adUri = pullParser.nextText();
                    adUriInfo.setMidInningLiveAdUri(Util.trim(adUri));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_MID_ROLL_GAME)){
                    String adUri = pullParser.nextText();
                    adUriInfo.setMidGameLiveAdUri(Util.trim(adUri));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_MID_DAI)) {
                    // Steps past the start tag. A child start tag landed on directly is handed to this
                    // listener here; the other nested iu and cust_params elements reach it as later start tags.
                    if (pullParser.next() == XmlPullParser.START_TAG) {
                        onDetected(pullParser);
                    }
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_IU)) {
                    // Steps onto the content and reads its text; the walk loop then advances to
                    // the iu end tag.
                    pullParser.next();
                    String value = pullParser.getText();
                    adUriInfo.setMidDaiIuParam(Util.trim(value));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_CUSTOM_PARAMS)) {
                    pullParser.next();
                    String value = pullParser.getText();
                    adUriInfo.setMidDaiCustomParams(Util.trim(value));
                }
            }
        };

        // Vod-section listener: preroll, midroll, postroll and ssai map to the VOD fields and the
        // ssai parameter; other tags are ignored.
        final DetectStartTagListener vodListener = new DetectStartTagListener() {
            @Override
            public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_PRE_ROLL)) {
                    String adUri = pullParser.nextText();
                    adUriInfo.setPreVodAdUri(Util.trim(adUri));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_MID_ROLL)) {
                    String adUri = pullParser.nextText();
                    adUriInfo.setMidVodAdUri(Util.trim(adUri));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_POST_ROLL)) {
                    String adUri = pullParser.nextText();
                    adUriInfo.setPostVodAdUri(Util.trim(adUri));
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_VOD_SSAI)) {
                    String adUri = pullParser.nextText();
                    adUriInfo.setSsaiAdTagParam(Util.trim(adUri));
                }
            }
        };

        // Walks the adTag element, giving the live and vod children each their own section walk
        // that ends at that section's end tag; this call returns at the adTag end tag, so the
        // caller's walk resumes after it.
        parseInCurrentTag(parser, new DetectStartTagListener() {
            @Override
            public void onDetected(XmlPullParser pullParser) throws IOException, XmlPullParserException {
                if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_LIVE)) {
                    parseInCurrentTag(pullParser, listener);
                } else if (pullParser.getName().equalsIgnoreCase(STR_ELEMENT_VOD)) {
                    parseInCurrentTag(pullParser, vodListener);
                }
            }
        });

    }
}

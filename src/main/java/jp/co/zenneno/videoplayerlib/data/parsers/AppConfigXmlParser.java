/*
 * Reads the config XML into AppConfigEntity objects keyed by id. parseAppConfig builds an element
 * tree with XmlParser.parse and takes the configs child of the root. For each config element with
 * an id attribute, it fills a new entity through setConfigElementData and stores it in the
 * caller's map.
 */
package jp.co.zenneno.videoplayerlib.data.parsers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.zenneno.videoplayerlib.data.entities.AppConfigEntity;
import jp.co.zenneno.videoplayerlib.utils.Util;

/**
 * アプリ内共通設定情報用XMLパーサー
 */
public class AppConfigXmlParser extends XmlParser {
    private static final String STR_ELEMENT_CONFIG = "config";
    private static final String STR_ELEMENT_CONFIGS = "configs";
    private static final String STR_PLAYER_LOG_URL_ELEMENT_ANDROID = "android";
    private static final String STR_PLAYER_LOG_URL_ELEMENT_DEFAULT = "default";


    /**
     * Config情報をパース
     * @param xml Configファイル文字列
     * @param appConfigEntities アプリ内共通設定情報
     * @return 解析成功可否
     */
    public static boolean parseAppConfig(String xml, Map<String, AppConfigEntity> appConfigEntities) {
        boolean success = true;

        // parse returns null when parsing fails or the document has no element; this is the only
        // case reported as false.
        XmlElement xmlElement = XmlParser.parse(xml);
        if(xmlElement == null){
            return false;
        }
        // Looks up configs directly under the root; when it is missing, safeFind returns an empty
        // placeholder whose children are null, so the method returns true with nothing added.
        xmlElement = xmlElement.safeFind(STR_ELEMENT_CONFIGS);

        // <config></config>タグ内の情報解析
        List<XmlElement> configs = xmlElement.getChildren();
        if(configs == null) return true;
        for(int configsCount = 0; configsCount < configs.size(); configsCount++){
            XmlElement curElement = configs.get(configsCount);
            // Children with other names are skipped; the name check ignores case.
            if(Util.stringEquals(curElement.getName(), STR_ELEMENT_CONFIG, true)){
                String id = curElement.getAttribute(STR_ELEMENT_ID);
                // A config without an id attribute is skipped; an id seen twice keeps only the
                // later entity.
                if(id != null){
                    // appConfigEntitiesに追加
                    AppConfigEntity entity = new AppConfigEntity();
                    setConfigElementData(curElement, entity);
                    appConfigEntities.put(id, entity);
                }
            }
        }

        return success;
    }

    /**
     * <config>Element内の項目とデータ抽出
     * @param conf_element config Element
     * @param entity 設定値保持先
     */
    private static void setConfigElementData(XmlElement conf_element, AppConfigEntity entity){
        // 広告用共通設定ファイル(各種広告URI先含む)URL
        String adTagXmlUrl = conf_element.safeFind(AppConfigEntity.STR_ELEMENT_AD_TAG_XML_URL).getTrimmedText();
        // The path has two levels, adTagXmlUrl then android; if either is missing, the
        // placeholder's text is null and the entity field stays null. logBaseUrl below works the
        // same way.
        if(adTagXmlUrl != null){
            entity.adTagXmlUrl = adTagXmlUrl;
        }

        // ログ送信先のベースURL
        String abcLogBaseUrl = conf_element.safeFind(AppConfigEntity.STR_ELEMENT_LOG_BASE_URL).getTrimmedText();
        if(abcLogBaseUrl != null){
            entity.logBaseUrl = abcLogBaseUrl;
        }

        // プレイヤーログ送信URL群
        List<XmlElement> abcPlayerLogUrlElements = conf_element.safeFind(AppConfigEntity.STR_ELEMENT_PLAYER_LOG_URL).getChildren();
        // Children of abcPlayerLogUrl are platform groups holding URL elements. If any group is
        // named exactly android (case-sensitive), only android groups are used; otherwise only
        // default groups are. E.g. default{a} plus android{b} gives [b], while default{a} alone
        // gives [a].
        if(abcPlayerLogUrlElements != null) {
            // android 指定有り判定
            boolean isAndroidElement = false;
            Iterator<XmlElement> iterator = abcPlayerLogUrlElements.iterator();
            while (iterator.hasNext()) {
                XmlElement abcPlayerLogUrlElement = iterator.next();
                if (STR_PLAYER_LOG_URL_ELEMENT_ANDROID.equals(abcPlayerLogUrlElement.getName())) {
                    isAndroidElement = true;
                    break;
                }
            }
            // データ
            for (int abcPlayerLogUrlElementsCount = 0; abcPlayerLogUrlElementsCount < abcPlayerLogUrlElements.size(); abcPlayerLogUrlElementsCount++) {
                List<XmlElement> abcPlayerLogUrlChildren = abcPlayerLogUrlElements.get(abcPlayerLogUrlElementsCount).getChildren();
                // A group without child elements contributes nothing.
                if (abcPlayerLogUrlChildren == null) continue;
                String type = abcPlayerLogUrlElements.get(abcPlayerLogUrlElementsCount).getName();
                if (type.equals(STR_PLAYER_LOG_URL_ELEMENT_ANDROID) && isAndroidElement) {
                    // android指定の場合は無条件設定
                    for (XmlElement playerLogUrl : abcPlayerLogUrlChildren) {
                        // URL elements with null text, such as empty ones or ones that contain
                        // tags, are skipped; the others are appended trimmed, in document order.
                        if (playerLogUrl.getText() != null) entity.logPlayUrls.add(playerLogUrl.getText().trim());
                    }
                } else if(type.equals(STR_PLAYER_LOG_URL_ELEMENT_DEFAULT) && !isAndroidElement) {
                    // android指定が無い場合はdefaultを採用
                    for (XmlElement playerLogUrl : abcPlayerLogUrlChildren) {
                        if (playerLogUrl.getText() != null) entity.logPlayUrls.add(playerLogUrl.getText().trim());
                    }
                }
            }
        }
    }
}

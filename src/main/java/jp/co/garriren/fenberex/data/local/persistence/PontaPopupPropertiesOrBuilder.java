package jp.co.garriren.fenberex.data.local.persistence;

/**
 * Read view shared by the message and its Builder. Unset strings read as the empty string, never
 * null.
 */
public interface PontaPopupPropertiesOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
   */
  boolean getDoNotShowPopupFromNextTime();

  /**
   * <code>string last_updated_links_date = 2;</code>
   */
  java.lang.String getLastUpdatedLinksDate();
  /**
   * <code>string last_updated_links_date = 2;</code>
   */
  com.google.protobuf.ByteString
      getLastUpdatedLinksDateBytes();

  /**
   * <code>string last_popup_shown_date = 3;</code>
   */
  java.lang.String getLastPopupShownDate();
  /**
   * <code>string last_popup_shown_date = 3;</code>
   */
  com.google.protobuf.ByteString
      getLastPopupShownDateBytes();
}

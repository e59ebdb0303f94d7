package jp.co.garriren.fenberex.data.local.persistence;

/**
 * Read-only view implemented by both AnyTeamProperties and its Builder, so callers can read these
 * fields without knowing whether the value is finished or still being built.
 */
public interface AnyTeamPropertiesOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
   * @return The doNotShowPopupFromNextTime.
   */
  boolean getDoNotShowPopupFromNextTime();

  /**
   * <code>string last_updated_links_date = 2;</code>
   * @return The lastUpdatedLinksDate.
   */
  String getLastUpdatedLinksDate();
  /**
   * <code>string last_updated_links_date = 2;</code>
   * @return The bytes for lastUpdatedLinksDate.
   */
  com.google.protobuf.ByteString
      getLastUpdatedLinksDateBytes();

  /**
   * <code>string last_popup_shown_date = 3;</code>
   * @return The lastPopupShownDate.
   */
  String getLastPopupShownDate();
  /**
   * <code>string last_popup_shown_date = 3;</code>
   * @return The bytes for lastPopupShownDate.
   */
  com.google.protobuf.ByteString
      getLastPopupShownDateBytes();
}

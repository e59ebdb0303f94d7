package jp.co.garriren.fenberex.data.local.persistence;

/**
 * Read-only view shared by AnyteamUserInfoProperties and its Builder; each Bytes getter returns
 * the UTF-8 form of its string field.
 */
public interface AnyteamUserInfoPropertiesOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string user_id = 1;</code>
   * @return The userId.
   */
  String getUserId();
  /**
   * <code>string user_id = 1;</code>
   * @return The bytes for userId.
   */
  com.google.protobuf.ByteString
      getUserIdBytes();

  /**
   * <code>string user_name = 2;</code>
   * @return The userName.
   */
  String getUserName();
  /**
   * <code>string user_name = 2;</code>
   * @return The bytes for userName.
   */
  com.google.protobuf.ByteString
      getUserNameBytes();

  /**
   * <code>bool agree_with_terms_of_use = 3;</code>
   * @return The agreeWithTermsOfUse.
   */
  boolean getAgreeWithTermsOfUse();
}

package jp.co.garriren.fenberex.data.local.persistence;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class AnyTeamProperties extends
    GeneratedMessageLite<AnyTeamProperties, AnyTeamProperties.Builder> implements
    AnyTeamPropertiesOrBuilder {
  private AnyTeamProperties() {
    lastUpdatedLinksDate_ = "";
    lastPopupShownDate_ = "";
  }
  public static final int DO_NOT_SHOW_POPUP_FROM_NEXT_TIME_FIELD_NUMBER = 1;
  private boolean doNotShowPopupFromNextTime_;
  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
   * @return The doNotShowPopupFromNextTime.
   */
  @java.lang.Override
  public boolean getDoNotShowPopupFromNextTime() {
    return doNotShowPopupFromNextTime_;
  }
  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
   * @param value The doNotShowPopupFromNextTime to set.
   */
  private void setDoNotShowPopupFromNextTime(boolean value) {
    
    doNotShowPopupFromNextTime_ = value;
  }
  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
   */
  private void clearDoNotShowPopupFromNextTime() {
    
    doNotShowPopupFromNextTime_ = false;
  }

  public static final int LAST_UPDATED_LINKS_DATE_FIELD_NUMBER = 2;
  private String lastUpdatedLinksDate_;
  /**
   * <code>string last_updated_links_date = 2;</code>
   * @return The lastUpdatedLinksDate.
   */
  @java.lang.Override
  public String getLastUpdatedLinksDate() {
    return lastUpdatedLinksDate_;
  }
  /**
   * <code>string last_updated_links_date = 2;</code>
   * @return The bytes for lastUpdatedLinksDate.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getLastUpdatedLinksDateBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lastUpdatedLinksDate_);
  }
  /**
   * <code>string last_updated_links_date = 2;</code>
   * @param value The lastUpdatedLinksDate to set.
   */
  private void setLastUpdatedLinksDate(
      String value) {
    value.getClass();
  
    lastUpdatedLinksDate_ = value;
  }
  /**
   * <code>string last_updated_links_date = 2;</code>
   */
  private void clearLastUpdatedLinksDate() {
    
    lastUpdatedLinksDate_ = getDefaultInstance().getLastUpdatedLinksDate();
  }
  /**
   * <code>string last_updated_links_date = 2;</code>
   * @param value The bytes for lastUpdatedLinksDate to set.
   */
  private void setLastUpdatedLinksDateBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lastUpdatedLinksDate_ = value.toStringUtf8();
    
  }

  public static final int LAST_POPUP_SHOWN_DATE_FIELD_NUMBER = 3;
  private String lastPopupShownDate_;
  /**
   * <code>string last_popup_shown_date = 3;</code>
   * @return The lastPopupShownDate.
   */
  @java.lang.Override
  public String getLastPopupShownDate() {
    return lastPopupShownDate_;
  }
  /**
   * <code>string last_popup_shown_date = 3;</code>
   * @return The bytes for lastPopupShownDate.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getLastPopupShownDateBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lastPopupShownDate_);
  }
  /**
   * <code>string last_popup_shown_date = 3;</code>
   * @param value The lastPopupShownDate to set.
   */
  private void setLastPopupShownDate(
      String value) {
    value.getClass();
  
    lastPopupShownDate_ = value;
  }
  /**
   * <code>string last_popup_shown_date = 3;</code>
   */
  private void clearLastPopupShownDate() {
    
    lastPopupShownDate_ = getDefaultInstance().getLastPopupShownDate();
  }
  /**
   * <code>string last_popup_shown_date = 3;</code>
   * @param value The bytes for lastPopupShownDate to set.
   */
  private void setLastPopupShownDateBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lastPopupShownDate_ = value.toStringUtf8();
    
  }

  public static AnyTeamProperties parseFrom(
          ByteBuffer data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AnyTeamProperties parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AnyTeamProperties parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AnyTeamProperties parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AnyTeamProperties parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static AnyTeamProperties parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static AnyTeamProperties parseFrom(java.io.InputStream input)
          throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AnyTeamProperties parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AnyTeamProperties parseDelimitedFrom(java.io.InputStream input)
          throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static AnyTeamProperties parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static AnyTeamProperties parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static AnyTeamProperties parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(AnyTeamProperties prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code AnyTeamProperties}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        AnyTeamProperties, Builder>
    implements
      AnyTeamPropertiesOrBuilder {
    // Construct using jp.co.garriren.fenberex.data.local.persistence.AnyTeamProperties.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bool do_not_show_popup_from_next_time = 1;</code>
     * @return The doNotShowPopupFromNextTime.
     */
    @java.lang.Override
    public boolean getDoNotShowPopupFromNextTime() {
      return instance.getDoNotShowPopupFromNextTime();
    }
    /**
     * <code>bool do_not_show_popup_from_next_time = 1;</code>
     * @param value The doNotShowPopupFromNextTime to set.
     * @return This builder for chaining.
     */
    public Builder setDoNotShowPopupFromNextTime(boolean value) {
      copyOnWrite();
      instance.setDoNotShowPopupFromNextTime(value);
      return this;
    }
    /**
     * <code>bool do_not_show_popup_from_next_time = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearDoNotShowPopupFromNextTime() {
      copyOnWrite();
      instance.clearDoNotShowPopupFromNextTime();
      return this;
    }

    /**
     * <code>string last_updated_links_date = 2;</code>
     * @return The lastUpdatedLinksDate.
     */
    @java.lang.Override
    public String getLastUpdatedLinksDate() {
      return instance.getLastUpdatedLinksDate();
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     * @return The bytes for lastUpdatedLinksDate.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLastUpdatedLinksDateBytes() {
      return instance.getLastUpdatedLinksDateBytes();
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     * @param value The lastUpdatedLinksDate to set.
     * @return This builder for chaining.
     */
    public Builder setLastUpdatedLinksDate(
        String value) {
      copyOnWrite();
      instance.setLastUpdatedLinksDate(value);
      return this;
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastUpdatedLinksDate() {
      copyOnWrite();
      instance.clearLastUpdatedLinksDate();
      return this;
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     * @param value The bytes for lastUpdatedLinksDate to set.
     * @return This builder for chaining.
     */
    public Builder setLastUpdatedLinksDateBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLastUpdatedLinksDateBytes(value);
      return this;
    }

    /**
     * <code>string last_popup_shown_date = 3;</code>
     * @return The lastPopupShownDate.
     */
    @java.lang.Override
    public String getLastPopupShownDate() {
      return instance.getLastPopupShownDate();
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     * @return The bytes for lastPopupShownDate.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getLastPopupShownDateBytes() {
      return instance.getLastPopupShownDateBytes();
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     * @param value The lastPopupShownDate to set.
     * @return This builder for chaining.
     */
    public Builder setLastPopupShownDate(
        String value) {
      copyOnWrite();
      instance.setLastPopupShownDate(value);
      return this;
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearLastPopupShownDate() {
      copyOnWrite();
      instance.clearLastPopupShownDate();
      return this;
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     * @param value The bytes for lastPopupShownDate to set.
     * @return This builder for chaining.
     */
    public Builder setLastPopupShownDateBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLastPopupShownDateBytes(value);
      return this;
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new AnyTeamProperties();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "doNotShowPopupFromNextTime_",
            "lastUpdatedLinksDate_",
            "lastPopupShownDate_",
          };
          String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0007\u0002\u0208" +
              "\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<AnyTeamProperties> parser = PARSER;
        if (parser == null) {
          synchronized (AnyTeamProperties.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<AnyTeamProperties>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final AnyTeamProperties DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new AnyTeamProperties();
    GeneratedMessageLite.registerDefaultInstance(
      AnyTeamProperties.class, DEFAULT_INSTANCE);
  }

  public static AnyTeamProperties getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<AnyTeamProperties> PARSER;

  public static com.google.protobuf.Parser<AnyTeamProperties> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

package jp.co.garriren.fenberex.data.local.persistence;

import com.google.protobuf.GeneratedMessageLite;

public final class PontaPopupProperties extends
    GeneratedMessageLite<
        PontaPopupProperties, PontaPopupProperties.Builder> implements
    PontaPopupPropertiesOrBuilder {
  private PontaPopupProperties() {
    lastUpdatedLinksDate_ = "";
    lastPopupShownDate_ = "";
  }
  public static final int DO_NOT_SHOW_POPUP_FROM_NEXT_TIME_FIELD_NUMBER = 1;
  private boolean doNotShowPopupFromNextTime_;
  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
   */
  @Override
  public boolean getDoNotShowPopupFromNextTime() {
    return doNotShowPopupFromNextTime_;
  }
  /**
   * <code>bool do_not_show_popup_from_next_time = 1;</code>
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
  private java.lang.String lastUpdatedLinksDate_;
  /**
   * <code>string last_updated_links_date = 2;</code>
   */
  @Override
  public java.lang.String getLastUpdatedLinksDate() {
    return lastUpdatedLinksDate_;
  }
  /**
   * <code>string last_updated_links_date = 2;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getLastUpdatedLinksDateBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lastUpdatedLinksDate_);
  }
  /**
   * <code>string last_updated_links_date = 2;</code>
   */
  private void setLastUpdatedLinksDate(
      java.lang.String value) {
    java.util.Objects.requireNonNull(value);
    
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
   */
  private void setLastUpdatedLinksDateBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lastUpdatedLinksDate_ = value.toStringUtf8();
    
  }

  public static final int LAST_POPUP_SHOWN_DATE_FIELD_NUMBER = 3;
  private java.lang.String lastPopupShownDate_;
  /**
   * <code>string last_popup_shown_date = 3;</code>
   */
  @Override
  public java.lang.String getLastPopupShownDate() {
    return lastPopupShownDate_;
  }
  /**
   * <code>string last_popup_shown_date = 3;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getLastPopupShownDateBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(lastPopupShownDate_);
  }
  /**
   * <code>string last_popup_shown_date = 3;</code>
   */
  private void setLastPopupShownDate(
      java.lang.String value) {
    java.util.Objects.requireNonNull(value);
    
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
   */
  private void setLastPopupShownDateBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    lastPopupShownDate_ = value.toStringUtf8();
    
  }

  public static PontaPopupProperties parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static PontaPopupProperties parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PontaPopupProperties parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static PontaPopupProperties parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PontaPopupProperties parseFrom(
      byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static PontaPopupProperties parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static PontaPopupProperties parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static PontaPopupProperties parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static PontaPopupProperties parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static PontaPopupProperties parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static PontaPopupProperties parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static PontaPopupProperties parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }


  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(PontaPopupProperties prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        PontaPopupProperties, Builder> implements
      PontaPopupPropertiesOrBuilder {
    // Construct using jp.co.garriren.fenberex.data.local.persistence.PontaPopupProperties.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bool do_not_show_popup_from_next_time = 1;</code>
     */
    @Override
    public boolean getDoNotShowPopupFromNextTime() {
      return instance.getDoNotShowPopupFromNextTime();
    }
    /**
     * <code>bool do_not_show_popup_from_next_time = 1;</code>
     */
    public Builder setDoNotShowPopupFromNextTime(boolean value) {
      copyOnWrite();
      instance.setDoNotShowPopupFromNextTime(value);
      return this;
    }
    /**
     * <code>bool do_not_show_popup_from_next_time = 1;</code>
     */
    public Builder clearDoNotShowPopupFromNextTime() {
      copyOnWrite();
      instance.clearDoNotShowPopupFromNextTime();
      return this;
    }

    /**
     * <code>string last_updated_links_date = 2;</code>
     */
    @Override
    public java.lang.String getLastUpdatedLinksDate() {
      return instance.getLastUpdatedLinksDate();
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getLastUpdatedLinksDateBytes() {
      return instance.getLastUpdatedLinksDateBytes();
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     */
    public Builder setLastUpdatedLinksDate(
        java.lang.String value) {
      copyOnWrite();
      instance.setLastUpdatedLinksDate(value);
      return this;
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     */
    public Builder clearLastUpdatedLinksDate() {
      copyOnWrite();
      instance.clearLastUpdatedLinksDate();
      return this;
    }
    /**
     * <code>string last_updated_links_date = 2;</code>
     */
    public Builder setLastUpdatedLinksDateBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLastUpdatedLinksDateBytes(value);
      return this;
    }

    /**
     * <code>string last_popup_shown_date = 3;</code>
     */
    @Override
    public java.lang.String getLastPopupShownDate() {
      return instance.getLastPopupShownDate();
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getLastPopupShownDateBytes() {
      return instance.getLastPopupShownDateBytes();
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     */
    public Builder setLastPopupShownDate(
        java.lang.String value) {
      copyOnWrite();
      instance.setLastPopupShownDate(value);
      return this;
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     */
    public Builder clearLastPopupShownDate() {
      copyOnWrite();
      instance.clearLastPopupShownDate();
      return this;
    }
    /**
     * <code>string last_popup_shown_date = 3;</code>
     */
    public Builder setLastPopupShownDateBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setLastPopupShownDateBytes(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new PontaPopupProperties();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "doNotShowPopupFromNextTime_",
            "lastUpdatedLinksDate_",
            "lastPopupShownDate_",
          };
          java.lang.String info =
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0007\u0002\u0208" +
              "\u0003\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<PontaPopupProperties> parser = PARSER;
        if (parser == null) {
          synchronized (PontaPopupProperties.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<PontaPopupProperties>(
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


  private static final PontaPopupProperties DEFAULT_INSTANCE;
  static {
    PontaPopupProperties defaultInstance = new PontaPopupProperties();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      PontaPopupProperties.class, defaultInstance);
  }

  public static PontaPopupProperties getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<PontaPopupProperties> PARSER;

  public static com.google.protobuf.Parser<PontaPopupProperties> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}

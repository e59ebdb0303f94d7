/*
 * Builds three kinds of menu events and serializes them to a JSON string, each kind named by a tag
 * from the TagName enum. The static factories create instances; they set the tag name plus
 * whatever IDs and deep-link flag that kind carries. The public setters can still change any field
 * afterwards. equals and hashCode look only at the fields that matter for the event's tag, and
 * both treat a null notification ID the same as an empty one.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private static final String KEY_TAG_NAME = "tag_name";
    private static final String KEY_SERVICE_LIST_ITEM_ID = "service_list_item_id";
    private static final String KEY_SERVICE_NOTIFICATION_ID = "service_notification_id";
    private static final String KEY_IS_DEEP_LINK = "is_deep_link";
    /**
     * Boxed so it can stay null for events that never set it, in which case toJson leaves the
     * is_deep_link key out.
     */
    private Boolean mIsDeepLink;
    private String mServiceListItemId;
    private String mServiceNotificationId;
    private String mTagName;

    private Event() {
    }

    /**
     * The only kind that sets the deep-link flag, and equals compares that flag along with both
     * IDs.
     */
    public static Event newClickServiceListItemEvent(String serviceListItemId, boolean isDeepLink,
        String serviceNotificationId) {
        Event event = new Event();
        event.setTagName(TagName.CLICK_SERVICE_MENU_ITEM.getSerializedName());
        event.setServiceListItemId(serviceListItemId);
        event.setDeepLink(isDeepLink);
        event.setServiceNotificationId(serviceNotificationId);
        return event;
    }

    /**
     * Carries only the tag name, so its JSON is {"tag_name":"show_menu"} and equals ignores every
     * other field.
     */
    public static Event newShowMenuEvent() {
        Event event = new Event();
        event.setTagName(TagName.SHOW_MENU.getSerializedName());
        return event;
    }

    public static Event newShowServiceListItemEvent(String serviceListItemId,
        String serviceNotificationId) {
        Event event = new Event();
        event.setTagName(TagName.SHOW_SERVICE_MENU_ITEM.getSerializedName());
        event.setServiceListItemId(serviceListItemId);
        event.setServiceNotificationId(serviceNotificationId);
        return event;
    }

    /**
     * putOpt skips null values, so unset fields are absent from the JSON rather than null. For
     * example, a show-service-list-item event with ID "a" and no notification ID yields only
     * tag_name and service_list_item_id. A JSONException is only printed, and whatever was already
     * put is still returned.
     */
    public static String toJson(Event event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(KEY_TAG_NAME, event.getTagName());
            jsonObject.putOpt(KEY_SERVICE_LIST_ITEM_ID, event.getServiceListItemId());
            jsonObject.putOpt(KEY_SERVICE_NOTIFICATION_ID, event.getServiceNotificationId());
            jsonObject.putOpt(KEY_IS_DEEP_LINK, event.isDeepLink());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Event)) {
            return false;
        }
        Event event = (Event) obj;
        String objTagName = event.getTagName();

        // Events whose tag names fail this check compare unequal before any other field is looked
        // at.
        if (StringUtils.hasNullOrEmpty(this.getTagName(), objTagName)) {
            return false;
        }

        if (!this.getTagName().equals(objTagName)) {
            return false;
        }

        String tagName = objTagName;

        if (tagName.equals(TagName.SHOW_MENU.getSerializedName())) {
            return true;
        }

        // nullToEmpty lets a null notification ID match an empty one, matching what hashCode does.
        if (tagName.equals(TagName.SHOW_SERVICE_MENU_ITEM.getSerializedName())) {
            return event.getServiceListItemId().equals(this.getServiceListItemId()) &&
                StringUtils.nullToEmpty(event.getServiceNotificationId())
                    .equals(StringUtils.nullToEmpty(this.getServiceNotificationId()));
        }

        if (tagName.equals(TagName.CLICK_SERVICE_MENU_ITEM.getSerializedName())) {
            return event.getServiceListItemId().equals(this.getServiceListItemId()) &&
                StringUtils.nullToEmpty(event.getServiceNotificationId())
                    .equals(StringUtils.nullToEmpty(this.getServiceNotificationId())) &&
                event.isDeepLink() == this.isDeepLink();
        }
        // Tag names outside the enum's three values fall through to here and compare unequal.
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from the tag name's hash. For every tag except show_menu it then folds in the
        // list item ID and the empty-normalized notification ID, each time multiplying by 31. The
        // deep-link flag is left out, so click events that differ only in that flag share a hash
        // while equals still tells them apart.
        int result = mTagName == null ? 0 : mTagName.hashCode();
        if (!TagName.SHOW_MENU.getSerializedName().equals(mTagName)) {
            result = 31 * result + (mServiceListItemId == null ? 0 : mServiceListItemId.hashCode());
            result = 31 * result + StringUtils.nullToEmpty(mServiceNotificationId).hashCode();
        }
        return result;
    }

    public String getServiceListItemId() {
        return mServiceListItemId;
    }

    public String getServiceNotificationId() {
        return mServiceNotificationId;
    }

    public String getTagName() {
        return mTagName;
    }

    public Boolean isDeepLink() {
        return mIsDeepLink;
    }

    public void setDeepLink(Boolean is_deep_link) {
        mIsDeepLink = is_deep_link;
    }

    public void setServiceListItemId(String service_list_item_id) {
        mServiceListItemId = service_list_item_id;
    }

    public void setServiceNotificationId(String service_notification_id) {
        mServiceNotificationId = service_notification_id;
    }

    public void setTagName(String tag_name) {
        mTagName = tag_name;
    }

    /**
     * Maps each event kind to the string written as tag_name. The two service constants are named
     * MENU_ITEM but serialize as service_list_item.
     */
    public enum TagName {

        SHOW_MENU("show_menu"),
        SHOW_SERVICE_MENU_ITEM("show_service_list_item"),
        CLICK_SERVICE_MENU_ITEM("click_service_list_item");

        private final String mSerializedName;

        TagName(String serializedName) {
            this.mSerializedName = serializedName;
        }

        public String getSerializedName() {
            return mSerializedName;
        }
    }
}

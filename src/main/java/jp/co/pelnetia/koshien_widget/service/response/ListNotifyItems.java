/*
 * Keeps one final list of notify items and replaces its contents in place, so callers holding the
 * list see every update.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import java.util.ArrayList;
import java.util.List;

public class ListNotifyItems {
    private final List<NotifyItem> notifyItemList = new ArrayList<>();

    public List<NotifyItem> getNotifyItemList() {
        return notifyItemList;
    }

    /**
     * The given items are copied in after clearing, so the caller's list is not kept, and passing
     * null throws from addAll.
     */
    public void setNotifyItemList(List<NotifyItem> notifyItems) {
        notifyItemList.clear();
        notifyItemList.addAll(notifyItems);
    }
}

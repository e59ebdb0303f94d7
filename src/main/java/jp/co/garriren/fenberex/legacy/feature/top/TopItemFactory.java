/*
 * Wraps any payload with a view type code and a last-item flag behind the TopItem interface, for
 * rows of a list. The constants are the view type codes callers pass in; create only stores them
 * and checks nothing. The two-argument create sets the last-item flag to false.
 */
package jp.co.garriren.fenberex.legacy.feature.top;

public class TopItemFactory {
    /**
     * View type codes 0 to 9, passed to create and returned unchanged by getViewType.
     */
    public static final int TOP_LIVE_VIDEO = 0;
    public static final int TOP_LIVE_NORMAL = 1;
    public static final int PRIMARY = 2;
    public static final int PICKUP = 3;
    public static final int PICKUP_VIDEO = 4;
    public static final int FOLLOWING = 5;
    public static final int COMPETITIONS = 6;
    public static final int ADMOB_TOP = 7;
    public static final int INFEED_BIG = 8;
    public static final int INFEED_MEDIUM = 9;

    /**
     * Private constructor, so items are built only through the static create methods.
     */
    private TopItemFactory() {
    }

    public static TopItem create(Object data, int viewType) {
        return new TopItemView(data, viewType);
    }

    public static TopItem create(Object data, int viewType, boolean isLastItem) {
        return new TopItemView(data, viewType, isLastItem);
    }

    private static class TopItemView implements TopItem {

        private Object data;
        private int viewType;
        private boolean isLastItemInList;

        /**
         * Delegates with false, so items built this way never report being last.
         */
        TopItemView(Object data, int viewType) {
            this(data, viewType, false);
        }

        TopItemView(Object data, int viewType, boolean isLastItem) {
            this.data = data;
            this.viewType = viewType;
            this.isLastItemInList = isLastItem;
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public boolean isLastItemInList() {
            return isLastItemInList;
        }
    }

    public interface TopItem {
        Object getData();
        int getViewType();
        boolean isLastItemInList();
    }

}

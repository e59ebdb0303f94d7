package jp.co.pelnetia.koshien_widget.ui.tutorial;

/**
 * The order of the tutorial's pages: the pages in their natural order, the end page last.
 */
public final class TutorialPageOrder {
    private TutorialPageOrder() {
    }

    /** The page shown at each position, for a tutorial of count pages. */
    public static int[] getPageOrders(int count) {
        int[] orders = new int[count];
        for (int i = 0; i < count; i++) {
            orders[i] = i;
        }
        return orders;
    }

    /** The type of a page (0 to 5 the content pages, 6 the end page). */
    public static int getPageType(int order) {
        return order;
    }
}

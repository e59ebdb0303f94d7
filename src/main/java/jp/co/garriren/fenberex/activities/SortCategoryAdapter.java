/*
 * Adapter for the sorting screen; it passes the category list and the edit listener straight to
 * BaseCategoryAdapter and adds no behavior.
 */
package jp.co.garriren.fenberex.activities;

import java.util.List;

import adapters.BaseCategoryAdapter;

import jp.co.garriren.fenberex.legacy.data.Category;

import sorting.CategoryEditListener;

public final class SortCategoryAdapter extends BaseCategoryAdapter {

    public SortCategoryAdapter(final List<Category> categories, final CategoryEditListener listener) {
        super(categories, listener);
    }

}

package com.quadavio.mastermod.mcpe.adapters;

import com.quadavio.mastermod.mcpe.models.Category;

import java.util.List;

/**
 * The categories grid: a row shows the category's name, and a tap hands the category to the
 * listener.
 */
public class RecyclerAdapterCategory extends NamedItemAdapter<Category> {

    private final ContactsAdapterListener listener;

    public RecyclerAdapterCategory(ContactsAdapterListener listener) {
        this.listener = listener;
    }

    public void setCategoryList(List<Category> categoryList) {
        setItems(categoryList);
    }

    @Override
    String nameOf(Category item) {
        return item.getCategory_name();
    }

    @Override
    void onSelected(Category item) {
        listener.onContactSelected(item);
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Category contact);
    }
}

package com.quadavio.mastermod.mcpe.adapters;

import com.quadavio.mastermod.mcpe.models.Product;

import java.util.List;

/**
 * A list of mods: a row shows the mod's name, and a tap hands the mod to the listener.
 */
public class RecyclerAdapterProduct extends NamedItemAdapter<Product> {

    private final ContactsAdapterListener listener;

    public RecyclerAdapterProduct(ContactsAdapterListener listener) {
        this.listener = listener;
    }

    public void setProductList(List<Product> productList) {
        setItems(productList);
    }

    @Override
    String nameOf(Product item) {
        return item.getProduct_name();
    }

    @Override
    void onSelected(Product item) {
        listener.onContactSelected(item);
    }

    public interface ContactsAdapterListener {
        void onContactSelected(Product contact);
    }
}

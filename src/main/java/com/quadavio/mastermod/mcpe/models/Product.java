/*
 * Holds one catalog mod as Gson fills it from the server's product array. With only getters, its
 * values come from parsing alone. ActivityProduct copies every field into the extras for
 * ActivityProductDetail.
 */
package com.quadavio.mastermod.mcpe.models;

/**
 * A mod in the catalog. Fields are named as the server's JSON keys, which Gson maps by name.
 */
public class Product {

    private String product_id;
    private String item_archive_file;
    private String item_gallery;
    private String product_name;
    private String product_image;
    private String product_description;
    private String product_status;
    /**
     * Kept as the text the server sends, for example "32 KB", which the detail screen shows after
     * "Size: ".
     */
    private String size_archive_file;

    public String getProduct_id() {
        return product_id;
    }

    public String getItem_archive_file() {
        return item_archive_file;
    }

    public String getItem_gallery() {
        return item_gallery;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_description() {
        return product_description;
    }

    public String getProduct_status() {
        return product_status;
    }

    public String getSize_archive_file() {
        return size_archive_file;
    }
}

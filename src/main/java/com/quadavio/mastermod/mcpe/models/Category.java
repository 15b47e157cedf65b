package com.quadavio.mastermod.mcpe.models;

/**
 * A catalog category. Fields are named as the server's JSON keys, which Gson maps by name.
 */
public class Category {

    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}

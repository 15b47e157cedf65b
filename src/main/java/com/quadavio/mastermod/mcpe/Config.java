/*
 * App-wide constants; the panel URL prefixes every image and mod download path.
 */
package com.quadavio.mastermod.mcpe;

public class Config {

    public final static String TOKEN_APP = "13";
    public final static String ADMIN_PANEL_URL = "https://mods-panel.example/panel/";
}

/*
 * Plain holder that pairs an int icon id with the name shown for one item.
 */
package com.drabeto.screentranslator.snaptranslator.Models;

public class FNCY_PermissionModel {
    /**
     * Kept as an int id for the icon, not as an image object.
     */
    private int icon_id;
    private String item_name;

    public FNCY_PermissionModel(int icon_id, String item_name) {
        this.icon_id = icon_id;
        this.item_name = item_name;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}

package com.dallevio.mainmenu.model;

/**
 * One settings row: its label and whether it is the chosen one.
 */
public class ItemSettings {
    private final String name;
    private final boolean selected;

    public ItemSettings(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}

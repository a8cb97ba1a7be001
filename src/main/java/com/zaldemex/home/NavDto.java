package com.zaldemex.home;

/**
 * One drawer entry: its title and icon.
 */
public class NavDto {
    private String title;
    /**
     * This is a drawable resource id, which NavigationAdapter passes to setImageResource.
     */
    private int icon;

    public NavDto(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

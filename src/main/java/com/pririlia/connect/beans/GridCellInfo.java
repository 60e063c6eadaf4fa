/*
 * Holds a level, title, subtitle and hint for one grid cell; all four are set through setters,
 * only the hint is read back, and toString joins title and subtitle around a colon.
 */
package com.pririlia.connect.beans;

public class GridCellInfo {

    private int level;
    private String title;
    private String subtitle;
    private String hint;

    public String getHint() {
        return hint;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        return title + " : " + subtitle;
    }

}

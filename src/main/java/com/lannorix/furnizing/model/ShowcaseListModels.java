/*
 * Holds one showcase entry as a name string, a cover string and an integer id. All three are set
 * together by the constructor, and each can be replaced through its own setter. Nothing is
 * checked, so null strings and any id value are stored as given.
 */
package com.lannorix.furnizing.model;

public class ShowcaseListModels {
    private String showcaseName;
    private String showcaseCover;
    private int showcaseId;

    public ShowcaseListModels(String showcaseName, String showcaseCover, int showcaseId) {
        this.showcaseName = showcaseName;
        this.showcaseCover = showcaseCover;
        this.showcaseId = showcaseId;
    }

    public String getShowcaseName() {
        return showcaseName;
    }

    public void setShowcaseName(String showcaseName) {
        this.showcaseName = showcaseName;
    }

    public String getShowcaseCover() {
        return showcaseCover;
    }

    public void setShowcaseCover(String showcaseCover) {
        this.showcaseCover = showcaseCover;
    }

    public int getShowcaseId() {
        return showcaseId;
    }

    public void setShowcaseId(int showcaseId) {
        this.showcaseId = showcaseId;
    }
}

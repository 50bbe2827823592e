/* Stand-in for BubblePicker (kienht fork, com.kienht.bubblepicker.model.PickerItem): one bubble's title, colours and selection. */
package com.kienht.bubblepicker.model;

/**
 * Lacks the library item's icon, gradient and typeface; only title, colours, overlay alpha and
 * selection are kept.
 */
public class PickerItem {
    private String title;
    private Integer color;
    private Integer textColor;
    private float overlayAlpha = 0.5f;
    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public float getOverlayAlpha() {
        return overlayAlpha;
    }

    public void setOverlayAlpha(float overlayAlpha) {
        this.overlayAlpha = overlayAlpha;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

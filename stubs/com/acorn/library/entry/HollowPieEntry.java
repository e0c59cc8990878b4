/*
 * Stand-in for the pie chart library's entry (no registry serves it): one share of a PieView.
 * The label and description are taken for the caller's sake; this stand-in draws the ring only.
 */
package com.acorn.library.entry;

public class HollowPieEntry {
    private final float value;

    public HollowPieEntry(float value, String label, String description) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

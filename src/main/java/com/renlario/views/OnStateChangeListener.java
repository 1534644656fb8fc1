/*
 * Callbacks a SegmentedControl makes when the user taps its left, right or central segment.
 */
package com.renlario.views;

public interface OnStateChangeListener {
    void onLeftStateSelected();
    void onRightStateSelected();
    void onCentralStateSelected();
}

// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.components;

/** One line of a legend given by the app (see {@link Legend#setCustom}). */
public class LegendEntry {
    public String label;
}

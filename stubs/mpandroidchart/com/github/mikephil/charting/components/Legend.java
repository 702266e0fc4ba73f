// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.components;

/** The list of the data sets' labels and colours drawn under the chart. */
public class Legend extends ComponentBase {
}

// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.data;

/** One point of a data set. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
}

/*
 * Holds a dotted numeric version and orders versions numerically, part by part. A missing trailing
 * part counts as 0, so "1.2" equals "1.2.0". Null or malformed input becomes the empty version,
 * which compares equal to "0". hashCode drops trailing zero parts so that equal versions hash
 * alike.
 */
package it.abb.ekipconnect.Models.Entities;

public class Version implements Comparable<Version> {

    public String version;

    public final String get() {
        return this.version;
    }

    public Version() {
        this.version = "";
    }

    /**
     * Only digits separated by single dots are accepted, e.g. "1.10.3"; "1..2", "v1" or "" becomes
     * the empty version.
     */
    public Version(String version) {
        if(version == null || !version.matches("[0-9]+(\\.[0-9]+)*"))
            this.version = "";
        else
            this.version = version;
    }

    /**
     * Parts compare as integers, so "1.10" ranks above "1.9". A null argument ranks below any
     * version.
     */
    @Override
    public int compareTo(Version that) {
        if(that == null)
            return 1;
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for(int i = 0; i < length; i++) {
            // An empty version yields a single empty part, counted as 0
            int thisPart = i < thisParts.length && !thisParts[i].isEmpty() ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length && !thatParts[i].isEmpty() ?
                    Integer.parseInt(thatParts[i]) : 0;
            if(thisPart < thatPart)
                return -1;
            if(thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if(this == that)
            return true;
        if(that == null)
            return false;
        // The classes must match exactly, so an instance of a subclass is never equal to a plain
        // Version.
        if(this.getClass() != that.getClass())
            return false;
        return this.compareTo((Version) that) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zero parts are ignored and parts are read as numbers, matching compareTo.
        String[] parts = this.get().split("\\.");
        int length = parts.length;
        while(length > 0 && (parts[length - 1].isEmpty() || Integer.parseInt(parts[length - 1]) == 0))
            length--;
        int hash = 1;
        for(int i = 0; i < length; i++)
            hash = 31 * hash + Integer.parseInt(parts[i]);
        return hash;
    }
}

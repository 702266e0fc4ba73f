/*
 * Holds three int resource ID constants whose values run consecutively, one apart.
 */
package app.resources.ids;

/**
 * Resource IDs.
 */
public final class ResourceIdsTriple {

    public static final int TitleId = 2131165377;
public static final int SubtitleId = 2131165378;
public static final int IconId = 2131165379;
    
}

/*
 * Holds one int resource ID as a compile-time constant.
 */
package app.resources.ids;

/**
 * Resource IDs.
 */
public final class ResourceIdsSingle {

    public static final int ContainerLayoutId = 2130969485;
    
}

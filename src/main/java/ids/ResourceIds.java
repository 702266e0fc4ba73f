/*
 * Two consecutive int resource IDs, inlined as compile-time constants wherever used.
 */
package ids;

public final class ResourceIds {
  public static final int firstResourceId = 2131952691;
  public static final int secondResourceId = 2131952692;
}

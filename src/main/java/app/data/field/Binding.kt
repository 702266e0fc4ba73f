/*
 * Holds a named link from a label to a Rule2, plus a flag that records whether the link has been
 * resolved. Values are only stored and read through the plain setters and getters. Nothing here
 * derives resolved from link, so callers must keep the two in step.
 */
package app.data.field

import constants.LocaleConstants

class Binding: ConfigItem {

    /**
     * Each JvmName pair renames the property's generated getter and setter, so they do not clash
     * on the JVM with the hand-written getX, isX and setX methods of the same signature below.
     */
    @get:JvmName("resolvedProperty") @set:JvmName("resolvedProperty")
    var resolved: Boolean = false;
    @get:JvmName("nameProperty") @set:JvmName("nameProperty")
    var name: String = "";
    @get:JvmName("labelProperty") @set:JvmName("labelProperty")
    var label: String = "";
    @get:JvmName("linkProperty") @set:JvmName("linkProperty")
    var link: Rule2? = null;

    /**
     * Formats with LocaleConstants.defaultLocale; a Binding named rate with no link prints 'rate'
     * -> <unresolved>.
     */
    override fun toString(): String {
        return "%s -> %s".format (
            LocaleConstants.defaultLocale,
            "'$name'",
            if (link != null) link.toString() else "<unresolved>"
        );
    }

    // region getters -----------------------------------------------------------------------------

    fun getLabel(): String {
        return label;
    }

    fun getName(): String {
        return name;
    }

    fun getLink(): Rule2? {
        return link;
    }

    fun isResolved(): Boolean {
        return resolved;
    }

    // endregion

    // region setters -----------------------------------------------------------------------------

    fun setLabel(label: String){
        this.label = label;
    }

    fun setName(name: String){
        this.name = name;
    }

    fun setResolved(resolved: Boolean){
        this.resolved = resolved;
    }

    fun setLink(link: Rule2?){
        this.link = link;
    }

    // endregion
}

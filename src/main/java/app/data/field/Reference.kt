/*
 * Ties a name and a label to a DeviceNode target and renders itself with the target shown only by
 * its hash code. Setters store values as given, and the target stays null until setTarget runs.
 */
package app.data.field

import constants.LocaleConstants

class Reference: ConfigItem {

    private var name: String = "";
    private var label: String= "";
    private var target: DeviceNode? = null;

    /**
     * A target whose hashCode is 255 prints as [0x000000FF]; a negative hash prints as its 32-bit
     * two's complement, such as FFFFFFFF for -1.
     */
    override fun toString(): String {
        return format("%s -> %s",
            if (name != null) "'$name'" else "<null>",
            if (target != null) format("[0x%08X]", target.hashCode()) else "<unresolved>"
        );
    }

    // region getters -----------------------------------------------------------------------------

    fun getLabel(): String{
        return label;
    }

    fun getName(): String {
        return name;
    }

    fun getTarget(): DeviceNode? {
        return target;
    }

    // endregion

    // region setters -----------------------------------------------------------------------------

    fun setLabel(label: String){
        this.label = label;
    }

    fun setName(name: String) {
        this.name = name;
    }

    fun setTarget(target: DeviceNode?) {
        this.target = target;
    }

    // endregion

    companion object {
        /**
         * Passes LocaleConstants.defaultLocale explicitly, so the output does not follow the JVM
         * default locale.
         */
        private fun format(format: String, vararg args: Any?): String {
            return String.format(LocaleConstants.defaultLocale, format, *args);
        }
    }
}

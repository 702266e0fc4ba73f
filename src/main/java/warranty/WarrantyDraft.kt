/*
 * A plain holder for eleven nullable values, each null until its setter is called, and a public
 * list of string-string-int triples. Each getter returns the stored value as is. Each setter
 * replaces the value without checks or notifications, so null always clears a field.
 */
package warranty

class WarrantyDraft {
    private var titleResId: Int? = null
    private var title: String? = null
    private var note: String? = null
    private var subtitle: String? = null
    private var description: String? = null
    private var hint: String? = null
    private var buttonText: String? = null
    private var enabled: Boolean? = null
    private var label: String? = null
    private var footer: String? = null
    private var errorMessage: String? = null

    /**
     * This list starts empty and is public and mutable, so callers add or remove triples directly;
     * no method of this class reads it.
     */
    val entries = mutableListOf<Triple<String, String, Int>>()

    fun getTitleResId() = titleResId
    fun getTitle() = title
    fun getNote() = note
    fun getSubtitle() = subtitle
    fun getDescription() = description
    fun getHint() = hint
    fun getButtonText() = buttonText
    fun getEnabled() = enabled
    fun getLabel() = label
    fun getFooter() = footer
    fun getErrorMessage() = errorMessage

    fun setTitleResId(value: Int?) { titleResId = value }
    fun setTitle(value: String?) { title = value }
    fun setNote(value: String?) { note = value }
    fun setSubtitle(value: String?) { subtitle = value }
    fun setDescription(value: String?) { description = value }
    fun setHint(value: String?) { hint = value }
    fun setButtonText(value: String?) { buttonText = value }
    fun setEnabled(value: Boolean?) { enabled = value }
    fun setLabel(value: String?) { label = value }
    fun setFooter(value: String?) { footer = value }
    fun setErrorMessage(value: String?) { errorMessage = value }
}

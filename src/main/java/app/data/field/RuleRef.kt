package app.data.field

/**
 * Either an operator code or a binding to another rule.
 */
class RuleRef : ConfigItem {
    var code: Int = 0

    var useRule: Binding? = null

    /**
     * A binding reference always has operator code 0, the "no operator" value.
     */
    constructor(useRule: Binding) {
        this.code = 0
        this.useRule = useRule
    }

    constructor(code: Int) {
        this.code = code
    }

    constructor()

    override fun toString(): String {
        val rule: Binding? = useRule
        // Without a binding, the text is the operator name.
        if (rule == null) return RuleOperator.nameOf(code)

        return "$rule"
    }
} // class RuleRef

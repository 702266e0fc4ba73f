/*
 * Pairs each kind of warranty user with the code string used to identify it and a string resource
 * for its label; fromCode turns a code back into its constant.
 */
package warranty

import androidx.annotation.StringRes
import it.abb.ekipconnect.R

/**
 * An enumerator of the possible user types.
 */
enum class UserType(val code: String, @StringRes val label: Int) {
    ABB_SALES_UNIT("ABBSalesUnit", R.string.extended_warranty_user_type_abb_sales_unit),
    PANEL_BUILDER("PanelBuilder", R.string.extended_warranty_user_type_panel_builder),
    OEM("OEM", R.string.extended_warranty_user_type_oem),
    WHOLESALER("Wholesaler", R.string.extended_warranty_user_type_wholesaler),
    UTILITY("Utility", R.string.extended_warranty_user_type_utility),
    SYSTEM_INTEGRTOR("SystemIntegrator", R.string.extended_warranty_user_type_system_integrator),
    END_USER("EndUser", R.string.extended_warranty_user_type_end_user);

    companion object {
        fun fromCode(value: String, default: UserType = ABB_SALES_UNIT): UserType {
            // Folds over all constants in declaration order and keeps the one whose code equals
            // value exactly, case included; an unknown code such as "enduser" returns default,
            // which is ABB_SALES_UNIT unless given.
            return values().fold(default) { result, next ->
                if (value == next.code) next else result
            }
        }
    }
}

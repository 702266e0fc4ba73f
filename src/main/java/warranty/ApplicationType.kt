/*
 * Lists the application fields for an extended warranty, each tying a text code to a display
 * string resource and to the string resources of the checks that field requires. The code is the
 * value exchanged as text: fromCode turns it back into an entry by scanning all entries in
 * declaration order, and falls back to a caller-supplied default. Each label fulfils the
 * LabelProvider contract, so code that reads labels through that interface can show these entries.
 */
package warranty

import androidx.annotation.StringRes
import labeling.LabelProvider
import it.abb.ekipconnect.R

/**
 * Each code is unique among the entries, so a lookup by code can match at most one of them; a new
 * entry needs a code that differs from all others in exact, case-sensitive spelling.
 */
enum class ApplicationType(
    val code: String,
    @StringRes
    override val label: Int,
    val requiredChecks: List<Int>
) : LabelProvider {

    /**
     * The number of required checks differs per entry, from one for DATA_CENTER to five for
     * WATER_TREATMENT, WIND_GENERATION and OTHER; each list keeps its declared order.
     */
    CHEMICAL(
        code = "Chemical",
        label = R.string.extended_warranty_application_chemical,
        requiredChecks = listOf(
            R.string.extended_warranty_application_chemical_check_01,
            R.string.extended_warranty_application_chemical_check_02
        )
    ),
    OIL_AND_GAS(
        code = "OilAndGas",
        label = R.string.extended_warranty_application_oil_and_gas,
        requiredChecks = listOf(
            R.string.extended_warranty_application_oil_and_gas_check_01,
            R.string.extended_warranty_application_oil_and_gas_check_02,
            R.string.extended_warranty_application_oil_and_gas_check_03
        )
    ),
    METALLURGY(
        code = "Metallurgy",
        label = R.string.extended_warranty_application_metallurgy,
        requiredChecks = listOf(
            R.string.extended_warranty_application_metallurgy_check_01,
            R.string.extended_warranty_application_metallurgy_check_02,
            R.string.extended_warranty_application_metallurgy_check_03,
            R.string.extended_warranty_application_metallurgy_check_04
        )
    ),
    WATER_TREATMENT(
        code = "WaterTreatment",
        label = R.string.extended_warranty_application_water_treatment,
        requiredChecks = listOf(
            R.string.extended_warranty_application_water_treatment_check_01,
            R.string.extended_warranty_application_water_treatment_check_02,
            R.string.extended_warranty_application_water_treatment_check_03,
            R.string.extended_warranty_application_water_treatment_check_04,
            R.string.extended_warranty_application_water_treatment_check_05
        )
    ),
    NUCLEAR(
        code = "Nuclear",
        label = R.string.extended_warranty_application_nuclear,
        requiredChecks = listOf(
            R.string.extended_warranty_application_nuclear_check_01,
            R.string.extended_warranty_application_nuclear_check_02
        )
    ),
    DISTRIBUTION(
        code = "Distribution",
        label = R.string.extended_warranty_application_distribution,
        requiredChecks = listOf(
            R.string.extended_warranty_application_distribution_check_01,
            R.string.extended_warranty_application_distribution_check_02,
            R.string.extended_warranty_application_distribution_check_03
        )
    ),
    DATA_CENTER(
        code = "DataCenter",
        label = R.string.extended_warranty_application_data_center,
        requiredChecks = listOf(R.string.extended_warranty_application_data_center_check_01)
    ),
    WIND_GENERATION(
        code = "WindGeneration",
        label = R.string.extended_warranty_application_wind_generation,
        requiredChecks = listOf(
            R.string.extended_warranty_application_wind_generation_check_01,
            R.string.extended_warranty_application_wind_generation_check_02,
            R.string.extended_warranty_application_wind_generation_check_03,
            R.string.extended_warranty_application_wind_generation_check_04,
            R.string.extended_warranty_application_wind_generation_check_05
        )
    ),
    WIND_SUBDISTRIBUTION(
        code = "WindSubdistribution",
        label = R.string.extended_warranty_application_wind_subdistribution,
        requiredChecks = listOf(
            R.string.extended_warranty_application_wind_subdistribution_check_01,
            R.string.extended_warranty_application_wind_subdistribution_check_02
        )
    ),
    MARINE(
        code = "Marine",
        label = R.string.extended_warranty_application_marine,
        requiredChecks = listOf(
            R.string.extended_warranty_application_marine_check_01,
            R.string.extended_warranty_application_marine_check_02
        )
    ),
    MINING(
        code = "Mining",
        label = R.string.extended_warranty_application_mining,
        requiredChecks = listOf(
            R.string.extended_warranty_application_mining_check_01,
            R.string.extended_warranty_application_mining_check_02,
            R.string.extended_warranty_application_mining_check_03
        )
    ),
    SOLAR(
        code = "Solar",
        label = R.string.extended_warranty_application_solar,
        requiredChecks = listOf(
            R.string.extended_warranty_application_solar_check_01,
            R.string.extended_warranty_application_solar_check_02
        )
    ),
    RAILWAY(
        code = "Railway",
        label = R.string.extended_warranty_application_railway,
        requiredChecks = listOf(
            R.string.extended_warranty_application_railway_check_01,
            R.string.extended_warranty_application_railway_check_02,
            R.string.extended_warranty_application_railway_check_03
        )
    ),
    /**
     * OTHER is declared last, so it is the final entry values() returns and the last one fromCode
     * compares.
     */
    OTHER(
        code = "Other",
        label = R.string.extended_warranty_application_other,
        requiredChecks = listOf(
            R.string.extended_warranty_application_other_check_01,
            R.string.extended_warranty_application_other_check_02,
            R.string.extended_warranty_application_other_check_03,
            R.string.extended_warranty_application_other_check_04,
            R.string.extended_warranty_application_other_check_05
        )
    );

    /**
     * Holds the lookup so callers reach it as ApplicationType.fromCode without an instance.
     */
    companion object {

        /**
         * Returns the entry whose code equals value exactly, or default when none does; with no
         * default given the result is null. For example, fromCode("OilAndGas") gives OIL_AND_GAS,
         * while fromCode("oilandgas") gives default because the comparison is case-sensitive.
         */
        fun fromCode(
            value: String,
            default: ApplicationType? = null
        ): ApplicationType? {
            // values() builds a fresh array on each call, and the loop walks it in declaration
            // order.
            values().forEach {
                if (value == it.code) {
                    // Returns straight out of fromCode from inside the inline forEach lambda,
                    // ending the scan at the first match.
                    return it
                }
            }
            // Reached only when no code matched, including for an empty value, since no entry has
            // an empty code.
            return default
        }
    }
}

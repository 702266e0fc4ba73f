package navigation

import it.abb.ekipconnect.R

/** The tabs of the trip unit's bottom navigation, each with its menu item. */
enum class TabType(val itemId: Int) {
    DASHBOARD(R.id.navigation_dashboard),
    MONITORING(R.id.navigation_monitoring),
    PROTECTIONS(R.id.navigation_protections),
    CONFIGURATION(R.id.navigation_configuration),
    TOOLS(R.id.navigation_tools)
}

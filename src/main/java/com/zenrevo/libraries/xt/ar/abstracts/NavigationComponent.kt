/*
 * Contract for moving between screens by destination id, by NavDirections, or back up.
 */
package com.zenrevo.libraries.xt.ar.abstracts

import androidx.navigation.NavDirections

interface NavigationComponent {
  fun navigateTo(destinationId: Int)
  fun navigateUp()
  fun navigateTo(navigationConfiguration: NavDirections)
}

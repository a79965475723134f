/*
 * Passes the captured destination's route to onSelect when invoked. All four branches do the same
 * thing, so variant has no effect on the result.
 */
package com.galvirel.app.ui.navigation

class AppNavGraphKtExternalSyntheticLambda31(
    val onSelect: (String) -> Unit,
    val destination: BottomDestination,
    val variant: Int
) : () -> Unit {

    /**
     * The route is read from the destination at invoke time and passed on unchanged.
     */
    override fun invoke() {
        when (variant) {
            0 -> {
                val route = destination.route
                onSelect.invoke(route)
            }
            1 -> {
                val route = destination.route
                onSelect.invoke(route)
            }
            2 -> {
                val route = destination.route
                onSelect.invoke(route)
            }
            else -> {
                val route = destination.route
                onSelect.invoke(route)
            }
        }
    }
}

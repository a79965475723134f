/*
 * Calls model.toggleFollow with the onDone callback on click; both kind branches make the same
 * call.
 */
package com.galvirel.app.feature.collection

class CollectionScreenKtExternalSyntheticLambda31(
    val model: CollectionViewModel,
    val onDone: () -> Unit,
    val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> model.toggleFollow(onDone)
            else -> model.toggleFollow(onDone)
        }
    }
}

package com.galvirel.app.ui.components

// Runs the given callback first, then the action's own click handler if it has one.
class GlobalBottomSheetAlertKtExternalSyntheticLambda2(
    @JvmField val beforeAction: () -> Unit,
    @JvmField val action: SheetActionItem,
    @JvmField val classId: Int,
) : () -> Unit {

    /**
     * beforeAction always runs first, even when the action has no click handler, so it must not
     * rely on onClick being set.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                beforeAction()
                val onClick = action.onClick
                if (onClick != null) {
                    onClick()
                }
            }
            else -> {
                beforeAction()
                val onClick = action.onClick
                if (onClick != null) {
                    onClick()
                }
            }
        }
    }
}

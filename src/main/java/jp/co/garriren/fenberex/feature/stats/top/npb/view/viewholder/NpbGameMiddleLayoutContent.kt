/*
 * Places a centered text inside an enclosing ConstraintLayout scope, with one item list stacked
 * directly above it and another directly below. Before rebuilding, it captures the scope's helpers
 * hash, then calls onHelpersChanged when the rebuilt constraints produce a different hash.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.viewholder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope

@Composable
fun ConstraintLayoutScope.NpbGameMiddleLayoutContent(
    onHelpersChanged: () -> Unit,
    text: String,
    textColor: Long,
    spacing: Float,
    topItems: ArrayList<NpbGameListItem>,
    bottomItems: ArrayList<NpbGameListItem>,
) {
    // Remember the helpers hash before rebuilding the constraints
    val previousHelpersHashCode = helpersHashCode
    // Clears the scope's earlier declarations so this pass's refs and links replace them instead
    // of piling on top of them.
    reset()

    val (contentRef, awayListRef, homeListRef) = createRefs()

    NpbGameMiddleText(
        modifier = Modifier.constrainAs(contentRef) {
            centerTo(parent)
        },
        text = text,
        textColor = textColor
    )

    NpbGameListItems(
        modifier = Modifier.constrainAs(awayListRef) {
            // Only the bottom edge is linked, so the upper list sits against the text's top edge
            // and is given no horizontal constraint.
            bottom.linkTo(contentRef.top)
        },
        spacing = spacing,
        shouldFill = true,
        items = topItems,
    )

    NpbGameListItems(
        modifier = Modifier.constrainAs(homeListRef) {
            top.linkTo(contentRef.bottom)
        },
        spacing = spacing,
        shouldFill = false,
        items = bottomItems,
    )

    // Comparing with the hash taken before reset means the callback fires only when the helper set
    // really differs, not on every recomposition.
    if (helpersHashCode != previousHelpersHashCode) {
        onHelpersChanged()
    }
}

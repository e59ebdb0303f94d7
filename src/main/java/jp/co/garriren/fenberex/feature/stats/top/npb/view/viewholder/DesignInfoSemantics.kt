/*
 * Wraps a ConstraintLayout Measurer as a semantics lambda, so that applying it to a semantics
 * block registers the measurer as that node's design-info provider.
 */
package jp.co.garriren.fenberex.feature.stats.top.npb.view.viewholder

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class DesignInfoSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}

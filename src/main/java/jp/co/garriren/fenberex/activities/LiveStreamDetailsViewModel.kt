/*
 * Holds the WebNavigator passed in and exposes it as a Navigator repository.
 */
package jp.co.garriren.fenberex.activities

import androidx.lifecycle.ViewModel
import oh.Navigator
import oh.WebNavigator

class LiveStreamDetailsViewModel(
    webNavigator: WebNavigator
) : ViewModel() {
    val repository: Navigator = webNavigator
}

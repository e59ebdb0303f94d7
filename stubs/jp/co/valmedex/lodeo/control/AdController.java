// Stands in for part of the LODEO in-feed video-ad SDK (jp.co.valmedex.lodeo; vendor code that no registry serves,
// of which the repo holds only some views): a plain ad stand-in with the members those views call. No ad is played.
package jp.co.valmedex.lodeo.control;

import androidx.browser.customtabs.CustomTabsIntent;

/** An ad's settings: the app may set how its pages open in a Custom Tab. */
public class AdController {
    public CustomTabsIntent.Builder customTabsBuilder;
}

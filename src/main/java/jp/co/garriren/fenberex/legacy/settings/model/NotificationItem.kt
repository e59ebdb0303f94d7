package jp.co.garriren.fenberex.legacy.settings.model

/** A row of the settings list: its view type, its text and whether a tap does anything. */
class NotificationItem {
    var viewType: Int = 0
    var title: String = ""
    var clickable: Boolean = true
}

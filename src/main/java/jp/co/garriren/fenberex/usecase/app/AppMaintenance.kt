package jp.co.garriren.fenberex.usecase.app

/**
 * The notice shown while the app is under maintenance.
 */
data class AppMaintenance(
    val title: String,
    val message: String
)

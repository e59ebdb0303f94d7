/*
 * Narrows the API's Senbatsu live status to the app's smaller status set. SenbatsuRepositoryImpl
 * uses it for both the draw status and the game status.
 */
@file:JvmName("SenbatsuRepositoryKt")

package jp.co.garriren.fenberex.repository.senbatsu

import jp.co.garriren.fenberex.model.senbatsu.SenbatsuLiveStatus
import jp.co.garriren.fenberex.data.remote.api.spbl.message.senbatsu.SenbatsuLiveStatus as SenbatsuLiveStatusMessage

/**
 * The when has no else branch, so adding a value to the API enum stops compilation until it is
 * mapped here.
 */
internal fun SenbatsuLiveStatusMessage.map(): SenbatsuLiveStatus = when (this) {
    // The Continuous variants have no app counterpart and fold into the plain status, for
    // AfterLive as well.
    SenbatsuLiveStatusMessage.BeforeLive, SenbatsuLiveStatusMessage.ContinuousBeforeLive -> SenbatsuLiveStatus.BeforeLive
    SenbatsuLiveStatusMessage.OnLive -> SenbatsuLiveStatus.OnLive
    SenbatsuLiveStatusMessage.AfterLive, SenbatsuLiveStatusMessage.ContinuousAfterLive -> SenbatsuLiveStatus.AfterLive
    SenbatsuLiveStatusMessage.Canceled -> SenbatsuLiveStatus.Canceled
    SenbatsuLiveStatusMessage.Postponed -> SenbatsuLiveStatus.Postponed
}

/*
 * Declares a use case streaming one game's inning scores, possibly null.
 */
package jp.co.vk.usecase

import jp.co.vk.model.InningScoreList
import kotlinx.coroutines.flow.Flow

interface ObserveGameInningListUseCase{
    operator fun invoke(localId:String,targetGameId:String):Flow<InningScoreList?>
}

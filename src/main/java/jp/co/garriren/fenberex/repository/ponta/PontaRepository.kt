/*
 * Declares one suspending member-type lookup by unique ID; null means no usable result.
 */
package jp.co.garriren.fenberex.repository.ponta

import jp.co.garriren.fenberex.model.ponta.SmartPassMemberTypeData

interface PontaRepository {

    /**
     * スマートパス会員種別取得
     */
    suspend fun getSmartPassMemberType(uniqueId: String): SmartPassMemberTypeData?
}

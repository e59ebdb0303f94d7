package jp.co.garriren.fenberex.repository.ponta

import javax.inject.Inject
import jp.co.garriren.fenberex.data.remote.api.spbl.SpblApi
import jp.co.garriren.fenberex.model.ponta.SmartPassMemberTypeData
import kotlinx.coroutines.coroutineScope

class PontaRepositoryImpl @Inject constructor(
    private val api: SpblApi
) : PontaRepository {

    override suspend fun getSmartPassMemberType(uniqueId: String): SmartPassMemberTypeData? {
        return coroutineScope {
            // Yields null on a non-2xx status, a missing body, or a body whose isSuccess is
            // false. Thrown exceptions are not caught.
            api.getSmartPassMemberType(uniqueId)
                .takeIf { it.isSuccessful }
                ?.body()
                ?.takeIf { it.isSuccess }
                ?.let {
                    SmartPassMemberTypeData(
                        memberType = it.response.memberType,
                        lifeLogFlg = it.response.lifeLogFlg
                    )
                }
        }
    }
}

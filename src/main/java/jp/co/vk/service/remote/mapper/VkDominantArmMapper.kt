/*
 * Maps arm codes to DominantArm, with Int codes going through their string form: "1" is Left and
 * everything else is Right.
 */
package jp.co.vk.service.remote.mapper

import jp.co.vk.model.DominantArm

fun mapVkDominantArm(arm: Int): DominantArm {
    return mapVkDominantArm(arm.toString())
}

fun mapVkDominantArm(arm: String): DominantArm {
    return when (arm) {
        "1" -> DominantArm.Left
        "2" -> DominantArm.Right
        else -> DominantArm.Right
    }
}

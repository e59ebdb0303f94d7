/*
 * Maps each string key to the list of school entries decoded under it.
 */
package jp.co.garriren.fenberex.data.remote.api.response.vk

typealias NationalSchoolListResponse = Map<String, List<NationalSchoolResponse>>

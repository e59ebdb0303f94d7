package jp.co.vk.ui.filter_chooser.follow

import jp.co.vk.model.school.VkSchoolFollowState
import jp.co.vk.model.school.VkSchoolId
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItem
import jp.co.vk.ui.filter_chooser.item.PrefectureCheckItemList
import jp.co.vk.ui.filter_chooser.item.SchoolCheckItem
import jp.co.vk.ui.filter_chooser.item.SchoolGroupItem
import kotlinx.coroutines.flow.MutableStateFlow

private fun MutableStateFlow<PrefectureCheckItemList?>.updatePrefecture(
    prefectureId: String,
    updater: (PrefectureCheckItem.Mutable) -> Unit,
) {
    // Compare-and-set loop: retries if another writer replaced the list, and stops silently when
    // the list is null or the prefecture is absent.
    while (true) {
        val old = value
        val prefecture = value?.find { it.id == prefectureId } ?: break
        if (compareAndSet(old, old?.update(prefecture.update(updater)))) {
            break
        }
    }
}

private fun MutableStateFlow<PrefectureCheckItemList?>.updateCapitalIndex(
    capitalIndex: SchoolGroupItem,
    updater: (SchoolGroupItem.Mutable) -> Unit,
) {
    while (true) {
        val old = value ?: break
        val prefecture = find { it.id == capitalIndex.prefectureId } ?: break
        // Replaces the capital index inside its prefecture, then the prefecture inside the list,
        // as one atomic swap.
        val newCapitalIndices = prefecture.capitalIndices.update(capitalIndex.update(updater))
        val newPrefecture = prefecture.update { capitalIndices = newCapitalIndices }
        if (compareAndSet(old, old.update(newPrefecture))) {
            break
        }
    }
}

private fun MutableStateFlow<PrefectureCheckItemList?>.updateSchool(
    school: SchoolCheckItem,
    updater: (SchoolCheckItem.Mutable) -> Unit,
) {
    // Same retry loop, rebuilding three levels: school, its capital index, its prefecture. It
    // stops if any parent is missing.
    while (true) {
        val prefectureList = value
        val prefecture = value?.find { it.id == school.prefectureId } ?: break
        val capitalIndex = prefecture.capitalIndices.find { it.schoolGroupId == school.capital }
            ?: break
        val schools = capitalIndex.schools.update(school.update(updater))
        val newPrefecture = prefecture.update {
            capitalIndices = prefecture.capitalIndices.update(capitalIndex.copy(schools = schools))
        }
        if (compareAndSet(prefectureList, prefectureList?.update(newPrefecture))) {
            break
        }
    }
}

// Takes over the follow state of already selected schools and drops those schools from the selection.
private inline fun MutableStateFlow<List<VkSchoolFollowState>>.removeIfExistMatchedIds(
    schools: List<VkSchoolFollowState>
): List<VkSchoolFollowState> {
    // Ids are collected once, so a retried compareAndSet only recomputes the removal.
    val ids = mutableListOf<VkSchoolId>()
    val selectedSchools = value
    val matchedSchoolsWithSelectedList = schools.map { school ->
        val selectedSchool = selectedSchools.find { it.id == school.id }
        val selectedId = selectedSchool?.id
        if (selectedId != null) {
            ids.add(selectedId)
        }
        if (selectedSchool != null) {
            // A school passed as unfollowed but selected as followed comes back followed.
            school.copy(isFollowed = selectedSchool.isFollowed)
        } else {
            school
        }
    }
    while (true) {
        val old = value
        val newList = value.toMutableList().apply {
            ids.forEach { id ->
                removeIf { it.id == id }
            }
        }
        if (compareAndSet(old, newList.toList())) {
            break
        }
    }
    return matchedSchoolsWithSelectedList
}

private inline fun MutableStateFlow<List<VkSchoolFollowState>>.clearAllCheck() {
    while (true) {
        val old = value
        // Keeps every entry; only isFollowed becomes false.
        val newList = value.map { school -> school.copy(isFollowed = false) }
        if (compareAndSet(old, newList)) {
            break
        }
    }
}

private inline fun MutableStateFlow<List<VkSchoolFollowState>>.mapToFollowedVkSchoolId(): List<VkSchoolId> {
    // Reads one snapshot and keeps the list order.
    return value
        .filter { school -> school.isFollowed }
        .map { school -> school.id }
}

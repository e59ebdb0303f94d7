/*
 * Immutable comment list that forwards read-only List calls to its backing list, and whose methods
 * each return a changed list through copy without touching the receiver. Items are matched by id:
 * merge and update replace matching items in place, addToHead and addAll insert without checking
 * ids, and mergeWithBanDeletion also keeps ids of zero or below at the head.
 */
package com.fenberex.feature.anyteam.presentation.comment.item

data class CommentItemList(
    val list: List<CommentItem.Comment> = emptyList(),
) : List<CommentItem.Comment> by list {
    fun set(newList: List<CommentItem.Comment>): CommentItemList =
        copy(list = newList)

    /**
     * Replaces each item whose id already exists at its position, gathers the rest, then sorts
     * everything by id descending. Example: ids [5,3] merged with [3',7] become [5,3'] plus new
     * [7], giving [7,5,3'].
     */
    fun merge(newList: List<CommentItem.Comment>): CommentItemList {
        val mergedList = list.toMutableList()
        val newCommentItems = mutableListOf<CommentItem.Comment>()
        newList.forEach { newComment ->
            val index = list.indexOfFirst { it.id == newComment.id }
            if (index != -1) {
                mergedList[index] = newComment
            } else {
                newCommentItems.add(newComment)
            }
        }
        // Because sortByDescending is stable, prepending keeps new items ahead of existing ones
        // that share an id.
        mergedList.addAll(0, newCommentItems)
        if (mergedList.size > 1) mergedList.sortByDescending { it.id }
        return copy(list = mergedList.toList())
    }

    /**
     * No id check or sort, so an existing id is added again at index 0.
     */
    fun addToHead(newItem: CommentItem.Comment): CommentItemList {
        val newList = list.toMutableList()
        newList.add(0, newItem)
        return copy(list = newList.toList())
    }

    fun addAll(newList: List<CommentItem.Comment>): CommentItemList {
        val mergedList = list.toMutableList()
        mergedList.addAll(newList)
        return copy(list = mergedList.toList())
    }

    /**
     * index must be in 0 until size, otherwise the mutable list throws.
     */
    fun update(index: Int, item: CommentItem.Comment): CommentItemList {
        val newList = list.toMutableList()
        newList[index] = item
        return copy(list = newList.toList())
    }

    /**
     * Unlike merge, ids not already present are ignored and the order is kept.
     */
    fun update(newList: List<CommentItem.Comment>): CommentItemList {
        val newCommentList = list.toMutableList()
        newList.forEach { comment ->
            val index = list.indexOfFirst { it.id == comment.id }
            if (index != -1) {
                newCommentList[index] = comment
            }
        }
        return copy(list = newCommentList.toList())
    }

    /**
     * Only the first item with commentId changes, and an unknown id yields an equal copy. Inside
     * apply, set and get resolve to the MutableList, not to this class's set.
     */
    fun addLikeCount(commentId: Int) = copy(
        list.toMutableList().apply {
            val index = indexOfFirst { it.id == commentId }
            if (index != -1) {
                set(index, get(index).addLikeCount())
            }
        }.toList()
    )

    /**
     * Keeps ids of zero or below, removes positive ids absent from newList and takes the newList
     * versions of the rest. Example: ids [0,9,7,5] with [9',8] give [0,9',8].
     */
    fun mergeWithBanDeletion(newList: List<CommentItem.Comment>): CommentItemList {
        val newCommentIds = newList.map { it.id }.toSet()

        // 현재 리스트
        val mergedList = list.toMutableList()

        // 가상 데이터 리스트
        val virtualData = mergedList.filter { comment: CommentItem.Comment ->
            comment.id <= 0
        }

        // 현재 리스트 복사하면서 API 응답 리스트에 없는 데이터 삭제 (가상 데이터는 유지)
        val oldCommentList = mergedList.filterNot { comment ->
            if (comment.id <= 0) false
            else !newCommentIds.contains(comment.id)
        }

        // API 응답 데이터를 각각 다른 리스트에 저장
        val originUpdatedCommentList = mutableListOf<CommentItem.Comment>()
        val originNewCommentList = mutableListOf<CommentItem.Comment>()
        newList.forEach { comment ->
            if (oldCommentList.any { it.id == comment.id }) {
                originUpdatedCommentList.add(comment)
            } else {
                originNewCommentList.add(comment)
            }
        }

        // 가상 데이터와 새로 추가된 아이템을 먼저 삽입
        mergedList.clear()
        mergedList.addAll(virtualData)
        mergedList.addAll(originNewCommentList)

        // API 응답에 포함되지 않은 기존 아이템 추가
        oldCommentList.filter {
            it.id > 0 && !originUpdatedCommentList.any { c -> c.id == it.id }
        }.forEach {
            mergedList.addAll(listOf(it))
        }

        // API 응답에서 받은 기존 댓글 추가
        mergedList.addAll(originUpdatedCommentList)

        // 가상 데이터는 앞에 두고 나머지는 id 내림차순 정렬
        val virtualList = mutableListOf<CommentItem.Comment>()
        val normalList = mutableListOf<CommentItem.Comment>()
        mergedList.forEach { item ->
            if (item.id <= 0) virtualList.add(item) else normalList.add(item)
        }
        mergedList.clear()
        mergedList.addAll(virtualList)
        mergedList.addAll(normalList.sortedByDescending { it.id })

        return copy(list = mergedList.toList())
    }
}

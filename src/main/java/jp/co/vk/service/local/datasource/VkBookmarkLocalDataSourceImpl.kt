/*
 * Stores bookmarks in a local database table and applies add and delete requests optimistically.
 * Requests sent to requestBookmarkEvent go onto an internal flow, and the collector started in
 * init handles them. For each request it changes the table first, then calls the event's onCommit.
 * On success it replaces the stored list with the list that onCommit returned; on failure it
 * undoes the local change. Either way, it emits the outcome on the flow that observeBookmarkEvent
 * returns.
 */
package jp.co.vk.service.local.datasource

import jp.co.vk.model.bookmark.VkBookmark
import jp.co.vk.model.bookmark.VkBookmarkEvent
import jp.co.vk.model.bookmark.VkBookmarkList
import jp.co.vk.service.local.database.VkDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class VkBookmarkLocalDataSourceImpl(
    scope: CoroutineScope,
    db: VkDatabase
) : VkBookmarkLocalDataSource {

    private val dao = db.bookmarkDao()

    private val internalEvent = MutableSharedFlow<VkBookmarkEvent>()

    /**
     * Has no replay or buffer, so a result emitted while nobody is collecting is dropped.
     */
    private val event = MutableSharedFlow<VkBookmarkEvent>()

    /**
     * Kept only in memory, so the flag starts false for each new instance.
     */
    private val isAlreadySetDataInThisSession = MutableStateFlow(false)

    init {
        // Changes are applied locally first and rolled back if the commit fails.
        internalEvent.collectThrottleFirst(scope, 500L) { event ->
            if (event is VkBookmarkEvent.Add) {
                addBookmark(event.bookmark)
                event.onCommit(event.bookmark)
                    .onSuccess { bookmarkList ->
                        setBookmarkList(bookmarkList)
                        this@VkBookmarkLocalDataSourceImpl.event.emit(event)
                    }
                    .onFailure {
                        // Undoes the optimistic insert by deleting the row with that id.
                        removeBookmark(event.bookmark.id)
                        this@VkBookmarkLocalDataSourceImpl.event.emit(
                            VkBookmarkEvent.Error(isAddEvent = true)
                        )
                    }
            } else if (event is VkBookmarkEvent.Delete) {
                // Holds the removed bookmark (null if no row had this id) so that a failed commit
                // can reinsert it.
                val removedBookmark = removeBookmark(event.bookmarkId)
                event.onCommit(event.bookmarkId)
                    .onSuccess { bookmarkList ->
                        setBookmarkList(bookmarkList)
                        this@VkBookmarkLocalDataSourceImpl.event.emit(event)
                    }
                    .onFailure {
                        removedBookmark?.let { addBookmark(it) }
                        this@VkBookmarkLocalDataSourceImpl.event.emit(
                            VkBookmarkEvent.Error(isAddEvent = false)
                        )
                    }
            }
        }
    }

    override fun isAlreadySetDataInThisSession(): Boolean {
        return isAlreadySetDataInThisSession.value
    }

    override fun setIsAlreadySetDataInThisSession(
        isAlreadySet: Boolean
    ) {
        isAlreadySetDataInThisSession.update { isAlreadySet }
    }

    override suspend fun getBookmarkList(): VkBookmarkList? {
        return dao.getAll()?.mapToModels()
    }

    override suspend fun setBookmarkList(bookmarkList: VkBookmarkList) {
        // Collects the ids of bookmarks that were written. For example, with {a, b} stored and {b,
        // c} given, b and c are upserted and a is deleted. A bookmark whose mapToEntity gives null
        // is not written, so any stored row for it is also deleted.
        val idList = mutableListOf<String>()
        bookmarkList.forEach { bookmark ->
            bookmark.mapToEntity()?.let {
                dao.upsertAll(listOf(it))
                idList.add(bookmark.id)
            }
        }
        dao.deleteIfNotInList(idList = idList)
    }

    override fun observeBookmarkList(): Flow<VkBookmarkList> {
        return dao.observeAll().map { it.mapToModels() }
    }

    override suspend fun addBookmark(bookmark: VkBookmark) {
        bookmark.mapToEntity()?.let { dao.upsertAll(listOf(it)) }
    }

    override suspend fun removeBookmark(bookmarkId: String): VkBookmark? {
        // If no row has this id, nothing is deleted and null is returned.
        val bookmark = dao.getById(id = bookmarkId) ?: return null
        dao.deleteById(id = bookmarkId)
        return bookmark.mapToModel()
    }

    override suspend fun requestBookmarkEvent(bookmarkEvent: VkBookmarkEvent) {
        // The init collector acts only on Add and Delete events and ignores any other kind.
        internalEvent.emit(bookmarkEvent)
    }

    override fun observeBookmarkEvent(): Flow<VkBookmarkEvent> {
        return event
    }
}

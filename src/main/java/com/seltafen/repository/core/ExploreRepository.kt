package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import com.google.firebase.firestore.DocumentSnapshot
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.platform.data.common.DocumentLiveData
import com.seltafen.repository.platform.data.common.listify
import com.seltafen.repository.platform.data.common.readDocument
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection

/** A user's explore pages: each tab's sections, from the tab's document under the user; and the user's bookmarks. */
object ExploreRepository {
    /** Tab [tabKey]'s sections, kept current; none when the tab has no document. */
    fun getSections(userId: String, tabKey: String): LiveData<List<ExploreDataItem>> =
        DocumentLiveData(FBCollection.UserExplore.getDocPath(userId, tabKey), ::parse)

    /** Tab [tabKey]'s sections as they stand. */
    suspend fun loadSections(userId: String, tabKey: String): List<ExploreDataItem> =
        parse(readDocument(FBCollection.UserExplore.getDocPath(userId, tabKey)))

    /** The user's bookmarked items, kept current: the bookmarks document, read as one section. */
    fun getBookmarks(userId: String): LiveData<ExploreDataItem> =
        DocumentLiveData(FBCollection.UserExplore.getDocPath(userId, ConstantDocIds.EXPLORE_BOOKMARKS.id)) {
            // A bookmarks document that is missing, or not a map, reads as an empty section rather
            // than null.
            ExploreDataItem.parse(it.data) ?: ExploreDataItem()
        }

    /**
     * A missing document or a missing "sections" field gives an empty list rather than null.
     */
    private fun parse(snapshot: DocumentSnapshot) =
        snapshot.data?.get("sections").listify(ExploreDataItem::parse) ?: emptyList()
}

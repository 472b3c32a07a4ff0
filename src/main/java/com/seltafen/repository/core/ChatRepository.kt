package com.seltafen.repository.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.ChatWrap
import com.seltafen.repository.components.GCDetailWrap
import com.seltafen.repository.components.GroupChatsWrap
import com.seltafen.repository.components.GroupPartOfWrap
import com.seltafen.repository.platform.data.domain.FBCollection

/** The user's chat groups: each LiveData listens to its documents while it is observed. */
object ChatRepository {
    /**
     * The path lambdas read this on each activation, so connect sets it before reconnecting.
     */
    private var userId = ""

    /**
     * Paths come from a lambda, so every activation uses the current userId.
     */
    private val partOf = DocumentsLiveData<Resource<GroupPartOfWrap>>({ listOf(FBCollection.GroupPartOf.getDocPath(userId)) }) {
        // The single document. When it is missing, its data is null and the wrap has no groups.
        Resource.Success(GroupPartOfWrap.parse(userId, it[0].data))
    }

    /** The groups the user is part of, with the user's mute setting for each. */
    val groupPartOf: LiveData<Resource<GroupPartOfWrap>> = partOf

    /** The details of the groups the user is part of (groups with no document left out). */
    val groupDetails: LiveData<Resource<List<GCDetailWrap>>> = Transformations.switchMap(groupPartOf) { partOf ->
        DocumentsLiveData({ groupIds(partOf).map(FBCollection.ChatGroups::getDocPath) }) { docs ->
            Resource.Success(docs.filter { it.exists() }.map { GCDetailWrap.parse(it.id, it.data) })
        }
    }

    /** The chats of the groups the user is part of, each with its messages. */
    val groupChatsMap: LiveData<Map<GroupChatsWrap, List<ChatWrap>>> = Transformations.switchMap(groupPartOf) { partOf ->
        DocumentsLiveData({ groupIds(partOf).map(FBCollection.GroupChats::getDocPath) }) { docs ->
            docs.associate { GroupChatsWrap(it.id) to ChatWrap.parse(it.data) }
        }
    }

    /**
     * Keys follow the order of the documents, which follows groupIds.
     */
    val groupChats: LiveData<List<GroupChatsWrap>> = Transformations.map(groupChatsMap) { it.keys.toList() }

    /**
     * Loading or an error gives no data, and so no ids.
     */
    private fun groupIds(partOf: Resource<GroupPartOfWrap>) = partOf.data()?.groups?.keys.orEmpty().toList()

    /** Reads the chat groups of [userId] from now on. */
    fun connect(userId: String) {
        // The same user again keeps the current listeners.
        if (this.userId == userId) return
        this.userId = userId
        // Relistens only while observed. Otherwise the next activation reads the new path, and the
        // switchMaps follow the new groups.
        partOf.reconnect()
    }

    /** Stores the user's mute setting for [groupId], a group they are part of. */
    fun setMute(groupId: String, mute: Boolean) {
        // Nothing is written before the groups are read, for a group not listed, or when the
        // setting already matches.
        val wrap = groupPartOf.value?.data() ?: return
        if ((wrap.groups[groupId] ?: return) == mute) return
        // Merge changes only this group's mute and keeps the other groups.
        FirebaseFirestore.getInstance().document(FBCollection.GroupPartOf.getDocPath(userId))
            .set(mapOf(groupId to mapOf("mute" to mute)), SetOptions.merge())
    }

    /** Listens to the documents at [paths] while observed and gives them, parsed, once all are read. */
    private class DocumentsLiveData<T>(
        private val paths: () -> List<String>,
        private val parse: (List<DocumentSnapshot>) -> T
    ) : LiveData<T>() {
        private var registrations = emptyList<ListenerRegistration>()

        /**
         * Every activation registers its listeners anew, with a fresh slot array.
         */
        override fun onActive() {
            val docPaths = paths()
            // One slot per path. Nothing is given until every slot has a snapshot; after that,
            // each change gives a new value.
            val snapshots = arrayOfNulls<DocumentSnapshot>(docPaths.size)
            // With no paths the slots would never fill, so an empty result is given at once.
            if (docPaths.isEmpty()) value = parse(emptyList())
            registrations = docPaths.mapIndexed { i, path ->
                FirebaseFirestore.getInstance().document(path).addSnapshotListener { snapshot ->
                    snapshots[i] = snapshot
                    if (snapshots.all { it != null }) value = parse(snapshots.map { it!! })
                }
            }
        }

        override fun onInactive() {
            // Removing the listeners stops reads while nothing observes.
            registrations.forEach { it.remove() }
            // Cleared, so a later onInactive has nothing left to remove.
            registrations = emptyList()
        }

        fun reconnect() {
            // Without observers, the next onActive picks up the new paths by itself.
            if (!hasActiveObservers()) return
            onInactive()
            onActive()
        }
    }
}

// Stand-in for Google's Cloud Firestore client (com.google.firebase.firestore), which no registry here
// serves: an in-memory store of documents by path, with snapshot listeners that fire when a listener is
// added and on each write, merged writes, and a mapper from documents to classes. Only the members the
// app calls.
package com.google.firebase.firestore

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/** Names the document field of a property, on its getter and setter. */
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)

/** Marks a member that is not a document field. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude

class FirebaseFirestore private constructor() {
    internal val documents = HashMap<String, Map<String, Any?>>()
    internal val listeners = HashMap<String, MutableList<(DocumentSnapshot) -> Unit>>()
    internal val collectionListeners = HashMap<String, MutableList<(QuerySnapshot) -> Unit>>()

    /**
     * Any path is taken, unlike Firestore, which throws on a document path with an odd number of
     * segments.
     */
    fun document(path: String) = DocumentReference(this, path)

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, private val path: String) {
    private fun snapshot() = DocumentSnapshot(path.substringAfterLast('/'), db.documents[path]?.let(::copy))

    /** Replaces the document with [data] and tells its listeners. */
    fun set(data: Map<String, Any?>) {
        db.documents[path] = copy(data)
        // Listeners run at once, on this thread, unlike Firestore, which delivers snapshots later
        // on the main thread.
        db.listeners[path]?.toList()?.forEach { it(snapshot()) }
        val collection = CollectionReference(db, path.substringBeforeLast('/'))
        db.collectionListeners[collection.path]?.toList()?.forEach { it(collection.snapshot()) }
    }

    /** Merges [data] into the document: maps are merged key by key, other values replace the stored ones. */
    fun set(data: Map<String, Any?>, options: SetOptions) = set(merge(db.documents[path] ?: emptyMap(), data))

    /** Calls [listener] with the document now and after each write, until removed. */
    fun addSnapshotListener(listener: (DocumentSnapshot) -> Unit): ListenerRegistration {
        db.listeners.getOrPut(path) { mutableListOf() } += listener
        listener(snapshot())
        return ListenerRegistration { db.listeners[path]?.remove(listener) }
    }
}

/** The documents directly under [path], by id. */
class CollectionReference internal constructor(private val db: FirebaseFirestore, internal val path: String) {
    internal fun snapshot() = QuerySnapshot(db.documents.keys.filter { it.substringBeforeLast('/') == path }.sorted()
        .map { DocumentSnapshot(it.substringAfterLast('/'), copy(db.documents.getValue(it))) })

    /** Calls [listener] with the collection's documents now and after each write to one of them, until removed. */
    fun addSnapshotListener(listener: (QuerySnapshot) -> Unit): ListenerRegistration {
        db.collectionListeners.getOrPut(path) { mutableListOf() } += listener
        listener(snapshot())
        return ListenerRegistration { db.collectionListeners[path]?.remove(listener) }
    }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

/** How a write treats the stored document: [merge] keeps the fields that the data leaves out. */
class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge() = SetOptions()
    }
}

@Suppress("UNCHECKED_CAST")
private fun merge(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> = old + new.mapValues { (key, value) ->
    val stored = old[key]
    if (stored is Map<*, *> && value is Map<*, *>) merge(stored as Map<String, Any?>, value as Map<String, Any?>) else value
}

fun interface ListenerRegistration {
    fun remove()
}

/** A document as read: [data] is null when there is none at the path. */
class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any>?) {
    fun exists() = data != null

    /** The document as an instance of [cls], each field set through its setter. */
    fun <T> toObject(cls: Class<T>): T? = data?.let { toBean(it, cls) }
}

@Suppress("UNCHECKED_CAST")
private fun copy(map: Map<String, Any?>): Map<String, Any> = map.mapValuesTo(LinkedHashMap()) { copyValue(it.value) } as Map<String, Any>

private fun copyValue(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { it.key.toString() to copyValue(it.value) }
    is List<*> -> value.mapTo(ArrayList(), ::copyValue)
    else -> value
}

private fun <T> toBean(map: Map<*, *>, cls: Class<T>): T {
    val bean = cls.getDeclaredConstructor().newInstance()
    for (setter in cls.methods) {
        if (!setter.name.startsWith("set") || setter.parameterCount != 1) continue
        val key = setter.getAnnotation(PropertyName::class.java)?.value
            ?: setter.name.substring(3).replaceFirstChar { it.lowercaseChar() }
        // Only setters are filled and Exclude is never checked, unlike Firestore, which also sets
        // public fields and skips excluded members.
        if (map.containsKey(key)) setter.invoke(bean, convert(map[key], setter.genericParameterTypes[0]))
    }
    return bean
}

private fun convert(value: Any?, type: Type): Any? {
    if (type is WildcardType) return convert(value, type.upperBounds[0])
    val cls = (if (type is ParameterizedType) type.rawType else type) as Class<*>
    val args = (type as? ParameterizedType)?.actualTypeArguments
    return when {
        value is Number && cls.kotlin.javaObjectType == Int::class.javaObjectType -> value.toInt()
        value is Number && cls.kotlin.javaObjectType == Double::class.javaObjectType -> value.toDouble()
        value is Map<*, *> && Map::class.java.isAssignableFrom(cls) ->
            value.entries.associateTo(HashMap()) { it.key to convert(it.value, args?.get(1) ?: Any::class.java) }
        value is List<*> && List::class.java.isAssignableFrom(cls) ->
            value.mapTo(ArrayList()) { convert(it, args?.get(0) ?: Any::class.java) }
        value is Map<*, *> && cls != Any::class.java -> toBean(value, cls)
        else -> value
    }
}

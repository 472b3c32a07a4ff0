/*
 * A function object that takes a list of group-chat wrappers and does nothing.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.repository.components.GroupChatsWrap

internal object GroupChatsObserver : (List<GroupChatsWrap>) -> Unit {
    override fun invoke(list: List<GroupChatsWrap>) {}
}

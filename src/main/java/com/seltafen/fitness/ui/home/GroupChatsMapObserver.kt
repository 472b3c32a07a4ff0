/*
 * A function object that takes a map from group-chat wrappers to their chat lists; calling it has
 * no effect.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.repository.components.ChatWrap
import com.seltafen.repository.components.GroupChatsWrap

internal object GroupChatsMapObserver : (Map<GroupChatsWrap, List<ChatWrap>>) -> Unit {
    override fun invoke(map: Map<GroupChatsWrap, List<ChatWrap>>) {}
}

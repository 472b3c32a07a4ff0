/*
 * A function object that takes a Resource wrapping one group membership wrapper and does nothing
 * with it.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.GroupPartOfWrap

internal object GroupPartResourceObserver : (Resource<GroupPartOfWrap>) -> Unit {
    override fun invoke(resource: Resource<GroupPartOfWrap>) {}
}

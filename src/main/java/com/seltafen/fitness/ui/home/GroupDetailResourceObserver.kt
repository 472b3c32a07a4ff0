/*
 * A function object that takes a Resource wrapping a list of group-chat detail wrappers and does
 * nothing with it.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.GCDetailWrap

internal object GroupDetailResourceObserver : (Resource<List<GCDetailWrap>>) -> Unit {
    override fun invoke(resource: Resource<List<GCDetailWrap>>) {}
}

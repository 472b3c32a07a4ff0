package com.seltafen.repository.components

import com.seltafen.repository.data.ExInfo

/**
 * The user's exercise info document at [remotePath]: each exercise's latest logged sets under
 * "<exerciseId>:<tracker key>".
 */
class ExerciseInfoWrap(val id: String, val remotePath: String?, val data: Map<String, ExInfo>)

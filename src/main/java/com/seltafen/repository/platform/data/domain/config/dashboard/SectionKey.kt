/*
 * Maps each dashboard section to the short string key that identifies it.
 */
package com.seltafen.repository.platform.data.domain.config.dashboard

enum class SectionKey(val key: String) {
    Banners("banners"),
    ForYou("foru"),
    More("more"),
}

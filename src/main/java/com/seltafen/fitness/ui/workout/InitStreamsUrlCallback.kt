/*
 * Receives the first media's resolved URL, resolves the second media when there is one, then
 * passes both results to the view model in a single resolveUrls call.
 */
package com.seltafen.fitness.ui.workout

import com.seltafen.repository.data.Media

internal class InitStreamsUrlCallback(
    private val secondMedia: Media?,
    private val viewModel: LiveWorkoutViewModel,
    private val firstMedia: Media
) : Function2<Media, String?, Unit> {
    override fun invoke(media: Media, url: String?) {
        if (secondMedia != null)
            secondMedia.resolveUrlWorkout { media1: Media, url1: String? ->
                viewModel.resolveUrls(
                    firstMedia,
                    secondMedia, ResolvedMediaModel(media, url),
                    ResolvedMediaModel(media1, url1)
                )
            }
        else {
            // With no second media, the second resolved model is null and no further resolution
            // runs.
            viewModel.resolveUrls(firstMedia, secondMedia, ResolvedMediaModel(media, url), null)
        }
    }
}

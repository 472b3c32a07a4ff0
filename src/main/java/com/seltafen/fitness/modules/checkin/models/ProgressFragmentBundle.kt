/*
 * Wraps a list of PhotoModel so it can pass through a Parcel. writeToParcel stores the list size
 * and then each model, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.seltafen.fitness.modules.checkin.models

import android.os.Parcel
import android.os.Parcelable

data class ProgressFragmentBundle(
    val imagesList: List<PhotoModel>
) : Parcelable {
    // Reads the count written by writeToParcel, then each PhotoModel in turn
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { PhotoModel.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come first, because the reading constructor uses it as the list length.
        parcel.writeInt(imagesList.size)
        for (model in imagesList) {
            model.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgressFragmentBundle> {
        override fun createFromParcel(parcel: Parcel): ProgressFragmentBundle {
            return ProgressFragmentBundle(parcel)
        }

        override fun newArray(size: Int): Array<ProgressFragmentBundle?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a photo's url and date through a Parcel. writeToParcel writes url and then date, and
 * CREATOR reads them back in that order.
 */
package com.seltafen.fitness.modules.checkin.models

import android.os.Parcel
import android.os.Parcelable

/** A check-in photo: its image [url] and the [date] ("yyyy-MM-dd") of its check-in. */
data class PhotoModel(val url: String, val date: String) : Parcelable {
    /**
     * The reads must follow the write order; the !! throws if either string comes back null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(date)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoModel> {
        override fun createFromParcel(parcel: Parcel): PhotoModel = PhotoModel(parcel)

        override fun newArray(size: Int): Array<PhotoModel?> = arrayOfNulls(size)
    }
}

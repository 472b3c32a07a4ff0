/*
 * Holds one check-in card's state, title and description text, and converts it to a Parcel and
 * back. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so a
 * change to one must be mirrored in the other.
 */
package com.seltafen.fitness.modules.checkin.utils

import android.os.Parcel
import android.os.Parcelable

data class CheckInCard(
    var status: CheckInState,
    var targetTag: String,
    var title: String,
    val desc: String,
    val descValue: String,
    val clickable: Boolean = false
) : Parcelable {
    constructor(parcel: Parcel) : this(
        CheckInState.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The state is stored by enum name, and reading it back with valueOf throws if the name
        // matches no CheckInState constant.
        parcel.writeString(status.name)
        parcel.writeString(targetTag)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(descValue)
        // The Boolean is written as 1 or 0, and the constructor treats any nonzero value as true.
        parcel.writeInt(if (clickable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckInCard> {
        override fun createFromParcel(parcel: Parcel): CheckInCard {
            return CheckInCard(parcel)
        }

        override fun newArray(size: Int): Array<CheckInCard?> {
            return arrayOfNulls(size)
        }
    }
}

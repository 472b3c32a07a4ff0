// Stand-in for Firebase's Timestamp (com.google.firebase.Timestamp), which no registry here serves: a point
// in time as the server stores it. Only the members the app calls.
package com.google.firebase

import java.util.Date

class Timestamp(private val date: Date) {
    fun toDate() = Date(date.time)

    companion object {
        @JvmStatic
        fun now() = Timestamp(Date())
    }
}

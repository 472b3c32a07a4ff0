/*
 * Checks that a check-in card and a photo bundle come back equal after being written to an Android
 * Parcel and read from it; the comparison uses their equals.
 */
package com.seltafen.fitness.modules.checkin

import android.os.Parcel
import com.seltafen.fitness.modules.checkin.models.PhotoModel
import com.seltafen.fitness.modules.checkin.models.ProgressFragmentBundle
import com.seltafen.fitness.modules.checkin.utils.CheckInCard
import com.seltafen.fitness.modules.checkin.utils.CheckInState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckInParcelTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Writes, rewinds to position 0 so reading starts at the first byte written, then reads. The
     * parcel is recycled only after read returns.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun checkInCardAndPhotoBundleSurviveAParcelRoundTrip() {
        val card = CheckInCard(CheckInState.CURRENT_OVERDUE, "check_in_share", "Check-in", "Overdue by %s", "2 days", true)
        assertEquals(card, roundTrip({ card.writeToParcel(it, 0) }, CheckInCard::createFromParcel))
        // Two photos in the bundle check that the list comes back whole and in order.
        val bundle = ProgressFragmentBundle(listOf(PhotoModel("a.jpg", "2026-12-03"), PhotoModel("b.jpg", "2026-12-03")))
        assertEquals(bundle, roundTrip({ bundle.writeToParcel(it, 0) }, ProgressFragmentBundle::createFromParcel))
    }
}

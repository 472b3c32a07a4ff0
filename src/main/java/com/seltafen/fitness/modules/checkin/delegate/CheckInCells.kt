/*
 * Wraps the check-in header and share overlay models as cells, so each can sit in a Cell list.
 */
package com.seltafen.fitness.modules.checkin.delegate

import com.seltafen.fitness.modules.checkin.models.CheckInHeaderModel
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.ui.cell.Cell

class CheckInHeaderCell(val checkInHeaderModel: CheckInHeaderModel) : Cell

class ShareOverlayCell(val shareOverlayModel: ShareOverlayModel) : Cell

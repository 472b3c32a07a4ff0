package com.seltafen.fitness.ui.planpurchase

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/**
 * Stand-in for the plan purchase screen: store billing is not rebuilt. It says that purchases are
 * not available and answers unpaid (RESULT_CANCELED).
 */
class PlanPurchaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is a single TextView built in code, with 15 dp padding on every side.
        setContentView(TextView(this).apply {
            setBackgroundColor(Colors.bg.primary)
            setPadding(15.dpToPixels(), 15.dpToPixels(), 15.dpToPixels(), 15.dpToPixels())
            setContent(TextContent(keyToString("purchaseUnavailable", R.string.purchaseUnavailable), Font.body.regular, Colors.fg.primary))
        })
        // Set at creation, so however the screen closes, the caller always gets RESULT_CANCELED.
        setResult(RESULT_CANCELED)
    }
}

package com.seltafen.fitness.explore

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/** The user's bookmarked explore items. Nothing in the app bookmarks an item yet, so it has its title alone. */
class ExploreFavoriteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            setBackgroundColor(Colors.bg.primary)
            setPadding(15.dpToPixels(), 15.dpToPixels(), 15.dpToPixels(), 15.dpToPixels())
            setContent(TextContent(keyToString("bookmarks", R.string.bookmarks), Appearance.explore.title, Colors.fg.primary))
        })
    }
}

// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayerActivity): no engine or
// scenes exist here, so this plain Activity only shows the extras it was started with (scene name,
// competition, match, base URL) in a TextView.
package com.unity3d.player

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

open class UnityPlayerActivity : Activity() {

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" }
        val padding = (16 * resources.displayMetrics.density).toInt()
        setContentView(TextView(this).apply {
            this.text = text.orEmpty()
            setPadding(padding, padding, padding, padding)
        })
    }
}

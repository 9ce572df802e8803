// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: the calls this app makes.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent

import java.io.Serializable

object AnkoInternals {
    /** Starts the activity with each pair as an extra of the intent. */
    @JvmStatic
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        params.forEach { (key, value) -> intent.putExtra(key, value as Serializable?) }
        context.startActivity(intent)
    }
}

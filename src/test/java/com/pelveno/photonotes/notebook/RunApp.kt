package com.pelveno.photonotes.notebook

import android.widget.Button
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as Android does: Robolectric creates the Application, this class does the rest of
 * the host's part (the manifest's provider, then the launcher), and prints what the screen shows.
 * Run it with README's run command; it is the start, not a test.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pelveno.photonotes.notebook.androidx-startup")
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Screen: " + activity.title)
        for (id in intArrayOf(R.id.backupscreen, R.id.premiumscreen, R.id.privacyscreen)) {
            println("Button: " + activity.findViewById<Button>(id)!!.text)
        }
    }
}

package com.pelveno.photonotes.backupszip

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkManager
import com.pelveno.photonotes.notebook.R
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startWorkManager() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pelveno.photonotes.notebook.androidx-startup")
    }

    private fun screen() = Robolectric.buildActivity(ActivityLocalBackup::class.java).setup().get()

    /** Taps the button, answers the document picker with the file, and waits for the queued work. */
    private fun pick(activity: ActivityLocalBackup, button: Int, file: File, work: String) {
        activity.findViewById<android.view.View>(button)!!.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val deadline = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get()
            if (infos.isNotEmpty() && infos[0].state.isFinished) break
            Thread.sleep(50)
        }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun databaseBackupWritesDatabaseAndSettings() {
        val db = app.getDatabasePath("CadernoDatabase.db")
        db.parentFile!!.mkdirs()
        db.writeBytes(byteArrayOf(1, 2, 3, 4))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("note", "kept").commit()
        val zip = File(app.cacheDir, "backup.zip")

        pick(screen(), R.id.backupbutton, zip, "BackupworkerzipPassword")

        ZipFile(zip).use { z ->
            assertArrayEquals(byteArrayOf(1, 2, 3, 4), z.getInputStream(z.getEntry("CadernoDatabase.db")).readBytes())
            val prefs = String(z.getInputStream(z.getEntry("preferenceBackup.xml")).readBytes())
            assert(prefs.contains("kept")) { prefs }
        }
        assertEquals(app.getString(R.string.database_backup_success), ShadowToast.getTextOfLatestToast())
    }
}

/*
 * Copies the app's default SharedPreferences XML file into app-specific external storage and reads
 * it back. backupUserPrefs copies the raw bytes. restoreUserPrefs parses that copy and writes its
 * string and boolean entries back into the default preferences. restartApp then schedules
 * SplashActivity one second ahead and kills the process, so the restored values are loaded fresh
 * on the next start.
 */
package ua.com.obderex.foldernotebook.backuprestoreprefs

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import androidx.preference.PreferenceManager
import com.pelveno.photonotes.notebook.SplashActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node

class PrefsBackup(private val mContext: Context) {

    fun backupUserPrefs() {
        // The file is found by going up from filesDir into shared_prefs;
        // packageName_preferences.xml is the file behind PreferenceManager's default preferences.
        val prefFile = File(mContext.filesDir.toString() + "/../shared_prefs/" + mContext.packageName + "_preferences.xml")
        val backup = File(mContext.getExternalFilesDir("PhotoNote"), "preferenceBackup.xml")
        if (backup.exists()) {
            backup.delete()
            try {
                backup.createNewFile()
            } catch (e: Exception) {
                if (e.message != null) Log.e("PhotoNote", e.message!!)
            }
        }
        // If the preferences file does not exist yet, the exception is only logged and no usable
        // backup is written.
        try {
            FileInputStream(prefFile).channel.use { src ->
                FileOutputStream(backup).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e.message != null) Log.e("PhotoNote", e.message!!)
        }
    }

    fun restoreUserPrefs(): Boolean {
        val backup = File(mContext.getExternalFilesDir("PhotoNote"), "preferenceBackup.xml")
        return try {
            val edit = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
            // A missing or malformed backup throws here, and the method returns false.
            val doc = FileInputStream(backup).use { fis -> DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fis) }
            var node: Node? = doc.documentElement.firstChild
            while (node != null) {
                // The check skips the whitespace text nodes between the XML elements.
                if (node.nodeType == Node.ELEMENT_NODE) {
                    val element = node as Element
                    val type = element.nodeName
                    val name = element.getAttribute("name")
                    // Only string and boolean entries are restored, and other types are skipped.
                    // For example, <boolean name="x" value="true"/> becomes putBoolean("x", true).
                    when (type) {
                        "string" -> edit.putString(name, element.textContent)
                        "boolean" -> edit.putBoolean(name, element.getAttribute("value") == "true")
                    }
                }
                node = node.nextSibling
            }
            // Entries are merged into the existing preferences without clearing them, so keys
            // missing from the backup keep their current values.
            edit.apply()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun restartApp() {
        // restart app
        val mStartActivity = Intent(mContext, SplashActivity::class.java)
        val mPendingIntentId = 0
        val mPendingIntent =
            PendingIntent.getActivity(mContext, mPendingIntentId, mStartActivity, PendingIntent.FLAG_IMMUTABLE)
        val mgr = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm is set for 1000 ms from now with RTC, which does not wake a sleeping device,
        // so the relaunch may wait until the device is awake.
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = mPendingIntent
        // The process is killed right away, and the pending alarm is what brings the app back.
        Process.sendSignal(Process.myPid(), Process.SIGNAL_KILL)
    }
}

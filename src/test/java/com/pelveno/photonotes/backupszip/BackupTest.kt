/*
 * Robolectric tests of the local backup screen and the zip code behind it. Screen tests tap a
 * button, answer the document picker through pick, then poll with waitUntil until a toast, a
 * finished WorkManager job or a closed progress dialog shows the work has ended. Direct tests
 * build a worker through worker and call its backup or restore methods with file uris. Archives
 * are made with zip and cut and read back with entries. WorkManager and androidx.startup are reset
 * and started again before each test, and Documents serves content uris from the cache folder so
 * that deletes after cancelled picks can be checked.
 */
package com.pelveno.photonotes.backupszip

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.ProgressDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import androidx.preference.PreferenceManager
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.pelveno.photonotes.configs.FileDirectories
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.notebook.SplashActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ua.com.obderex.foldernotebook.backuprestoreprefs.PrefsBackup

@RunWith(RobolectricTestRunner::class)
class BackupTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * The app's database file; tests write small byte arrays into it and compare them after a
     * backup or restore.
     */
    private val database = app.getDatabasePath("CadernoDatabase.db")
    /**
     * Both storage permissions, in the order the missing-permission case expects them to be
     * requested.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Clears the static instances of AppInitializer and WorkManagerImpl, and the delegate, by
     * reflection, so the next WorkManager lookup cannot reach an instance set up for another
     * test's application.
     */
    private fun stopWorkManager() {
        for ((singleton, field) in listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDefaultInstance")) {
            singleton.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        WorkManagerImpl.setDelegate(null)
    }

    @Before
    fun startWorkManager() {
        // Each test is a new process to Android: androidx.startup and WorkManager start again with this app.
        stopWorkManager()
        // Creating the startup provider runs the androidx.startup initializers as an app launch
        // would, which sets WorkManager up again for this app; the authority is the app package
        // followed by androidx-startup.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.pelveno.photonotes.notebook.androidx-startup")
        // The databases folder may not exist in a new sandbox, and tests write the database file
        // directly.
        database.parentFile!!.mkdirs()
    }

    private fun screen() = Robolectric.buildActivity(ActivityLocalBackup::class.java).setup().get()

    private fun waitUntil(done: () -> Boolean) {
        // Work may finish on other threads while toasts and dialog changes need the main looper,
        // so each round sleeps 20 ms and then drains the looper; after about 20 seconds without
        // success, the assertion fails with timed out.
        val deadline = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /** Taps the button and answers the document picker with the file, or cancels it. */
    private fun pick(activity: ActivityLocalBackup, button: Int, file: File?, uri: Uri? = file?.let { Uri.fromFile(it) }) {
        activity.findViewById<View>(button)!!.performClick()
        // The picker intent that the button started for a result; replying with that same intent
        // routes the answer to that request.
        val request = shadowOf(activity).nextStartedActivityForResult
        // A null uri means the user cancelled, and then the reply carries no data.
        val result = if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
        shadowOf(activity).receiveResult(request.intent, result, uri?.let { Intent().setData(it) })
    }

    /**
     * Null until the unique work named name has exactly one entry in a finished state; then that
     * state, such as SUCCEEDED or FAILED.
     */
    private fun finishedWork(name: String) =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().singleOrNull()?.state?.takeIf { it.isFinished }

    /** A zip of one entry of random bytes, cut short in the middle of that entry. */
    private fun cut(name: String, entry: String): File {
        // Random(1) gives the same 20000 bytes on every run, and random bytes barely compress, so
        // the entry's data runs well past byte 10000.
        val file = zip(name, mapOf(entry to Random(1).nextBytes(20000)))
        // Keeping only the first 10000 bytes drops the end of the entry and everything after it,
        // including the zip's central directory.
        file.writeBytes(file.readBytes().copyOf(10000))
        return file
    }

    private fun zip(name: String, entries: Map<String, ByteArray>): File {
        // Written to the cache folder, which is also where Documents opens files; each call with
        // the same name overwrites the file.
        val file = File(app.cacheDir, name)
        ZipOutputStream(FileOutputStream(file)).use { out ->
            for ((entry, bytes) in entries) {
                out.putNextEntry(ZipEntry(entry))
                out.write(bytes)
            }
        }
        return file
    }

    /**
     * Maps each entry name to its full bytes; ZipFile finds the entries through the directory at
     * the end of the file.
     */
    private fun entries(file: File) = ZipFile(file).use { z -> z.entries().toList().associate { it.name to z.getInputStream(it).readBytes() } }

    /** A worker as WorkManager would build it; the methods tested use only its context. */
    private inline fun <reified W> worker(): W {
        // The first public constructor of WorkerParameters is called with 0 for each int, an empty
        // list for each collection and null for every other argument.
        val params = WorkerParameters::class.java.constructors[0].let { c ->
            c.newInstance(*c.parameterTypes.map { if (it == Int::class.java) 0 else if (it == Collection::class.java) listOf<String>() else null }.toTypedArray())
        }
        // W must have the (Context, WorkerParameters) constructor that WorkManager itself uses.
        return W::class.java.getConstructor(Context::class.java, WorkerParameters::class.java).newInstance(app, params)
    }

    /**
     * A SharedPreferences file in the format Android stores it, holding one string and one
     * boolean; restores are expected to load both into the default preferences.
     */
    private val settingsXml = """<?xml version='1.0' encoding='utf-8' standalone='yes' ?>
        <map><string name="title">Restored</string><boolean name="nightdaymode" value="true" /></map>""".toByteArray()

    @Test
    fun databaseBackupWritesDatabaseAndSettings() {
        val zip = File(app.cacheDir, "backup.zip")
        val activity = screen()
        // Without a database to copy, the work fails and no success is shown.
        database.delete()
        pick(activity, R.id.backupbutton, zip)
        // The unique work name ties this check to the backup's own WorkManager job.
        waitUntil { finishedWork("BackupworkerzipPassword") != null }
        assertEquals(WorkInfo.State.FAILED, finishedWork("BackupworkerzipPassword"))
        // Null means no toast has been shown in this test: failed work shows none, unlike the
        // failure toasts in workThatCannotStartIsShown, which come from work that could not start.
        assertNull(ShadowToast.getTextOfLatestToast())

        database.writeBytes(byteArrayOf(1, 2, 3, 4))
        settings.edit().putString("note", "kept").commit()
        // A larger document picked again is overwritten whole.
        zip.writeBytes(ByteArray(100000))
        pick(activity, R.id.backupbutton, zip)

        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.database_backup_success) }
        // The archive must hold the database bytes under the database's file name, and the default
        // settings as preferenceBackup.xml, including the value stored just before the backup.
        val entries = entries(zip)
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), entries["CadernoDatabase.db"])
        assertTrue(String(entries["preferenceBackup.xml"]!!).contains("kept"))
    }

    @Test
    fun databaseRestorePutsDatabaseAndSettingsBack() {
        database.writeBytes(byteArrayOf(9))
        // Restores ask for storage permissions first; granting them up front lets the tap go
        // straight to the picker.
        shadowOf(app).grantPermissions(*permissions)
        val zip = zip("restore.zip", mapOf("CadernoDatabase.db" to byteArrayOf(5, 6), "preferenceBackup.xml" to settingsXml))
        val activity = screen()

        pick(activity, R.id.restorebutton, zip)

        // The progress dialog must already be showing right after the pick, before waitUntil
        // drains the main looper.
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.restore_database_success) }
        assertFalse(progress.isShowing)
        // The completion call comes once, when the work has ended.
        assertEquals(1, ShadowLog.getLogs().count { it.msg == " Interface BackupRestoreDone called" })
        // The archive's bytes 5, 6 replace the 9 written above, and the settings file's title and
        // night mode reach the default preferences.
        assertArrayEquals(byteArrayOf(5, 6), database.readBytes())
        assertEquals("Restored", settings.getString("title", null))
        assertTrue(settings.getBoolean("nightdaymode", false))
    }

    @Test
    fun photoBackupZipsThePicturesFolder() {
        File(FileDirectories.DIRECTORY_PICTURES, "a.jpg").writeBytes(byteArrayOf(7, 7))
        // Prefilled with 100000 zero bytes, more than the backup will need, as in the database
        // backup test.
        val zip = File(app.cacheDir, "photos.zip").apply { writeBytes(ByteArray(100000)) }

        pick(screen(), R.id.backupphotosbutton, zip)

        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.photo_backup_success) }
        // The picture is stored at the archive's top level under its bare file name.
        assertArrayEquals(byteArrayOf(7, 7), entries(zip)["a.jpg"])
    }

    @Test
    fun photoRestoreReplacesThePicturesFolder() {
        shadowOf(app).grantPermissions(*permissions)
        // A picture present before the restore, which the restore must remove.
        val old = File(FileDirectories.DIRECTORY_PICTURES, "old.jpg")
        old.writeBytes(byteArrayOf(1))
        val zip = zip("photos.zip", mapOf("b.jpg" to byteArrayOf(8, 9), "c.jpg" to byteArrayOf(10)))

        pick(screen(), R.id.restorephotosbutton, zip)

        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        waitUntil { !progress.isShowing }
        // The success message is checked as the exact text that the photo restore shows.
        assertEquals(" Restoring Photoswas sucessful", ShadowToast.getTextOfLatestToast())
        assertArrayEquals(byteArrayOf(10), File(FileDirectories.DIRECTORY_PICTURES, "c.jpg").readBytes())
        assertArrayEquals(byteArrayOf(8, 9), File(FileDirectories.DIRECTORY_PICTURES, "b.jpg").readBytes())
        assertFalse(old.exists())
    }

    @Test
    fun cancelledPicksMissingPermissionsAndHome() {
        val documents = Robolectric.setupContentProvider(Documents::class.java, "documents")
        database.writeBytes(byteArrayOf(1))
        val activity = screen()
        // No file is given but a content uri is, so the reply is OK and the backup is written
        // through Documents into the cache file saved.zip.
        pick(activity, R.id.backupbutton, null, Uri.parse("content://documents/saved.zip"))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.database_backup_success) }

        // A cancelled backup pick leaves the backup made before it.
        pick(activity, R.id.backupbutton, null)
        // A cancelled reply without a uri leaves nothing to delete, and the screen logs that.
        assertTrue(ShadowLog.getLogs().any { it.msg == " Backup canceled and delete not found" })
        pick(activity, R.id.backupphotosbutton, null)
        // Still empty: neither the finished backup nor the cancelled picks so far asked the
        // provider to delete anything.
        assertEquals(listOf<Any>(), documents.deleted)
        // A document that the cancelled pick hands back is deleted.
        activity.findViewById<View>(R.id.backupphotosbutton)!!.performClick()
        val half = Uri.parse("content://documents/half.zip")
        // A cancelled reply that still carries a uri, built by hand because pick sends no data on
        // cancel.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent().setData(half))
        // The delete reaches Documents.call with the uri in its extras, so the list now holds
        // exactly that uri.
        assertEquals(listOf<Any>(half), documents.deleted)

        activity.findViewById<View>(R.id.restorebutton)!!.performClick()
        // Without the permissions, the tap requests them under PERMISSION_WRITE_STORAGELOCK, which
        // Robolectric records as an activity started for a result.
        assertEquals(ActivityLocalBackup.PERMISSION_WRITE_STORAGELOCK, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // Nothing else was started, so no picker opens until the permissions are granted.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertArrayEquals(permissions, shadowOf(activity).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(*permissions)
        pick(activity, R.id.restorebutton, null)
        assertTrue(ShadowLog.getLogs().any { it.msg == " Backup import canceled and delete not found" })
        pick(activity, R.id.restorephotosbutton, null)
        assertTrue(ShadowLog.getLogs().any { it.msg == " Photo import canceled and delete not found" })

        // The toolbar's up button arrives as android.R.id.home and closes the screen.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restartSchedulesTheLauncher() {
        PrefsBackup(app).restartApp()
        // The alarm uses wall-clock time and fires a PendingIntent that opens SplashActivity.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC, alarm.type)
        assertEquals(SplashActivity::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun wholeFolderArchiveCarriesFolderAndDatabase() {
        database.writeBytes(byteArrayOf(3, 1))
        // Files under the PhotoNote folder in app-specific external storage, which the archive
        // should carry with their folder path.
        File(app.getExternalFilesDir("PhotoNote/"), "sub").mkdirs()
        File(app.getExternalFilesDir("PhotoNote/"), "sub/note.txt").writeText("note")
        val zip = File(app.cacheDir, "folder.zip")
        worker<BackupWorkZipDatabasewithpassword>().doBackupFolderandDatabase(app, Uri.fromFile(zip))
        // Entry names begin with a slash and the PhotoNote folder, not with the sub folder.
        assertTrue(entries(zip).keys.contains("/PhotoNote/sub/note.txt"))

        // Both parts are spoiled before the restore, so each check shows that the archive put that
        // part back.
        database.writeBytes(byteArrayOf(0))
        File(app.getExternalFilesDir("PhotoNote/"), "sub/note.txt").delete()
        worker<RestoreWorkUnzipDatabasewithpassword>().doRestoreandcopyDatabase(app, Uri.fromFile(zip))
        assertArrayEquals(byteArrayOf(3, 1), database.readBytes())
        assertEquals("note", File(app.getExternalFilesDir("PhotoNote/"), "sub/note.txt").readText())
    }

    @Test
    fun passwordZipReadsBackOnlyWithItsPassword() {
        val source = File(app.cacheDir, "secret.txt").apply { writeText("secret") }
        val zip = File(app.cacheDir, "aes.zip")
        // An AES-256 archive of one file, stored without compression, with the password pw.
        ZipOutputStreamActivKotlin().zipFiles(FileOutputStream(zip), listOf(source), "pw".toCharArray(),
            CompressionMethod.STORE, true, EncryptionMethod.AES, AesKeyStrength.KEY_STRENGTH_256)

        // A wrong password extracts nothing; no file is written.
        ZipInputStreamActiv().extractWithZipInputStream(app, FileInputStream(zip), "wrong".toCharArray(), true)
        assertFalse(File(app.getExternalFilesDir("PhotoNote/"), "secret.txt").exists())
        ZipInputStreamActiv().extractWithZipInputStream(app, FileInputStream(zip), "pw".toCharArray(), true)
        assertEquals("secret", File(app.getExternalFilesDir("PhotoNote/"), "secret.txt").readText())
        // The same archive goes to the pictures folder through ZipInputStreamActivPhotos, as it
        // went to the PhotoNote folder above.
        ZipInputStreamActivPhotos().extractWithZipInputStream(app, FileInputStream(zip), "pw".toCharArray(), true)
        assertEquals("secret", File(FileDirectories.DIRECTORY_PICTURES, "secret.txt").readText())
    }

    @Test
    fun backupWithoutDatabaseStillWritesSettings() {
        database.delete()
        settings.edit().putString("note", "kept").commit()
        val zip = File(app.cacheDir, "nodb.zip")
        // The database was deleted above, yet the archive is still written with the settings
        // entry.
        worker<BackupWorkZipDatabasewithpassword>().backupWithZip4j(app, Uri.fromFile(zip), false, "password")
        assertTrue(String(entries(zip)["preferenceBackup.xml"]!!).contains("kept"))
    }

    @Test
    fun zipSlipEntriesAreSkipped() {
        // ../evil.txt would climb out of the target folder; fine.txt is an ordinary entry that
        // must still be extracted.
        val evil = mapOf("../evil.txt" to byteArrayOf(1), "fine.txt" to byteArrayOf(2))
        ZipInputStreamActiv().extractWithZipInputStream(app, FileInputStream(zip("slip.zip", evil)), null, false)
        assertTrue(File(app.getExternalFilesDir("PhotoNote/"), "fine.txt").exists())
        // The parent of the PhotoNote folder is where ../evil.txt would have landed.
        assertFalse(File(app.getExternalFilesDir(null), "evil.txt").exists())

        ZipInputStreamActivPhotos().extractWithZipInputStream(app, FileInputStream(zip("slip.zip", evil)), null, false)
        // For photos, the climb would land beside the pictures folder.
        assertFalse(File(File(FileDirectories.DIRECTORY_PICTURES).parentFile, "evil.txt").exists())

        // Names here are rooted at app-specific external storage, as in the whole-folder archive:
        // /../evil.txt would reach its parent, while /PhotoNote/CadernoDatabase.db is the database
        // entry.
        val outside = mapOf("/../evil.txt" to byteArrayOf(1), "/PhotoNote/CadernoDatabase.db" to byteArrayOf(4))
        worker<RestoreWorkUnzipDatabasewithpassword>().doRestoreandcopyDatabase(app, Uri.fromFile(zip("slip.zip", outside)))
        assertFalse(File(app.getExternalFilesDir(null)!!.parentFile, "evil.txt").exists())
        // The skipped entry does not stop the rest: the database entry still replaces the file.
        assertArrayEquals(byteArrayOf(4), database.readBytes())
    }

    @Test
    fun restoresThatFailKeepTheAppsDatabase() {
        database.writeBytes(byteArrayOf(9, 9))
        shadowOf(app).grantPermissions(*permissions)
        val activity = screen()
        // An archive with settings but no database entry: the settings are applied, yet the
        // database stays 9, 9 and no success toast appears, as the checks below require.
        pick(activity, R.id.restorebutton, zip("nodb.zip", mapOf("preferenceBackup.xml" to settingsXml)))
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        waitUntil { !progress.isShowing }
        assertEquals("Restored", settings.getString("title", null))
        // A backup cut short in the middle of an entry
        pick(activity, R.id.restorebutton, cut("cut.zip", "CadernoDatabase.db"))
        waitUntil { !progress.isShowing }
        // The photo archive is cut inside its one picture entry.
        pick(activity, R.id.restorephotosbutton, cut("cutphotos.zip", "b.jpg"))
        waitUntil { !progress.isShowing }
        // No failed restore is shown as a success.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertArrayEquals(byteArrayOf(9, 9), database.readBytes())

        // Called directly, both restore workers leave the database at 9, 9 when the cut entry uses
        // the rooted database name.
        worker<RestoreWorkUnzipDatabasewithpassword>().doRestoreandcopyDatabase(app, Uri.fromFile(cut("cut.zip", "/PhotoNote/CadernoDatabase.db")))
        worker<RestoreWorkUnzipPhotoswithpassword>().doRestoreandcopyDatabase(app, Uri.fromFile(cut("cut.zip", "/PhotoNote/CadernoDatabase.db")))
        assertArrayEquals(byteArrayOf(9, 9), database.readBytes())
        // A database that cannot be copied reaches the caller.
        assertThrows(IOException::class.java) {
            // The only entry is /PhotoNote/x, so the archive holds no database entry to copy.
            worker<RestoreWorkUnzipPhotoswithpassword>().doRestoreandcopyDatabase(app, Uri.fromFile(zip("nodb.zip", mapOf("/PhotoNote/x" to byteArrayOf(1)))))
        }
    }

    @Test
    fun workThatCannotStartIsShown() {
        shadowOf(app).grantPermissions(*permissions)
        val activity = screen()
        // Cleared after the screen is up; each tap below must then show its failure message
        // because its work cannot start.
        stopWorkManager()
        for ((button, message) in listOf(R.id.backupbutton to R.string.backup_failed, R.id.restorebutton to R.string.restore_failed,
                R.id.backupphotosbutton to R.string.backup_failed, R.id.restorephotosbutton to R.string.restore_failed)) {
            // Reset so each check sees only the toast from its own pick.
            ShadowToast.reset()
            pick(activity, button, File(app.cacheDir, "any.zip"))
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }
    }
}

/** A document provider over the cache folder; it records the documents that it is asked to delete. */
class Documents : ContentProvider() {
    /**
     * The uri extra of each delete request, in arrival order.
     */
    val deleted = mutableListOf<Any?>()
    override fun onCreate() = true
    /**
     * Maps a content uri to the cache file named by its last path segment, opened in the requested
     * mode.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
    /**
     * Every call is taken as a delete request: only the uri extra is kept, and null is returned.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        deleted.add(extras!!.get("uri"))
        return null
    }
    /**
     * The remaining operations do nothing and report no rows.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

/*
 * Lets the user save or restore the notes database and the photos as zip documents chosen through
 * the system document picker. Each of the four buttons launches a picker with its own request
 * code. onActivityResult matches that code, stores the picked URI in Prefs and hands it to
 * BackupRestoreHelperZipwithPassword. The activity also serves as both completion listeners for
 * that helper, so the helper reports back through onSynckBackupRestoreDone or
 * onPhotosSynckBackupRestoreDone. Those callbacks close the progress dialog and show an
 * interstitial ad. Restores on API 23 and above first require the storage permissions, and a press
 * without them only requests them.
 */
package com.pelveno.photonotes.backupszip

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.pelveno.photonotes.notebook.R
import com.pelveno.photonotes.notebook.databinding.ActivityLocalbackupBinding
import com.pelveno.photonotes.utilskotlin.Prefs
import com.pelveno.photonotesadmobstuff.InterstitAdvertising
import es.dmoral.toasty.Toasty

/**
 * Implementing both callback interfaces lets the helper notify this same activity when database or
 * photo work finishes.
 */
class ActivityLocalBackup : AppCompatActivity(), SyncCheck, PhotosSyncCheck {

    private lateinit var activityLocalbackupBinding: ActivityLocalbackupBinding
    private var mAction = 0
    private var mContext: Context? = null
    private lateinit var syncCheck: SyncCheck
    private lateinit var photosSyncCheck: PhotosSyncCheck
    private var mProgressDialog: ProgressDialog? = null
    private var prefs: Prefs? = null
    private var backupRestoreHelperZipwithPassword: BackupRestoreHelperZipwithPassword? = null
    private var writebackupfile: Uri? = null
    private var importbackupfile: Uri? = null
    private var writebackupfilephotos: Uri? = null
    private var importbackupfilephotos: Uri? = null
    private var isSetLock = false

    /**
     * Created in onCreate and used only by the two completion callbacks.
     */
    private lateinit var interstitAds: InterstitAdvertising

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this

        //set view
        activityLocalbackupBinding = ActivityLocalbackupBinding.inflate(layoutInflater)
        setContentView(activityLocalbackupBinding.root)

        //set Support Action bar
        setSupportActionBar(activityLocalbackupBinding.toolbar)

        // Created before the helper, so the completion callbacks can always reach it.
        interstitAds = InterstitAdvertising(this)

        val actionBar: ActionBar? = supportActionBar
        // supportActionBar is non-null here only because the toolbar was installed just above;
        // reordering these calls would make this throw.
        actionBar!!.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setIcon(R.mipmap.ic_launcher)
        actionBar.title = resources.getString(R.string.backup)

        // Init Progess Dialog
        mProgressDialog = ProgressDialog(mContext)
        mProgressDialog!!.setMessage(resources.getString(R.string.saving_backup))
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // Because it is cancelable, the user may already have closed it, which is why the
        // callbacks check isShowing before dismissing.
        mProgressDialog!!.setCancelable(true)
        prefs = Prefs(mContext!!)

        // Both listeners must be assigned before the helper is built, because reading an
        // uninitialised lateinit property throws.
        syncCheck = this
        photosSyncCheck = this
        backupRestoreHelperZipwithPassword = BackupRestoreHelperZipwithPassword(this, syncCheck, photosSyncCheck)

        // Asks the picker to create a zip document named from resources; the chosen URI comes back
        // in onActivityResult under BACKUP_WRITE_REQUEST_CODE.
        activityLocalbackupBinding.backupbutton.setOnClickListener{
            val BackupFileName = resources.getString(R.string.databasezipfile)

            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/zip"
                putExtra(Intent.EXTRA_TITLE, BackupFileName)

                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
            startActivityForResult(intent, BACKUP_WRITE_REQUEST_CODE)
        }
        // On API 23 and above, a missing permission triggers a request and ends this click without
        // opening the picker, so the user has to press again once permission is granted.
        activityLocalbackupBinding.restorebutton.setOnClickListener{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val PERMISSIONS = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                if (!hasPermissions(this, *PERMISSIONS)) {
                    ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS,
                        PERMISSION_WRITE_STORAGELOCK
                    )
                    return@setOnClickListener
                }
            }

            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                addCategory(Intent.CATEGORY_OPENABLE)
                // Filter to show only zip archives.
                type = "application/zip"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
            startActivityForResult(intent, RESTORE_IMPORT_REQUEST_CODE)
        }
        // Same flow as the database backup button, but it uses the photos file name and
        // BACKUP_PHOTOS_CODE.
        activityLocalbackupBinding.backupphotosbutton.setOnClickListener{
            val BackupFileName = resources.getString(R.string.photoszipfile)

            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/zip"
                putExtra(Intent.EXTRA_TITLE, BackupFileName)

                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
            startActivityForResult(intent, BACKUP_PHOTOS_CODE)
        }
        // Same permission gate as the database restore button, then opens the picker under
        // RESTORE_PHOTOS_CODE.
        activityLocalbackupBinding.restorephotosbutton.setOnClickListener{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val PERMISSIONS = arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                if (!hasPermissions(this, *PERMISSIONS)) {
                    ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS,
                        PERMISSION_WRITE_STORAGELOCK
                    )
                    return@setOnClickListener
                }
            }

            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                addCategory(Intent.CATEGORY_OPENABLE)
                // Filter to show only zip archives.
                type = "application/zip"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            }
            startActivityForResult(intent, RESTORE_PHOTOS_CODE)
        }


    }

    /**
     * Returning true without inflating anything gives an empty menu; the up arrow is still handled
     * in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }




    // Handle button click Close (finish)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every request code has one success branch and one non-success branch, and each result
     * matches exactly one of them, so the independent if blocks never overlap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        /**Backup and import stuff */
        // Backup Database and write it to the chosen document
        if (requestCode == BACKUP_WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            resultData?.let { data ->
                Log.e("Backup"," Activity result request")
                writebackupfile = data.data
                if(writebackupfile == null){
                    Log.e("PhotoNote"," writebackupfile is null ")
                }
                if (writebackupfile != null) {
                       // The URI is stored in Prefs before the backup starts, so it stays stored
                       // even if DoBackupWork throws.
                       prefs?.setSyncUri(writebackupfile!!.toString())
                    Log.e("PhotoNote","Backup write uri is" +  writebackupfile)
                    // Only exceptions thrown during the DoBackupWork call itself reach this catch,
                    // which turns them into an error toast.
                    try {
                        // enter password
                        backupRestoreHelperZipwithPassword!!.DoBackupWork(writebackupfile!!, isSetLock, "password")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toasty.error(this, getString(R.string.backup_failed), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        // A cancelled or failed pick tries to delete the document that it hands back. Any exception,
        // including one from a null URI, is only logged.
        if(requestCode == BACKUP_WRITE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            try {
                DocumentsContract.deleteDocument(mContext!!.contentResolver,resultData?.data!!)
            }catch (e:Exception){
                e.printStackTrace()
                Log.e("PhotoNote"," Backup canceled and delete not found")
            }

        }
        // Restore mirrors backup. A null resultData leaves the import URI null.
        if (requestCode == RESTORE_IMPORT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Log.e("PhotoNote"," Activity result request")
            importbackupfile = resultData?.data
            if (importbackupfile != null) {
                    // As with backup, the URI is saved before the restore call whether or not that
                    // call succeeds.
                    prefs?.setSyncUri(importbackupfile!!.toString())
                Log.e("PhotoNote","import uri is" +  importbackupfile)
                    try {
                        // enter password
                        backupRestoreHelperZipwithPassword!!.DoRestoreWork(importbackupfile!!, false, "password")
                        Log.e("PhotoNote"," setting progressbar for import")
                        // Shown only after DoRestoreWork returns normally, so a thrown exception
                        // skips the dialog and shows the error toast instead.
                        mProgressDialog!!.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toasty.error(this, getString(R.string.restore_failed), Toast.LENGTH_LONG).show()
                    }
            }
        }
        // Nothing is created for a restore, so a cancelled pick only logs.
        if(requestCode == RESTORE_IMPORT_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            Log.e("PhotoNote"," Backup import canceled and delete not found")
        }
        /**Backup and import photos stuff */
        // Backup Photos and write it to the chosen document
        if (requestCode == BACKUP_PHOTOS_CODE && resultCode == Activity.RESULT_OK) {
            resultData?.let { data ->
                Log.e("PhotoNote"," BackupPhotos Activity result request")
                writebackupfilephotos = data.data
                if(writebackupfilephotos == null){
                    Log.e("PhotoNote"," writebackupfile is null ")
                }
                if (writebackupfilephotos != null) {
                    prefs?.setSyncUriPhotos(writebackupfilephotos!!.toString())
                    Log.e("PhotoNote","Photos Backup write uri is" +  writebackupfilephotos)
                    try {
                        // enter password
                        backupRestoreHelperZipwithPassword!!.DoBackupPhotosWork(writebackupfilephotos!!, isSetLock, "password")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toasty.error(this, getString(R.string.backup_failed), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        // Same cleanup as a cancelled database backup, applied to the photos document.
        if(requestCode == BACKUP_PHOTOS_CODE && resultCode != Activity.RESULT_OK) {
            try {
                DocumentsContract.deleteDocument(mContext!!.contentResolver,resultData?.data!!)
            }catch (e:Exception){
                e.printStackTrace()
                Log.e("PhotoNote"," Backup canceled and delete not found")
            }

        }
        // Mirrors the database restore, using the photos key and DoRestoreWorkPhotos, and shows
        // the same progress dialog.
        if (requestCode == RESTORE_PHOTOS_CODE && resultCode == Activity.RESULT_OK) {
            Log.e("PhotoNote"," Activity result request")
            importbackupfilephotos = resultData?.data
            if (importbackupfilephotos != null) {
                prefs?.setSyncUriPhotos(importbackupfilephotos!!.toString())
                Log.e("PhotoNote","import uri is" +  importbackupfilephotos)
                try {
                    // enter password
                    backupRestoreHelperZipwithPassword!!.DoRestoreWorkPhotos(importbackupfilephotos!!, false, "password")
                    Log.e("PhotoNote"," setting progressbar for import")
                    mProgressDialog!!.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toasty.error(this, getString(R.string.restore_failed), Toast.LENGTH_LONG).show()
                }
            }
        }
        if(requestCode == RESTORE_PHOTOS_CODE && resultCode != Activity.RESULT_OK) {
            Log.e("PhotoNote"," Photo import canceled and delete not found")
        }

    }

    /**
     * Intentionally left empty, as is onPhotosSynckDone; this screen reacts only to the
     * backup/restore completion callbacks.
     */
    override fun onSynckDone(syncvalue: Boolean?) {

    }

    override fun onPhotosSynckDone(syncvalue: Boolean?) {

    }

    /**
     * Dismisses the dialog only if it is still showing, then shows the interstitial whether or not
     * a dialog was up.
     */
    override fun onSynckBackupRestoreDone(syncvalue: Boolean?) {
        Log.e("PhotoNote"," Interface BackupRestoreDone called")
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        interstitAds.showInterstitial()
    }

    /**
     * Same handling as the database callback, for photo work.
     */
    override fun onPhotosSynckBackupRestoreDone(syncvalue: Boolean?) {
        Log.e("PhotoNote"," Interface BackupRestorePhotos called")
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        interstitAds.showInterstitial()
    }

    /**
     * Both codes only log the outcome, and only the first result is checked. Since the write
     * permission is requested first, granting write while denying read still logs Granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_WRITE_STORAGE -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "Granted")
            } else {
                Log.e("Permission", "Denied")
            }
            PERMISSION_WRITE_STORAGELOCK -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "Granted")
                Log.i("Restart", "Restarting application")
            } else {
                Log.e("Permission", "Denied")
            }
        }
    }

    companion object {
        /**
         * Each picker button uses one of these four distinct codes, and onActivityResult routes on
         * it, so the values must not collide.
         */
        const val BACKUP_WRITE_REQUEST_CODE = 9505
        const val RESTORE_IMPORT_REQUEST_CODE = 9506
        const val BACKUP_PHOTOS_CODE = 9507
        const val RESTORE_PHOTOS_CODE = 9508


        /**
         * Request codes for permission prompts; the restore buttons send
         * PERMISSION_WRITE_STORAGELOCK.
         */
        const val PERMISSION_WRITE_STORAGE = 29
        const val PERMISSION_WRITE_STORAGELOCK = 30

        /**
         * Returns true below API 23 or when the context is null, and also for an empty list.
         * Otherwise it returns false at the first permission that is not granted. A null entry in
         * the list throws through the !! below.
         */
        fun hasPermissions(context: Context?, vararg permissions: String?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
                for (permission in permissions) {
                    if (ActivityCompat.checkSelfPermission(
                            context,
                            permission!!
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return false
                    }
                }
            }
            return true
        }
    }
}

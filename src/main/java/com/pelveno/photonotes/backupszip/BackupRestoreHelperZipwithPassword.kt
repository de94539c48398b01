/*
 * Queues one-time WorkManager jobs that back up or restore the database and the photos, then
 * watches each job's state to tell the user or a listener when it ends. Each Do method packs the
 * URI, the encrypting flag and the password into input Data and builds a request with no blocking
 * constraints and exponential backoff. It enqueues the request under its own unique name with
 * REPLACE and hands the request id to its matching observer. Backup observers only show a toast,
 * while restore observers also report to SyncCheck or PhotosSyncCheck.
 */
package com.pelveno.photonotes.backupszip

import android.app.AlarmManager
import android.content.Context
import android.net.Uri
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.pelveno.photonotes.notebook.R
import es.dmoral.toasty.Toasty
import java.util.UUID
import java.util.concurrent.TimeUnit
import ua.com.obderex.foldernotebook.backuprestoreprefs.PrefsBackup

/**
 * init stores the one constructor context in both _context and mContext, so enqueueing, observing
 * and toasts all use the same object, and it must be a LifecycleOwner for the observers' casts to
 * succeed.
 */
public class BackupRestoreHelperZipwithPassword(_context: Context, listener: SyncCheck,photolistener:PhotosSyncCheck) {
    /**
     * Receives database restore results only; set in init, so it is initialised before any
     * observer can fire.
     */
    private lateinit var syncCheck: SyncCheck
    /**
     * Receives photo restore results only.
     */
    private var photossyncCheck: PhotosSyncCheck
    private var encrypting: Boolean = false

    private var mContext: Context
    private val _context: Context
    private var thepassword: String? = null
    var mAlarmManager: AlarmManager? = null

    var wakeLock: PowerManager.WakeLock? = null
    var mReceivedID: Int = 0
    private var prefsBackup: PrefsBackup? = null

    init {
        this._context = _context
        this.syncCheck = listener
        this.photossyncCheck = photolistener
        this.mContext = _context
    }

    // region Backup Database
    public fun DoBackupWork(backupuri: Uri, encrypting:Boolean,thepassword:String) {
        // All four requests use the same keys, bakup_uri, encrypting and thepassword, for their
        // input, whether the job backs up or restores.
        val data = Data.Builder()
            .putString("bakup_uri", backupuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()
        // Every constraint is off, so the job may start at once whether or not the device is idle,
        // charging or online.
        val constraints: Constraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()
        // If the worker asks to retry, WorkManager waits the default 30 s and doubles the wait on
        // each further attempt: 30 s, 60 s, 120 s and so on.
        val backupwork =
            OneTimeWorkRequestBuilder<BackupWorkZipDatabasewithpassword>()
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS,
                    TimeUnit.MILLISECONDS
                ).build()
        // REPLACE cancels any pending or running job under this name and starts this one instead.
        WorkManager.getInstance(_context).enqueueUniqueWork("BackupworkerzipPassword",ExistingWorkPolicy.REPLACE,backupwork)
        Log.e("PhotoNote", "Setting up workmanager ")
        // The id exists as soon as the request is built, so observing can begin before the job
        // runs.
        val pushWorkid: UUID = backupwork.id
        observerBackup(pushWorkid)
    }

     /**
      * Only SUCCEEDED produces feedback; a failed or cancelled backup shows nothing and calls no
      * listener. The LiveData delivers only while the owner is started and detaches when it is
      * destroyed.
      */
     fun observerBackup(pushWorkid: UUID) {
        val workobserver = WorkManager.getInstance(mContext).getWorkInfoByIdLiveData(pushWorkid)
        workobserver.observe(
            (mContext as LifecycleOwner)) { workInfo ->
            if (workInfo != null) {
                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    Toasty.success(mContext, mContext.getString(R.string.database_backup_success),
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * Cancels by unique name, so the name must match one used here, e.g. PhotosBackupZipPassword;
     * any other name cancels nothing. A cancelled restore makes its observer report false.
     */
    public fun cancel(context: Context, workeruniquetag: String) {
        WorkManager.getInstance(context).cancelUniqueWork(workeruniquetag)
    }


   /**
    * Same request shape as DoBackupWork, but it runs RestoreWorkUnzipDatabasewithpassword and
    * passes the restore URI under the bakup_uri key.
    */
   public fun DoRestoreWork(restoreuri: Uri, encrypting: Boolean, thepassword:String) {
        val _data = Data.Builder()
            .putString("bakup_uri", restoreuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()

        val constraints: Constraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

        val backupwork =
            OneTimeWorkRequestBuilder<RestoreWorkUnzipDatabasewithpassword>()
                .setInputData(_data)
                .setConstraints(constraints)
                 .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                     WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS,
                    TimeUnit.MILLISECONDS
                ).build()

        // A separate unique name keeps a restore from replacing a running database backup. A
        // second restore replaces the first, whose observer then sees CANCELLED and reports false.
        WorkManager.getInstance(_context).enqueueUniqueWork("BackupworkerunzipPassword",ExistingWorkPolicy.REPLACE,backupwork)
        val pushWorkid: UUID = backupwork.id
        Log.e("PhotoNote", "Setting up workmanager ")
        observerRestore(pushWorkid)
    }

    fun observerRestore(pushWorkid: UUID) {
        val workobserver = WorkManager.getInstance(mContext).getWorkInfoByIdLiveData(pushWorkid)
        workobserver.observe(
            (mContext as LifecycleOwner)) { workInfo ->
            if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                Toasty.success(mContext, mContext.getString(R.string.restore_database_success),Toast.LENGTH_SHORT).show()
                syncCheck.onSynckBackupRestoreDone(true)
            }
            else if (workInfo != null && workInfo.state.isFinished) {
                syncCheck.onSynckBackupRestoreDone(false)
            }
        }
    }
// endregion


// region Backup Photos


    public fun DoBackupPhotosWork(backupuri: Uri, encrypting:Boolean,thepassword:String) {
        // Input and constraints match the database jobs; only the worker class and the unique name
        // differ.
        val _data = Data.Builder().putString("bakup_uri", backupuri.toString()).putBoolean("encrypting", encrypting).putString("thepassword", thepassword).build()
        val constraints: Constraints = Constraints.Builder().setRequiresDeviceIdle(false).setRequiresCharging(false).setRequiredNetworkType(NetworkType.NOT_REQUIRED).build()
        val backupwork =  OneTimeWorkRequestBuilder<BackupWorkPhotoswithpassword>().setInputData(_data).setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL,WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS,TimeUnit.MILLISECONDS)
                .build()
        // Photo jobs have their own names, so a photo backup and a database backup can run side by
        // side without either replacing the other.
        WorkManager.getInstance(_context).enqueueUniqueWork("PhotosBackupZipPassword",ExistingWorkPolicy.REPLACE,backupwork)
        Log.e("PhotoNote", "Setting up workmanager for photos backup ")
        val pushWorkid: UUID = backupwork.id
        observerBackupPhotos(pushWorkid)
    }
       /**
        * As with the database backup, only success shows a toast and no listener is told of the
        * result.
        */
       fun observerBackupPhotos(pushWorkid: UUID) {
          val workobserver = WorkManager.getInstance(mContext).getWorkInfoByIdLiveData(pushWorkid)
          workobserver.observe(
                 (mContext as LifecycleOwner)) { workInfo ->
                if (workInfo != null) {
                   if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                         Toasty.success(mContext, mContext.getString(R.string.photo_backup_success),
                              Toast.LENGTH_SHORT).show()
                     }
                }
           }
     }


    public fun DoRestoreWorkPhotos(restoreuri: Uri, encrypting: Boolean, thepassword: String) {
        val _data = Data.Builder()
            .putString("bakup_uri", restoreuri.toString())
            .putBoolean("encrypting", encrypting)
            .putString("thepassword", thepassword)
            .build()
        val constraints: Constraints = Constraints.Builder()
            .setRequiresDeviceIdle(false)
            .setRequiresCharging(false)
            .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
            .build()

        // Runs RestoreWorkUnzipPhotoswithpassword with the same retry policy as the other three
        // requests.
        val backupwork =
            OneTimeWorkRequestBuilder<RestoreWorkUnzipPhotoswithpassword>()
                .setInputData(_data).setConstraints(constraints)
          .setBackoffCriteria(
               BackoffPolicy.EXPONENTIAL,
                WorkRequest.DEFAULT_BACKOFF_DELAY_MILLIS,
                TimeUnit.MILLISECONDS
            ).build()
        // Re-calling this while a photo restore is pending cancels that run, and its observer
        // reports false before the new one starts.
        WorkManager.getInstance(_context).enqueueUniqueWork("BackupPhotosworkerunzipPassword",ExistingWorkPolicy.REPLACE,backupwork)
        val pushWorkid: UUID = backupwork.id
        Log.e("PhotoNote", "Setting up workmanager ")
        observerRestorePhotos(pushWorkid)
    }

    fun observerRestorePhotos(pushWorkid: UUID) {
        val workobserver = WorkManager.getInstance(mContext).getWorkInfoByIdLiveData(pushWorkid)
        // Each call adds a new observer tied to the new id, so observers of earlier runs still
        // deliver their own final result.
        workobserver.observe((mContext as LifecycleOwner)) { workInfo ->
            if (workInfo != null && workInfo.state == WorkInfo.State.SUCCEEDED) {
                Toasty.success(mContext, " Restoring Photoswas sucessful",Toast.LENGTH_SHORT).show()
                // Reports to the photo listener, not syncCheck, so database and photo restores are
                // told apart by which callback fires.
                photossyncCheck.onPhotosSynckBackupRestoreDone(true)
            }
            else if (workInfo != null && workInfo.state.isFinished) {
                photossyncCheck.onPhotosSynckBackupRestoreDone(false)
            }
        }
    }


    public fun notiperiodic() {
    }

// end region





}

/*
 * Callback contract passing a nullable boolean result for sync and backup-restore completion.
 */
package com.pelveno.photonotes.backupszip

interface SyncCheck {
    fun onSynckDone (syncvalue :Boolean?)
    fun onSynckBackupRestoreDone (syncvalue :Boolean?)

}

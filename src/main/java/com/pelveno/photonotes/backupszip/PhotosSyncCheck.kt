/*
 * Declares two callbacks, each receiving a nullable Boolean value.
 */
package com.pelveno.photonotes.backupszip

interface PhotosSyncCheck {

  fun onPhotosSynckBackupRestoreDone(syncvalue: Boolean?)

  fun onPhotosSynckDone(syncvalue: Boolean?)







}

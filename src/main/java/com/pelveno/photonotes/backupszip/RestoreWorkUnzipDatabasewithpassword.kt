package com.pelveno.photonotes.backupszip

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import ua.com.obderex.foldernotebook.backuprestoreprefs.PrefsBackup

class RestoreWorkUnzipDatabasewithpassword(private val mContext: Context, workerParams: WorkerParameters) :

    Worker(mContext, workerParams) {
  private var syncCheck: SyncCheck? = null

  private var encrypting = false


  private var thepassword: String? = null


  private lateinit var prefsBackup: PrefsBackup

  private lateinit var backupuri : Uri

  var mReceivedID = 0

 companion object {

   /**
    * Worker tag
    * */
   const val workerRestoretag = "Restoreworker"

   const val workerDatabaseUnZipPasswordTag = "BackupworkerunzipPassword"

   private const val ZIP_ENTRY_BUFFER_SIZE = 1048576

 }


  override fun doWork(): Result {

    Log.e("PhotoNote", "Worker startet")


    /**
     * Get the data from InputData
     */
    val thebackupuri = inputData.getString("bakup_uri")

    backupuri = Uri.parse(thebackupuri)


    // doWork reads no input for encrypting or thepassword, so their field defaults, false and
    // null, are passed. A restore that did not reach the app database fails the work.
    return if (unzipthefilesnew(mContext,backupuri,encrypting, thepassword)) Result.success() else Result.failure()
  }

  override fun onStopped() {
    Log.e("PhotoNote", "Worker stopped")
  }


  /**
   * Order: wipe PhotoNote, extract the archive into it, restore prefs, then copy the extracted
   * database over the app database. Returns whether the database was copied; an archive that did
   * not extract whole stops before the prefs and the database.
   */
  fun unzipthefilesnew(context: Context, backupuri: Uri,encrypting: Boolean, thepassword: String?): Boolean {
    prefsBackup = PrefsBackup(context)

    // outputfolder for the backup
    val outputFolder: File = context.getExternalFilesDir("PhotoNote")!!

    if (outputFolder.exists()) {


      Log.e("PhotoNote", " The directory exists  ")

      // Removes PhotoNote and everything under it, so files from an earlier restore cannot mix
      // with this archive.
      deleteDirectory(outputFolder)

    }else{

      outputFolder.mkdirs()

    }

    val parcelFileDescr =  mContext.contentResolver.openFileDescriptor(backupuri, "r")
    val actualFileDescr =   parcelFileDescr!!.fileDescriptor


    //FileInputStream
    val fileInputStream = FileInputStream(actualFileDescr)

    val zipInputStreamActiv = ZipInputStreamActiv()
    /**
     * Unzip the stream
     */


    val extracted = zipInputStreamActiv.extractWithZipInputStream(mContext , fileInputStream,
      thepassword?.toCharArray(), encrypting)

    fileInputStream.close()
    parcelFileDescr.close()
    if (!extracted) return false

    try {
      prefsBackup.restoreUserPrefs()
    } catch (e: Exception) {
      e.printStackTrace()
    }

    /**
     * This is to import the database using FIleInputStream and FileOutputStream
     */


    return try {

      val backupfolderPath = context.getExternalFilesDir("PhotoNote/")
      val dbBFile = File(backupfolderPath, "CadernoDatabase.db")

      // Opening the extracted copy first means a missing file throws FileNotFoundException before
      // the live database is deleted.
      val dbFis = FileInputStream(dbBFile)

      // Getting the location of the application database
      val databasePath: File = context.getDatabasePath("CadernoDatabase.db")

      if (databasePath.exists()) {
        val deleted = databasePath.delete()
        if (deleted) {
          Log.e("PhotoNote", " Database import deleted")
        }

      }
      // Returns false if the file still exists, and FileOutputStream then truncates it anyway.
      val newFile = databasePath.createNewFile()

      if (newFile) {

          Log.e("PhotoNote", " Database new file created for import")

      }
      val dbFos = FileOutputStream(databasePath)
      val buf = ByteArray(8192)
      var len: Int

      /* Writing data from the input stream to buffer and
       * finally writing to the output structure
       */
      while (dbFis.read(buf).also { len = it } > 0) {
        dbFos.write(buf, 0, len)
      }
      dbFos.flush()
      dbFos.close()
      dbFis.close()

      /**
       * //End of importing the database
       */
      true
    } catch (e: IOException) {

      e.printStackTrace()
      false
    } catch (e: NullPointerException) {

      e.printStackTrace()
      false
    }


  }


  fun doRestoreandcopyDatabase(context: Context, backupuri: Uri) {

    // outputfolder for the backup
    val outputFolder: File = context.getExternalFilesDir("PhotoNote")!!

    if (outputFolder.exists()) {


      Log.e("PhotoNote", " exists for recipes ")

      deleteDirectory(outputFolder)

    }else{

      outputFolder.mkdirs()

    }

    context.getExternalFilesDir(null)


    val parcelFileDescr =  mContext.contentResolver.openFileDescriptor(backupuri, "r")
    val actualFileDescr =   parcelFileDescr!!.fileDescriptor


    //FileInputStream
    val fileInputStream = FileInputStream(actualFileDescr)



    /**
     * Unzip the file
     */
    val unzipped = unzipPack(fileInputStream)

    fileInputStream.close()

    parcelFileDescr.close()

    // An archive that did not extract whole leaves the app database as it is.
    if (!unzipped) return


    /**
     * This is to import the database using FIleInputStream and FileOutputStream
     */


    try {

      val backupfolderPath = context.getExternalFilesDir("PhotoNote/")
      val dbBFile = File(backupfolderPath, "CadernoDatabase.db")

      val dbFis = FileInputStream(dbBFile)

      // Getting the location of the application database
      val databasePath: File = context.getDatabasePath("CadernoDatabase.db")

      if (databasePath.exists()) {
        val deleted = databasePath.delete()
        if (deleted) {

          Log.e("PhotoNote", " Database import deleted")
        }


      }
      val newFile = databasePath.createNewFile()

      if (newFile) {

        Log.e("PhotoNote", " Database new file created for import")


      }
      val dbFos = FileOutputStream(databasePath)
      val buf = ByteArray(8192)
      var len: Int

      /* Writing data from the input stream to buffer and
       * finally writing to the output structure
       */
      while (dbFis.read(buf).also { len = it } > 0) {
        dbFos.write(buf, 0, len)
      }
      dbFos.flush()
      dbFos.close()
      dbFis.close()

      /**
       * //End of importing the database
       */

    } catch (e: IOException) {

      e.printStackTrace()
      throw e
    } catch (e: NullPointerException) {

      e.printStackTrace()
    }

  }



  /**
   * Deletes children depth-first, then the path itself, and returns the result of that last
   * delete. Returns false without deleting anything if listFiles gives null.
   */
  fun deleteDirectory(path: File): Boolean {
    if (path.exists()) {
      val files = path.listFiles() ?: return false
      for (i in files.indices) {
        if (files[i].isDirectory) {
          deleteDirectory(files[i])
        } else {
          if (files[i].delete()) {
            Log.i("PhotoNote", " Deleted successfully")
          }

        }
      }
      Log.e("PhotoNote", " Database restore all files deleted")
    }
    return path.delete()
  }


  private fun unzipPack(inputStreamFile: InputStream):Boolean {

    val inputStream = ZipInputStream(inputStreamFile)


    var unpacked = true
    var entry: ZipEntry?
    var size: Int
    val buffer = ByteArray(16 * 1024)

    try {

      entry = inputStream.nextEntry
      while (entry != null) {

        // location has no trailing separator, so entry names are expected to start with one, for
        // example "/PhotoNote/x.db" from the backup.
        val location: String = mContext.getExternalFilesDir(null).toString()

        if (!entry.isDirectory) {

          val path = location + entry.name
          val f = File(path)
          // An entry whose canonical path leaves location, such as "/../x", is skipped. nextEntry
          // then skips its remaining data.
          if (!isInsideFolder(File(location), f)) {
            entry = inputStream.nextEntry
            continue
          }
          val pathreal = f.canonicalPath
          // Splits the canonical path at the last "/" so the parent folders can be created before
          // the file.
          val filenamereal = pathreal.substring(pathreal.lastIndexOf("/") + 1)
          val subfoldersreal = pathreal.substring(0, pathreal.lastIndexOf("/"))
          val fd = File(subfoldersreal)
          fd.mkdirs()
          val wholefilepath = File(subfoldersreal, filenamereal)
          wholefilepath.createNewFile()
          FileOutputStream(wholefilepath).use { fout ->
            // read returns -1 at the end of the current entry, not of the whole archive.
            while (inputStream.read(buffer).also { size = it } > 0) {
              fout.write(buffer, 0, size)
            }
            fout.flush()
          }
        } else {

          val path = location+ entry.name
          val f = File(path)
          if (isInsideFolder(File(location), f)) {
            f.mkdir()
          }

        }
        entry = inputStream.nextEntry
      }
    }catch (e: IOException) {
      e.printStackTrace()
      unpacked = false
    }
    return unpacked
  }

  private fun isInsideFolder(base: File, target: File): Boolean {
    val basePath = base.canonicalPath
    val targetPath = target.canonicalPath
    // The separator is appended so that "/a/files2" is not taken as inside "/a/files".
    return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
  }




}

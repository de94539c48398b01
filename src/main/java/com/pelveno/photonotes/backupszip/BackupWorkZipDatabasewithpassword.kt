package com.pelveno.photonotes.backupszip

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

import ua.com.obderex.foldernotebook.backuprestoreprefs.PrefsBackup

/**
 * A class that creates a backup with password using Zip4j
 */
class BackupWorkZipDatabasewithpassword(private val mContext: Context, workerParams: WorkerParameters) :
    Worker(mContext, workerParams) {
  private var syncCheck: SyncCheck? = null

  private var encrypting = false


  private lateinit var backupuri : Uri

  private var thepassword: String? = null

  private lateinit var prefsBackup: PrefsBackup

  var mReceivedID = 0



  companion object {
    /**
     * Worker tag
     * */
    const val workerBackuptag = "Backupworker"

    const val workerDatabaseZipPasswordTag = "BackupworkerzipPassword"


    const val CHANNEL_ONE_ID = "com.compisol.myremindernew"

    const val CHANNEL_ONE_NAME = "Channel Reminders"

    private const val PENDING_CALL = 795


    private const val ZIP_ENTRY_BUFFER_SIZE = 1048576

    internal var result:Boolean?= false


  }




  override fun doWork(): Result {

    Log.e("PhotoNote", "Worker startet")

/**
 * Get the data from InputData
 */

     val thebackupuri = inputData.getString("bakup_uri")

    backupuri = Uri.parse(thebackupuri)

    encrypting = inputData.getBoolean("encrypting", false)

    thepassword = inputData.getString("thepassword")

    backupWithZip4j(mContext,backupuri,encrypting, thepassword)

    // An archive without the database fails the work.
    return if (result == true) Result.success() else Result.failure()
  }

  override fun onStopped() {
    Log.e("PhotoNote", "Worker stopped")
  }

/**
 * Copies the database into the PhotoNote folder and backs up the prefs before the folder is
 * listed, so both end up in the archive. Only the top-level files of that folder are zipped into
 * the document at backupuri.
 */
fun backupWithZip4j(context: Context,backupuri: Uri,encrypting: Boolean, thepassword: String?){
  prefsBackup = PrefsBackup(context)

  /**
   * Copy the database files from Database in getDatabasePath to ApP files PhotoNote so we can zip it
   */

  val parcelFileDescr = mContext.contentResolver.openFileDescriptor(backupuri, "wt")
  // The document is opened in "wt" mode, so an older, larger document keeps none of its bytes.
  // This stream and its descriptor stay open until the zip is written and are closed at the end
  // of this method.
  val fileOutputStream = FileOutputStream(parcelFileDescr!!.fileDescriptor)


  // getting the backup path

  val backupfolderPath = context.getExternalFilesDir("PhotoNote/")

  try {
    val dbBFile = File(backupfolderPath, "CadernoDatabase.db")

   // If the delete fails, FileOutputStream below still truncates the existing file, so no old
   // bytes survive either way.
   if (dbBFile.exists()){

     val deleted = dbBFile.delete()
     if (deleted) {

       Log.e("PhotoNote", " old database file is deleted in app folder")
       dbBFile.createNewFile()
     }
   }

    val dbFos = FileOutputStream(dbBFile)

    // Getting the location of the application database
    val databasePath: File = context.getDatabasePath("CadernoDatabase.db")

    /* Initializing the input stream to read the data from the
             * database copied from internal application
             * database
             */
    val dbFis = FileInputStream(databasePath)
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
    // result lives in the companion object, so it is shared by every instance. Here true only
    // means the database copy succeeded.
    result = true
  } catch (e: IOException) {

    result = false
    e.printStackTrace()
  } catch (e: NullPointerException) {

    result = false
    e.printStackTrace()
  }

  val fileList: MutableList<File> = ArrayList()

  try {
    // A failing prefs backup is only logged, so the zip is still written without it.
    prefsBackup.backupUserPrefs()
  } catch (e: Exception) {
    e.printStackTrace()
  }


 // getting the backup path

  // get a list of the files in the photo notes app
  if (backupfolderPath?.listFiles() != null) {
    // Subfolders are skipped, so only files directly inside PhotoNote are archived.
    for (file in backupfolderPath.listFiles()) {

      if ( file.isDirectory) {
        continue
      }
      fileList.add(file)
      Log.e("PhotoNote", " file added is" + file)
    }

  }



  /**
   * creating a zip Outputstream
   */
  val zipper = ZipOutputStreamActivKotlin()

  // thepassword must be non-null even when encrypting is false, because of the !!. STORE keeps
  // entries uncompressed.
  zipper.zipFiles(fileOutputStream, fileList, thepassword!!.toCharArray(), CompressionMethod.STORE,
      encrypting, EncryptionMethod.AES, AesKeyStrength.KEY_STRENGTH_256)




  fileOutputStream.flush()
  fileOutputStream.close()
  parcelFileDescr.close()


}


  /**
   * Writes an unencrypted java.util.zip archive of the whole PhotoNote tree, recursing into
   * subfolders, after copying the database into it.
   */
  fun doBackupFolderandDatabase(context: Context,backupuri: Uri){

    try {
      val backupfolderPath = context.getExternalFilesDir("PhotoNote/")
      val dbBFile = File(backupfolderPath, "CadernoDatabase.db")

      if (dbBFile.exists()){


        Log.e("PhotoNote", " old database file is deleted in app folder")
        dbBFile.delete()
        dbBFile.createNewFile()
      }

      val dbFos = FileOutputStream(dbBFile)

      // Getting the location of the application database
      val databasePath: File = context.getDatabasePath("CadernoDatabase.db")

      /* Initializing the input stream to read the data from the
               * database copied from internal application
               * database
               */
      val dbFis = FileInputStream(databasePath)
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
      result = true
    } catch (e: IOException) {
      result = false
      e.printStackTrace()
    } catch (e: NullPointerException) {
      result = false
      e.printStackTrace()
    }

    val parcelFileDescr = mContext.contentResolver.openFileDescriptor(backupuri, "wt")
    val fileOutputStream = FileOutputStream(parcelFileDescr!!.fileDescriptor)


    val bufferedOutputStream = BufferedOutputStream(fileOutputStream)


    val zipper = ZipOutputStream(bufferedOutputStream)


    // getting the backup path

    val backupfolderPath = context.getExternalFilesDir("PhotoNote/")


    if (backupfolderPath!!.exists()) {


      Log.e("PhotoNote", " The directory exists for znotes ")

    }

    try {

      if (backupfolderPath.isDirectory){
        Log.e("PhotoNote", " zipping  the folder now" )

        // Entry names keep the folder name and a leading separator. For example, parent "/a/files"
        // has length 8, so "/a/files/PhotoNote/x.db" becomes "/PhotoNote/x.db".
        zipSubFolder(zipper, backupfolderPath,backupfolderPath.parent.length)

      } else {
        // Only reached when the path exists but is not a directory.
        val `in`: InputStream = FileInputStream(backupfolderPath)
        val bufferedInputStream = BufferedInputStream(`in`, 2048)

        val filename0 = backupfolderPath.toString()
        val onlyfilename0 = getLastPathComponent(filename0)

        zipper.putNextEntry(ZipEntry(onlyfilename0))
        val bout = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var data : Int

        while (
          bufferedInputStream.read(buffer).also { data = it } != -1
        ) {

          bout.write(buffer, 0, data)
          // Each chunk just read is written once, then bout is emptied for the next chunk.
          zipper.write(bout.toByteArray())
          bout.reset()

        }

        bufferedInputStream.close()
      }

      zipper.close()
      fileOutputStream.close()
      parcelFileDescr.close()

    }catch (e: Exception){

      e.printStackTrace()
    }

  }

  /**
   * A helper function to zip sub-folders when zipping folders
   */
  private fun zipSubFolder(
    out: ZipOutputStream, folder: File,
    basePathLength: Int
  ) {
    val fileList = folder.listFiles()
    var `in`: BufferedInputStream?
    for (file in fileList) {
      if (file.isDirectory) {
        zipSubFolder(out, file, basePathLength)
      } else {
        val filePath = file.path
        val relativePath = filePath.substring(basePathLength)
        `in` = BufferedInputStream(FileInputStream(filePath), 2048)
        out.putNextEntry(ZipEntry(relativePath))
        val buffer = ByteArray(1024)
        var data : Int
        val bout = ByteArrayOutputStream()
        while (
          `in`.read(buffer).also { data = it } != -1
        ) {

          bout.write(buffer, 0, data)
          out.write(bout.toByteArray())
          bout.reset()



        }
        `in`.close()
      }
    }
  }

  fun getLastPathComponent(filePath: String): String {
    // Trailing empty segments are dropped, so "a/b/" gives "b". An empty string gives no segments
    // and returns "".
    val segments = filePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    return if (segments.isEmpty()) "" else segments[segments.size - 1]
  }








}

/*
 * Restores backups from a content URI inside a WorkManager job. doWork reads the URI from the
 * input data, and unzipthefilesnew clears the pictures directory and streams the archive through
 * ZipInputStreamActivPhotos, whose boolean becomes the work result. doRestoreandcopyDatabase is a
 * separate path: it clears the external PhotoNote folder, unpacks a plain zip into the external
 * files root with unzipPack, then copies CadernoDatabase.db from there over the app database. Each
 * path opens the URI through the content resolver, closes its own stream and descriptor, and
 * clears its target with deleteDirectory first.
 */
package com.pelveno.photonotes.backupszip

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pelveno.photonotes.configs.FileDirectories

import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import ua.com.obderex.foldernotebook.backuprestoreprefs.PrefsBackup

class RestoreWorkUnzipPhotoswithpassword : Worker {
    private val mContext: Context

    var mReceivedID: Int = 0

    private var encrypting: Boolean = false
    private var thepassword: String? = null
    private var syncCheck: SyncCheck? = null
    private var prefsBackup: PrefsBackup? = null
    private lateinit var backupuri: Uri
    constructor(mContext: Context, params: WorkerParameters) : super(mContext, params) {
        this.mContext = mContext
    }
    override fun doWork(): Result {
        Log.e("PhotoNote", "Worker startet")
        //erhalte den uri des Backups aus den Eingabedaten

        val stringUri = inputData.getString("bakup_uri")

        // The URI arrives as a string under the exact key "bakup_uri", so the code that enqueues
        // this worker must use that spelling.
        backupuri = Uri.parse(stringUri)

        //unzip file from backup
        // Extraction errors are caught and logged inside the extractor, which then fails the work.
        return if (unzipthefilesnew(mContext, backupuri, encrypting, thepassword)) Result.success() else Result.failure()
    }

    override fun onStopped() {
        Log.e("PhotoNote", "Worker stopped")
    }

    /**
     * The existing pictures directory is deleted before extraction, so the restore replaces its
     * contents instead of merging with them. Returns whether the whole archive was extracted.
     */
    fun unzipthefilesnew(context: Context, backupuri: Uri, encrypting: Boolean, thepassword: String?): Boolean {
        //loeschen verzeihnis

        prefsBackup = PrefsBackup(context)

        val directory_PICTURES = FileDirectories.DIRECTORY_PICTURES

        val theinputstream: FileInputStream

        //delete directory first
        val mdir = File(directory_PICTURES)
        // An existing directory is removed whole, itself included, by deleteDirectory; only a
        // missing one is created here.
        if (mdir.exists()) {
            Log.e("PhotoNote", " The directory exists  ")
            deleteDirectory(mdir)


        } else {
            mdir.mkdirs()
        }

        // The !! below turns a null descriptor into a NullPointerException thrown from this
        // method.
        val parcelFileDescriptor: ParcelFileDescriptor? = mContext.contentResolver.openFileDescriptor(backupuri, "r")

        val fileDescriptor: FileDescriptor = parcelFileDescriptor!!.fileDescriptor
        theinputstream = FileInputStream(fileDescriptor)


        //   unzippen Datei
        val zipInputStreamActivPhotos = ZipInputStreamActivPhotos()
        val pw: CharArray? = thepassword?.toCharArray()

        val extracted = zipInputStreamActivPhotos.extractWithZipInputStream(mContext, theinputstream, pw, encrypting)
        // The extractor catches its own exceptions, so these closes are reached whenever the
        // descriptor was opened.
        theinputstream.close()
        parcelFileDescriptor.close()
        return extracted

    }

    /**
     * The folder is cleared and unpacked before the database is touched, and the database is
     * replaced only after a complete unpack; the !! on getExternalFilesDir throws when external
     * storage is unavailable.
     */
    @Throws(IOException::class)
    fun doRestoreandcopyDatabase(context: Context, backupuri: Uri) {

        /// Ort Foldername

        val origindir: File = context.getExternalFilesDir("PhotoNote")!!

        if (origindir.exists()) {
            Log.e("PhotoNote", " exists for recipes ")

            deleteDirectory(origindir)
        } else {
            origindir.mkdirs()
        }

        context.getExternalFilesDir(null)
        val parcelFileDescriptor: ParcelFileDescriptor? = mContext.contentResolver.openFileDescriptor(backupuri, "r")

        val fileDescriptor: FileDescriptor = parcelFileDescriptor!!.fileDescriptor
        val theinputstream = FileInputStream(fileDescriptor)


        //   unzippen Datei

        val extracted = unzipPack(theinputstream)

        theinputstream.close()
        parcelFileDescriptor.close()
        // An archive that did not extract whole leaves the app database as it is.
        if (!extracted) return

        try {


            //get this database and copy to databases after delete
            val folder = context.getExternalFilesDir("PhotoNote/")
            val oldDatabase = File(folder, "CadernoDatabase.db")
            // The backup database is opened before the current one is deleted. If the backup
            // database is missing, the existing database is kept and the IOException reaches the
            // caller.
            val mInputStream = FileInputStream(oldDatabase)
            val mDatabase = context.getDatabasePath("CadernoDatabase.db")
            // The current database is deleted and recreated empty, then filled with the backup
            // bytes in 8 KB chunks until read returns -1.
            if (mDatabase.exists()) {
                if (mDatabase.delete()) {
                    Log.e("PhotoNote", " Database import deleted")
                }
            }
            if (mDatabase.createNewFile()) {
                Log.e("PhotoNote", " Database new file created for import")
            }
            val mOutputStream = FileOutputStream(mDatabase)
            val buffer = ByteArray(8192)
            var nReadSize = 0
            while (mInputStream.read(buffer).also { nReadSize = it } > 0) {
                mOutputStream.write(buffer, 0, nReadSize)
            }
            mOutputStream.flush()
            mOutputStream.close()
            mInputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes children depth-first, then the directory itself, and returns only that last result,
     * so a child that failed to delete makes it false. When listFiles returns null it returns
     * false without deleting anything; a missing path also yields false.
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


    //unzip
    private fun unzipPack(theinputstream: InputStream): Boolean {
        // Returns true only when every entry was read without an IOException; a failure part way
        // keeps the files written so far.
        var unzipped = false
        val buffer = ByteArray(16384)
        try {
            val fin = ZipInputStream(theinputstream)  /// eigentliche inputstream
            var ze: ZipEntry?
            var nreadsize: Int
            // nextEntry returns null after the last entry and moves past any unread data of the
            // current one, which is how skipped entries are passed over.
            while (fin.nextEntry.also { ze = it } != null) {

                val entryStringDirectory: String = mContext.getExternalFilesDir(null).toString()
                if (!ze!!.isDirectory) {
                    val thezname = ze.getName()

                    val mFilePath =
                        "$entryStringDirectory$thezname"  //new file path of ze.getName()
                    // canonicalPath resolves ".." so the check sees where the file really lands:
                    // with root "/ext/files", entry "/../x" gives "/ext/x", which lacks the
                    // "/ext/files/" prefix and is skipped.
                    val file = File(mFilePath).canonicalPath
                    // skip entries that would be written outside the target directory
                    if (!file.startsWith(File(entryStringDirectory).canonicalPath + File.separator)) {
                        continue
                    }
                    // Splits at the last slash, e.g. "/ext/files/PhotoNote/a.db" into folder
                    // "/ext/files/PhotoNote" and name "a.db", so parent folders exist before the
                    // file is created.
                    val striplen = file.lastIndexOf("/")
                    val filename = file.substring(striplen + 1)
                    val fpath = file.substring(0, striplen)
                    File(fpath).mkdirs()
                    val mFile = File(fpath, filename)
                    mFile.createNewFile()

                    // Reading fin returns -1 at the end of the current entry, so each file gets
                    // exactly its entry's bytes, and use closes the file even if a read throws.
                    FileOutputStream(mFile).use { out ->

                        while (fin.read(buffer).also { nreadsize = it } > 0) {
                            out.write(buffer, 0, nreadsize)
                        }
                        out.flush()
                    }
                } else {
                    // Directory entries create one level with mkdir; file entries above build any
                    // deeper parents with mkdirs.
                    val fnew = File(entryStringDirectory + ze.name)
                    fnew.mkdir()
                }
            }
            unzipped = true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return unzipped
    }


    companion object {
        // Größe des Puffers für die Berechnung der Zip-Datei
        private const val ZIP_ENTRY_BUFFER_SIZE = 1024 * 1024
        const val workerRestoretag: String = "Restoreworker"
        const val workerPhotosRestoreZipPasswordTag: String =
            "BackupPhotosworkerunzipPassword"
    }
}

/*
 * Runs as a WorkManager worker that writes a backup archive to a document URI passed in its input
 * data. doWork reads the URI, an encryption flag and a password, then backupWithZip4j collects the
 * top-level files of the pictures directory and passes them to ZipOutputStreamActivKotlin with
 * store-only compression and AES-256 settings, writing through a file descriptor opened on that
 * URI. A second path, doBackupFolderandDatabase, copies the app database into the external files
 * folder and zips that folder recursively with java.util.zip through zipSubFolder. That path
 * records its copy outcome in the companion's shared result flag.
 */
package com.pelveno.photonotes.backupszip

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.pelveno.photonotes.configs.FileDirectories

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

import ua.com.obderex.foldernotebook.backuprestoreprefs.PrefsBackup

class BackupWorkPhotoswithpassword(private val mContext: Context, params: WorkerParameters) : Worker(mContext, params) {

    private var prefsBackup: PrefsBackup? = null
    private var syncCheck: SyncCheck? = null
    /**
     * Set in doWork before any backup method runs, so reading it earlier throws because the
     * lateinit value is uninitialised.
     */
    private lateinit var backupuri: Uri
    var mReceivedID: Int = 0
    private var thepassword: String? = null
    private var encrypting: Boolean = false

    override fun doWork(): Result {

        Log.e(
            "PhotoNote",
            "Worker startet"
        )

        // The input keys "bakup_uri", "encrypting" and "thepassword" must match the keys used by
        // whoever enqueues this worker; a missing encrypting flag defaults to false.
        backupuri = Uri.parse(inputData.getString("bakup_uri"))
        encrypting = inputData.getBoolean("encrypting",false)
        thepassword =inputData.getString("thepassword")



        backupWithZip4j(
            mContext, backupuri, encrypting,thepassword
        )


        // Success is returned whenever backupWithZip4j returns; an exception thrown from it leaves
        // doWork without reaching this line.
        return Result.success()
    }

    override fun onStopped() {
        Log.e(
            "PhotoNote",
            "Worker stopped"
        )
    }

    fun backupWithZip4j(
        context: Context,
        backupuri: Uri,
        encrypting: Boolean,
        thepassword: String?,
    ){
        prefsBackup = PrefsBackup(context)


        // Mode "wt" opens the target for writing and truncates it, so any earlier backup at the
        // URI is replaced rather than appended to.
        val pfd: ParcelFileDescriptor =
            mContext.contentResolver.openFileDescriptor(backupuri, "wt")!!
        val fd: FileDescriptor = pfd.fileDescriptor
        val fos = FileOutputStream(fd)

        val directory: File = File(FileDirectories.DIRECTORY_PICTURES)
        val filearray =  java.util.ArrayList<File>()
        // Only plain files directly inside the pictures directory are collected; subdirectories
        // are skipped, so their contents never reach the archive.
        if (directory.listFiles() != null) {
            val files: Array<File> = directory.listFiles()

            for (file in files) {

                if (file.isDirectory) {

                } else {


                  filearray.add(file)

                    Log.e(
                        "PhotoNote",
                        " file added is" + file
                    )

                }

            }
        }


            val zipper = ZipOutputStreamActivKotlin()

        // A password must be supplied even when encrypting is false, because the non-null
        // assertion throws before zipping starts otherwise.
        val thepasswordarray: CharArray = thepassword!!.toCharArray();

        zipper.zipFiles(fos,
            filearray,
            thepasswordarray,
            CompressionMethod.STORE,
            encrypting,
            EncryptionMethod.AES,
            AesKeyStrength.KEY_STRENGTH_256

        )



        // The stream is flushed and closed before the descriptor, so buffered bytes reach the URI
        // before pfd releases it.
        fos.flush()
        fos.close()
        pfd.close()


    }
    /**
     * Copies the database into the external PhotoNote folder first, so the zip that follows
     * includes a fresh copy alongside the other files there.
     */
    fun doBackupFolderandDatabase(context: Context, backupuri: Uri) {
        try {
            val sd = context.getExternalFilesDir("PhotoNote/")
            val dbfile = File(sd, "CadernoDatabase.db")

            if (dbfile.exists()) {

                Log.e("PhotoNote", " old database file is deleted in app folder")

                // Deleting and recreating the copy leaves an empty file for the copy loop to fill
                // from the live database.
                dbfile.delete()
                dbfile.createNewFile()
            }
            val fileOutputStream = FileOutputStream(dbfile)

            val copyDB = context.getDatabasePath("CadernoDatabase.db")
            val inputStream = FileInputStream(copyDB)

            val buf = ByteArray(8192)
            var len: Int
            // Copies in 8192-byte chunks until read returns -1 at end of stream.
            while (inputStream.read(buf).also { len = it } > 0) {
                fileOutputStream.write(buf, 0, len)
            }
            fileOutputStream.flush()
            fileOutputStream.close()

            inputStream.close()

            // Only the copy step sets the shared result; the zipping below does not change it.
            result = true
        } catch (e: IOException) {
            result = false
            e.printStackTrace()
        }catch (e: NullPointerException) {
            result = false
            e.printStackTrace()
        }
        // The archive is written whether or not the database copy succeeded.
        val pfd: ParcelFileDescriptor =
            mContext.contentResolver.openFileDescriptor(backupuri, "wt")!!
        val fd: FileDescriptor = pfd.fileDescriptor
        val fos = FileOutputStream(fd)

        val buffer: OutputStream = BufferedOutputStream(fos)
        val out = ZipOutputStream(buffer)
        val directory = context.getExternalFilesDir("PhotoNote/")

        if (directory!!.exists()) {
            Log.e(
                "PhotoNote",
                " The directory exists for znotes "
            )

        }
        try {
            var input: InputStream
            // getExternalFilesDir normally yields a directory, so the recursive branch is the
            // usual one; the single-file branch stores the file under its last path component.
            if (!directory.isDirectory) {
                input = FileInputStream(directory)
                val origin = BufferedInputStream(input, 2048)

                val path = directory.toString()
                val dataz: String = getLastPathComponent(path)

                val entry = ZipEntry(dataz)
                out.putNextEntry(entry)

                val outByteSTream = ByteArrayOutputStream()
                val byteData = ByteArray(1024)
                var size: Int

                // Each chunk is written to the zip as soon as it is read, and the staging buffer
                // is reset so the next chunk does not repeat earlier bytes.
                while ((origin.read(byteData).also { size = it }) != -1) {
                    outByteSTream.write(byteData, 0, size)
                    out.write(outByteSTream.toByteArray())
                    outByteSTream.reset() //using a reset here
                }

                origin.close()
            } else {
                // There is possiblities of files under folder lin folder
                Log.e(
                    "PhotoNote",
                    " zipping  the folder now"
                )

                // zipsubfolder from here

                zipSubFolder(out, directory, directory.parent.length)
            }
            out.close()
            fos.close()
            pfd.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Walks the folder depth first, writing one entry per file; entry names are the file path with
     * the first basePathLength characters removed. For example, with parent "/x/files" (8
     * characters), "/x/files/PhotoNote/a.jpg" becomes the entry "/PhotoNote/a.jpg".
     */
    private fun zipSubFolder(out: ZipOutputStream, folder: File, basePathLength: Int) {
        val fileList = folder.listFiles()
        for (i in fileList.indices) {
            var input: InputStream
            if (fileList[i].isDirectory) {
                // The same basePathLength is passed down, so nested files keep their folder names
                // in the entry path.
                zipSubFolder(out, fileList[i], basePathLength)
            } else {
                val unmodifiedFilePath = fileList[i].path

                // relative path

                val relativePath = unmodifiedFilePath.substring(basePathLength)

                input = FileInputStream(unmodifiedFilePath)
                val origin = BufferedInputStream(input, 2048)

                val entry = ZipEntry(relativePath)
                out.putNextEntry(entry)

                val outByteSTream = ByteArrayOutputStream()
                val byteData = ByteArray(1024)
                var size: Int
                while ((origin.read(byteData).also { size = it }) != -1) {
                    outByteSTream.write(byteData, 0, size)
                    out.write(outByteSTream.toByteArray())
                    outByteSTream.reset() //using a reset here
                }

                origin.close()
            }
        }
    }

    /**
     * Splits on "/" and drops trailing empty segments, so "/a/b/" returns "b" and "/" returns an
     * empty string.
     */
    fun getLastPathComponent(filePath: String): String {
        val segments = filePath.split("/".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        return if (segments.size == 0) "" else segments[segments.size - 1]
    }
    companion object {
        private val ZIP_ENTRY_BUFFER_SIZE = 0x100000


        // result
        internal var result: Boolean? = false
        const val CHANNEL_ONE_ID = "com.compisol.myremindernew"
        const val CHANNEL_ONE_NAME = "Channel Reminders"

        private const val PENDING_CALL = 795



        // tags for workManager
          const val workerBackuptag =
            "Backupworker"
        /**
         * Tag for the password-protected photos backup work, separate from workerBackuptag so each
         * kind of work can be found or cancelled by its own tag.
         */
        const val workerPhotosBackupZipPasswordTag = "PhotosBackupZipPassword"


    }
}

/*
 * Unpacks a zip4j archive stream, plain or password-protected, into
 * FileDirectories.DIRECTORY_PICTURES, keeping each entry's file name under that folder. Entries
 * are read one after another through a 16 KB buffer, and each target path is checked by
 * isInsideDirectory before any bytes are written. The input stream belongs to the caller, which
 * closes it after this returns.
 */
package com.pelveno.photonotes.backupszip

import android.content.Context

import com.pelveno.photonotes.configs.FileDirectories

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.model.LocalFileHeader

class ZipInputStreamActivPhotos {
    fun extractWithZipInputStream(
        context: Context,
        zipFile: FileInputStream,
        password: CharArray?,
        encrypt: Boolean
    ): Boolean {
        var localFileHeader: LocalFileHeader?
        val buff = ByteArray(16384)
        // Any failure, including a wrong password, is caught and logged. Extraction then stops,
        // pictures written earlier are kept, and false is returned.
        try {
            val zipInputStream = if (encrypt) {
                ZipInputStream(zipFile, password)
            } else {
                ZipInputStream(zipFile)
            }
            localFileHeader = zipInputStream.nextEntry
            while (localFileHeader != null) {
                val extractedFile: File =
                    File(FileDirectories.DIRECTORY_PICTURES, localFileHeader.fileName)
                // only entries that stay inside the target directory are written
                if (isInsideDirectory(File(FileDirectories.DIRECTORY_PICTURES, ""), extractedFile)) {
                    //   ouputstrem
                    FileOutputStream(extractedFile).use { outStream ->
                        var read = -1
                        // Each read stops at -1, the end of the current entry, so one picture's
                        // bytes never run into the next file.
                        while (zipInputStream.read(buff).also { read = it } > 0) {
                            outStream.write(buff, 0, read)
                        }
                        outStream.flush()
                    }
                }
                localFileHeader = zipInputStream.nextEntry
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Appending the separator before the prefix test keeps a sibling such as "/p/Pics2" from
     * matching "/p/Pics"; canonicalPath resolves ".." first, so "../x.jpg" falls outside and is
     * skipped.
     */
    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val dirPath = directory.canonicalPath
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return file.canonicalPath.startsWith(prefix)
    }
}

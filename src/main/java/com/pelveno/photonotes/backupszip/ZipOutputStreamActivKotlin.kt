/*
 * Writes a list of files into one zip4j archive stream, either plainly or password-encrypted with
 * the given method and AES key strength. zipFiles builds a single ZipParameters object once, then
 * for each file reuses it with that file's name, opens an entry, copies the bytes in 4 KB chunks
 * and closes the entry. Entries are flat: only the file name is kept, so two files with the same
 * name from different folders give two entries with one name. Closing the stream through use
 * finishes the archive.
 */
package com.pelveno.photonotes.backupszip

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import net.lingala.zip4j.io.outputstream.ZipOutputStream
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod

class ZipOutputStreamActivKotlin {


    // outputZipFile = outputstrem created by a created file
    //password = target password
    //compressionmethod = compression DEFLATE or normal
    //encrypt = encrypted or not encrypted
    //encryptionMethod  encryption method like AES
    //aesKeyStrength =key strength


    @Throws(IOException::class)
    fun zipFiles(
        outputZipFile: FileOutputStream,
        filesToAdd: List<File>,
        password: CharArray,
        compressionMethod: CompressionMethod,
        encrypt: Boolean,
        encryptionMethod: EncryptionMethod,
        aesKeyStrength: AesKeyStrength
    ) {


        //the parameters of output zip file
        val zipParameters: ZipParameters = buildZipParameters(compressionMethod, encrypt, encryptionMethod, aesKeyStrength)
        val readBuff = ByteArray(4096)
        var readLen = -1

        initializeZipOutputStream(outputZipFile, encrypt, password).use { outputStream ->

            for (fileToAdd in filesToAdd) {
                // Only for STORE is the entry size filled in before putNextEntry; as the
                // parameters object is shared, it is overwritten for every stored file so no
                // earlier file's length carries over.
                if (zipParameters.compressionMethod === CompressionMethod.STORE) {
                    zipParameters.entrySize = fileToAdd.length()
                }
                zipParameters.fileNameInZip = fileToAdd.name
                outputStream.putNextEntry(zipParameters)
                FileInputStream(fileToAdd).use { inputStream ->
                    while (inputStream.read(readBuff).also { readLen = it } != -1) {
                        outputStream.write(readBuff, 0, readLen)
                    }
                }
                outputStream.closeEntry()
            }
        }
    }

    //output zip
    @Throws(IOException::class)
    private fun initializeZipOutputStream(
        outputZipfile: FileOutputStream,
        encrypting: Boolean,
        password: CharArray
    ): ZipOutputStream {
        // The password reaches the stream only when encrypting; otherwise it is ignored.
        return if (encrypting) {
            ZipOutputStream(outputZipfile, password)
        } else {
            ZipOutputStream(outputZipfile)
        }
    }



    private fun buildZipParameters(
        compressionMethod: CompressionMethod,
        encrypting: Boolean,
        encryptionMethod: EncryptionMethod,
        aesKeyStrength: AesKeyStrength
    ): ZipParameters {
        val zipParameters = ZipParameters()
        zipParameters.compressionMethod = compressionMethod
        zipParameters.encryptionMethod = encryptionMethod
        zipParameters.aesKeyStrength = aesKeyStrength
        // The encryption method and key strength are always set, but take effect only when
        // isEncryptFiles is true.
        zipParameters.isEncryptFiles = encrypting
        return zipParameters
    }
}

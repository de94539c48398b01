package com.pelveno.photonotes.configs

import android.os.Environment
import com.pelveno.photonotes.Application

object FileDirectories {
    /**
     * The app's photos folder. Each read gives a folder that exists: getExternalFilesDir creates it
     * again after a restore has deleted it.
     */
    val DIRECTORY_PICTURES: String
        get() = Application.context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path
}

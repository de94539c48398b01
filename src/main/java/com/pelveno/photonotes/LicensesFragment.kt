/*
 * Shows a dialog whose body is inflated from the licenses layout, titled with the privacy string,
 * with a single OK button that just dismisses it.
 */
package com.pelveno.photonotes

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelveno.photonotes.notebook.R

class LicensesFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        // No parent is passed because the dialog, not a view group, takes ownership of this
        // layout.
        val view: View = inflater.inflate(R.layout.fragment_licenses, null)
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
                .setTitle(getString(R.string.privacy))
                .setNeutralButton(android.R.string.ok, null)
        return builder.create()
    }
}

/*
 * On its first view creation after a version upgrade, the fragment clears the application's
 * upgrade flag and shows an info dialog. It then inflates the binding and mirrors the view model's
 * text LiveData into a TextView. The binding is valid only between onCreateView and onDestroyView.
 */
package com.talnenix.meldetro.ui.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.binding.FragmentHomeBinding

import viewmodel.HomeViewModel

import com.talnenix.meldetro.R
import com.talnenix.meldetro.TrackerPagerApp

/**
 * Home screen showing the view model's text; after a version upgrade it first shows an info dialog.
 */
class HomeFragment : Fragment() {
    /**
     * Null outside the view lifecycle; the binding getter throws if it is read then.
     */
    private var _binding: FragmentHomeBinding? = null
    private lateinit var homeViewModel: HomeViewModel

    private val binding: FragmentHomeBinding
        get() = _binding!!
    private fun setText(textView: TextView, text: String?) {
        textView.text = text
    }

    private fun showInfoDialog() {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        // Set message of the dialog
        dialogBuilder.setMessage(requireContext().getResources().getString(R.string.stocks_grouped))
        // Create the title
        dialogBuilder.setTitle("Dividend Tracker")

        dialogBuilder.setPositiveButton("OK", null)
        dialogBuilder.setCancelable(true)
        dialogBuilder.setPositiveButton("OK") { dialog: DialogInterface?, whichButton: Int -> onInfoDialogOk(dialog, whichButton) }
        dialogBuilder.create().show()
    }

    private fun onInfoDialogOk(dialog: DialogInterface?, whichButton: Int) {
    } // onInfoDialogOk()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The flag is marked done before the dialog shows, so later view creations skip the
        // dialog.
        val isFirstTime = (activity?.getApplication() as TrackerPagerApp).isVersionUpgrade
        if (isFirstTime) {
            (activity?.getApplication() as TrackerPagerApp).markVersionUpgradeDone()
            showInfoDialog()
        }
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes.
        homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val textView: TextView = binding.textHome
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // text never reaches a released binding.
        homeViewModel.text.observe(viewLifecycleOwner) { setText(textView, it) }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held past onDestroyView.
        _binding = null
    } // onDestroyView()
}

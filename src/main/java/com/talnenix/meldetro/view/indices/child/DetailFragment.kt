/*
 * Shows the detail screen for one index. onCreateView inflates the binding, copies the index from
 * the navigation arguments into it and colours the change text. onViewCreated then fills the list
 * with three label/value rows and wires the back icon. Every later callback reads the binding
 * field, so onCreateView must run first. The action bar is shown while the fragment is started and
 * hidden again on stop, and onCreate sets a container transform as the shared-element enter
 * transition.
 */
package com.talnenix.meldetro.view.indices.child

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import app.binding.FragmentIndexDetailBinding
import app.util.SwipeCallback
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.IndexDetail
import trend.TrendColor
import com.google.android.material.transition.MaterialContainerTransform
import app.detail.DetailFragmentArgs
import app.detail.IndexDetailAdapter

class DetailFragment : Fragment() {

    private val tag   = "DetailFragment"
    /**
     * Parsed lazily from the fragment arguments on first access, which happens in onCreateView.
     */
    private val viewModel by lazy { DetailFragmentArgs.fromBundle(requireArguments()) }
    private val adapter = IndexDetailAdapter()
    private lateinit var binding: FragmentIndexDetailBinding

    /**
     * The host must be an AppCompatActivity; the value is null when that activity has no support
     * action bar.
     */
    private val appCompatActivity: ActionBar?
        get() = (activity as AppCompatActivity).supportActionBar

    override fun onStart() {
        super.onStart()
        appCompatActivity?.show()
    }

    private fun updateTrendColor() {
        // Returns early when no index was bound, so the change text keeps the colour it was
        // inflated with.
        binding.index ?: return
        val isUp  = TrendColor.isUp(binding.index!!)
        val color = TrendColor.colorFor(isUp)
        binding.changeText.setTextColor(ContextCompat.getColor(
                binding.changeText.context,
                color))
        // Only the upward case sets and tints the trend icon; otherwise the icon keeps its layout
        // image.
        if(isUp) {
            binding.trendingDirection.setImageResource(R.drawable.ic_baseline_trending_up_24)
            DrawableCompat.setTint(binding.trendingDirection.drawable,
                    ContextCompat.getColor(
                            binding.changeText.context,
                            color))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = binding.recyclerView

        recyclerView.apply {
            ItemTouchHelper(SwipeCallback()).attachToRecyclerView(this)
            adapter = this@DetailFragment.adapter
        }

        // Rows get fixed ids 1 to 3, and a missing ytd or yearChange shows as an empty value.
        binding.index?.let{
            adapter.submitList(listOf(
                    IndexDetail(1, getString(R.string.previous_close), it.close),
                    IndexDetail(2, getString(R.string.ytd),            it.ytd ?: ""),
                    IndexDetail(3, getString(R.string.one_year),       it.yearChange ?: "")))
        }
        binding.navigationIcon.setOnClickListener { NavHostFragment.findNavController(this).navigateUp() }
    }

    override fun onStop() {
        super.onStop()
        appCompatActivity?.hide()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIndexDetailBinding.inflate(inflater, container, false)
        viewModel?.index?.let{
            binding.index = viewModel.index
        }
        updateTrendColor()
        return binding.root
    }
}

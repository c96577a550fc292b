/*
 * Shows one text view whose content follows the text LiveData of a DashboardViewModel.
 * onCreateView fetches the ViewModel, inflates the binding and subscribes the text view to the
 * ViewModel's text, bound to the view lifecycle. onDestroyView drops the binding, so the binding
 * field, read through getBinding, is usable only between those two callbacks.
 */
package com.talnenix.meldetro.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.FragmentDashboardBinding;

import kotlin.jvm.internal.Intrinsics;

import dashboard.DashboardViewModel;

public final class DashboardFragment extends Fragment {

    private DashboardViewModel dashboardViewModel;

    private FragmentDashboardBinding binding;

    /**
     * Throws a NullPointerException when called while binding is null, that is before onCreateView
     * or after onDestroyView.
     */
    private FragmentDashboardBinding getBinding() {
        FragmentDashboardBinding fragmentDashboardBinding = binding;
        Intrinsics.checkNotNull(fragmentDashboardBinding);
        return fragmentDashboardBinding;
    }

    private static void setDashboardText(TextView textView, String str) {
        Intrinsics.checkNotNullParameter(textView, "$textView");
        textView.setText(str);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Scoped to this fragment, so the same ViewModel comes back when the view is re-created
        // while the fragment lives.
        dashboardViewModel = (DashboardViewModel) new ViewModelProvider(this).get(DashboardViewModel.class);
        binding = FragmentDashboardBinding.inflate(layoutInflater, container, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        TextView textView = getBinding().dashboardText;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.textDashboard");
        DashboardViewModel dashboardViewModel2 = dashboardViewModel;
        if (dashboardViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
            dashboardViewModel2 = null;
        }
        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // captured textView is not written after its view is gone.
        dashboardViewModel2.getText().observe(getViewLifecycleOwner(), str -> setDashboardText(textView, str));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the inflated views held by the binding; getBinding throws from here on.
        binding = null;
    }
}

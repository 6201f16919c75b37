/*
 * Inflates the fragment_all_statis layout and adds no state or logic of its own.
 */
package com.tellatra.baoswatch.function.sportStatistics.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tellatra.baoswatch.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 全部统计
 */
public final class AllStatisFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false for attachToRoot lets the fragment manager add the view to container
        // itself.
        return inflater.inflate(R.layout.fragment_all_statis, container, false);
    }
}

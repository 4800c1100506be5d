/*
 * Inflates a page whose one button opens the category grid in SampleListActivity.
 */
package com.mirevo.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mirevo.android.R;
import com.mirevo.android.activity.SampleListActivity;

/**
 * Shown on the account, cart and craft tabs; its button opens the category grid.
 */
public class SampleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample, container, false);
        view.findViewById(R.id.btnAllCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragment.startActivity needs a host activity, so a click that arrives after the
                // fragment detaches would throw.
                startActivity(new Intent(getActivity(), SampleListActivity.class));
            }
        });
        return view;
    }
}

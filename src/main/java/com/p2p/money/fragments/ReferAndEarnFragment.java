/*
 * Inflates fragment_refer_and_earn into the container without attaching it, and adds no behavior
 * of its own.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.p2p.money.R;

public class ReferAndEarnFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refer_and_earn, container, false);
    }
}

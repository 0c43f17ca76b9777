/*
 * Fragment that only inflates fragment_one, leaving attachment to the fragment manager by passing
 * false; it keeps no fields or state and handles no input.
 */
package in.co.nornevel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.nornevel.R;

/**
 * The Redeem tab.
 */
public class OneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one, container, false);
    }
}

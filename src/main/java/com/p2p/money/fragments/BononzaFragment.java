/*
 * Reads the TITLE and PARTNERS arguments set by LevelListPartnersFragment, sets the action bar
 * title, and fills a plain list with one row per partner. mobiles and rows are built in the same
 * loop, so one list position indexes both. Tapping a row pushes OtherProfileFragment, with that
 * row's mobile as DETAILS, onto the back stack.
 */
package com.p2p.money.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.p2p.money.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the partners of one level. PARTNERS holds "mobile@@name" entries joined by "_"; a row
 * opens that partner's profile.
 */
public class BononzaFragment extends Fragment {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.no_item)
    TextView noItem;

    public BononzaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bononza, container, false);
        ButterKnife.bind(this, view);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getArguments().getString("TITLE"));

        final List<String> mobiles = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        String partners = getArguments().getString("PARTNERS");
        // A null or empty string leaves both lists empty, so the no_item view shows instead.
        if (!TextUtils.isEmpty(partners)) {
            // For example, "11@@Ann_22@@Bob" gives mobiles [11, 22] and rows "11\nAnn" and
            // "22\nBob". An entry without "@@" is used whole, both as the mobile and as the row.
            for (String partner : partners.split("_")) {
                mobiles.add(partner.split("@@")[0]);
                rows.add(partner.replace("@@", "\n"));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        listView.setEmptyView(noItem);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Fragment fragment = new OtherProfileFragment();
                Bundle args = new Bundle();
                args.putString("DETAILS", mobiles.get(position));
                fragment.setArguments(args);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Added to the back stack so that Back returns to this list. A later drawer choice
                // in MainActivity clears that stack.
                transaction.addToBackStack(null);
                transaction.replace(R.id.main_frame, fragment);
                transaction.commit();
            }
        });
        return view;
    }
}

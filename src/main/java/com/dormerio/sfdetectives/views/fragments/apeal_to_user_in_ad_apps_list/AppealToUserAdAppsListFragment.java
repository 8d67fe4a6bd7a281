/*
 * Shows a dismissible notice fragment: it inflates its layout and looks up a title, a message text
 * and an OK button, and the OK button asks a fragment controller to hide this same fragment by its
 * view-type key.
 */
package com.dormerio.sfdetectives.views.fragments.apeal_to_user_in_ad_apps_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;

public class AppealToUserAdAppsListFragment extends Fragment {
    private Button btn_ok;
    private FragmentsController fragmentController;
    private TextView title_tv;
    private TextView appeal_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.appeal_to_user_in_ad_apps_list_fragment, container, false);
        // The controller is built from the activity the fragment is attached to at view creation,
        // so a recreated view gets a controller for the current host.
        this.fragmentController = new FragmentsController(getActivity());
        this.title_tv = view.findViewById(R.id.appeal_fragment_title);
        this.appeal_tv = view.findViewById(R.id.appeal_fragment_appeal_tv);
        this.btn_ok = view.findViewById(R.id.appeal_fragment_ok_btn);

        this.btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the notice through the controller by its view-type key; the fragment
                // keeps no dismissal state of its own.
                fragmentController.hideFragment(ViewTypes.APPEAL_TO_USER_IN_AD_APPS_LIST_FRAGMENT);
            }
        });
        return view;
    }


}

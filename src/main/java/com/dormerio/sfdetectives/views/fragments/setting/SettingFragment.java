/*
 * Settings overlay for choosing between two player styles, kept as the strings "default" and
 * "minimal" through SharedPrefManager. onCreateView reads the stored style to pre-check one radio
 * button, then writes each later choice back. A tap on the root layout hides the fragment through
 * the controller.
 */
package com.dormerio.sfdetectives.views.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;

public class SettingFragment extends Fragment {

    private ConstraintLayout constraintLayout;

    private SharedPrefManager sharedPrefManager;

    private FragmentsController fragmentController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.setting_fragment, container, false);

        sharedPrefManager = new SharedPrefManager(getActivity());

        fragmentController = new FragmentsController(getActivity());

        constraintLayout = view.findViewById(R.id.setting_constraint_layout);

        // Tapping the background closes the settings; taps on the radio buttons are taken by those
        // buttons instead.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentController.hideFragment(ViewTypes.SETTING_FRAGMENT);
            }
        });

        RadioGroup radioGroup = view.findViewById(R.id.setting_radio_group);

        RadioButton default_style_btn = view.findViewById(R.id.setting_default_style_radio_btn);
        RadioButton minimal_style_btn = view.findViewById(R.id.setting_minimal_style_radio_btn);

        // Any stored value other than "default" checks the minimal button, so an unknown string
        // shows as minimal; equals is called on the result, so the getter must not return null.
        if(sharedPrefManager.getYoutubePlayerStyle().equals("default")){
            default_style_btn.setChecked(true);
        }else {
            minimal_style_btn.setChecked(true);
        }

        // Attached only after the initial setChecked, so pre-checking the stored style does not
        // write it back.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave the stored style unchanged.
                switch (checkedId){
                    case R.id.setting_default_style_radio_btn:
                        sharedPrefManager.setYoutubePlayerStyle("default");
                        break;
                    case R.id.setting_minimal_style_radio_btn:
                        sharedPrefManager.setYoutubePlayerStyle("minimal");
                        break;
                }
            }
        });

        return view;
    }
}

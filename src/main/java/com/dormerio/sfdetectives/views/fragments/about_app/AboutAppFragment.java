package com.dormerio.sfdetectives.views.fragments.about_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.ActivitiesController;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.tools.Tools;

public class AboutAppFragment extends Fragment {

    private ConstraintLayout constraintLayout;
    private TextView about_app_text_tv;
    private TextView copyright_text_tv;
    private TextView email_text_tv;
    private Button btn_pp;
    private MyViewModel myViewModel;
    private FragmentsController fragmentController;



    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.about_app_fragment, container, false);

        fragmentController = new FragmentsController(getActivity());
        // Taking the ViewModel from the activity shares it with the host, which is where the
        // observed texts are set.
        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);

        constraintLayout = view.findViewById(R.id.about_app_main_constraint_layout);
        about_app_text_tv = view.findViewById(R.id.about_app_text_tv);
        copyright_text_tv = view.findViewById(R.id.copyright_text_tv);
        email_text_tv = view.findViewById(R.id.about_app_email_tv);
        btn_pp = view.findViewById(R.id.privacy_policy_btn);


        // The fragment's view is the lifecycle owner, so these observers go with the view.
        myViewModel.getAboutAppTextMD().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // This runs again each time the value changes, so the text shows the latest value
                // while the view exists.
                about_app_text_tv.setText(s);

            }
        });

        myViewModel.getEmailMD().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                email_text_tv.setText(s);
            }
        });

        myViewModel.getForCopyrightHoldersTextMD().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                copyright_text_tv.setText(s);
            }
        });

        // A tap on the main layout, outside views that handle their own clicks, dismisses the
        // fragment.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentController.hideFragment(ViewTypes.ABOUT_APP_FRAGMENT);
            }
        });

        btn_pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the click does nothing: no message is shown and the browser is
                // not opened.
                if(Tools.isNetworkAvailable(getActivity())) {
                    // The URL comes from string resources, so it can change without code edits.
                    ActivitiesController.openBrowser(getActivity(),getString(R.string.privacy_policy_url));
                }
            }
        });


        return  view;
    }

}

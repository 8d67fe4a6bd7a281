/*
 * Shows the privacy policy with clickable links and a confirm button. Pressing the button stores
 * the user's agreement through SharedPrefManager and then hides this fragment through the
 * fragments controller.
 */
package com.dormerio.sfdetectives.views.fragments.privacy_policy;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;

public class PrivacyPolicyFragment extends Fragment {

    private TextView titleTV;
    private TextView descriptionTV;
    private Button confirmationBtn;
    private SharedPrefManager sharedPrefManager;
    private FragmentsController fragmentsController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_policy_fragment, container, false);

        // Both helpers are built from the host activity each time the view is created.
        sharedPrefManager = new SharedPrefManager(getActivity());
        fragmentsController = new FragmentsController(getActivity());
        titleTV = view.findViewById(R.id.privacy_policy_fragment__title);
        descriptionTV = view.findViewById(R.id.privacy_policy_fragment__description);
        confirmationBtn = view.findViewById(R.id.privacy_policy_fragment__сonfirmation_button);

        //make link in textView clickable
        descriptionTV.setMovementMethod(LinkMovementMethod.getInstance());

        // The agreement is written before the fragment is hidden. This fragment only ever stores
        // true; dismissing it by any other route records nothing.
        confirmationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPrefManager.setIsUserAgreedToPrivacyPolicy(true);
                fragmentsController.hideFragment(ViewTypes.PRIVACY_POLICY_FRAGMENT);
            }
        });
        return view;
    }
}

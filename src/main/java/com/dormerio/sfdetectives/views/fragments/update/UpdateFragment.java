/*
 * Prompt offering three choices about an update. The update button tries a market: link to this
 * app's store listing, falls back to the web listing, then hides the fragment. The neutral and
 * negative buttons store true or false respectively through setIsShowUpdateFragment and then hide
 * the fragment. Every button ends by calling hideFragment with the same view type.
 */
package com.dormerio.sfdetectives.views.fragments.update;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dormerio.sfdetectives.MyViewModel;
import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.constants.ViewTypes;
import com.dormerio.sfdetectives.controllers_and_managers.FragmentsController;
import com.dormerio.sfdetectives.controllers_and_managers.SharedPrefManager;

public class UpdateFragment extends Fragment {
    private TextView title_tv, text_tv;
    private Button update_btn, neitral_btn, negative_btn;

    private FragmentsController fragmentController;

    private SharedPrefManager sharedPrefManager;

    private MyViewModel myViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.update_fragment, container, false);

        myViewModel = ViewModelProviders.of(getActivity()).get(MyViewModel.class);

        sharedPrefManager = new SharedPrefManager(getActivity());

        title_tv = view.findViewById(R.id.update_title);
        text_tv = view.findViewById(R.id.update_text);

        update_btn = view.findViewById(R.id.update_fragment_positive_btn);
        neitral_btn = view.findViewById(R.id.update_fragment_neitral_btn);
        negative_btn = view.findViewById(R.id.update_fragment_negative_btn);

        fragmentController = new FragmentsController(getActivity());

        // The body text comes from a string resource; the title keeps whatever the layout gives
        // it.
        text_tv.setText(getString(R.string.update_text));

        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // NO_HISTORY keeps the store screen off the history stack once left, and
                // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own document task.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
                }

                // Runs after either branch, so the prompt closes whichever link was opened.
                fragmentController.hideFragment(ViewTypes.UPDATE_FRAGMENT);
            }
        });

        neitral_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The neutral choice stores true, and the flag is written before the fragment is
                // hidden.
                sharedPrefManager.setIsShowUpdateFragment(true);
                fragmentController.hideFragment(ViewTypes.UPDATE_FRAGMENT);
            }
        });

        negative_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative choice stores false, the opposite of the neutral button, again
                // before hiding.
                sharedPrefManager.setIsShowUpdateFragment(false);
                fragmentController.hideFragment(ViewTypes.UPDATE_FRAGMENT);
            }
        });


        return view;
    }

}

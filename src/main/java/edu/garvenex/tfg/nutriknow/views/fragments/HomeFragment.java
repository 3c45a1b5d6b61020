/*
 * Landing screen that, when its view is created, records itself as the activity's calling
 * fragment. It shows a loading dialog that is passed to WelcomeActivity.checkIfDataIsLoaded and
 * puts the app logo in the toolbar as the navigation icon. Tapping the logo recolours it and
 * reloads the activity.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.utils.ProgressDialogUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

public class HomeFragment extends Fragment {

    private static final String TITLE = "title";

    /**
     * The title is stored in the arguments under TITLE and is not read in this class.
     */
    public static HomeFragment newInstance(String title) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();
        // Recording Home as the caller makes FavoritesFragment's onCreateView set scrollToBegin,
        // so opening favorites from here starts at the top.
        welcomeActivity.callingFragment = getFragmentManager().findFragmentById(
                R.id.fragment_layout);
        welcomeActivity.progressDialog = ProgressDialogUtils.createProgressDialog(getContext(),
                R.string.welcome_activity_loading_message);
        welcomeActivity.progressDialog.show();
        welcomeActivity.checkIfDataIsLoaded(welcomeActivity.progressDialog);

        welcomeActivity.toolbar.setNavigationIcon(R.mipmap.toolbar_logo);
        // The icon is tinted with the primary text colour here and switches to the secondary
        // colour when tapped, just before reloadActivity runs.
        welcomeActivity.toolbar.getNavigationIcon().setTint(
                welcomeActivity.getColor(R.color.textColorPrimary)
        );

        welcomeActivity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                welcomeActivity.toolbar.getNavigationIcon().setTint(
                        welcomeActivity.getColor(R.color.textColorSecondary)
                );
                welcomeActivity.reloadActivity();
            }
        });

        return view;
    }

}

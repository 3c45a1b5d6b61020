/*
 * Hosts the barcode scan. On view creation it registers itself with WelcomeActivity, loads the
 * catalogues and launches the scanner, and a scan with contents is handed to the activity's
 * product lookup. The result launcher is a field initializer because a fragment has to register
 * for activity results before it is created.
 */
package edu.garvenex.tfg.nutriknow.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import edu.garvenex.tfg.nutriknow.R;
import edu.garvenex.tfg.nutriknow.utils.ProductInfoUtils;
import edu.garvenex.tfg.nutriknow.views.activities.WelcomeActivity;

/**
 * Scan screen. It starts the barcode scanner and looks up the scanned code.
 */
public class ScanFragment extends Fragment {

    private static final String TITLE = "title";

    private WelcomeActivity welcomeActivity;

    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                // A cancelled scan has no contents and leaves the scan screen as it is.
                if (result.getContents() != null) {
                    // welcomeActivity is assigned in onCreateView, before the scanner is launched,
                    // so it is in place when this result arrives.
                    welcomeActivity.retrieveProductInformation(result.getContents(), null);
                }
            });

    /**
     * The title goes into the arguments bundle, which survives fragment re-creation, unlike
     * constructor parameters.
     */
    public static ScanFragment newInstance(String title) {
        ScanFragment scanFragment = new ScanFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        scanFragment.setArguments(args);
        return scanFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_fragment, container, false);
        welcomeActivity = (WelcomeActivity) getActivity();
        welcomeActivity.callingFragment = this;
        welcomeActivity.prepareToolbarForFragments();

        // The product parsing reads the catalogs from the data holder.
        ProductInfoUtils.retrieveDataFromLocalDatabase(welcomeActivity);

        // The scanner opens each time this view is created, with the prompt text shown and the
        // beep turned off.
        barcodeLauncher.launch(new ScanOptions().setPrompt(getString(R.string.scan_prompt)).setBeepEnabled(false));
        return view;
    }
}

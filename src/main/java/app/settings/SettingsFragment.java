package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.obmevia.sightplanmobile.R;

import java.util.ArrayList;

/**
 * Links a master thematic-maps checkbox to eight dependent checkboxes in both directions.
 */
public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final ArrayList<Preference> dependentPreferences =new ArrayList<Preference>();
    public final ArrayList<String> dependentKeys = new ArrayList<String>();
    public CheckBoxPreference masterPreference;
    public boolean masterChecked = false;
    public boolean hasUncheckedDependent = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Preferences are loaded here, not in the empty onCreatePreferences, and the
        // findPreference calls below depend on that.
        addPreferencesFromResource(R.xml.settings_layout);

        //To see the dependents preferences when they change...
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .registerOnSharedPreferenceChangeListener(this);

        int[] dependentIDs = {R.string.thematicMaps_whatPoints,
                R.string.thematicMaps_contours,
                R.string.thematicMaps_shaded,
                R.string.thematicMaps_pins,
                R.string.thematicMaps_Kmeans,
                R.string.thematicMaps_isodata,
                R.string.thematicMaps_dissolve,
                R.string.thematicMaps_nDimBox};

        // The key must name a CheckBoxPreference. If it is absent, the listener setup below throws
        // a NullPointerException.
        masterPreference = (CheckBoxPreference)findPreference(getActivity().getString(R.string.thematicMaps_MakeThemMaps));

        masterPreference.setOnPreferenceChangeListener((preference, newValue) ->
                onMasterPreferenceChanged(this, newValue));

        // masterChecked records the value at creation. Both listeners act on the current value.
        masterChecked = masterPreference.isChecked();

        boolean hasAllChecked = true;

        //Extract the above preference ids and set them in the dependents'ArrayList
        for(int anID:dependentIDs){
            String theKey = getActivity().getString(anID);
            CheckBoxPreference  aDependent = findPreference(theKey);

            dependentPreferences.add(aDependent);
            dependentKeys.add(theKey);

            // Every dependent key must exist, or this line throws. With no unchecked dependents,
            // hasAllChecked stays true.
            hasAllChecked &= aDependent.isChecked();
        }

        // True when at least one dependent was unchecked at creation.
        hasUncheckedDependent = !hasAllChecked;


    }


    /**
     * Called when the master checkbox preference changes.
     * @param newValue (Object), in this case, either true or false
     * @return true to accept the change
     */
    private static Boolean onMasterPreferenceChanged(SettingsFragment sF, Object newValue){

        // Checking the master checks all dependents. The new master value is always accepted.
        if(Boolean.TRUE.equals(newValue)){
            for(Preference dependent:sF.dependentPreferences){
                ((CheckBoxPreference)dependent).setChecked(true);
            }
        }

        return true;
    }




    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate, so the listener does not outlive the fragment.
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }



    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        // A change to any dependent clears the master, but only when the master is checked.
        if(dependentKeys.contains(key)){

            if(masterPreference.isChecked()){
                masterPreference.setChecked(false);
            }
        }



    }
}

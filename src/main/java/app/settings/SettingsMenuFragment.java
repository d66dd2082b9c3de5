/*
 * Shows the settings sections as a single-choice list and reports taps as section IDs, not
 * positions, to a listener. The rows follow the shared SettingsFragment.sectionIds array: its
 * length sets the row count and each ID picks a title. On creation, the row at selectedIndex is
 * clicked in code, so a listener set before the view is built receives the first section straight
 * away.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.lnc.android.R;

import app.newsfeed.SettingsFragment;

public class SettingsMenuFragment extends Fragment {
    public interface MenuSelectionListener {
        /**
         * sectionId is a value from SettingsFragment.sectionIds, not a list position.
         */
        public void onItemSelected(int sectionId);
    }
    /**
     * A tap while this is null is ignored, including the initial click made in code.
     */
    public MenuSelectionListener listener;
    /**
     * selectedIndex is a list position and must be less than sectionIds.length when the view is
     * created.
     */
    public int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position is mapped to an ID here. For example, if sectionIds is {1, 2,
                    // 4}, tapping position 1 reports ID 2.
                    listener.onItemSelected(SettingsFragment.sectionIds[position]);
                }
            }
        });

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return SettingsFragment.sectionIds.length;
            }

            @Override
            public Object getItem(int position) {
                // The click handler uses only the position, so these placeholder item and ID
                // values are never read here.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call; convertView is not reused.
                View convertViewRef = View.inflate(getActivity(), R.layout.settings_menu_list_item, null);
                final TextView title = (TextView) convertViewRef.findViewById(R.id.title);
                // IDs 1 to 6 map to section titles. Any other ID leaves the title the layout gives
                // it. ID 6 uses a fixed, untranslated label.
                switch (SettingsFragment.sectionIds[position]) {
                    case 1:
                        title.setText(R.string.general);
                        break;
                    case 2:
                        title.setText(R.string.reading);
                        break;
                    case 3:
                        title.setText(R.string.hotspots);
                        break;
                    case 4:
                        title.setText(R.string.information);
                        break;
                    case 5:
                        title.setText(R.string.for_publishers);
                        break;
                    case 6:
                        title.setText("DEBUG MODE");
                        break;
                }
                return convertViewRef;
            }
        });

        // This runs before the list is shown. The click handler fires for selectedIndex, and in
        // single-choice mode ListView also marks that row as checked.
        listView.performItemClick(listView, selectedIndex, 0);

        return listView;
    }
}

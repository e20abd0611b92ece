/*
 * Shows the names from the "venues" extra as a list and returns the one the user taps. The chosen
 * Venue goes back in the "venue" extra with RESULT_OK, and the activity then closes. Row positions
 * line up with vList indexes because the name list is built from vList in the same order.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import co.galrovel.beetv.Adapter.VenueNameAdapter;
import co.galrovel.beetv.Model.Venue;

import java.util.ArrayList;

public class SelectVenueActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_venue);

        Typeface tfMedium = Typeface.createFromAsset(this.getAssets(), "fonts/SF-Compact-Display-Bold.otf");

        ListView lvSelectVenue = findViewById(R.id.lv_select_venue);
        TextView tvSelectVenue = findViewById(R.id.tvSelectVenue);
        tvSelectVenue.setTypeface(tfMedium);

        ArrayList<String> names = new ArrayList<>();
        // Requires a non-null ArrayList of Venue under "venues", otherwise the loop below throws.
        ArrayList<Venue> vList = (ArrayList<Venue>) getIntent().getSerializableExtra("venues");
        for (Venue v : vList) {
            // The "- " prefix is added for display only, and the Venue objects themselves are
            // returned unchanged.
            names.add("- " + v.getName());
        }

        VenueNameAdapter adapter = new VenueNameAdapter(SelectVenueActivity.this, names);
        lvSelectVenue.setAdapter(adapter);

        lvSelectVenue.setClickable(true);
        lvSelectVenue.setFocusable(true);
        lvSelectVenue.setFocusableInTouchMode(true);

        lvSelectVenue.setOnItemClickListener((adapterView, view, i, l) -> returnSelectedVenue(vList, adapterView, view, i, l));
    }

    private void returnSelectedVenue(ArrayList<Venue> vList, AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = getIntent();
        // i is the tapped row, which is the same index in vList because names were added in list
        // order.
        intent.putExtra("venue", vList.get(i));
        setResult(Activity.RESULT_OK, intent);
        // Going back finishes the activity, which delivers the result set above to the caller.
        onBackPressed();
    }
}

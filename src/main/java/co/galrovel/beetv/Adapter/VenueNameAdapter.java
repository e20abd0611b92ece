/*
 * Feeds a list of venue name strings into a list widget, one row_venue_name_list row per name,
 * drawn in a bold font loaded from the app's assets.
 */
package co.galrovel.beetv.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import co.galrovel.beetv.R;

import java.util.ArrayList;

public class VenueNameAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private ArrayList<String> favlist;

    public VenueNameAdapter(final Context context, final ArrayList<String> favlist) {
        super(context, R.layout.row_venue_name_list, favlist);

        mContext = context;
        this.favlist = favlist;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull final ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Inflating with a null parent ignores the parent's layout params. A non-null
            // convertView is reused as it is.
            convertView = mInflater.inflate(R.layout.row_venue_name_list, null);
        }

        // The cast requires tvVenueName to be an AppCompatTextView in the row layout. The font
        // file is read from assets again on every call, including for recycled rows.
        TextView tvVenueNameList = (AppCompatTextView) convertView.findViewById(R.id.tvVenueName);
        tvVenueNameList.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/SF-Compact-Display-Bold.otf"));
        tvVenueNameList.setText(favlist.get(position));

        return convertView;
    }


}

/*
 * Shows each string of the list in the tvHashtag view of a row inflated from the given layout,
 * optionally in a typeface read from assets.
 */
package co.galrovel.beetv.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import co.galrovel.beetv.R;

import java.util.List;

public class HashtagAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private List<String> favlist;
    private final int resId;
    private final String font;

    public HashtagAdapter(Context context, List<String> favlist, int resId, String font) {
        super(context, resId, favlist);
        this.mContext = context;
        this.favlist = favlist;
        this.resId = resId;
        this.font = font;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated without a parent only when none is recycled, and the layout must
        // contain tvHashtag.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(resId, null);
        AppCompatTextView tvHashtag = convertView.findViewById(R.id.tvHashtag);

        // A null font keeps the layout's own typeface. Otherwise the typeface is read from assets
        // again on every call.
        if (font != null) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), font);
            tvHashtag.setTypeface(typeface);
        }
        tvHashtag.setText(favlist.get(position));

        return convertView;
    }
}

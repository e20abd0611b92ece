/*
 * Shows a list of hashtag strings that does not react to touch. create stores the list under
 * "page_hashtag" and onCreate reads it back. onCreateView inflates the page, locks the list,
 * applies hurda colours and calls getHashtags. getHashtags picks a row layout and font by venue id
 * and attaches a HashtagAdapter. Because it uses lvTags, it must run after onCreateView assigns
 * it.
 */
package co.galrovel.beetv.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.galrovel.beetv.Adapter.HashtagAdapter;
import co.galrovel.beetv.R;
import co.galrovel.beetv.Utils.Utils;

import java.util.ArrayList;

public class HashtagFragment extends Fragment {
  private ArrayList<String> hashtagList;
  /**
   * Assigned in onCreateView; getHashtags reads it.
   */
  private ListView lvTags;

  public static Fragment create(ArrayList<String> list) {
    Fragment fragment = new HashtagFragment();

    Bundle args = new Bundle();
    args.putSerializable("page_hashtag", list);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * alircafe and both yesilcam ids share row_hashtag_list_alir with the Medium font. katibim gets
   * its own layout with Medium, and hurda gets its own layout with Bold. Any other id uses the
   * yellow layout with Medium. A null id uses the yellow layout with a null font.
   */
  public void getHashtags() {

    int layout;
    String font = "fonts/SF-Compact-Display-Medium.otf";

    if (Utils.getVenueId(getActivity()) != null &&
        Utils.getVenueId(getActivity()).equals(getString(R.string.alircafe_venue_id))) {
      layout = R.layout.row_hashtag_list_alir;
      font = "fonts/SF-Compact-Display-Medium.otf";
    } else if (Utils.getVenueId(getActivity()) != null &&
        Utils.getVenueId(getActivity()).equals(getString(R.string.katibim_venue_id))) {
      layout = R.layout.row_hashtag_list_katibim;
      font = "fonts/SF-Compact-Display-Medium.otf";
    } else if (Utils.getVenueId(getActivity()) != null &&
        (Utils.getVenueId(getActivity()).equals(getString(R.string.yesilcam_venue_id)) ||
            Utils.getVenueId(getActivity()).equals(getString(R.string.yesilcam_sultanbeyli)))) {
      layout = R.layout.row_hashtag_list_alir;
      font = "fonts/SF-Compact-Display-Medium.otf";
    } else if (Utils.getVenueId(getActivity()) != null &&
        Utils.getVenueId(getActivity()).equals(getString(R.string.hurda_venue_id))) {
      layout = R.layout.row_hashtag_list_hurda;
      font = "fonts/SF-Compact-Display-Bold.otf";
    } else if (Utils.getVenueId(getActivity()) == null) {
      layout = R.layout.row_hashtag_list_yellow;
      font = null;
    } else {
      layout = R.layout.row_hashtag_list_yellow;
      font = "fonts/SF-Compact-Display-Medium.otf";
    }

    // The list read in onCreate and the chosen layout and font are handed to the adapter, which
    // builds the rows.
    HashtagAdapter adapter = new HashtagAdapter(getActivity(),
        hashtagList, layout, font);

    lvTags.setAdapter(adapter);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hashtagList = (ArrayList<String>) this.getArguments()
        .getSerializable("page_hashtag");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
        .inflate(R.layout.fragment_screen_slide_page, container, false);

    lvTags = (ListView) rootView.findViewById(R.id.lvTags);
    // The list is disabled and made unfocusable so its rows take neither touch nor focus.
    lvTags.setEnabled(false);
    lvTags.setFocusableInTouchMode(false);
    lvTags.setFocusable(false);

    Context context = getActivity();
    if (context != null) {
      // For hurda, the share text is recoloured and the social icon is swapped for the hurda
      // drawable.
      if (Utils.getVenueId(context) != null && Utils.getVenueId(context)
          .equals(getString(R.string.hurda_venue_id))) {
        TextView tvShareHash = (TextView) rootView
            .findViewById(R.id.tv_share_hashtag);
        tvShareHash
            .setTextColor(context.getResources().getColor(R.color.green_dark_hurda));
        ImageView iv_soc = (ImageView) rootView.findViewById(R.id.iv_social_hashtags);
        iv_soc.setImageResource(R.drawable.hashtags_hurda);
      }
    }

    getHashtags();

    return rootView;
  }
}

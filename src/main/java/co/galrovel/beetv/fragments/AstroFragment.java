/*
 * Shows one AstroDto as a page: create stores it in the argument bundle under "page_astro",
 * onCreate reads it back, and onCreateView fills an image and three text views from it. When the
 * stored venue id equals hurda_venue_id, the image and the text get green tints.
 */
package co.galrovel.beetv.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.galrovel.beetv.Model.AstroDto;
import co.galrovel.beetv.R;
import co.galrovel.beetv.Utils.Utils;

public class AstroFragment extends Fragment {
  AstroDto astroDto;

  /**
   * Passing the object through the arguments lets the framework recreate the fragment with the
   * same data.
   */
  public static Fragment create(AstroDto astroDto) {
    Fragment fragment = new AstroFragment();

    Bundle args = new Bundle();
    args.putSerializable("page_astro", astroDto);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment was built by create; without arguments, getArguments returns null.
    astroDto = (AstroDto) this.getArguments().getSerializable("page_astro");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    ViewGroup rootView = (ViewGroup) inflater
        .inflate(R.layout.fragment_astro, container, false);

    // With no object, the inflated layout is returned unfilled.
    if (astroDto != null) {
      ImageView image = (ImageView) rootView.findViewById(R.id.iv_burc_astro);
      // The drawable name is built from the id, so an id of 3 looks up "b_3". getIdentifier
      // returns 0 when no such drawable exists.
      int id = getResources().getIdentifier("b_" + astroDto.getId(), "drawable", getActivity().getPackageName());
      image.setImageResource(id);

      TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title_astro);
      // R.string.burcu is used as a format string, with the title as its argument.
      tvTitle.setText(getString(R.string.burcu,astroDto.getTitle()));
      Context context = getActivity();
      TextView tvDesc = (TextView) rootView
          .findViewById(R.id.tv_desc_astro);
      tvDesc.setText(astroDto.getDescription());
      TextView tvDate = (TextView) rootView
          .findViewById(R.id.tv_dates_astro);
      tvDate.setText(astroDto.getDates());

      if (context != null) {
        if (Utils.getVenueId(context) != null && Utils.getVenueId(context)
            .equals(getString(R.string.hurda_venue_id))) {
          // MULTIPLY blends the green into the image's own colours instead of replacing them.
          image.setColorFilter(ContextCompat.getColor(getActivity(), R.color.green_hurda), PorterDuff.Mode.MULTIPLY);
          tvTitle.setTextColor(context.getResources().getColor(R.color.green_hurda));
          tvDesc.setTextColor(context.getResources().getColor(R.color.green_dark_hurda));
          tvDate.setTextColor(context.getResources().getColor(R.color.green_dark_hurda));
        }
      }
    }
    return rootView;
  }
}

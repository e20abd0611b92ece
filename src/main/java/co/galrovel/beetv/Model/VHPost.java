/*
 * Holds the views of one post row in a RecyclerView list. They are looked up once when the holder
 * is built, so binding code can reuse them through the getters instead of searching the layout on
 * every bind.
 */
package co.galrovel.beetv.Model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.galrovel.beetv.R;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class VHPost extends RecyclerView.ViewHolder {
    private LinearLayout llProfile;
    private ImageView ivPost;
    private ImageView ivBlur;
    private SimpleExoPlayerView exoPost;
    private TextView tvProfileName;
    private ImageView civProfile;
    private TextSwitcher tsPost;

    public VHPost(View itemView) {
        // Each lookup depends on the inflated item layout: findViewById returns null for an id
        // missing from it, and a view of a different class than the cast fails as soon as the
        // holder is constructed.
        super(itemView);
        llProfile = (LinearLayout) itemView.findViewById(R.id.llProfileMain);
        ivBlur = (ImageView) itemView.findViewById(R.id.iv_blur);
        ivPost = (ImageView) itemView.findViewById(R.id.iv_post);
        exoPost = (SimpleExoPlayerView) itemView.findViewById(R.id.exo_alir_post);
        tvProfileName = (TextView) itemView.findViewById(R.id.tv_profile_name);
        civProfile = (ImageView) itemView.findViewById(R.id.civ_profile_image_alir);
        tsPost = (TextSwitcher) itemView.findViewById(R.id.ts_text_post);
    }

    public ImageView getCivProfile() {
        return civProfile;
    }

    public SimpleExoPlayerView getExoPost() {
        return exoPost;
    }

    public ImageView getIvBlur() {
        return ivBlur;
    }

    public ImageView getIvPost() {
        return ivPost;
    }

    public LinearLayout getLlProfile() {
        return llProfile;
    }

    public TextSwitcher getTsPost() {
        return tsPost;
    }

    public TextView getTvProfileName() {
        return tvProfileName;
    }
}

/*
 * Fills a grid of timed price cells, one per BorsaVO, for the hosting BorsaActivity. The item
 * count is read once in the constructor and sets three things shared by all cells: the cell
 * layout, the image corner radius and the background drawables. Each bound cell shows a name, an
 * optional old price and a new price split into whole and fractional parts. It also shows a minute
 * and second countdown to the item's end time, driven by a CountDownTimer kept in the cell's
 * ViewHolder. When a countdown ends, the cell turns red and the activity is asked to prepare the
 * grid again.
 */
package co.galrovel.beetv.Adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.galrovel.beetv.BorsaActivity;
import co.galrovel.beetv.Model.BorsaVO;
import co.galrovel.beetv.R;
import co.galrovel.beetv.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GridBorsaAdapter extends BaseAdapter {

    private BorsaActivity context;
    private final List<BorsaVO> bourseList;
    private Typeface tfBold, tfRegular;

    /**
     * size is the list size read once in the constructor, and getCount returns it. Items added to
     * or removed from the list later are not counted until a new adapter is built.
     */
    private int size, radius;
    private Drawable drawableGreen, drawableOrange, drawableRed;

    public GridBorsaAdapter(BorsaActivity context, List<BorsaVO> bourseDTOS) {
        this.context = context;
        this.bourseList = bourseDTOS;

        size = bourseDTOS.size();

        // The count picks the drawables and radius. 1 or 2 items use the full set with radius 40,
        // 5 or 6 the full set with radius 30, and 4 the 2x2 set. Every other count, including 0, 3
        // and anything above 6, uses the _v set. For example, 3 items give radius 30 and
        // bg_green_borsa_v.
        if(size == 1 || size == 2){
            radius = 40;
            drawableGreen = context.getResources().getDrawable(R.drawable.bg_green_borsa_full);
            drawableOrange = context.getResources().getDrawable(R.drawable.bg_orange_borsa_full);
            drawableRed = context.getResources().getDrawable(R.drawable.bg_red_borsa_full);
        }
        else if(size == 5 || size == 6){
            radius = 30;
            drawableGreen = context.getResources().getDrawable(R.drawable.bg_green_borsa_full);
            drawableOrange = context.getResources().getDrawable(R.drawable.bg_orange_borsa_full);
            drawableRed = context.getResources().getDrawable(R.drawable.bg_red_borsa_full);
        }
        else if(size == 4){
            radius = 30;
            drawableGreen = context.getResources().getDrawable(R.drawable.bg_green_borsa_2x2);
            drawableOrange = context.getResources().getDrawable(R.drawable.bg_orange_borsa_2x2);
            drawableRed = context.getResources().getDrawable(R.drawable.bg_red_borsa_2x2);
        }
        else {
            radius = 30;
            drawableGreen = context.getResources().getDrawable(R.drawable.bg_green_borsa_v);
            drawableOrange = context.getResources().getDrawable(R.drawable.bg_orange_borsa_v);
            drawableRed = context.getResources().getDrawable(R.drawable.bg_red_borsa_v);
        }

        this.tfRegular = Typeface.createFromAsset(context.getAssets(), "fonts/SF-Compact-Display-Regular.otf");
        this.tfBold = Typeface.createFromAsset(context.getAssets(), "fonts/SF-Compact-Display-Bold.otf");
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public BorsaVO getItem(int position) {
        return bourseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A view is inflated and given a ViewHolder only when none is recycled. A recycled view
        // can be reused as is because every cell of one adapter uses the same layout.
        if (view == null) {

            switch (size){
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_grid_borsa_1_1, parent, false);
                    break;
                case 2:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_grid_borsa_2_1, parent, false);
                    break;
                case 3:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_grid_borsa_3_1, parent, false);
                    break;
                case 4:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_grid_borsa_2_2, parent, false);
                    break;
                case 5:
                case 6:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_grid_borsa_3_2, parent, false);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.cell_grid_borsa_4_2, parent, false);
                    break;
            }

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.rlBorsa = view.findViewById(R.id.rlBorsaCell);
            viewHolder.tvTitle = view.findViewById(R.id.tvTitleBorsaRow);
            viewHolder.tvCountDown = view.findViewById(R.id.tvBottomBorsaRow);
            viewHolder.tvCountDownSecond = view.findViewById(R.id.tvBottomBorsaSecondRow);
            viewHolder.tvCountDownFinish = view.findViewById(R.id.tvBottomBorsaFinishRow);
            viewHolder.tvOldPriceBorsa = view.findViewById(R.id.tvOldPriceBorsa);
            viewHolder.ivBantBorsa = view.findViewById(R.id.ivBantBorsa);
            viewHolder.tvNewPriceBorsa = view.findViewById(R.id.tvNewPriceBorsa);
            viewHolder.tvNewPriceSecondBorsa = view.findViewById(R.id.tvNewPriceSecondBorsa);
            viewHolder.ivItemBorsa = view.findViewById(R.id.ivItemBorsa);

            view.setTag(viewHolder);
        }

        final ViewHolder holder = (ViewHolder) view.getTag();

        final BorsaVO bourseDTO = bourseList.get(position);

        holder.tvTitle.setTypeface(tfBold);
        holder.tvCountDown.setTypeface(tfBold);
        holder.tvCountDownSecond.setTypeface(tfBold);

        // The countdown runs only while the end time, bourseDate plus bourseDuration minutes, is
        // in the future. Example: a date of 12:00:00 with a duration of 5 ends at 12:05:00, so a
        // bind at 12:03:30 starts the timer with 90000 ms left. A null date or a past end time
        // goes straight to the finished state in the else branch.
        if (bourseDTO.getBourseDate() != null && (bourseDTO.getBourseDate().getTime() + (bourseDTO.getBourseDuration() * 60 * 1000) > new Date().getTime())) {
            holder.tvCountDown.setVisibility(View.VISIBLE);
            holder.tvCountDownSecond.setVisibility(View.VISIBLE);
            holder.tvCountDownFinish.setVisibility(View.INVISIBLE);

            // Recycled cells keep their old timer in the holder. Without cancelling it, two timers
            // would write into the same TextViews, and the older one could mark this item finished
            // early.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
            holder.countDownTimer = new CountDownTimer(bourseDTO.getBourseDate().getTime() + (bourseDTO.getBourseDuration() * 60 * 1000) - new Date().getTime(), 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole days, hours and minutes are removed in turn, so each unit keeps only
                    // its remainder. With 90000 ms left this gives 0 days, 0 hours, 1 minute and
                    // 30 seconds, shown as 01 and 30. Hours are not displayed, so 3725000 ms shows
                    // as 02 and 05.
                    long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.DAYS.toMillis(days);

                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.HOURS.toMillis(hours);

                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                    millisUntilFinished -= TimeUnit.MINUTES.toMillis(minutes);

                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

                    holder.tvCountDown.setText((minutes < 10 ? "0" : "") + minutes);
                    holder.tvCountDownSecond.setText((seconds < 10 ? "0" : "") + seconds);

                    // Blink between green and orange during the last minute
                    if (days == 0 && hours == 0 && minutes == 0 && seconds > 0) {
                        // The background is green on even seconds and orange on odd ones, so it
                        // switches every tick. At zero seconds nothing changes here and onFinish
                        // takes over.
                        holder.rlBorsa.setBackground(seconds % 2 == 0 ? drawableGreen : drawableOrange);
                    }
                }

                @Override
                public void onFinish() {
                    // The finished state is shown first, then the activity is called back. The
                    // holder keeps the timer reference until the next bind replaces it.
                    holder.rlBorsa.setBackground(drawableRed);
                    holder.tvCountDown.setVisibility(View.INVISIBLE);
                    holder.tvCountDownSecond.setVisibility(View.INVISIBLE);
                    holder.tvCountDownFinish.setVisibility(View.VISIBLE);
                    context.prepareBorsaGrid();
                }

            }.start();

        } else {
            // Undated or already finished items get the same red state as onFinish, but without
            // calling the activity.
            holder.rlBorsa.setBackground(drawableRed);
            holder.tvCountDown.setVisibility(View.INVISIBLE);
            holder.tvCountDownSecond.setVisibility(View.INVISIBLE);
            holder.tvCountDownFinish.setVisibility(View.VISIBLE);
        }

        holder.tvNewPriceBorsa.setTypeface(tfBold);
        holder.tvNewPriceSecondBorsa.setTypeface(tfRegular);
        holder.tvTitle.setText(Utils.emojiConvertedText(bourseDTO.getProductName()));


        if (bourseDTO.getOriginalPrice() > 0) {
            holder.tvOldPriceBorsa.setTypeface(tfRegular);
            DecimalFormat formatter = new DecimalFormat("####.00");
            holder.tvOldPriceBorsa.setText(formatter.format(bourseDTO.getOriginalPrice()));
            holder.tvOldPriceBorsa.setVisibility(View.VISIBLE);
            holder.ivBantBorsa.setVisibility(View.VISIBLE);
        } else {
            holder.tvOldPriceBorsa.setVisibility(View.INVISIBLE);
            holder.ivBantBorsa.setVisibility(View.INVISIBLE);
        }

        // The pattern has no grouping and forces two decimals but no integer digit, so 1234.5
        // gives 1234.50 and 0.5 gives .50. In a locale with a comma decimal separator this becomes
        // 1234,50, which the replace turns back into a dot.
        DecimalFormat formatter = new DecimalFormat("####.00");
        String newPrice = formatter.format(bourseDTO.getBoursePrice());

        newPrice = newPrice.replace(",", ".");
        // Splitting on the dot gives the whole part and the decimals, for example 1234 and 50,
        // displayed as 1234 and .50. For .50 the whole part is empty.
        String splitPrice[] = newPrice.split("\\.");

        // If the split yields fewer than two parts, the index error is caught and the whole
        // formatted string goes into the main price view.
        try {
            holder.tvNewPriceBorsa.setText(splitPrice[0]);
            holder.tvNewPriceSecondBorsa.setText("." + splitPrice[1]);
        } catch (Exception ex) {
            holder.tvNewPriceBorsa.setText(newPrice);
        }

        Glide.with(context)
                .load(bourseDTO.getProductUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0)))
                .into(holder.ivItemBorsa);

        return view;
    }

    /**
     * Caches one cell's view lookups, plus the CountDownTimer now driving that cell so that a
     * later bind can cancel it.
     */
    static class ViewHolder {
        public RelativeLayout rlBorsa;
        public TextView tvTitle;
        public TextView tvCountDown;
        public TextView tvCountDownSecond;
        public TextView tvCountDownFinish;
        public TextView tvOldPriceBorsa;
        public ImageView ivBantBorsa;
        public TextView tvNewPriceBorsa;
        public TextView tvNewPriceSecondBorsa;
        public ImageView ivItemBorsa;
        public CountDownTimer countDownTimer;
    }

}

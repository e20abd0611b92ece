/*
 * Shows a non-interactive grid of the time-limited entries in the shared Utils.borsaList and
 * closes itself once none of them is still running. A local ACTION_UPDATE_BORSA broadcast drops
 * expired entries and rebuilds the grid through prepareBorsaGrid. prepareBorsaGrid sorts
 * Utils.borsaList in place, so other readers of that list see the new order. onDestroy hands
 * control back to MainActivity, either opening a waiting lucky table or refreshing its list.
 */
package co.galrovel.beetv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.galrovel.beetv.Adapter.GridBorsaAdapter;
import co.galrovel.beetv.Model.BorsaVO;
import co.galrovel.beetv.Utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BorsaActivity extends Activity {

    /**
     * Registered in onCreate and unregistered in onDestroy. An entry is live while its date plus
     * its duration in minutes lies after now: a date of 12:00 with duration 5 stays live until
     * 12:05.
     */
    private final BroadcastReceiver borsaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts can still arrive while the activity is closing, and the grid is left
            // alone then.
            if (BorsaActivity.this.isDestroyed() || BorsaActivity.this.isFinishing()) {
                return;
            }
            // Drop every entry that has no date or whose time is over
            List<BorsaVO> remove = new ArrayList<>();
            for(BorsaVO vo : Utils.borsaList){
                if(!(vo.getBourseDate()!=null && (vo.getBourseDate().getTime() + (vo.getBourseDuration() *60*1000) > new Date().getTime()))){
                    remove.add(vo);
                }
            }

            Utils.borsaList.removeAll(remove);

            // After the removal pass the list normally holds only live entries, so this finds one
            // unless the list is empty or an entry expired between the two passes.
            boolean finish = true;
            for(BorsaVO vo : Utils.borsaList){
                if(vo.getBourseDate()!=null && (vo.getBourseDate().getTime() + (vo.getBourseDuration() *60*1000) > new Date().getTime())){
                    finish=false;
                    break;
                }
            }

            if(!finish){
                prepareBorsaGrid();
            }else{
                BorsaActivity.this.finish();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_borsa);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                borsaReceiver, new IntentFilter("co.galrovel.beetv.ACTION_UPDATE_BORSA"));
        prepareBorsaGrid();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(borsaReceiver);
        // A pending lucky table takes priority over the list refresh. ACTION_FINISH_ACTIVITY is
        // sent only when PhiApp reports that activity as created, and the pending value is cleared
        // once opened so a later close does not reopen it.
        if(Utils.waitingLuckyTableVO!=null){
            if(PhiApp.isActActivityCreated()){
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(
                        "co.galrovel.beetv.ACTION_FINISH_ACTIVITY"));
            }
            MainActivity.mainActivity.openLuckyTable(Utils.waitingLuckyTableVO);
            Utils.waitingLuckyTableVO = null;
        }else{
            MainActivity.mainActivity.showListChanged();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the remote cannot dismiss this screen; it closes only when its
        // entries run out.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The PhiApp borsa flag is true only while this activity is between onResume and onPause.
        PhiApp.setBorsaCreated(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        PhiApp.setBorsaCreated(true);
        super.onResume();
    }

    public void prepareBorsaGrid() {
        boolean finish = true;

        // The grid only displays, so focus and touch are turned off and it does not capture key
        // presses.
        GridView gridBorsa = (GridView) findViewById(R.id.gridBorsa);
        gridBorsa.setEnabled(false);
        gridBorsa.setFocusableInTouchMode(false);
        gridBorsa.setFocusable(false);

        if(Utils.borsaList.size() == 1){
            gridBorsa.setNumColumns(1);
        } else if(Utils.borsaList.size() == 2){
            gridBorsa.setNumColumns(2);
        } else if(Utils.borsaList.size() == 3){
            gridBorsa.setNumColumns(3);
        } else if(Utils.borsaList.size() % 2 == 0){
            int width = Math.min(Math.round(Utils.borsaList.size() / 2), 4);
            gridBorsa.setNumColumns(width);
        } else {
            int width = Math.min(Math.round((Utils.borsaList.size() + 1) / 2), 4);
            gridBorsa.setNumColumns(width);
        }

        Collections.sort(Utils.borsaList, new Comparator<BorsaVO>() {
            @Override
            public int compare(BorsaVO p1, BorsaVO p2) {
                // Entries with no date or already expired get Integer.MAX_VALUE, so they sort
                // after every live one. Live entries sort by time left: 5 minutes (300000 ms)
                // comes before 10 minutes (600000 ms) because their difference is negative.
                long leftTime = p1.getBourseDate()==null ? Integer.MAX_VALUE : (p1.getBourseDate().getTime() + (p1.getBourseDuration() *60*1000)) - new Date().getTime();
                long rightTime = p2.getBourseDate()==null ? Integer.MAX_VALUE : (p2.getBourseDate().getTime() + (p2.getBourseDuration() *60*1000)) - new Date().getTime();
                leftTime = leftTime>0 ? leftTime : Integer.MAX_VALUE;
                rightTime = rightTime>0 ? rightTime : Integer.MAX_VALUE;

                return (int)(leftTime-rightTime);
            }
        });

        // The adapter draws from a copy, so later removals from Utils.borsaList by the receiver do
        // not change the list it is showing.
        List<BorsaVO> list = new ArrayList<BorsaVO>(Utils.borsaList);
        for(BorsaVO vo : list){
            if(vo.getBourseDate()!=null && (vo.getBourseDate().getTime() + (vo.getBourseDuration() *60*1000) > new Date().getTime())){
                finish=false;
                break;
            }
        }

        if(!finish || this.isDestroyed() || this.isFinishing()){
            GridBorsaAdapter gridBorsaAdapter = new GridBorsaAdapter(this, list);
            gridBorsa.setAdapter(gridBorsaAdapter);
        }else{
            this.finish();
        }
    }
}

/*
 * Displays the hall-of-fame ranking. onCreate sets up the toolbar and banner ad, then fillTable
 * reads all entries from DBHelper and sorts them by HallOfFameViewData's ordering, which puts the
 * highest points first. It writes rank, name, points and date into the table rows and closes the
 * database afterwards. The SoundServiceConnection is created in onStart, disconnected in onStop
 * and onDestroy, and toggled from the menu.
 */
package de.fenlatia.werwowas;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import de.fenlatia.util.SoundServiceConnection;

import java.util.ArrayList;
import java.util.Collections;

public class HallOfFameActivity extends AppCompatActivity {
    SoundServiceConnection ssc=null;
    ArrayList<HallOfFameViewData> hallOfFameArray=null;
    DBHelper dbHelper=null;
    private Menu menuBarMenu = null;
    private MenuItem mSoundItem;
    private AdView advertiseBannerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hall_of_fame);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        advertiseBannerView = ConstantValues.addMobileAds(this);
        fillTable();
    }

    protected void fillTable() {
        dbHelper = DBHelper.createDBHelper(getApplicationContext());
        dbHelper.open();
        hallOfFameArray = dbHelper.getHallOfFame();
        // compareTo orders entries by points descending, then by name, then by date.
        Collections.sort(hallOfFameArray);

        TableLayout table = (TableLayout) findViewById(R.id.Table);
        int ranking = 0, lastPoints = 0;
        // Row 0 is skipped and at most rows 1 to 10 are filled. Row n shows list entry n-1, so the
        // list needs at least as many entries as the rows being filled.
        for (int rownum = 1; rownum < table.getChildCount() && rownum < 11; rownum++) {
            TableRow row = (TableRow) table.getChildAt(rownum);
            for (int cellnum = 0; cellnum < row.getChildCount(); cellnum++) {
                TextView cell = (TextView) row.getChildAt(cellnum);
                // Entries with equal points share a rank, and the next lower score takes its row
                // number, e.g. points 50, 50, 40 give ranks 1, 1, 3. The rank is recomputed for
                // each cell, but by then lastPoints already equals this row's points, so later
                // cells keep the same rank.
                if (rownum == 1) ranking = 1;
                else {
                    if (lastPoints > hallOfFameArray.get(rownum - 1).getPoints()) ranking = rownum;
                }
                lastPoints = hallOfFameArray.get(rownum - 1).getPoints();
                if (cellnum == 0) cell.setText(ranking + "");
                else if (cellnum == 1)
                    cell.setText(hallOfFameArray.get(rownum - 1).getName());
                else if (cellnum == 2)
                    cell.setText(hallOfFameArray.get(rownum - 1).getPoints()
                            .toString());
                else if (cellnum == 3)
                    cell.setText(hallOfFameArray.get(rownum - 1).getDate());
            }
        }
        dbHelper.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.wer_wo_was_main, menu);
        mSoundItem=menu.findItem(R.id.soundOnOff);
        menuBarMenu = menu;
        if(ssc!=null) ssc.initSound(mSoundItem);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.soundOnOff: {
                // Unlike GameOverActivity, this does not pass the item to initSound first; it
                // relies on the item bound in onCreateOptionsMenu or onStart.
                ssc.switchSound();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates a fresh connection on each start, and resumeSound runs only when the menu item
        // already exists.
        ssc = new SoundServiceConnection(this,ConstantValues.PREREF);
        if(mSoundItem!=null){
            ssc.initSound(mSoundItem);
            ssc.resumeSound();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(ssc!=null) {
            ssc.disconnect();
            ssc=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ssc!=null) {
            ssc.disconnect();
            ssc=null;
        }
    }

}

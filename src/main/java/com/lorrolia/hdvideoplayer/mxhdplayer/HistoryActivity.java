/*
 * Lists the last played videos and reopens one when it is tapped. onCreate shows the shared
 * interstitial, reads the newest history rows from DatabaseHandler into HistoryViewInfo objects,
 * binds them through HistoryAdapter and loads a banner ad. A tap passes the row's stored values to
 * LyricsImageViewActivity and records them in TinyDB as the last played item.
 */
package com.lorrolia.hdvideoplayer.mxhdplayer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrolia.hdvideoplayer.mxhdplayer.activities.LyricsImageViewActivity;

import java.util.ArrayList;

public class HistoryActivity  extends AppCompatActivity implements AdapterView.OnItemClickListener {
    ArrayList<HistoryViewInfo> historyrows;
    ListView hlist;
    HistoryAdapter adapter;
    HistoryViewInfo hviewinfo;

    private AdView mAdView;
    TinyDB tinyDB;
    void initialize()
    {
        historyrows = new ArrayList<>();
        hlist=findViewById(R.id.h_list);
        hviewinfo=new HistoryViewInfo();
        tinyDB = new TinyDB(this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_player);

      // AdsManager.initilizeads must have run earlier in the app, because Showads uses the
      // interstitial that it creates.
      AdsManager.getInstance().Showads();

        mAdView = findViewById(R.id.adViewh);
        AdRequest adRequest = new AdRequest.Builder().build();
        // initialize looks up views, so it must come after setContentView.
        initialize();
        dbh= new DatabaseHandler(this);
        Cursor csr=dbh.getplayerhistory();
        while(csr.moveToNext())
        {
            // Indexes 1 to 4 follow the table's column order: path, mime, title, position. Index 0
            // is the id.
            String path=csr.getString(1);
            String mimeType=csr.getString(2);
            String title=csr.getString(3);
            String pos=csr.getString(4);
            historyrows.add(new HistoryViewInfo(path,mimeType,title,pos));

        }
        csr.close();
        adapter= new HistoryAdapter(HistoryActivity.this,historyrows); //our custom adaptor
        hlist.setAdapter(adapter);
        hlist.setOnItemClickListener(this);
        mAdView.loadAd(adRequest);
    }

    DatabaseHandler dbh;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        String p=historyrows.get(position).filePath;
        String d=historyrows.get(position).getTitle();
        String t=historyrows.get(position).getMimeType();
        String po=historyrows.get(position).getPos();

        // The extras carry the path as videofilename, getTitle's value as VideoDisplayName,
        // getMimeType's value as durations and getPos's value as pos2.
        Intent intent = new Intent(HistoryActivity.this, LyricsImageViewActivity.class);
        intent.putExtra("videofilename",p);
        intent.putExtra("VideoDisplayName",d);
        intent.putExtra("durations",t);
        intent.putExtra("pos2",po);
        tinyDB.putString("lastplay_p",p);
        tinyDB.putString("lastplay_d",d);
        tinyDB.putString("lastplay_t",t);
        // The saved last-play position is always the string 0, not the row's stored position.
        tinyDB.putString("lastplay_po","0");
        startActivity(intent);
    }
}

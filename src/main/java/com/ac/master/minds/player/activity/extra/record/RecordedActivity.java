/*
 * Lists the recorded files found in the Downloads subfolder named by the noname string resource.
 * It shows their names and plays a picked file in PlayerMovieExoActivity through a file URI. The
 * listing is read once in onCreate, so recordings made while the screen is open appear only after
 * it is reopened.
 */
package com.ac.master.minds.player.activity.extra.record;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.vod.movie.PlayerMovieExoActivity;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recordings: the files in Downloads/noname, where the live screen records. A picked one plays
 * in the app's player.
 */
public class RecordedActivity extends AppCompatActivity {

    ListView rvRecord;
    List<File> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_recorded);
        new SharedPreferenceHelper(this).getConfiguration().setupBackgroundActivity(this);

        // The public Downloads directory of external storage is the base; the subfolder name comes
        // from a string resource.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                getString(com.tna.neutron.streams.R.string.noname));
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty instead of crashing.
        File[] files = folder.listFiles();
        if (files != null) {
            records.addAll(Arrays.asList(files));
        }
        ArrayList<String> names = new ArrayList<>();
        // names is built in the same order as records, so a click position in the list maps to the
        // same index in records.
        for (File file : records) {
            names.add(file.getName());
        }
        rvRecord = findViewById(R.id.rvRecord);
        rvRecord.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        rvRecord.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PlayerMovieExoActivity.class);
            // A file URI string is passed as "url", which the player parses like any other URL.
            intent.putExtra("url", Uri.fromFile(records.get(position)).toString());
            startActivity(intent);
        });
    }
}

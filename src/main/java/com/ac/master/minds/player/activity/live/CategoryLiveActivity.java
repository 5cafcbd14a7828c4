/*
 * Category picker for the live screen. It shows the "liveCategorys" extra with each item's
 * toString. The picked index is returned as "selectedCategory" with RESULT_OK.
 */
package com.ac.master.minds.player.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.LiveCategory;

import java.util.ArrayList;

/**
 * Category picker of the live screen: lists the "liveCategorys" it is handed and returns RESULT_OK
 * with "selectedCategory", the position of the one picked.
 */
public class CategoryLiveActivity extends AppCompatActivity {

    ListView rvCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_live);
        new SharedPreferenceHelper(this).getConfiguration().setupBackgroundActivity(this);

        // The extra must be present, because a null list given to ArrayAdapter would fail when the
        // list is drawn.
        ArrayList<LiveCategory> liveCategorys = (ArrayList<LiveCategory>) getIntent().getSerializableExtra("liveCategorys");
        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, liveCategorys));
        rvCategory.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // Only the index is returned, so the caller must look it up in the same list it sent.
            data.putExtra("selectedCategory", position);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}

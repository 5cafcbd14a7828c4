/*
 * Shows a fullscreen grid menu with four entries and opens a different activity for each one.
 * onCreate reads the user and the live category list from its launching intent, builds the entries
 * with getCategories and binds them through SettingsAdapter. A tap on a grid cell is mapped by its
 * position to one of four launch methods. Each of them forwards the user, and the catchup one also
 * forwards the live categories, to the next activity.
 */
package com.ac.master.minds.player.activity.extra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.extra.catchup.CatchupCategoryActivity;
import com.ac.master.minds.player.activity.extra.record.RecordedActivity;
import com.ac.master.minds.player.activity.settings.PersonalStoreActivity;
import com.ac.master.minds.player.adapter.SettingsAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Category;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.LiveCategory;
import com.ac.master.minds.player.model.User;

import java.util.ArrayList;

public class ExtrasActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;

    public GridView rvCategory;
    /**
     * Filled by getCategories and handed to the adapter, so the list order is the on-screen order.
     */
    ArrayList<Category> categories = new ArrayList<>();
    SettingsAdapter categorieAdapter;
    User user;
    /**
     * Replaced in onCreate by the intent extra, which is null when the launcher did not supply it;
     * it is only passed on to the catchup screen.
     */
    ArrayList<LiveCategory> liveCategorys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so the window flags are set when the
        // layout is first inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_extras);

        // Adds keep-screen-on to the existing flags with OR, leaving the fullscreen flag set above
        // intact.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        user = (User) getIntent().getSerializableExtra("user");
        liveCategorys = (ArrayList<LiveCategory>) getIntent().getSerializableExtra("liveCategorys");
        rvCategory = (GridView) findViewById(R.id.rvCategory);

        categorieAdapter = new SettingsAdapter(this, R.layout.row_settings, getCategories());
        rvCategory.setAdapter(categorieAdapter);

        // Grid positions follow the order of the entries built in getCategories()
        rvCategory.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    // The launch methods ignore their View argument, so null is passed.
                    catchup(null);
                    break;
                case 1:
                    record(null);
                    break;
                case 2:
                    multiscreen(null);
                    break;
                case 3:
                    media(null);
                    break;
            }
        });


    }

    /**
     * Catchup is the only target that also receives the live category list.
     */
    public void catchup(View v) {

        Intent intent = new Intent(this, CatchupCategoryActivity.class);
        intent.putExtra("liveCategorys", liveCategorys);
        intent.putExtra("user", user);
        startActivity(intent);

    }

    private void record(View view) {
        Intent intent = new Intent(this, RecordedActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    private void multiscreen(View view) {
        Intent intent = new Intent(this, MultiScreenActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    private void media(View view) {
        Intent intent = new Intent(this, PersonalStoreActivity.class);
        intent.putExtra("user", user);
        // Besides the user, the store screen gets the mode string "addons".
        intent.putExtra("mode", "addons");
        startActivity(intent);
    }


    /**
     * Appends four entries to the categories field in a fixed order and returns that same list,
     * not a copy. Index 0 CATCHUP, 1 RECORD, 2 MULTISCREEN and 3 Media must match the cases in the
     * click listener in onCreate, so inserting an entry here means renumbering those cases. Each
     * call appends again; onCreate calls it once.
     */
    public ArrayList<Category> getCategories() {

        Category category;

        category = new Category();
        category.setName("CATCHUP");
        category.setIcon(R.drawable.icon_catchup);
        categories.add(category);

        category = new Category();
        category.setName("RECORD");
        category.setIcon(R.drawable.icon_record);
        categories.add(category);

        category = new Category();
        category.setName("MULTISCREEN");
        category.setIcon(R.drawable.icon_multi);
        categories.add(category);

        category = new Category();
        category.setName("Media");
        category.setIcon(R.drawable.icon_multimedia);
        categories.add(category);

        return categories;
    }

}

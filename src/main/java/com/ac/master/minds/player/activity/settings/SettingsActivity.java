/*
 * Settings grid built from three fixed Category entries. Grid position selects the action: 0 opens
 * ParentalControlActivity with the user, 1 opens PersonalStoreActivity in "store" mode, and 2
 * finishes with RESULT_OK. For position 2 the caller handles the disconnect itself. The order in
 * getCategories must match the cases of the click switch.
 */
package com.ac.master.minds.player.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.GridView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.SettingsAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Category;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;

import java.util.ArrayList;

/**
 * Settings grid: 0 parental control, 1 the personal store, 2 disconnect. Disconnect returns
 * RESULT_OK to Home, which then clears the preferences.
 */
public class SettingsActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    public GridView rvCategory;
    /**
     * getCategories appends to this field rather than to a new list, so it is called once, from
     * onCreate; a second call would show the three entries twice.
     */
    ArrayList<Category> categories = new ArrayList<>();
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        // The user is only forwarded to the child screens, not read here.
        user = (User) getIntent().getSerializableExtra("user");

        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setAdapter(new SettingsAdapter(this, R.layout.row_settings, getCategories()));
        rvCategory.setOnItemClickListener((parent, view, position, id) -> {
            // Positions map to the order in getCategories, so reordering the entries there also
            // requires changing these cases.
            switch (position) {
                case 0:
                    Intent parental = new Intent(this, ParentalControlActivity.class);
                    parental.putExtra("user", user);
                    startActivity(parental);
                    break;
                case 1:
                    Intent store = new Intent(this, PersonalStoreActivity.class);
                    store.putExtra("user", user);
                    // The "mode" extra tells PersonalStoreActivity to act as the store.
                    store.putExtra("mode", "store");
                    startActivity(store);
                    break;
                case 2:
                    // No data intent is attached; the result code alone signals disconnect to the
                    // caller.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        });
    }

    /**
     * The order fixes the grid positions handled in onCreate.
     */
    public ArrayList<Category> getCategories() {
        // Each entry is a new Category, so the three grid items do not share state.
        Category category = new Category();
        category.setName("PARENTAL CONTROL");
        category.setIcon(R.drawable.icon_key);
        categories.add(category);

        category = new Category();
        category.setName("STORE");
        category.setIcon(R.drawable.icon_app);
        categories.add(category);

        category = new Category();
        category.setName("DISCONNECT");
        category.setIcon(R.drawable.btn_cat);
        categories.add(category);

        return categories;
    }
}

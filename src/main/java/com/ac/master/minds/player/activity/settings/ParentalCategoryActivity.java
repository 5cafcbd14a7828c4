/*
 * Lists the content categories of one kind (live, movie or serie) from the server and lets the
 * user switch each one on or off for parental control. onCreate reads the user and mode from the
 * launching intent, loads the ids already stored as disabled for that kind into allDisabled, then
 * starts the matching network request. Each request callback marks the fetched categories found in
 * allDisabled as inactive and installs a new adapter on the grid. Tapping a row flips its active
 * flag and keeps the local repository in step: a category that becomes inactive is stored and one
 * that becomes active again is deleted.
 */
package com.ac.master.minds.player.activity.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.CategoryParentalAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentalCategoryActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the User passed in the intent; its host URL, username and password
     * feed every request sent from this screen.
     */
    User user = new User();
    /**
     * Picks both the repository type number and which request is sent; the click handler reads it
     * again to choose the type, so it must stay fixed for the life of the screen.
     */
    String mode = "live";
    GridView rvCategory;
    /**
     * Null until a request callback builds it; the click listener can only fire after that, since
     * the grid has no rows before an adapter is set.
     */
    CategoryParentalAdapter categoryParentalAdapter;
    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    ParentalCategoryRepository parentalCategoryRepository;
    // Category ids stored as disabled for the current type (1 = live, 2 = movie, 3 = serie)
    List<Integer> allDisabled = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parental_category);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(layout);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        this.parentalCategoryRepository = new ParentalCategoryRepository(getBaseContext());

        rvCategory = findViewById(R.id.rvCategory);
        user = (User) getIntent().getSerializableExtra("user");
        mode = getIntent().getStringExtra("mode");

        // allDisabled is filled before the request is queued because the callback reads it to mark
        // rows; a mode other than the three names matches no case, so nothing is loaded and the
        // grid stays empty.
        switch (mode){
            case "live" :
                allDisabled = parentalCategoryRepository.getAllByType(1);
                get_live_categories();
                break;
            case "movie" :
                allDisabled = parentalCategoryRepository.getAllByType(2);
                get_movie_categories();
                break;
            case "serie" :
                allDisabled = parentalCategoryRepository.getAllByType(3);
                get_serie_categories();
                break;
        }
        rvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParentalCategory item = categoryParentalAdapter.getItem(position);
                // The new state decides the repository action below: a category that is now active
                // has its stored row removed, one that is now inactive is inserted, so the
                // repository tracks the disabled categories for this type.
                item.setActive(!item.getActive());
                categoryParentalAdapter.getItem(position).setActive(item.getActive());
                categoryParentalAdapter.notifyDataSetChanged();
                switch (mode){
                    case "live" :
                        // The type is set on the item before insert so the stored row is tagged
                        // with this screen's kind; the delete uses the same number to match it.
                        item.setType(1);
                        if (item.getActive())
                        {
                            Log.e("ParentalCategoryRepository","delete");
                            parentalCategoryRepository.deleteByCategory_idAndType(item.getCategory_id(), 1);
                        }
                        else {
                            Log.e("ParentalCategoryRepository","insert");
                            parentalCategoryRepository.insert(item);
                        }
                        break;
                    case "movie" :
                        item.setType(2);
                        if (item.getActive())
                        {
                            Log.e("ParentalCategoryRepository","delete");
                            parentalCategoryRepository.deleteByCategory_idAndType(item.getCategory_id(), 2);
                        }
                        else {
                            Log.e("ParentalCategoryRepository","insert");
                            parentalCategoryRepository.insert(item);
                        }
                        break;
                    case "serie" :
                        item.setType(3);
                        if (item.getActive())
                        {
                            Log.e("ParentalCategoryRepository","delete");
                            parentalCategoryRepository.deleteByCategory_idAndType(item.getCategory_id(), 3);
                        }
                        else {
                            Log.e("ParentalCategoryRepository","insert");
                            parentalCategoryRepository.insert(item);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches live categories for the user's server and account; the callback runs after onCreate
     * returns, and Retrofit on Android delivers it on the main thread, which is why it can touch
     * the grid directly.
     */
    public void get_live_categories() {
        Call<ArrayList<ParentalCategory>> configurationResponse = RetroClass.getAPIService(user.getHost_url()).get_live_categories_parental(user.getUsername(), user.getPassword());
        configurationResponse.enqueue(new Callback<ArrayList<ParentalCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentalCategory>> call, Response<ArrayList<ParentalCategory>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body, as on an error status, throws here and lands in the catch
                    // below, so the grid is left as it was.
                    Log.d("onResponse", response.body().toString());
                    ArrayList<ParentalCategory> parentalCategories = response.body();

                    // Example: with allDisabled holding 5 and 9 and categories 3, 5 and 7
                    // returned, only category 5 is set inactive; the others keep the active value
                    // they arrived with.
                    for (int i = 0; i< parentalCategories.size(); i++){
                        if (allDisabled.contains(parentalCategories.get(i).getCategory_id())) parentalCategories.get(i).setActive(false);
                    }

                    // A fresh adapter is built from each response, so the rows shown are replaced
                    // by the latest list.
                    categoryParentalAdapter = new CategoryParentalAdapter(ParentalCategoryActivity.this, R.layout.row_parental_catergory, parentalCategories);
                    rvCategory.setAdapter(categoryParentalAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentalCategory>> call, Throwable t) {
                // A network failure is only logged; the grid stays empty.
                Log.d("onResponse", "" + t.getMessage());
            }
        });
    }

    /**
     * Same flow as the live request but against the vod endpoint, with allDisabled loaded from
     * type 2.
     */
    public void get_movie_categories() {
        Call<ArrayList<ParentalCategory>> configurationResponse = RetroClass.getAPIService(user.getHost_url()).get_vod_categories_parental(user.getUsername(), user.getPassword());
        configurationResponse.enqueue(new Callback<ArrayList<ParentalCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentalCategory>> call, Response<ArrayList<ParentalCategory>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    Log.d("onResponse", response.body().toString());
                    ArrayList<ParentalCategory> parentalCategories = response.body();

                    for (int i = 0; i< parentalCategories.size(); i++){
                        if (allDisabled.contains(parentalCategories.get(i).getCategory_id())) parentalCategories.get(i).setActive(false);
                    }

                    categoryParentalAdapter = new CategoryParentalAdapter(ParentalCategoryActivity.this, R.layout.row_parental_catergory, parentalCategories);
                    rvCategory.setAdapter(categoryParentalAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ParentalCategory>> call, Throwable t) {
            }
        });
    }

    /**
     * Same flow for serie categories, checked against the type 3 ids loaded in onCreate.
     */
    public void get_serie_categories() {
        Call<ArrayList<ParentalCategory>> configurationResponse = RetroClass.getAPIService(user.getHost_url()).get_series_categories_parental(user.getUsername(), user.getPassword());
        configurationResponse.enqueue(new Callback<ArrayList<ParentalCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<ParentalCategory>> call, Response<ArrayList<ParentalCategory>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    Log.d("onResponse", response.body().toString());
                    ArrayList<ParentalCategory> parentalCategories = response.body();

                    for (int i = 0; i< parentalCategories.size(); i++){
                        if (allDisabled.contains(parentalCategories.get(i).getCategory_id())) parentalCategories.get(i).setActive(false);
                    }

                    categoryParentalAdapter = new CategoryParentalAdapter(ParentalCategoryActivity.this, R.layout.row_parental_catergory, parentalCategories);
                    rvCategory.setAdapter(categoryParentalAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // As with movies, a failed request is dropped silently and no rows appear.
            @Override
            public void onFailure(Call<ArrayList<ParentalCategory>> call, Throwable t) {
            }
        });
    }
}

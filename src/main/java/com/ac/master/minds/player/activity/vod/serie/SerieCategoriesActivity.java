/*
 * Shows the series categories for the user passed in the launch intent, after hiding any category
 * the parental repository has disabled. onCreate prepares the full-screen window, grid and
 * repository, then starts an asynchronous Retrofit request. Its callback filters the reply, wraps
 * it in a CategoryMovieAdapter and attaches it to the grid. Tapping a tile opens
 * ListSeriesActivity with the same user and the chosen VodCategory.
 */
package com.ac.master.minds.player.activity.vod.serie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.CategoryMovieAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.model.VodCategory;
import com.ac.master.minds.player.remote.RetroClass;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SerieCategoriesActivity extends AppCompatActivity {


    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    GridView rvSerieCategory;
    ParentalCategoryRepository parentalCategoryRepository;

    /**
     * Replaced in onCreate by the "user" extra, so this default instance is not the one used for
     * requests.
     */
    User user  = new User();
    /**
     * Stays null until the first successful response builds it; the grid has no items before then,
     * so the click listener cannot reach it early.
     */
    CategoryMovieAdapter categoryMovieAdapter;
    /**
     * Overwritten on every response with the ids currently stored as type 3 in the parental
     * repository.
     */
    List<Integer> allDisabledMovie = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_serie_categories);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= 128;
        getWindow().setAttributes(lp);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);
        rvSerieCategory = findViewById(R.id.rvSerieCategory);
        parentalCategoryRepository = new ParentalCategoryRepository(this);
        // The launching intent must carry a "user" extra; if it is missing, get_movie_categories
        // below fails on user.getHost_url() outside any try block.
        user = (User) getIntent().getSerializableExtra("user");

        // Runs only after the grid and repository exist, because the asynchronous callback uses
        // both.
        get_movie_categories();

        rvSerieCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent(SerieCategoriesActivity.this, ListSeriesActivity.class);
                intent.putExtra("user", user);
                // Passes the category object itself, taken from the filtered list, so the position
                // matches what the grid shows.
                intent.putExtra("vodCategory",categoryMovieAdapter.getItem(pos));
                SerieCategoriesActivity.this.startActivity(intent);
            }
        });
    }

    public void get_movie_categories(){

        // Each user's own host URL picks the API base, and the credentials travel as request
        // parameters.
        Call<List<VodCategory>> call = RetroClass.getAPIService(user.getHost_url()).get_series_categories(user.getUsername(), user.getPassword());
        call.enqueue(new Callback<List<VodCategory>>() {
            @Override
            public void onResponse(Call<List<VodCategory>> call, Response<List<VodCategory>> response) {
                try {
                    Log.d("onResponse",call.request().url().toString());
                    Log.d("onResponse",response.body().toString());
                    // Reads the disabled ids at response time, so changes made in the parental
                    // screens apply the next time this screen loads.
                    allDisabledMovie = parentalCategoryRepository.getAllByType(3);
                    List<VodCategory> liveCategorysFiltred = response.body();
                    ArrayList<VodCategory> liveCategorysFiltredToRemove = new ArrayList<VodCategory>();
                    // Compares every category with every disabled id; a category whose id occurs
                    // twice in the disabled list is collected twice, which removeAll tolerates.
                    for (int i = 0; i < liveCategorysFiltred.size() ; i++) {
                        for (int j = 0; j < allDisabledMovie.size() ; j++) {
                            if(allDisabledMovie.get(j) == liveCategorysFiltred.get(i).getCategory_id()){
                                liveCategorysFiltredToRemove.add(liveCategorysFiltred.get(i));
                            }
                        }
                    }
                    // Removes the collected entries from the response list itself, so the adapter
                    // gets the same list object minus disabled categories.
                    liveCategorysFiltred.removeAll(liveCategorysFiltredToRemove);
                    Log.e("CategoryLiveActivity", "liveCategorys.size() :" + liveCategorysFiltred.size());
                    categoryMovieAdapter = new CategoryMovieAdapter(SerieCategoriesActivity.this, R.layout.row_category_movie, liveCategorysFiltred);
                    rvSerieCategory.setAdapter(categoryMovieAdapter);

                }catch (Exception ex){
                    ex.printStackTrace();
                    // Any exception in the block, such as a null body, ends here, and the grid
                    // keeps its previous adapter or stays empty.
                    Toasty.error(SerieCategoriesActivity.this, "Error Categories", Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void onFailure(Call<List<VodCategory>> call, Throwable t) {
                // Network or conversion failures show the same message and leave the grid
                // unchanged.
                Toasty.error(SerieCategoriesActivity.this, "Error Categories", Toast.LENGTH_SHORT, true).show();
            }
        });
    }
}

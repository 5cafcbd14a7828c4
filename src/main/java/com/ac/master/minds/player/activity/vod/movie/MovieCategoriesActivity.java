/*
 * Shows the server's movie categories, minus those disabled by parental control, and opens
 * ListMoviesActivity for a tapped one. onCreate reads the "user" extra and calls
 * get_movie_categories. Its callback filters the list against the repository's type-2 entries and
 * installs the CategoryMovieAdapter that the click listener reads from.
 */
package com.ac.master.minds.player.activity.vod.movie;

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

public class MovieCategoriesActivity extends AppCompatActivity {
    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    User user = new User();
    GridView rvCategoryMovie;
    ParentalCategoryRepository parentalCategoryRepository;
    /**
     * Starts empty and is replaced with the repository's disabled ids on each successful response.
     */
    List<Integer> allDisabledMovie = new ArrayList<>();
    CategoryMovieAdapter categoryMovieAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_movie_categories);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(MovieCategoriesActivity.this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(MovieCategoriesActivity.this);
        parentalCategoryRepository = new ParentalCategoryRepository(MovieCategoriesActivity.this);


        rvCategoryMovie = (GridView) findViewById(R.id.rvCategoryMovie);
        user = (User) getIntent().getSerializableExtra("user");
        get_movie_categories();

        rvCategoryMovie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MovieCategoriesActivity.this, ListMoviesActivity.class);
                intent.putExtra("user", user);
                // The adapter holds the filtered list, so position maps to the category on screen,
                // not to the raw server order.
                intent.putExtra("vodCategory", categoryMovieAdapter.getItem(position));
                startActivity(intent);

            }
        });
    }

    public void get_movie_categories() {
        Call<List<VodCategory>> configurationResponse = RetroClass.getAPIService(user.getHost_url())
                .get_vod_categories(user.getUsername(), user.getPassword());
        configurationResponse.enqueue(new Callback<List<VodCategory>>() {
            @Override
            public void onResponse(Call<List<VodCategory>> call, Response<List<VodCategory>> response) {

                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body throws at toString and goes to the catch, showing "Error
                    // Categories".
                    Log.d("onResponse", response.body().toString());
                    // parental-control disabled categories of type 2 (movies)
                    allDisabledMovie = parentalCategoryRepository.getAllByType(2);
                    List<VodCategory> liveCategorysFiltred = response.body();
                    ArrayList<VodCategory> liveCategorysFiltredToRemove = new ArrayList<>();
                    // Collects every category whose id matches a disabled id. For example, with
                    // ids 1, 5 and 9 and disabled [5], only 5 is collected and 1 and 9 stay. Every
                    // pair is checked, so the cost is categories times disabled ids.
                    for (int i = 0; i < liveCategorysFiltred.size(); i++) {
                        for (int j = 0; j < allDisabledMovie.size(); j++) {
                            if (allDisabledMovie.get(j).intValue() == liveCategorysFiltred.get(i).getCategory_id())
                                liveCategorysFiltredToRemove.add(liveCategorysFiltred.get(i));
                        }
                    }
                    // Removing after the loops avoids changing the list while indexing it. The
                    // collected objects are the list's own elements, so removeAll finds them.
                    liveCategorysFiltred.removeAll(liveCategorysFiltredToRemove);
                    Log.e("CategoryLiveActivity", "liveCategorys.size() :" + liveCategorysFiltred.size());
                    categoryMovieAdapter = new CategoryMovieAdapter(MovieCategoriesActivity.this, R.layout.row_category_movie,
                            liveCategorysFiltred);
                    rvCategoryMovie.setAdapter(categoryMovieAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(MovieCategoriesActivity.this, "Error Categories", Toast.LENGTH_SHORT, true).show();
                }

            }

            @Override
            public void onFailure(Call<List<VodCategory>> call, Throwable t) {
                // Shows the same toast as a body error, so the user sees no difference between the
                // two cases.
                Toasty.error(MovieCategoriesActivity.this, "Error Categories", Toast.LENGTH_SHORT, true).show();
            }


        });
    }

}

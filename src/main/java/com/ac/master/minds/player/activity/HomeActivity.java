package com.ac.master.minds.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.extra.ExtrasActivity;
import com.ac.master.minds.player.activity.live.channels.ExoPlayerFragment;
import com.ac.master.minds.player.activity.live.channels.ListChannelLiveActivity;
import com.ac.master.minds.player.activity.settings.SettingsActivity;
import com.ac.master.minds.player.activity.vod.movie.MovieCategoriesActivity;
import com.ac.master.minds.player.activity.vod.serie.SerieCategoriesActivity;
import com.ac.master.minds.player.adapter.CategorieAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Category;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.LiveCategory;
import com.ac.master.minds.player.model.RSS;
import com.ac.master.minds.player.model.SelectedChannel;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {


    SharedPreferenceHelper sharedPreferenceHelper;
    ArrayList<Category> categories = new ArrayList<Category>();
    ArrayList<LiveCategory> categoriesLive = new ArrayList<LiveCategory>();
    CategorieAdapter categorieAdapter;
    TextView txtCurrentDAte, txtExpireDate, txtRSS;
    LinearLayout linearTransp, linTV;
    RelativeLayout relativeVideo;
    public GridView rvCategory;
    public LinearLayout linMenu;
    User user = new User();
    ImageView bannerPub;
    ImageView btnStartLive;
    ExoPlayerFragment exoPlayerFragment = new ExoPlayerFragment();
    public Configuration configuration = new Configuration();
    Gson gson = new Gson();
    ParentalCategoryRepository parentalCategoryRepository;
    List<Integer> allDisabledLive = new ArrayList<Integer>();
    View frameLayoutHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.getWindow().setAttributes(params);

        txtCurrentDAte = findViewById(R.id.txtCurrentDAte);
        txtCurrentDAte.setText(getDate());
        txtExpireDate = findViewById(R.id.txtExpireDate);

        txtRSS = findViewById(R.id.txtRSS);
        txtRSS.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtRSS.setSelected(true);

        linearTransp = findViewById(R.id.linearTransp);
        relativeVideo = findViewById(R.id.relativeVideo);

        rvCategory = findViewById(R.id.rvCategory);
        linMenu = findViewById(R.id.linMenu);
        linTV = findViewById(R.id.linTV);
        bannerPub = findViewById(R.id.bannerPub);
        btnStartLive = findViewById(R.id.btnStartLive);
        frameLayoutHome = findViewById(R.id.frameLayoutHome);


        loadFragment(exoPlayerFragment);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        user = sharedPreferenceHelper.getSharedPreferenceUser();
        txtExpireDate.setText("Exp. " + getExpireDate(user.getExp_date()));
        configuration = sharedPreferenceHelper.getConfiguration();
        parentalCategoryRepository = new ParentalCategoryRepository(this);


        configuration.setupBackgroundActivity(this);

        rvCategory.setOnItemClickListener((parent, view, position, id) -> {
            switch (position) {
                case 0:
                    movie(null);
                    break;
                case 1:
                    serie(null);
                    break;
                case 2:
                    extras(null);
                    break;
                case 3:
                    settings(null);
                    break;
                default:
                    break;
            }
        });

        btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                live(null);
            }
        });

        linearTransp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedChannel selectedChannel = sharedPreferenceHelper.getSharedPreferenceSelectedChannel();
                if (selectedChannel != null && selectedChannel.getUrl().length() > 0) {
                    startListChannelActivity(selectedChannel.getPosCategoryLive());
                } else {
                    live(null);
                }
            }
        });

        linTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedChannel selectedChannel = sharedPreferenceHelper.getSharedPreferenceSelectedChannel();
                if (selectedChannel != null && selectedChannel.getUrl().length() > 0) {
                    startListChannelActivity(selectedChannel.getPosCategoryLive());
                } else {
                    live(null);
                }
            }
        });

        try {
            Glide.with(this)
                    .load(configuration.getIcons().getLive())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(btnStartLive);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(this)
                    .load(configuration.getIcons().getBanner())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(bannerPub);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        try {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                setupMenu();
                return false;
            }
        } catch (Exception e) {

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            exoPlayerFragment.releasePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            exoPlayerFragment.releasePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupMenu();
        playSelectedChannel();
        get_live_categories();
    }

    public static String getExpireDate(Long yourmilliseconds) {

        String date = "";
        try {
            if (yourmilliseconds == null) {
                return "Unlimited";
            }
            if (yourmilliseconds == 0) {
                return "Unlimited";
            }
            if (yourmilliseconds != 0) {

                try {
                    Calendar cal = Calendar.getInstance(Locale.getDefault());
                    cal.setTimeInMillis(yourmilliseconds * 1000);
                    date = DateFormat.format("dd/MM/yyyy", cal).toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    private String getDate() {
        java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        Date date = new Date();
        return dateFormat.format(date);
    }

    public void setupMenu() {
        categories.clear();

        if (categorieAdapter != null) {
            categorieAdapter.notifyDataSetChanged();
        }
        categorieAdapter = new CategorieAdapter(this, R.layout.row_category, getCategories(), this);
        rvCategory.setAdapter(categorieAdapter);


    }

    public void playSelectedChannel() {

        SelectedChannel selectedChannel = sharedPreferenceHelper.getSharedPreferenceSelectedChannel();
        if (selectedChannel != null && selectedChannel.getUrl().length() > 0) {
            exoPlayerFragment.play(selectedChannel.getUrl());
            btnStartLive.setVisibility(View.GONE);
            relativeVideo.setVisibility(View.VISIBLE);

        } else {
            btnStartLive.setVisibility(View.VISIBLE);
            relativeVideo.setVisibility(View.GONE);

        }
    }

    private void loadFragment(Fragment fragment) {
        // create a FragmentManager
        FragmentManager fm = getSupportFragmentManager();
        // create a FragmentTransaction to begin the transaction and replace the Fragment
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace the FrameLayout with new Fragment
        fragmentTransaction.replace(R.id.frameLayoutHome, fragment);
        fragmentTransaction.commit(); // save the changes
    }


    public void live(View view) {
        startListChannelActivity(0);
    }

    public void startListChannelActivity(int position) {

        ArrayList<LiveCategory> liveCategorysFiltred = new ArrayList<LiveCategory>(categoriesLive);

        allDisabledLive = parentalCategoryRepository.getAllByType(1);

        ArrayList<LiveCategory> liveCategorysFiltredToRemove = new ArrayList<LiveCategory>();
        for (int i = 0; i < liveCategorysFiltred.size(); i++) {
            for (int j = 0; j < allDisabledLive.size(); j++) {
                if (allDisabledLive.get(j) == liveCategorysFiltred.get(i).getCategory_id()) {
                    liveCategorysFiltredToRemove.add(liveCategorysFiltred.get(i));
                }
            }
        }
        liveCategorysFiltred.removeAll(liveCategorysFiltredToRemove);

        Log.e("CategoryLiveActivity", "liveCategorys.size() :" + liveCategorysFiltred.size());

        Intent intent = new Intent(this, ListChannelLiveActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("selectedCategory", position);
        intent.putExtra("liveCategorys", liveCategorysFiltred);
        startActivity(intent);
    }


    public void movie(View view) {
        Intent intent = new Intent(this, MovieCategoriesActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    public void serie(View view) {
        Intent intent = new Intent(this, SerieCategoriesActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
    }


    public void extras(View view) {
        Intent intent = new Intent(this, ExtrasActivity.class);
        intent.putExtra("liveCategorys", categoriesLive);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    public void settings(View view) {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("user", user);
        startActivityForResult(intent, 1);
    }

    public void disconnect() {
        sharedPreferenceHelper.clearAll();
        Intent mainIntent = new Intent(this, SplashScreenActivity.class);
        startActivity(mainIntent);
        finish();
    }

    public ArrayList<Category> getCategories() {
        categories.clear();

        Category category = new Category();
        category.setName("MOVIE");
        category.setIcon(R.drawable.btn_cat);
        categories.add(category);

        Category category1 = new Category();
        category1.setName("SERIES");
        category1.setIcon(R.drawable.btn_cat);
        categories.add(category1);

        Category category2 = new Category();
        category2.setName("CATCHUP");
        category2.setIcon(R.drawable.btn_cat);
        categories.add(category2);

        Category category3 = new Category();
        category3.setName("SETTNGS");
        category3.setIcon(R.drawable.btn_cat);
        categories.add(category3);

        return categories;

    }


    public void get_live_categories() {
        Call<ArrayList<LiveCategory>> configurationResponse = RetroClass.getAPIService(user.getHost_url()).get_live_categories(user.getUsername(), user.getPassword());

        configurationResponse.enqueue(new Callback<ArrayList<LiveCategory>>() {

            @Override
            public void onResponse(Call<ArrayList<LiveCategory>> call, Response<ArrayList<LiveCategory>> response) {
                try {
                    Log.d("onResponse", "" + call.request().url().newBuilder().query(null).build().toString());
                    Log.d("onResponse", "" + response.body().toString());
                    categoriesLive = response.body();
                    LiveCategory liveCategory = new LiveCategory(0, "Favorites");
                    categoriesLive.add(0, liveCategory);

                    getRSSFeed();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<LiveCategory>> call, Throwable t) {
                Log.d("onResponse", "" + t.getMessage());
                getRSSFeed();
            }
        });
    }

    public void getRSSFeed() {
        Call<RSS> configurationResponse = RetroClass.getAPIService("https://www.google.com").getRSS(configuration.getRss());
        Log.d("RSSFEED", configurationResponse.request().url().toString());
        configurationResponse.enqueue(new Callback<RSS>() {

            @Override
            public void onResponse(Call<RSS> call, Response<RSS> response) {
                try {
                    Log.d("RSSFEED", "" + response.body().toString());
                    RSS rss = response.body();
                    txtRSS.setText(rss.getTitle() + " : " + rss.getDescription());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<RSS> call, Throwable t) {
                t.printStackTrace();
                Toasty.error(HomeActivity.this, "Error RSS", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                disconnect();
            }
        }
    }

}

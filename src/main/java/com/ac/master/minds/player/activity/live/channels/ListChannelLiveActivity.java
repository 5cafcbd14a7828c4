/*
 * Runs the live-TV screen: a channel list for one category beside an ExoPlayerFragment that plays
 * the chosen stream, with a short EPG list and a banner that hides itself after a delay. onCreate
 * reads the user, the category list and the start index from the launching Intent, then
 * getLiveChannels fills channelList, from the server or, for a category id of 0 or less, from the
 * local ChannelRepository table. Each play path sets lastPos, saves a SelectedChannel to
 * preferences, refreshes the adapter, requests the short EPG and loads the logo. lastPos and
 * selectedCategory are the shared state that most handlers read. Remote keys, taps and back move
 * the layout between split view, full screen and banner.
 */
package com.ac.master.minds.player.activity.live.channels;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.live.CategoryLiveActivity;
import com.ac.master.minds.player.adapter.ChannelAdapter;
import com.ac.master.minds.player.adapter.EpgAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.LiveCategory;
import com.ac.master.minds.player.model.ReplyEpg;
import com.ac.master.minds.player.model.SelectedChannel;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;
import com.ac.master.minds.player.sqlite.ChannelRepository;
import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.android.exoplayer2.util.Util;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the player fragment for the whole activity life; the player is released in onPause or
 * onStop depending on the SDK level, and onRestart plays the current channel again.
 */
public class ListChannelLiveActivity extends AppCompatActivity {
    /**
     * Replaced in onCreate by the "user" Intent extra; supplies the host, username and password
     * for every API call and for Channel.getUrl.
     */
    User user;
    LinearLayout linHeader, linChannel, linVideo, linEpg, linCategory;
    ListView rvChannel, rvEpgChannel, rvEpgChannelScreen;
    TextView txtTitleCactegory, txtTitleChannelScreen, txtTitleBouquetScreen;
    ImageView btnCategoryLeft, btnCategoryRight;
    ChannelAdapter channelAdapter;
    EpgAdapter epgChannelAdapter;
    /**
     * The pending channel-list request. getLiveChannels cancels it before starting a new one, so a
     * reply for a category the user has already left does not reach onResponse.
     */
    Call<List<Channel>> configurationResponse;
    ExoPlayerFragment exoPlayerFragment;
    SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Filled once from the Intent and indexed by selectedCategory; its order is the order the left
     * and right arrows step through.
     */
    ArrayList<LiveCategory> liveCategorys = new ArrayList<>();
    /**
     * Index into channelList of the playing channel, or -1 when nothing is chosen. It is only
     * meaningful for the current channelList, so every category change resets it.
     */
    public int lastPos = -1;
    /**
     * Index into liveCategorys, not a category id; getLiveChannels reads the id from the entry at
     * this index.
     */
    public int selectedCategory = -1;
    ChannelRepository channelRepository;
    /**
     * Replaced as a whole on each load, and a new ChannelAdapter is built around the new list each
     * time.
     */
    List<Channel> channelList = new ArrayList<>();
    /**
     * Collects the digits typed on the remote in full screen; Enter turns it into a 1-based
     * channel number, and every layout change clears it.
     */
    TextView edtNumber;
    ImageView iconLogo, imgLogoScreen;
    LinearLayout linEpgChannelScreen, linearTransp;
    /**
     * The banner stays up for this many milliseconds, 6000 ms being six seconds, before task hides
     * it.
     */
    public int DELAY_SHOW_FOOTER = 6000;
    /**
     * Created in the constructor on the thread that builds the activity, so task runs on the UI
     * thread. The recording code uses its own local Handler.
     */
    Handler handler;
    /**
     * Hides the banner and its EPG list. It is reposted on each banner show, so the six seconds
     * count from the latest show.
     */
    Runnable task;
    Configuration configuration;
    LinearLayout container;
    /**
     * The recording dialog; the Save and Cancel listeners dismiss it through this field, so it
     * must be assigned before either button is pressed.
     */
    AlertDialog dialog;
    TextView edtFileName, edtTime;
    Button btnCancel, btnSave;
    /**
     * Stream ids of the favourite channels. Loaded from the repository in onCreate, kept in step
     * with it by setFavoris, and handed to each new ChannelAdapter so rows can mark favourites.
     */
    List<Integer> listFavoris = new ArrayList<>();

    /**
     * Runs before onCreate, so no views exist yet; the User created here is replaced from the
     * Intent, and the Handler binds to the constructing thread's looper.
     */
    public ListChannelLiveActivity() {
        user = new User();
        exoPlayerFragment = new ExoPlayerFragment();
        handler = new Handler();

    }

    /**
     * Changes the weight of a child of a LinearLayout and asks for a new layout; the view's layout
     * params must be LinearLayout.LayoutParams or the cast throws. The screen uses 6 for the split
     * view and 10 for full screen.
     */
    public static void setLayoutWeight(View view, float weight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_channel_live);
        // keep the screen on
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        // Must follow setContentView, since it looks the views up, and precede every step below
        // that touches them.
        bindView();

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        // The saved configuration sets the activity background here and the recording dialog's
        // colour later.
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

        channelRepository = new ChannelRepository(getBaseContext());
        // Favourites are read before the first list load, so the first adapter already knows which
        // rows to mark.
        listFavoris = channelRepository.getAllID();
        user = (User) getIntent().getSerializableExtra("user");
        // Missing extra gives 0, the first category.
        selectedCategory = getIntent().getIntExtra("selectedCategory", 0);
        liveCategorys.clear();
        // The launching Intent must carry "liveCategorys"; without it addAll receives null and
        // throws, and selectedCategory must be a valid index into the result for the next line.
        liveCategorys.addAll((ArrayList<LiveCategory>) getIntent().getSerializableExtra("liveCategorys"));
        txtTitleCactegory.setText(liveCategorys.get(selectedCategory).getCategory_name());
        // true lets the first load restore the channel saved in preferences.
        getLiveChannels(true);


        // Attaches the player fragment into R.id.frameLayout; the commit is asynchronous, so the
        // fragment is not yet attached when this line returns.
        loadFragment(exoPlayerFragment);
        rvChannel.setItemsCanFocus(true);
        // Single choice plus focusable items lets the remote D-pad move a visible selection
        // through the rows.
        rvChannel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        rvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a different row plays it and keeps the split view; a second tap on the
                // row already playing hides the list, header and EPG for full screen. Example: tap
                // row 3, it plays; tap row 3 again, full screen.
                if (lastPos != position) {
                    lastPos = position;
                    exoPlayerFragment.play(channelList.get(position).getUrl(user));
                    // Saving url, row and category index lets the next launch restore this channel
                    // in getLiveChannels.
                    sharedPreferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(channelList.get(position).getUrl(user), position, selectedCategory));
                    // Redraws the rows so the adapter can show the new playing row.
                    channelAdapter.notifyDataSetChanged();
                    get_short_epg(String.valueOf(channelList.get(position).getStream_id()));
                    setIconLogo(channelList.get(position));
                    // Weight 6 with 10-pixel padding is the split layout; the else branch uses 10
                    // with no padding.
                    setLayoutWeight(linVideo, 6);
                    container.setPadding(10, 10, 10, 10);
                    edtNumber.setText("");

                } else {
                    edtNumber.setText("");
                    container.setPadding(0, 0, 0, 0);
                    setLayoutWeight(linVideo, 10);
                    linChannel.setVisibility(View.GONE);
                    linHeader.setVisibility(View.GONE);
                    linEpg.setVisibility(View.GONE);

                }


            }
        });
        // A long press opens an options dialog for that row; returning true consumes the press so
        // the short-click handler does not also play the row.
        rvChannel.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                try {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListChannelLiveActivity.this);
                    builder.setTitle("Choose option :");

                    String[] types = {"Add Favoris", "Start Record"};

                    builder.setItems(types, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into types, so case 0 is favourites and case 1 is
                            // recording; reordering the array changes the actions.
                            switch (which) {
                                case 0:
                                    setFavoris(position);

                                    break;
                                case 1:
                                    // Recording writes into the public Downloads folder, so
                                    // WRITE_EXTERNAL_STORAGE is requested first; the record dialog
                                    // opens only if it is granted, and a denial does nothing.
                                    Dexter.withActivity(ListChannelLiveActivity.this)
                                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .withListener(new PermissionListener() {
                                                @Override
                                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                                    setRecord(position);
                                                }

                                                @Override
                                                public void onPermissionDenied(PermissionDeniedResponse response) {
                                                }

                                                @Override
                                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                                                }
                                            }).check();

                                    break;
                                default:


                            }
                            // Dismisses the option list after either choice; the record dialog
                            // opens as its own dialog.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returned even when building the dialog threw, so the long press is always
                // consumed.
                return true;
            }
        });
        linearTransp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("linearTransponClick", "showBannerFooterScreenDelay");

                // Taps cycle through three states. If the list is visible, go full screen. If the
                // banner is visible, return to the split view with the list. If neither, show the
                // banner for the playing channel, if one plays.
                if (linChannel.getVisibility() == View.VISIBLE) {

                    // Full screen: list, header and EPG hidden, video given weight 10 and no
                    // padding.
                    linChannel.setVisibility(View.GONE);
                    linHeader.setVisibility(View.GONE);
                    linEpg.setVisibility(View.GONE);

                    setLayoutWeight(linVideo, 10);
                    container.setPadding(0, 0, 0, 0);
                    edtNumber.setText("");
                } else if (linEpgChannelScreen.getVisibility() == View.VISIBLE) {
                    linEpgChannelScreen.setVisibility(View.GONE);
                    rvEpgChannelScreen.setVisibility(View.GONE);
                    edtNumber.setText("");
                    linChannel.setVisibility(View.VISIBLE);
                    linHeader.setVisibility(View.VISIBLE);
                    linEpg.setVisibility(View.VISIBLE);
                    // Focus is restored after a delay, once the list is visible again.
                    focusChannelInListView();
                    setLayoutWeight(linVideo, 6);
                    container.setPadding(10, 10, 10, 10);

                } else {
                    edtNumber.setText("");
                    // With lastPos at -1 no channel plays, and channelList.get(-1) would throw, so
                    // the tap does nothing.
                    if (lastPos != -1) {
                        showBannerFooterScreenDelay(channelList.get(lastPos));
                    }
                }
            }
        });

        // A short press on the left arrow steps to the previous category; the right arrow steps
        // forward. A long press on either opens the category picker.
        btnCategoryLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prevCategoryLive();
            }
        });
        btnCategoryLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAllCategoryChannel();
                return false;
            }
        });
        btnCategoryRight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAllCategoryChannel();
                return false;
            }
        });
        btnCategoryRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCategoryLive();
            }
        });

        // The category title opens the picker too; it also takes focus when D-pad left is pressed
        // with the list visible.
        txtTitleCactegory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllCategoryChannel();
            }
        });

        // Created after every listener, so a banner shown before this line would find task null;
        // showBannerFooterScreenDelay checks for that.
        task = new Runnable() {
            @Override
            public void run() {
                linEpgChannelScreen.setVisibility(View.GONE);
                rvEpgChannelScreen.setVisibility(View.GONE);
            }
        };


    }

    /**
     * Shows a dialog asking for a file name and a length in minutes. Save starts a PRDownloader
     * download of the channel stream into a folder under Downloads and schedules a pause after
     * that many minutes; the pause listener then renames the partial file to the chosen name.
     */
    public void setRecord(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ListChannelLiveActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert_record, null);
        builder.setView(dialogLayout);
        // Color.parseColor throws IllegalArgumentException if the configured colour string is not
        // in a form it accepts.
        dialogLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));

        edtFileName = (TextView) dialogLayout.findViewById(R.id.edtFileName);
        // mutate gives this field its own drawable state, so the grey tint does not reach other
        // views that share the same background drawable.
        edtFileName.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        edtTime = (TextView) dialogLayout.findViewById(R.id.edtTime);
        edtTime.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        btnCancel = (Button) dialogLayout.findViewById(R.id.btnCancel);
        btnSave = (Button) dialogLayout.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> {

            // Both fields must be non-empty; a warning or error toast is shown and the dialog
            // stays open until they are.
            if (TextUtils.isEmpty(edtFileName.getText())) {
                Toasty.warning(this, "Enter File Name").show();
            } else if (TextUtils.isEmpty(edtTime.getText())) {
                Toasty.error(this, "Error duration (min)").show();
            } else {
                Toasty.success(this, "Record started !").show();
                // The url is read from channelList when Save is pressed, using the row the long
                // press was on.
                String url = channelList.get(position).getUrl(user);

                // The name typed gets a .ts suffix, e.g. "News" becomes "News.ts".
                String fileName = edtFileName.getText().toString() + ".ts";
                String absolutePath = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + "/" + getString(com.tna.neutron.streams.R.string.noname);
                Log.e("absolutePath", absolutePath);

                // Minutes to milliseconds, e.g. 30 gives 30 * 1000 * 60 = 1,800,000 ms. Text that
                // is not a whole number throws NumberFormatException, and more than 35,791 minutes
                // overflows int.
                int time = Integer.valueOf(edtTime.getText().toString()) * 1000 * 60;
                PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                        .setReadTimeout(30_000)
                        .setConnectTimeout(30_000)
                        .build();
                // PRDownloader is initialised again on each Save with 30-second read and connect
                // timeouts before the download is built.
                PRDownloader.initialize(getApplicationContext(), config);
                // The id returned here is what the delayed runnable passes to PRDownloader.pause.
                int downloadId = PRDownloader.download(url, absolutePath, fileName)
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })

                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                                // The listener treats fileName + ".temp" as the partial file and
                                // renames it to fileName in the same folder, so the recording gets
                                // its final name once it is paused.
                                File from = new File(absolutePath, fileName + ".temp");
                                File to = new File(absolutePath, fileName);
                                from.renameTo(to);
                                Toasty.info(ListChannelLiveActivity.this, "Record finish !").show();
                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {

                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {

                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // Only an error produces user feedback from the download listener;
                                // start, cancel, progress and completion do nothing.
                                Toasty.error(ListChannelLiveActivity.this, "Record Error !").show();
                            }
                        });
                // pausing the download ends the recording after the chosen duration
                final Handler handler = new Handler();
                // The recording length is enforced by this timer, not by the download itself;
                // after the delay the download is paused.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PRDownloader.pause(downloadId);
                    }
                }, time);


                // Closes the dialog only after the download has started and the stop timer is set.
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without starting anything.
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialog = builder.create();
        // Not cancelable, so back or an outside tap cannot close it; only Cancel or a valid Save
        // does.
        dialog.setCancelable(false);
        // Pre-fills the channel name so Save works without typing, e.g. a channel named "News"
        // records to "News.ts".
        edtFileName.setText(channelList.get(position).getName());
        dialog.show();
    }


    /**
     * Toggles the favourite state of a row: an id missing from listFavoris is inserted into the
     * repository and added, one already there is deleted by stream id and removed. Both lists
     * change together, so they stay in step.
     */
    public void setFavoris(int position) {
        // The int stream id is boxed to Integer and matched by equals, so indexOf finds the stored
        // id.
        if (listFavoris.indexOf(channelList.get(position).getStream_id()) == -1) {//Add to favoris
            channelRepository.insert(channelList.get(position));
            Toasty.success(this, channelList.get(position).getName() + " is added to favorites", Toast.LENGTH_SHORT, true).show();
            listFavoris.add(channelList.get(position).getStream_id());
        } else {//Remove from favoris
            channelRepository.deleteByStreamID(channelList.get(position).getStream_id());
            Toasty.info(this, channelList.get(position).getName() + " is removed from favorites", Toast.LENGTH_SHORT, true).show();
            // The cast makes this remove(Object), which removes the id by value; without it
            // remove(int) would treat the id as a list index.
            listFavoris.remove((Integer) channelList.get(position).getStream_id());
        }
        // Redraws the rows so the favourite mark follows the change at once.
        channelAdapter.notifyDataSetChanged();

    }

    /**
     * Moves to the next category unless already on the last one. The title changes at once and the
     * list loads 600 ms later.
     */
    public void nextCategoryLive() {
        try {


            if (selectedCategory < liveCategorys.size() - 1) {
                selectedCategory++;
                txtTitleCactegory.setText(liveCategorys.get(selectedCategory).getCategory_name());

                // Each posted runnable reads selectedCategory when it runs, so after three quick
                // presses all three loads ask for the final category; getLiveChannels cancels the
                // earlier pending request each time.
                new android.os.Handler().postDelayed(() -> {
                    getLiveChannels(false);

                }, 600);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Moves to the previous category unless already on the first, with the same immediate title
     * and 600 ms delayed load as nextCategoryLive.
     */
    public void prevCategoryLive() {
        try {


            if (selectedCategory > 0) {
                selectedCategory--;
                txtTitleCactegory.setText(liveCategorys.get(selectedCategory).getCategory_name());

                new android.os.Handler().postDelayed(() -> {
                    getLiveChannels(false);

                }, 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the category at the current index with no bounds check; onActivityResult calls it
     * after the picker sets selectedCategory.
     */
    public void currentCategoryLive() {
        try {


            txtTitleCactegory.setText(liveCategorys.get(selectedCategory).getCategory_name());

            new android.os.Handler().postDelayed(() -> {
                getLiveChannels(false);


            }, 600);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Waits 500 ms so the list can finish showing or take its new adapter, then focuses it and
     * selects the playing row; with lastPos at -1 it does nothing.
     */
    public void focusChannelInListView() {
        new android.os.Handler().postDelayed(() -> {
            try {
                if (lastPos != -1) {
                    rvChannel.requestFocus();
                    rvChannel.setSelection(lastPos);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 500);

    }

    /**
     * Channel up plays the next row in list order and shows the banner for it; on the last row it
     * does nothing.
     */
    public void playNextChannel() {
        try {
            // For an empty list size - 1 is -1, so any lastPos returns here; with lastPos -1 and
            // five rows, -1 >= 4 is false and row 0 plays.
            if (lastPos >= channelList.size() - 1) {
                return;
            }
            lastPos++;
            exoPlayerFragment.play(channelList.get(lastPos).getUrl(user));
            sharedPreferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(channelList.get(lastPos).getUrl(user), lastPos, selectedCategory));
            channelAdapter.notifyDataSetChanged();
            get_short_epg("" + channelList.get(lastPos).getStream_id());

            setIconLogo(channelList.get(lastPos));
            showBannerFooterScreenDelay(channelList.get(lastPos));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replays the row at lastPos without the banner; there is no bounds check, so callers test
     * lastPos != -1, and an out-of-range index throws and is printed.
     */
    public void playCurrentChannel() {
        try {

            exoPlayerFragment.play(channelList.get(lastPos).getUrl(user));
            sharedPreferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(channelList.get(lastPos).getUrl(user), lastPos, selectedCategory));
            channelAdapter.notifyDataSetChanged();
            get_short_epg("" + channelList.get(lastPos).getStream_id());

            setIconLogo(channelList.get(lastPos));


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Channel down plays the previous row in list order and shows the banner for it; on the first
     * row it does nothing.
     */
    public void playPrevChannel() {
        try {
            // Covers both the first row and -1, where nothing plays.
            if (lastPos <= 0) {
                return;
            }
            lastPos--;
            exoPlayerFragment.play(channelList.get(lastPos).getUrl(user));
            sharedPreferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(channelList.get(lastPos).getUrl(user), lastPos, selectedCategory));
            channelAdapter.notifyDataSetChanged();
            get_short_epg("" + channelList.get(lastPos).getStream_id());
            setIconLogo(channelList.get(lastPos));
            showBannerFooterScreenDelay(channelList.get(lastPos));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller validates the range; dispatchKeyEvent only passes positions from 0 to size - 1.
     */
    public void playChannelByPosition(int position) {
        try {
            lastPos = position;
            exoPlayerFragment.play(channelList.get(lastPos).getUrl(user));
            sharedPreferenceHelper.setSharedPreferenceSelectedChannel(new SelectedChannel(channelList.get(lastPos).getUrl(user), lastPos, selectedCategory));
            channelAdapter.notifyDataSetChanged();
            get_short_epg("" + channelList.get(lastPos).getStream_id());
            setIconLogo(channelList.get(lastPos));
            showBannerFooterScreenDelay(channelList.get(lastPos));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only key releases are handled here; key presses and anything that throws go to the default
     * dispatch. With the list hidden, up and down zap, digits build a channel number and Enter or
     * centre plays it; with the list visible, up and down refresh the EPG and left focuses the
     * category title.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            switch (event.getAction()) {

                case KeyEvent.ACTION_UP:
                    // The list visibility picks the mode: hidden means full screen or banner,
                    // visible means the split view.
                    if (linChannel.getVisibility() != View.VISIBLE) {
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) { //Remote key up channel up
                            playNextChannel();


                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) { //Remote key down channel down
                            playPrevChannel();
                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_0) || (event.getKeyCode() == KeyEvent.KEYCODE_1) || (event.getKeyCode() == KeyEvent.KEYCODE_2) || (event.getKeyCode() == KeyEvent.KEYCODE_3) || (event.getKeyCode() == KeyEvent.KEYCODE_4)
                                || (event.getKeyCode() == KeyEvent.KEYCODE_5) || (event.getKeyCode() == KeyEvent.KEYCODE_6) || (event.getKeyCode() == KeyEvent.KEYCODE_7) || (event.getKeyCode() == KeyEvent.KEYCODE_8) || (event.getKeyCode() == KeyEvent.KEYCODE_9)) //Remote Number Keys
                        {
                            switch (event.getKeyCode()) {

                                case KeyEvent.KEYCODE_0:

                                    edtNumber.append("0");
                                    break;
                                case KeyEvent.KEYCODE_1:
                                    edtNumber.append("1");
                                    break;
                                case KeyEvent.KEYCODE_2:
                                    edtNumber.append("2");
                                    break;
                                case KeyEvent.KEYCODE_3:
                                    edtNumber.append("3");
                                    break;
                                case KeyEvent.KEYCODE_4:
                                    edtNumber.append("4");
                                    break;
                                case KeyEvent.KEYCODE_5:
                                    edtNumber.append("5");
                                    break;
                                case KeyEvent.KEYCODE_6:
                                    edtNumber.append("6");
                                    break;
                                case KeyEvent.KEYCODE_7:
                                    edtNumber.append("7");
                                    break;
                                case KeyEvent.KEYCODE_8:
                                    edtNumber.append("8");
                                    break;
                                case KeyEvent.KEYCODE_9:
                                    edtNumber.append("9");
                                    break;
                            }
                            // Returning false without calling super keeps the digit release from
                            // the focused view.
                            return false;

                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))//Change channel by number
                        {

                            // With no digits typed, Enter falls through to the default dispatch
                            // and reaches the focused view.
                            if (edtNumber.getText().length() > 0) {
                                try {
                                    // The typed number is 1-based, e.g. "12" plays row 11; numbers
                                    // outside the list are ignored and the buffer is cleared
                                    // either way.
                                    int position = Integer.valueOf(edtNumber.getText().toString()) - 1;
                                    if (position >= 0 && position <= channelList.size() - 1) {
                                        playChannelByPosition(position);
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                edtNumber.setText("");
                                return false;
                            }
                        }
                    } else {
                        if ((event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_UP) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) { //Remote key up channel up
                            // By the release the ListView has already moved its selection, so the
                            // EPG follows the highlighted row without playing it; no selection
                            // gives -1, get throws, and the outer catch sends the event to super.
                            get_short_epg("" + channelList.get(rvChannel.getSelectedItemPosition()).getStream_id());
                            return false;
                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_CHANNEL_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) { //Remote key down channel down
                            get_short_epg("" + channelList.get(rvChannel.getSelectedItemPosition()).getStream_id());
                            return false;
                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
                            // Left moves focus from the list to the category title, where the
                            // arrows and picker are.
                            txtTitleCactegory.requestFocus();
                            return false;
                        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                            // Right is swallowed so focus does not leave the list.
                            return false;
                        }
                    }
            }

        } catch (Exception e) {

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus goes back to the playing row when the activity returns to the front, for example
        // after the picker closes.
        focusChannelInListView();
    }

    /**
     * Back from another activity (the category picker): the player that onStop or onPause
     * released plays the current channel again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (lastPos != -1) {
            playCurrentChannel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the split view; from full screen or banner it first
        // restores the list.
        if (linChannel.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            edtNumber.setText("");
            linChannel.setVisibility(View.VISIBLE);
            linHeader.setVisibility(View.VISIBLE);
            linEpg.setVisibility(View.VISIBLE);
            focusChannelInListView();
            setLayoutWeight(linVideo, 6);
            container.setPadding(10, 10, 10, 10);
        }

    }

    /**
     * From API 24 an activity can stay visible while paused in multi-window mode, so the player is
     * released at onStop there and at onPause on older levels; onRestart plays again.
     */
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

    /**
     * Loads the stream icon into the header logo, with icon_picture when the load fails.
     */
    public void setIconLogo(Channel item) {
        try {
            Glide.with(this).load(item.getStream_icon()).error(R.drawable.icon_picture).into(iconLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the banner with logo, channel name, category name and whatever EPG adapter was last
     * built; get_short_epg is asynchronous, so its reply may replace that adapter afterwards.
     */
    public void showBannerFooterScreenDelay(Channel item) {
        try {
            Log.e("showBannerFooterScree", "showBannerFooterScreenDelay");
            linEpgChannelScreen.setVisibility(View.VISIBLE);
            Glide.with(ListChannelLiveActivity.this).load(item.getStream_icon()).error(R.drawable.icon_picture).into(imgLogoScreen);
            txtTitleChannelScreen.setText(item.getName());
            txtTitleBouquetScreen.setText(liveCategorys.get(selectedCategory).getCategory_name());
            rvEpgChannelScreen.setAdapter(epgChannelAdapter);
            rvEpgChannelScreen.setVisibility(View.VISIBLE);
            // Returning false leaves every touch to the list's own handling.
            rvEpgChannelScreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // Removing the pending hide before posting again restarts the 6-second count, so a
            // banner shown twice in quick succession stays up 6 s after the second show.
            if (task != null) {
                handler.removeCallbacks(task);
            }
            handler.postDelayed(task, DELAY_SHOW_FOOTER);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * replace leaves only this fragment in R.id.frameLayout.
     */
    private void loadFragment(Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    public void getLiveChannels(Boolean isFirst) {
        try {
            // Only the first load restores the saved position, and only when the channel was saved
            // in this category. A category switch starts with lastPos = -1, so nothing plays until
            // the user picks a row. Any exception while reading the preference also falls back to
            // -1.
            if (isFirst) {
                SelectedChannel selectedChannel = sharedPreferenceHelper.getSharedPreferenceSelectedChannel();
                if (selectedChannel != null && selectedChannel.getUrl().length() > 0 && selectedChannel.getPosCategoryLive() == selectedCategory) {
                    lastPos = selectedChannel.getPosChannel();
                } else {
                    lastPos = -1;
                }
            } else {
                lastPos = -1;
            }

        } catch (Exception e) {
            lastPos = -1;
        }

        // Cancel comes first so a slower reply for the previous category cannot reach onResponse
        // and replace the new list.
        if (configurationResponse != null) {
            configurationResponse.cancel();
        }
        // A category id above 0 loads from the server; 0 or less shows the channels saved locally
        // through setFavoris.
        if (liveCategorys.get(selectedCategory).getCategory_id() > 0) {
            configurationResponse = RetroClass.getAPIService(user.getHost_url()).get_live_streams(user.getUsername(), user.getPassword(), liveCategorys.get(selectedCategory).getCategory_id());
            configurationResponse.enqueue(new retrofit2.Callback<List<Channel>>() {
                @Override
                public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {
                    try {
                        Log.d("onResponse", call.request().url().toString());
                        Log.d("onResponse", response.body().toString());
                        // A null body throws at the toString above and is caught, leaving the old
                        // list and adapter in place.
                        channelList = response.body();
                        channelAdapter = new ChannelAdapter(ListChannelLiveActivity.this, R.layout.row_channnel, channelList, listFavoris);
                        rvChannel.setAdapter(channelAdapter);
                        // Scrolls to the restored row; the play below starts only when a row was
                        // restored.
                        rvChannel.setSelection(lastPos);
                        focusChannelInListView();
                        try {
                            if (lastPos != -1) {
                                playCurrentChannel();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A failed request, including a cancelled one, leaves the current list as it was.
                @Override
                public void onFailure(Call<List<Channel>> call, Throwable t) {
                }
            });
        } else {
            // The local table is read synchronously on the UI thread, then the same adapter,
            // selection and focus steps as the server path follow.
            channelList = channelRepository.getAll();
            channelAdapter = new ChannelAdapter(this, R.layout.row_channnel, channelList, listFavoris);
            rvChannel.setAdapter(channelAdapter);
            rvChannel.setSelection(lastPos);
            focusChannelInListView();
            try {
                if (lastPos != -1) {
                    playCurrentChannel();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches the short EPG for one stream id and shows it in whichever EPG list fits the layout
     * when the reply arrives. The local Call shadows the configurationResponse field, so
     * getLiveChannels never cancels this request.
     */
    public void get_short_epg(String stream_id) {
        Call<ReplyEpg> configurationResponse = RetroClass.getAPIService(user.getHost_url()).get_short_epg(user.getUsername(), user.getPassword(), stream_id);
        configurationResponse.enqueue(new retrofit2.Callback<ReplyEpg>() {
            @Override
            public void onResponse(Call<ReplyEpg> call, Response<ReplyEpg> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    Log.d("onResponse", response.body().toString());
                    if (response.body().getEpg_listings().size() > 0) {
                        epgChannelAdapter = new EpgAdapter(ListChannelLiveActivity.this, R.layout.row_epg_channel, response.body().getEpg_listings());
                        // The target is chosen at reply time: with the list gone the banner list
                        // gets the EPG, otherwise the side list does.
                        if (linChannel.getVisibility() == View.GONE) {
                            rvEpgChannelScreen.setAdapter(epgChannelAdapter);
                            rvEpgChannelScreen.setVisibility(View.VISIBLE);
                            Log.e("EPG SCREEEN", "EEEE");
                        } else {
                            rvEpgChannel.setAdapter(epgChannelAdapter);
                            rvEpgChannel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty listing hides both EPG lists, so no rows from an earlier
                        // channel stay visible.
                        rvEpgChannelScreen.setVisibility(View.GONE);
                        rvEpgChannel.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ReplyEpg> call, Throwable t) {
                // A network failure also hides both lists.
                rvEpgChannelScreen.setVisibility(View.GONE);
                rvEpgChannel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the category picker with the user and category list; request code 1 is the one
     * onActivityResult checks.
     */
    public void showAllCategoryChannel() {
        Intent intent = new Intent(this, CategoryLiveActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("liveCategorys", liveCategorys);

        startActivityForResult(intent, 1);

    }

    /**
     * Must run after setContentView; each cast must match the view type in
     * activity_list_channel_live or it throws ClassCastException.
     */
    public void bindView() {
        container = (LinearLayout) findViewById(R.id.fullContainer);
        edtNumber = (TextView) findViewById(R.id.edtNumber);
        iconLogo = (ImageView) findViewById(R.id.iconLogo);
        rvEpgChannel = (ListView) findViewById(R.id.rvEpgChannel);
        rvEpgChannelScreen = (ListView) findViewById(R.id.rvEpgChannelScreen);
        linEpgChannelScreen = (LinearLayout) findViewById(R.id.linEpgChannelScreen);
        txtTitleChannelScreen = (TextView) findViewById(R.id.txtTitleChannelScreen);
        txtTitleBouquetScreen = (TextView) findViewById(R.id.txtTitleBouquetScreen);
        imgLogoScreen = (ImageView) findViewById(R.id.imgLogoScreen);
        linearTransp = (LinearLayout) findViewById(R.id.linearTransp);
        linHeader = (LinearLayout) findViewById(R.id.linHeader);
        linChannel = (LinearLayout) findViewById(R.id.linChannel);
        rvChannel = (ListView) findViewById(R.id.rvChannel);
        linVideo = (LinearLayout) findViewById(R.id.linVideo);
        linEpg = (LinearLayout) findViewById(R.id.linEpg);
        txtTitleCactegory = (TextView) findViewById(R.id.txtTitleCactegory);
        linCategory = (LinearLayout) findViewById(R.id.linCategory);
        btnCategoryLeft = (ImageView) findViewById(R.id.btnCategoryLeft);
        btnCategoryRight = (ImageView) findViewById(R.id.btnCategoryRight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK changes the category; a cancelled picker keeps the
        // current one, and a missing extra gives index 0.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                selectedCategory = data.getIntExtra("selectedCategory", 0);
                currentCategoryLive();
            }
        }
    }


}

/*
 * Entry screen for parental control, guarded by a PIN kept in shared preferences. onCreate builds
 * a fixed four-row menu and then opens a non-cancelable dialog: one that creates a PIN when none
 * is stored, otherwise one that checks the stored PIN. The first three rows open
 * ParentalCategoryActivity for live, movie or serie with the user passed along; the fourth opens a
 * dialog to change the PIN. All three dialogs write into the same dialog, button and text field
 * fields, so the listeners of whichever dialog is open read the views it just assigned, and Cancel
 * in any of them closes this activity.
 */
package com.ac.master.minds.player.activity.settings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.SettingsAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Category;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class ParentalControlActivity extends AppCompatActivity {

    /**
     * Taken from the intent and forwarded unchanged to ParentalCategoryActivity, which needs its
     * host and credentials.
     */
    User user;
    public GridView rvCategory;
    SettingsAdapter categorieAdapter;
    ArrayList<Category> categories = new ArrayList<>();
    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    /**
     * Holds whichever PIN dialog is open; Save and Cancel dismiss it through this field.
     */
    AlertDialog dialog;
    EditText edtPin1, edtPin2, edtPin0;
    /**
     * Copy of the stored PIN; the update and authentication dialogs reread it from preferences
     * before comparing, and each successful save updates it.
     */
    String codePin = "";
    Button btnCancel, btnSave;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parental_control);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(layout);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

        user = (User) getIntent().getSerializableExtra("user");
        codePin = sharedPreferenceHelper.getSharedPreferencePinCode();


        rvCategory = findViewById(R.id.rvCategory);
        // getCategories appends to the categories field, so it is called once here; its order
        // fixes the meaning of the click positions below.
        categorieAdapter = new SettingsAdapter(this, R.layout.row_settings, getCategories());
        rvCategory.setAdapter(categorieAdapter);

        // No PIN yet: create one; otherwise ask for the existing PIN
        if (TextUtils.isEmpty(codePin)) showAlertPinCode();
        else showAlertPinCodeAuthentification();
        
        rvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ParentalControlActivity.this, ParentalCategoryActivity.class);
                intent.putExtra("user", user);
                // Positions follow the order built in getCategories: 0 live, 1 movie, 2 serie, 3
                // change PIN; any other position does nothing.
                switch (position){
                    case 0 :
                        intent.putExtra("mode", "live");
                        startActivity(intent);
                        break;
                    case 1 :
                        intent.putExtra("mode", "movie");
                        startActivity(intent);
                        break;
                    case 2 :
                        intent.putExtra("mode", "serie");
                        startActivity(intent);
                        break;
                    case 3 :
                        showAlertPinCodeUpdate();
                        break;
                }
            }
        });
    }

    /**
     * Returns the shared list after adding four entries; a second call would append four more,
     * giving eight rows.
     */
    public ArrayList<Category> getCategories(){
        Category category = new Category();
        category.setName("CATEGORY LIVE");
        category.setIcon(R.drawable.icon_tag);
        categories.add(category);

        category = new Category();
        category.setName("CATEGORY MOVIE");
        category.setIcon(R.drawable.icon_tag);
        categories.add(category);

        category = new Category();
        category.setName("CATEGORY SERIE");
        category.setIcon(R.drawable.icon_tag);
        categories.add(category);

        category = new Category();
        category.setName("CHANGE PIN");
        category.setIcon(R.drawable.icon_key);
        categories.add(category);

        return categories;
    }

    public void showAlertPinCode() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert_pin_code, null);
        builder.setView(dialogLayout);

        // Color.parseColor throws IllegalArgumentException if the configured background color
        // string cannot be parsed, so the configuration must hold a valid color.
        dialogLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));

        edtPin1 = dialogLayout.findViewById(R.id.edtPin1);
        // mutate gives this field its own copy of the background drawable so the grey tint does
        // not spread to other views sharing the same drawable.
        edtPin1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        edtPin2 = dialogLayout.findViewById(R.id.edtPin2);
        edtPin2.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        btnCancel = dialogLayout.findViewById(R.id.btnCancel);
        btnSave = dialogLayout.findViewById(R.id.btnSave);

        // Checks run in order and the first failure shows its warning and keeps the dialog open;
        // for example 1234 and 1243 gives the not-identical warning, while 1234 twice saves the
        // PIN and closes the dialog. The match ignores case.
        btnSave.setOnClickListener(v -> {
            if (TextUtils.isEmpty(edtPin1.getText())) Toasty.warning(this, "Enter the code").show();
            else  if (TextUtils.isEmpty(edtPin2.getText())) Toasty.warning(this, "Confirm the code").show();
            else  if (!edtPin2.getText().toString().equalsIgnoreCase(edtPin1.getText().toString())) Toasty.warning(this, "The codes are not identical").show();
            else {
                sharedPreferenceHelper.setSharedPreferencePinCode(edtPin1.getText().toString());
                codePin = edtPin1.getText().toString();
                dialog.dismiss();
            }

        });
        // Cancel closes the whole screen, so the menu is not left open without a PIN.
        btnCancel.setOnClickListener(v ->  {dialog.dismiss(); finish();} );

        dialog = builder.create();
        // Not cancelable, so Back or an outside tap cannot dismiss it; only Save on valid input or
        // Cancel closes it.
        dialog.setCancelable(false);
        dialog.show();
        }

    /**
     * Reached from the fourth menu row once the startup dialog is gone; the old PIN in edtPin0
     * must match the stored one before the new pair is checked as in showAlertPinCode.
     */
    public void showAlertPinCodeUpdate() {
        codePin = sharedPreferenceHelper.getSharedPreferencePinCode();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert_pin_code_update, null);
        builder.setView(dialogLayout);

        dialogLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));

        edtPin0 = dialogLayout.findViewById(R.id.edtPin0);
        dialogLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));

        edtPin1 = dialogLayout.findViewById(R.id.edtPin1);
        edtPin1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        edtPin2 = dialogLayout.findViewById(R.id.edtPin2);
        edtPin2.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        btnCancel = dialogLayout.findViewById(R.id.btnCancel);
        btnSave = dialogLayout.findViewById(R.id.btnSave);

        btnSave.setOnClickListener(v -> {
            // Example: with 1234 stored, typing 1235 as the old PIN stops here with an error,
            // whatever the new fields hold.
            if (!codePin.equalsIgnoreCase(edtPin0.getText().toString()))  Toasty.error(this, "Error code").show();
             else if (TextUtils.isEmpty(edtPin1.getText())) Toasty.warning(this, "Enter the code").show();
            else  if (TextUtils.isEmpty(edtPin2.getText())) Toasty.warning(this, "Confirm the code").show();
            else  if (!edtPin2.getText().toString().equalsIgnoreCase(edtPin1.getText().toString())) Toasty.warning(this, "The codes are not identical").show();
            else {
                sharedPreferenceHelper.setSharedPreferencePinCode(edtPin1.getText().toString());
                codePin = edtPin1.getText().toString();
                dialog.dismiss();
            }
        });
        // Cancel here also finishes the activity, not just the dialog, so backing out of a PIN
        // change leaves parental control.
        btnCancel.setOnClickListener(v ->  {dialog.dismiss(); finish();} );
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Used when a PIN already exists; its single field, which the layout names edtPin, is kept in
     * edtPin1.
     */
    private void showAlertPinCodeAuthentification() {
        codePin = sharedPreferenceHelper.getSharedPreferencePinCode();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.alert_pin_code_authentification, null);
        builder.setView(dialogLayout);

        dialogLayout.findViewById(R.id.linAlertCodePin).setBackgroundColor(Color.parseColor(configuration.getBackgroundColor()));
        edtPin1 = dialogLayout.findViewById(R.id.edtPin);
        edtPin1.getBackground().mutate().setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        btnCancel = dialogLayout.findViewById(R.id.btnCancel);
        btnSave = dialogLayout.findViewById(R.id.btnSave);

        btnSave.setOnClickListener(v -> {
            // An empty entry warns, a wrong one shows an error and keeps the dialog up, and a
            // match ignoring case dismisses it and unlocks the menu.
            if (TextUtils.isEmpty(edtPin1.getText())) Toasty.warning(this, "Enter the code").show();
            else  if (!codePin.equalsIgnoreCase(edtPin1.getText().toString())) Toasty.error(this, "Error code").show();
            else  dialog.dismiss();
        });
        btnCancel.setOnClickListener(v ->  {dialog.dismiss(); finish();});

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }
}

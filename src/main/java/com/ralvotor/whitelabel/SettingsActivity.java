/*
 * Builds a settings screen as a list of text labels, and which labels appear depends on the app
 * configuration and the package name. Each tap is handled by comparing the tapped label's text,
 * not its position. A chosen theme is written to the "AppTheme" shared preferences and also to the
 * in-memory configuration singleton, so the two stay in step. The adapter draws the "Push
 * Notification" row with a switch. That switch takes its starting state from the configuration and
 * writes changes to a separate preferences file. setListItems must fill the list before the
 * adapter is built on it.
 */
package com.ralvotor.whitelabel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvotor.whitelabel.helper.AnalyticsHelper;
import com.ralvotor.whitelabel.helper.Helper;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;
import entity.NameConstant;

import java.util.ArrayList;

public class SettingsActivity extends ActionBarActivity {
    /**
     * Kept so the anonymous listeners below can reach this Activity.
     */
    Context context;
    ListView lv;
    ArrayList<String> listItems;
    /**
     * Shared by both theme dialogs as a loop index and as the pre-checked choice, so it only holds
     * a meaningful value while one of them is being built.
     */
    int selectedItemNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so it applies to the inflated views; an
        // icons theme of "light" selects the dark app theme, and any other value selects the light
        // one.
        if (AppConfiguration.getInstance(this).iconsTheme
                .equalsIgnoreCase("light")) {
            setTheme(R.style.AppThemeDark);
        } else {
            setTheme(R.style.AppThemeLight);
        }

        setContentView(R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Helper.setToolbarColor(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");

        this.context = this;
        lv = (ListView) findViewById(R.id.settingList);
        // The adapter keeps a reference to this same list, so it must be filled before the adapter
        // is created.
        setListItems();
        lv.setAdapter(new settingsListAdapter(this, R.layout.settings_list_item,
                listItems));
        setSettingListOnClickListner();
    }

    public void backButtonTapped(View v) {
        super.onBackPressed();
    }

    /**
     * The order of additions is the display order.
     */
    private void setListItems() {
        listItems = new ArrayList<String>();
        listItems.add("About Us");

        // The two theme entries appear only when theme changing is enabled, which moves the
        // positions of every later row; this is why click handling matches label text rather than
        // index.
        if (AppConfiguration.getInstance(this).isChangeThemeEnabled) {
            listItems.add("Change Category Theme");
            listItems.add("Change Home Theme");
        }
        listItems.add("Clear Last Reads");
        listItems.add("Feedback");
        listItems.add("Push Notification");
        listItems.add("Share App");

        // "More Apps" is added only when the running package name equals this one exact value.
        if (this.getPackageName().equals("com.patrika.epaper")) {
            listItems.add("More Apps");
        }
    }

    /**
     * Finds the current category theme in the list, ignoring case, to pre-check it. When nothing
     * matches, the loop ends with the index equal to the length and it is reset to 0. For example,
     * with three themes and no match, the index ends at 3 and becomes 0, so the first theme is
     * checked.
     */
    public void changeCategoryTheme() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Font Size");
        selectedItemNumber = 0;
        final String categoryThemeList[] = NameConstant.getCategoryThemeList();
        for (selectedItemNumber = 0; selectedItemNumber < categoryThemeList.length; selectedItemNumber++)
            if (AppConfiguration.getInstance(this).categoryScreenTheme
                    .equalsIgnoreCase(categoryThemeList[selectedItemNumber]))
                break;
        if (selectedItemNumber == categoryThemeList.length)
            selectedItemNumber = 0;

        // Tapping an item saves the choice at once and closes the dialog; there is no separate
        // confirm button.
        builder.setSingleChoiceItems(categoryThemeList, selectedItemNumber,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Mode 0 is Context.MODE_PRIVATE.
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "AppTheme", 0);
                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        editor.putString("AppCategoryTheme",
                                categoryThemeList[which]);
                        editor.apply();

                        // Also updating the singleton lets code that reads the configuration see
                        // the new theme without reloading preferences.
                        AppConfiguration.getInstance(context).categoryScreenTheme = categoryThemeList[which];
                        dialog.cancel();

                    }
                });
        builder.show();

    }

    /**
     * Works like changeCategoryTheme, but it reads and writes the home-screen theme under the
     * "AppHomeTheme" key.
     */
    public void changeHomeTheme() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Font Size");
        selectedItemNumber = 0;
        final String homeThemeList[] = NameConstant.getHomeThemeList();
        for (selectedItemNumber = 0; selectedItemNumber < homeThemeList.length; selectedItemNumber++)
            if (AppConfiguration.getInstance(this).homeScreenTheme
                    .equalsIgnoreCase(homeThemeList[selectedItemNumber]))
                break;
        if (selectedItemNumber == homeThemeList.length)
            selectedItemNumber = 0;

        builder.setSingleChoiceItems(homeThemeList, selectedItemNumber,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "AppTheme", 0);
                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        editor.putString("AppHomeTheme",
                                homeThemeList[which]);
                        editor.apply();

                        // Keeps the in-memory configuration in step with the value just saved.
                        AppConfiguration.getInstance(context).homeScreenTheme = homeThemeList[which];

                        dialog.cancel();

                    }
                });
        builder.show();
    }

    private void clearCache() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Cache Data");
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {


                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Asks for confirmation. On "Yes" it deletes every Document returned by
     * Document.getAllDocuments.
     */
    private void clearLastreads() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Last Reads Data");
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your Last Reads")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ArrayList<Document> _documentArrList = Document
                                        .getAllDocuments();
                                // Walking from the last index down keeps the remaining indices
                                // valid even if a delete removes entries from this same list.
                                for (int i = _documentArrList.size() - 1; i >= 0; i--) {
                                    _documentArrList.get(i).delete();
                                }
                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    private void setSettingListOnClickListner() {
        // One listener serves all rows and picks its action from the tapped label.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // Labels are compared ignoring case against the strings added in setListItems; a
                // label that matches no branch does nothing.
                if (listItems.get(i).equalsIgnoreCase("Clear Cache")) {
                    clearCache();
                } else if (listItems.get(i).equalsIgnoreCase(
                        "Change Category Theme")) {
                    changeCategoryTheme();
                } else if (listItems.get(i).equalsIgnoreCase("Change Home Theme")) {
                    changeHomeTheme();
                } else if (listItems.get(i).equalsIgnoreCase("Clear Last Reads")) {
                    clearLastreads();
                } else if (listItems.get(i).equalsIgnoreCase("Share App")) {

                    // Sends plain text made of the app name and app URL through a chooser, so the
                    // user picks which app to share with.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(
                            Intent.EXTRA_TEXT,
                            AppConfiguration.getInstance(context).appName
                                    + " Application Link : \n"
                                    + AppConfiguration.getInstance(context).appUrl);
                    sendIntent.setType("text/plain");

                    String title = "Share Using...";
                    // Create intent to show chooser
                    Intent chooser = Intent.createChooser(sendIntent, title);
                    startActivity(chooser);

                } else if (listItems.get(i).equalsIgnoreCase("Feedback")) {


                    // The "message/rfc822" type limits the chooser to apps that handle email
                    // messages.
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.setType("message/rfc822");
                    Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"helpdesk@publisher.example"});
                    Email.putExtra(Intent.EXTRA_SUBJECT, "Feedback For " + AppConfiguration.getInstance(context).appName + " Android Application");
                    // The body is pre-filled with device model, OS version, resolution,
                    // manufacturer and app version from MobileInfo.
                    AnalyticsHelper.MobileInfo mi = new AnalyticsHelper.MobileInfo(context);
                    Email.putExtra(Intent.EXTRA_TEXT, "\tDevice Info :"
                            + "\n\tModel Name : " + mi.getMobileName()
                            + "\n\tAndroid OS Version : " + mi.getMobileOs() + "\n\tMobile Resolution : "
                            + mi.getMobileResolution() + "\n\tManufacturer : " + mi.getManufacturer()
                            + "\n\tApplication Version : " + mi.getappVersionName() + "\n\n");

                    startActivity(Intent.createChooser(Email, "Send Feedback:"));

                } else if (listItems.get(i).equalsIgnoreCase("About Us")) {
                    // "About Us" opens CustomMenuActivity.
                    Intent mainIntent = new Intent(context, CustomMenuActivity.class);
                    startActivity(mainIntent);

                } else if (listItems.get(i).equalsIgnoreCase("More Apps")) {
                    // Opens a store search through the market: URI scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Sample Publisher"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow arrives as android.R.id.home and is handled the same as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives the "Push Notification" row a layout with a switch and every other row a plain text
     * layout.
     */
    public class settingsListAdapter extends ArrayAdapter<String> {

        Context context;
        SharedPreferences sharedPreferences;

        ArrayList<String> data;
        CompoundButton.OnCheckedChangeListener onOffChangeListner;

        public settingsListAdapter(Context context, int layoutResourceId,
                                   ArrayList<String> data) {
            super(context, layoutResourceId, data);
            this.context = context;
            this.data = data;

            // Switch state is kept in its own private preferences file, apart from the theme
            // preferences.
            sharedPreferences = context.getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            // One listener is shared by every switch row; it stores the checked state with
            // commit(), which writes to storage before returning.
            onOffChangeListner = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String ids = (String) buttonView.getTag();
                    if (!isChecked) {
                        sharedPreferences.edit().putBoolean("IsPushNotificationEnabled", false).commit();

                    } else {
                        sharedPreferences.edit().putBoolean("IsPushNotificationEnabled", true).commit();
                    }
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // The row type is chosen by label text. "Push Notification" is type 1 and every other
            // label is type 0.
            return data.get(position).equalsIgnoreCase("Push Notification") ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0 and 1). The
            // ListView then only passes a recycled view back to a row of the same type, so getView
            // can trust convertView's layout.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A non-null convertView is reused; its layout already matches this row because
            // recycled views are grouped by view type.
            View rowView = convertView;
            TextView tv_item;

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (data.get(position).equalsIgnoreCase("Push Notification")) {

                Switch onOff;
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.settings_list_item_with_switch,
                            parent, false);
                    tv_item = (TextView) rowView.findViewById(R.id.item);
                    onOff = (Switch) rowView.findViewById(R.id.onOff);
                } else {
                    tv_item = (TextView) rowView.findViewById(R.id.item);
                    onOff = (Switch) rowView.findViewById(R.id.onOff);

                }
                // The starting switch state comes from the configuration object, not from the
                // preferences file that the listener writes to.
                if (AppConfiguration.getInstance(context).isPushNotificationEnabled()) {
                    onOff.setChecked(true);
                } else {
                    onOff.setChecked(false);
                }
                // The listener is attached after setChecked, on both new and recycled views.
                onOff.setOnCheckedChangeListener(onOffChangeListner);
                tv_item.setText(data.get(position));

            } else {
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.settings_list_item, parent,
                            false);
                    tv_item = (TextView) rowView.findViewById(R.id.item);
                } else {
                    tv_item = (TextView) rowView.findViewById(R.id.item);
                }

                tv_item.setText(data.get(position));
            }
            return rowView;
        }
    }


}

/*
 * Main screen that lists the rounds stored in the local database and starts background threads
 * that download, complete, reallocate or delete them. Worker threads get the main-thread handler
 * below and report back through message codes 1, 3, 4, 5 and 6, and the handler then reloads the
 * list, updates or dismisses the progress dialog, or opens JobDisplay. Shared state set up in
 * onCreate (database managers, settings, params, device id and the UI handler thread) must exist
 * before any thread is started. Downloads can be started from the drawer menu, from a
 * pull-to-refresh, or from a launch intent whose action extra is GetJobs.
 */
package com.jaltavo.binroundmobile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.adapter.RoundsListAdapter;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.NotificationReciver;
import com.jaltavo.binroundmobile.handlers.StickyService;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;
import com.jaltavo.binroundmobile.threads.BtnComplete;
import com.jaltavo.binroundmobile.threads.BtnDownloadThread;
import com.jaltavo.binroundmobile.threads.DeleteJob;
import com.jaltavo.binroundmobile.threads.JobReallocateThread;
import com.jaltavo.jaltavo.PullToRefresh.PullRefreshLayout;
import com.jaltavo.jaltavo.PullToRefresh.SmartisanDrawable;
import com.jaltavo.jaltavo.sweetalertdialog.SweetAlertDialog;

import java.util.List;

public class BinroundMobile extends Activity implements AppCompatCallback,
        NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemLongClickListener {


    /**
     * Holds Settings.Secure.ANDROID_ID, not a hardware IMEI, and is passed to each
     * BtnDownloadThread.
     */
    private String IMEI;
    private Context context;
    private Activity activity;
    private ProgressDialog pd;
    protected ListView roundListView;
    /**
     * Backs the adapter on roundListView, so click and long-click positions index into it; it
     * stays null until getRoundList first gets a non-null result.
     */
    protected List<RoundTable> roundList;
    private DBManager db;
    private ConfigDBHandler configdb;
    private NavigationView navigationView;
    protected BtnDownloadThread btnDownloadThread;
    /**
     * Started in onCreate and backs uiHandler. It is quit when leaving for JobDisplay and when
     * this activity is destroyed.
     */
    private HandlerThread uiThread = new HandlerThread("UIHandler");
    private UIHandler uiHandler;

    /**
     * Read once in onCreate from the local database and shared with every worker thread started
     * here.
     */
    private SettingsTable settings;
    /**
     * Loaded once in onCreate; BtnComplete and JobReallocateThread get this copy, while downloads
     * and deletes call configdb.getConfig() again.
     */
    private ParamsTable params;
    protected JobReallocateThread jobReallocateThread;
    /**
     * Set on each list tap and read by handler case 3 to pick the round number passed to
     * JobDisplay.
     */
    protected RoundTable selectedJob;
    /**
     * Request code used for every permission request made by this activity.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;
    protected PullRefreshLayout mPullRefreshLayout;

    /**
     * Created on the main thread, so these callbacks run there and may touch views while the
     * worker threads that got this handler do not.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                // Cases 1 and 6 dismiss pd, so they rely on createProgress having run before the
                // thread that sends them was started.
                case 1:
                    getRoundList();
                    mPullRefreshLayout.setRefreshing(false);
                    // The download thread's helper text is shown only when it is not empty,
                    // ignoring case.
                    if (!btnDownloadThread.getHelperText().equalsIgnoreCase("")) {
                        Toast.makeText(context, btnDownloadThread.getHelperText(), Toast.LENGTH_LONG).show();
                    }
                    pd.dismiss();
                    break;
                // Relies on jobReallocateThread and selectedJob having been set by the list item
                // click listener.
                case 3:

                    getRoundList();
                    // A helper text from the reallocation thread is shown as a toast and the user
                    // stays on this screen; the other branch opens JobDisplay.
                    if (jobReallocateThread.getHelper() != "") {
                        Toast.makeText(context, jobReallocateThread.getHelper(), Toast.LENGTH_LONG).show();
                    } else {
                        Intent i = new Intent(context, JobDisplay.class);
                        i.putExtra("roundno", String.valueOf(selectedJob.getROUNDNO()));
                        startActivity(i);
                        // This activity finishes and its UI handler thread is quit, so returning
                        // from JobDisplay needs a new instance.
                        finish();
                        uiThread.quit();

                    }

                    break;
                case 4:
                    // The message text replaces the dialog text, and each step adds 10 on a 0 to
                    // 100 scale, so ten case 4 messages fill the bar.
                    pd.setMessage((String) msg.obj);
                    pd.setProgress(pd.getProgress() + 10);
                    break;
                // Case 5 reloads the list and stops the refresh spinner without touching the
                // progress dialog.
                case 5:
                    getRoundList();
                    mPullRefreshLayout.setRefreshing(false);
                    break;
                case 6:
                    getRoundList();
                    mPullRefreshLayout.setRefreshing(false);
                    pd.dismiss();
                    break;
            }


            return true;


        }
    });


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each setup step below has its own try block, so a failing step shows its own error code
        // and the later steps still run.
        super.onCreate(savedInstanceState);

        try {
            // Permissions are only requested here; nothing waits for the result, and list taps
            // check again before doing work.
            if (!JaltavoBaseActivity.hasPermissions(this, JaltavoBaseActivity.PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, JaltavoBaseActivity.PERMISSIONS, MULTIPLE_PERMISSIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR CODE 0008 - Manifest Request",
                    Toast.LENGTH_SHORT).show();
        }

        try {
            IMEI = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // context and activity are kept so the listeners and the Task class below can reach
            // this activity.
            context = this;
            activity = this;
            configdb = new ConfigDBHandler(this);
            params = configdb.getConfig();
            db = new DBManager(this);
            settings = db.sqlite().getSettings();
            Intent intent = new Intent(this, StickyService.class);
            startService(intent);
            // The thread must be started before getLooper is called, or no looper would exist for
            // UIHandler.
            uiThread.start();
            uiHandler = new UIHandler(uiThread.getLooper(), this);
        } catch (Exception e) {
            Toast.makeText(this, "ERROR CODE 0009 - Local Vars",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


        try {
            // This class extends plain Activity, so an AppCompatDelegate created with this as
            // callback supplies the support toolbar and the content view.
            AppCompatDelegate delegate = AppCompatDelegate.create(this, this);
            delegate.onCreate(savedInstanceState);
            delegate.setContentView(R.layout.binround_mobile);

            Toolbar toolbar = findViewById(R.id.toolbar);
            delegate.setSupportActionBar(toolbar);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            if (drawer == null) {
                throw new AssertionError();
            }
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            navigationView = findViewById(R.id.nav_view);
            if (navigationView == null) {
                throw new AssertionError();
            }
            navigationView.setNavigationItemSelectedListener(this);


        } catch (Exception e) {
            Toast.makeText(this, "ERROR CODE 0010 - init Views",
                    Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


        try {


            roundListView = findViewById(R.id.jobList);
            roundListView.setTextFilterEnabled(true);
            roundListView.setOnItemClickListener((parent, view, position, id) -> {
                RoundTable round = roundList.get(position);
                selectedJob = round;

                // Without permissions the request is repeated and nothing else happens, so the
                // user has to tap the round again once granted.
                if (!JaltavoBaseActivity.hasPermissions(context, JaltavoBaseActivity.PERMISSIONS)) {
                    ActivityCompat.requestPermissions(activity, JaltavoBaseActivity.PERMISSIONS, MULTIPLE_PERMISSIONS);
                } else {
                    try {
                        // A new reallocation thread is made on every tap; it reports back through
                        // handler case 3.
                        jobReallocateThread = new JobReallocateThread(context, handler, round, settings, params);
                        jobReallocateThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            roundListView.setOnItemLongClickListener(this);
        } catch (Exception e) {
            Toast.makeText(this, "ERROR CODE 0011 - Job List View",
                    Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


        try {
            // With no rounds stored, the list is left without an adapter and roundList stays null.
            if (db.sqlite().getRoundCount() > 0) {
                getRoundList();
            }
        } catch (Exception e) {
            Toast.makeText(this, "ERROR CODE 0012 - Populate Jobs",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


        try {

            mPullRefreshLayout = findViewById(R.id.main_swipe);

            // Task's doInBackground does no work, so a pull only defers the network check and
            // download start to onPostExecute on the main thread.
            mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new Task() {
                        @Override
                        protected String[] doInBackground(Void... voids) {


                            return new String[0];
                        }
                    }.execute();

                }
            });

            // Set the colour of the refresh indicator
            mPullRefreshLayout.setColorSchemeColors(Color.GRAY);
            mPullRefreshLayout.setRefreshDrawable(new SmartisanDrawable(this, mPullRefreshLayout));
        } catch (Exception e) {
            Toast.makeText(this, "ERROR CODE 0013 - Job Refresh",
                    Toast.LENGTH_SHORT).show();

            e.printStackTrace();
        }


        // A launch intent with action GetJobs runs the same path as tapping the Get Jobs menu
        // item; it relies on navigationView set in the view setup block.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if ("GetJobs".equalsIgnoreCase(extras.getString("action"))) {
                System.out.println("Notification Clicked!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! Binround Mobile");
                navigationView.getMenu().performIdentifierAction(R.id.nav_getJobs, 0);
            }
        }



    }

    @Override
    protected void onResume() {

        try {
            super.onResume();

            // Reloading here makes the list show changes made while another screen, such as
            // Options, was in front.
            if (db.sqlite().getRoundCount() > 0) {
                getRoundList();
            }
        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0015 - Binround OnResume",
                    Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }

    }

    //==============================================================================================================
    //Class Task - STARTS A JOB DOWNLOAD AFTER A PULL TO REFRESH
    //==============================================================================================================
    private abstract class Task extends AsyncTask<Void, Void, String[]> {

        /**
         * Runs on the main thread after the empty background step, so it may show toasts and the
         * progress dialog.
         */
        @Override
        protected void onPostExecute(String[] result) {
            try {

                int connectionID = configdb.haveNetworkConnection(context);

                // A connection id of 0 means no network; the spinner is stopped here because no
                // thread will send a message to stop it.
                if (connectionID == 0) {
                    Toast.makeText(context, "No Internet Access detected. Please connect to mobile Data",
                            Toast.LENGTH_LONG).show();
                    mPullRefreshLayout.setRefreshing(false);

                } else {
                    // The config is read again here instead of using params, so changes saved
                    // since onCreate are picked up.
                    btnDownloadThread = new BtnDownloadThread(context, handler, uiHandler, IMEI, settings, configdb.getConfig());
                    btnDownloadThread.start();
                    createProgress();
                }

                super.onPostExecute(result);
            } catch (Exception e) {
                Toast.makeText(context, "ERROR CODE 0014 - Btn Get Jobs",
                        Toast.LENGTH_SHORT).show();

                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer == null) {
                throw new AssertionError();
            }
            // Back first closes an open drawer; only with the drawer closed does it ask to exit.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {


                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Are you sure you want to exit?" )
                        .setConfirmText("Yes" )
                        .setCancelText("No" )
                        .setConfirmClickListener(sweetAlertDialog -> {

                            sweetAlertDialog.dismissWithAnimation();
                            // On Lollipop and later finishAndRemoveTask also drops the task from
                            // the recent apps list.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                finishAndRemoveTask();
                            } else {
                                finish();
                            }

                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();




            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If the query returns null, the adapter already set stays on screen, and so does the
     * roundList it shows.
     */
    private void getRoundList() {
        try {
            // The adapter is built before the null check, but it is only attached when rounds is
            // non-null.
            List<RoundTable> rounds = db.sqlite().getAllRounds();

            RoundsListAdapter adapter = new RoundsListAdapter(BinroundMobile.this, rounds);

            if (rounds != null) {
                // roundList and the adapter are replaced together so list positions keep pointing
                // at the rows shown.
                roundList = rounds;
                roundListView.setAdapter(adapter);
            }
        } catch (Exception e) {
            Toast.makeText(this, "ERROR CODE 0016 - ROUND LIST",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }


    //==============================================================================================================
    //NAVIGATION MENU
    //==============================================================================================================
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        try {


            // Handle navigation view item clicks here.
            int id = item.getItemId();

            // Each branch compares the item id; ids not matched here only close the drawer.
            if (id == R.id.nav_messages) {
                // Messages has no action

            } else if (id == R.id.nav_getJobs) {
                // Same check and thread start as the pull-to-refresh path in Task, but there is no
                // spinner to stop here.
                int connectionID = configdb.haveNetworkConnection(context);

                if (connectionID == 0) {
                    Toast.makeText(context, "No Internet Access detected. Please connect to Mobile data",
                            Toast.LENGTH_LONG).show();

                } else {
                    btnDownloadThread = new BtnDownloadThread(context, handler, uiHandler, IMEI, settings, configdb.getConfig());
                    btnDownloadThread.start();
                    createProgress();
                }


            } else if (id == R.id.nav_Complete) {
                // The completion sync uses the params loaded in onCreate and a progress dialog
                // titled Syncing Rounds.
                BtnComplete btnComplete =  new BtnComplete(context,handler,uiHandler,params, settings);
                btnComplete.start();
                createProgress("Syncing Rounds");

            } else if (id == R.id.nav_Settings) {

                Intent i = new Intent(this, Options.class);
                startActivity(i);
                // This activity stays alive, and so does its UI handler thread.

            }

            // The drawer is closed for every selected item, including Settings and Messages.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);


        } catch (Exception e) {
            Toast.makeText(context, "Error Code 0017 - Navigation Item Select",
                    Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }

        // Returning true marks the item as selected in the navigation view, even if an exception
        // was caught above.
        return true;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // position indexes roundList, which matches the rows shown because getRoundList sets
            // both together.
            RoundTable round = roundList.get(position);

            new SweetAlertDialog(this, 0, true)
                    .setTitleText("Remove Job From Device?")
                    .setConfirmText("     Yes     ")
                    .setCancelText("     No     ")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {


                            // The round captured at long-press time is deleted by a background
                            // thread that gets the main handler and a fresh config.
                            DeleteJob deleteJob = new DeleteJob(context, handler, round, configdb.getConfig());
                            deleteJob.start();
                            sweetAlertDialog.dismiss();

                        }

                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            Toast.makeText(context, "ERROR CODE 0018 - On Item Long Click",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Returning true consumes the long press so the item click listener does not also start a
        // reallocation.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The restartservice broadcast goes to NotificationReciver only when the config reports
        // MySQL mode.
        if (configdb.getConfig().isMysql()) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("restartservice");
            broadcastIntent.setClass(this, NotificationReciver.class);
            this.sendBroadcast(broadcastIntent);
        }
        // Stops the looper behind uiHandler; quitting it again after the JobDisplay path does no
        // harm.
        uiThread.quit();
        super.onDestroy();
    }


    //==============================================================================================================
    //CREATE PROGRESS DIALOG
//==============================================================================================================
    private void createProgress(String initMessage) {

        // Each call makes a new non-cancelable dialog and stores it in pd, the one the handler
        // updates and dismisses, so only the latest dialog is reachable.
        pd = new ProgressDialog(context);
        pd.setCancelable(false);
        pd.setMessage(initMessage);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setProgress(0);
        pd.setMax(100);
        pd.show();

    }

    /**
     * Default title for downloads started from the menu, the pull-to-refresh or the launch intent.
     */
    private void createProgress() {

        createProgress("Getting Round/s");

    }

}

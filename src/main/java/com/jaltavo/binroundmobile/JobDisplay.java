/*
 * Shows the items of one round in a list, read from the local SQLite store through DBManager and
 * filtered by a checkbox. onCreate takes the round number from the launching intent's "roundno"
 * extra, loads that round into selectedRound, and getRoundItemList fills roundItemsList and the
 * ListView adapter together; onResume reloads the list whenever the store holds any round. Tapping
 * an item passes its id and round number, as strings, to RoundItemEdit and closes this screen.
 * Back, or the drawer's go-back entry, returns to BinroundMobile. A HandlerThread backs uiHandler
 * and is quit on each way out and in onDestroy.
 */
package com.jaltavo.binroundmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.util.List;

/**
 * Implements AppCompatCallback so an AppCompatDelegate can give this plain Activity a toolbar and
 * drawer; the action-mode callbacks at the end are empty.
 */
public class JobDisplay extends Activity implements AppCompatCallback, NavigationView.OnNavigationItemSelectedListener,
		AdapterView.OnItemLongClickListener {
	public UIHandler uiHandler;
	protected RoundItemTable selectedRoundItem;
	protected RoundTable selectedRound;
	/**
	 * Started in onCreate, where its looper backs uiHandler; quit by goBack, the item click,
	 * openRound and onDestroy.
	 */
	protected HandlerThread uiThread = new HandlerThread("UIHandler");
	protected ListView roundItemListView;
	protected NavigationView navigationView;
	protected List<RoundItemTable> roundItemsList;
	protected CheckBox cbHideComplete;
	private Activity activity;
	private Context context;
	private DBManager db;
	/**
	 * Has no cases, so every message is consumed (returns true) and ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				default:
					break;
			}
			
			
			return true;
		}
	});
	private ConfigDBHandler configdb;
	private String IMEI;
	private SettingsTable settingsTable;
	

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		try{
			// Holds the device's ANDROID_ID string.
			IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			context = this;
			activity = this;
			configdb = new ConfigDBHandler(this);
			db = new DBManager(this);
			settingsTable = db.sqlite().getSettings();
			// The thread must be started before getLooper, which returns null for a thread that is
			// not running.
			uiThread.start();
			uiHandler = new UIHandler(uiThread.getLooper(), this);
			
			
		}catch(Exception e){
			Toast.makeText(this, "ERROR CODE 0005 - BinroundMobile RI Local Vars", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		try{
			// The layout is set through the delegate, not setContentView, so the AppCompat Toolbar
			// can be installed as the support action bar.
			AppCompatDelegate mDelegate = AppCompatDelegate.create(this, this);
			mDelegate.onCreate(savedInstanceState);
			mDelegate.setContentView(R.layout.rounditems_list);
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			mDelegate.setSupportActionBar(toolbar);
			
	        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	        // The toggle keeps the toolbar's drawer icon in step with the drawer; syncState is
	        // called after it is registered as a listener.
	        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
	        assert drawer != null;
			drawer.addDrawerListener(toggle);
	        toggle.syncState();
	        
		
			navigationView = (NavigationView) findViewById(R.id.nav_view);
			assert navigationView != null;
			navigationView.setNavigationItemSelectedListener(this);

		}catch(Exception e){
			Toast.makeText(this, "ERROR CODE 0006 - Binround RI init Views", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
		try {
			
			roundItemListView = (ListView)findViewById(R.id.roundList);
			roundItemListView.setTextFilterEnabled(true);
			
			roundItemListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					
					// The position indexes roundItemsList, which getRoundItemList always swaps in
					// together with the adapter, so rows and list entries line up.
					RoundItemTable ri = roundItemsList.get(position);
						selectedRoundItem = ri;
						
						Intent i = new Intent(context, RoundItemEdit.class);
						
						i.putExtra("id", String.valueOf(ri.getID()));
						i.putExtra("round", String.valueOf(ri.getROUNDNO()));
						
						
						startActivity(i);
						// Finishing and quitting uiThread mean this screen and its looper do not
						// stay behind the editor.
						finish();
						uiThread.quit();
					
				}
			});

			roundItemListView.setOnItemLongClickListener(this);
			
			
			cbHideComplete = (CheckBox) findViewById(R.id.cbHideComplete);
			// Checked by default, so the first load uses the hide-complete filter; each toggle
			// reloads the list with the new state.
			cbHideComplete.setChecked(true);
			cbHideComplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

					getRoundItemList();
					
				}
			});

			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// A missing or non-numeric "roundno" makes parseInt throw NumberFormatException,
				// which the catch below prints, leaving no round selected.
				int roundno = Integer.parseInt(bundle.getString("roundno"));
				
				selectedRound = db.sqlite().getRound(roundno);
				
				getRoundItemList();
			}
			
			// When the load above produced items, one more getRoundItemList call is made with the
			// same filter and round.
			if(roundItemsList.size() > 0){
				System.out.println("Size is greater than zero");
				getRoundItemList();
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens RoundItemEdit for the given item with the same two extras as the item click, then
	 * finishes and quits uiThread; errors are only printed.
	 */
	private void openRound(RoundItemTable roundItem){
		
		
		try {
			
			Intent i = new Intent(context, RoundItemEdit.class);
			i.putExtra("round", String.valueOf(roundItem.getROUNDNO()));
			i.putExtra("id", String.valueOf(roundItem.getID()));
			
			context.startActivity(i);
			finish();
			
			uiThread.quit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onResume() {
		System.out.println("ON Resume called");
		super.onResume();
		
		
		try {

			// onResume also runs right after onCreate, so the list is queried again on first
			// display. With no selectedRound, getRoundItemList's query throws and its own catch
			// shows code 0020.
			if(db.sqlite().getRoundCount() > 0) {
				getRoundItemList();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "ERROR CODE 0007", Toast.LENGTH_LONG).show();
		}

	}
	
	@Override
	public void onBackPressed() {
	    try{
	        DrawerLayout drawer = findViewById(R.id.drawer_layout);
	        // An open drawer is closed first, so only a second back press leaves for
	        // BinroundMobile.
	        if (drawer.isDrawerOpen(GravityCompat.START)) {
	            drawer.closeDrawer(GravityCompat.START);
	        } else {
	            goBack();
	        }
	    }catch(Exception e){
	    	e.printStackTrace();
	    	Toast.makeText(context, "ERROR CODE 0019", Toast.LENGTH_SHORT).show();
	    }
	}
	
	

	/**
	 * Queries the items of selectedRound's round number, passing the checkbox state as the filter
	 * flag, and builds a new RoundItemListAdapter for each call.
	 */
	private void getRoundItemList(){
	    try{
	        List<RoundItemTable> items = db.sqlite().getAllRoundItems(cbHideComplete.isChecked(), selectedRound.getROUNDNO());
	
	        RoundItemListAdapter adapter = new RoundItemListAdapter(this, items);
	        // A round with no items left under the current filter is marked complete ("Yes") and
	        // saved. A failed query leaves the list shown and roundItemsList as they were.
	        if(items.size() == 0){
	            selectedRound.setCOMPLETE("Yes");
	            db.sqlite().updateRound(selectedRound);
	        }
	        // roundItemsList and the adapter are replaced together so click positions keep
	        // matching the shown rows.
	        if(items != null){
	            roundItemsList = items;
	            roundItemListView.setAdapter(adapter);
	        }
	    }catch(Exception e){
	    	e.printStackTrace();
	    	Toast.makeText(context, "ERROR CODE 0020", Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Handle navigation view item clicks here.
	    try{
	        // The drawer is closed whichever item was picked, and true marks the item as selected.
	        if(item.getItemId() == R.id.nav_goBack){
	            goBack();
	        }
	
	        DrawerLayout drawer = findViewById(R.id.drawer_layout);
	        drawer.closeDrawer(GravityCompat.START);
		
	        return true;
	    }catch(Exception e){
	    	e.printStackTrace();
	    	Toast.makeText(context, "ERROR CODE 0021", Toast.LENGTH_SHORT).show();
	    	return false;
	    }
	
	}
	
    private void goBack() {
		
        // Starts BinroundMobile with a plain intent, then finishes this screen and stops the
        // looper thread.
        Intent i = new Intent(this, BinroundMobile.class);
        startActivity(i);
        finish();
		uiThread.quit();
	}

	@Override
	protected void onDestroy() {
		// Also quits the thread when the screen ends without going through goBack or an item
		// click.
		uiThread.quit();
		super.onDestroy();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returns false, so the long press is left unhandled.
		return false;
	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {

	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {

	}

	/**
	 * Returning null leaves starting the action mode to the framework.
	 */
	@Override
	public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
		return null;
	}

}

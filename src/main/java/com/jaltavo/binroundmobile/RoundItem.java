/*
 * Lists the items of one round and lets the user complete each one through a dialog, saving it
 * locally and then handing it to a background CompleteRoundItem thread when a network is up.
 * onCreate reads the round number from the intent extras, loads config and settings, starts
 * uiThread for uiHandler and wires the list and checkbox. getRoundItemList reloads the list from
 * the local database; it runs after each change, on resume, on checkbox toggle and when the
 * main-thread handler gets message 1. An empty settings indicator selects a plain quantity dialog;
 * otherwise a scale dialog builds a comma-separated weight list with matching timestamps. Each way
 * off this screen starts another activity, finishes this one and quits uiThread.
 */
package com.jaltavo.binroundmobile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.VWSHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;
import com.jaltavo.binroundmobile.threads.CompleteRoundItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RoundItem extends Activity implements AppCompatCallback, NavigationView.OnNavigationItemSelectedListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {
	/**
	 * Request code passed with the storage permission request made when an item is tapped.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 1;
	protected ListView roundItemListView;
	protected DBManager db;
	protected ConfigDBHandler configDB;
	protected RoundTable round;
	protected CheckBox cbHideComplete;
	protected List<RoundItemTable> roundItemList;
	private Context context;
	/**
	 * Static, so it is shared by every instance of this activity; onCreate replaces it with the
	 * stored configuration before any dialog can pass it on.
	 */
	private static ParamsTable config = new ParamsTable();
	private AppCompatDelegate delegate;
	private String IMEI;
	private SettingsTable settings;
	private UIHandler uiHandler;
	/**
	 * Started once in onCreate and quit on each path that leaves the screen (openRound, goBack and
	 * the goBack extra), so each new activity instance needs its own thread.
	 */
	private HandlerThread uiThread = new HandlerThread("UIHandler");
	/**
	 * The pattern contains no comma, so each timestamp stays a single entry when WEIGHT_LIST_TS is
	 * split on commas.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	protected ProgressDialog pd;

	/**
	 * Bound to the thread that builds the activity, the main thread, so a message 1 posted by a
	 * CompleteRoundItem thread dismisses the progress dialog, if one is set, and reloads the list
	 * on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (pd != null) {
					pd.dismiss();
				}
				getRoundItemList();
			}
		}
	};
	
    /**
     * Plain completion dialog used when no weighing indicator is configured. The positive button
     * saves quantity, weight and completion to the local database, reloads the list and then sends
     * the item in the background or reports no internet; the negative button opens the item in
     * RoundItemEdit instead.
     */
    private void createBasicComplete(RoundItemTable roundItem){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context );
		final View innerView = getLayoutInflater().inflate(R.layout.round_item_alert, null, false);
		builder.setTitle("Select Option");
		builder.setView(innerView);
		final Spinner etActual = (Spinner) innerView.findViewById(R.id.etActual);
		// Entry n holds the text "n", so a spinner position equals the quantity it shows, which
		// lets setSelection take the count directly; only 0 to 60 can be picked.
		final String[] numbers = new String[61];
		for(int i=0;i<numbers.length;i++){
			numbers[i] = String.valueOf(i);
		}
		ArrayAdapter<CharSequence> actualAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_dropdown_item, numbers);
	    actualAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    etActual.setAdapter(actualAdapter);
		final EditText etWeight = (EditText) innerView.findViewById(R.id.etWeight);
	    etWeight.clearFocus();          
	    final Button positive = (Button) innerView.findViewById(R.id.btnPositive);
	    final Button negative = (Button) innerView.findViewById(R.id.btnNegative);
	    System.out.println("WEIGHT"+roundItem.getWEIGHT()+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	    // Starting at "0" means an untouched field parses to 0, which keeps the stored weight.
	    etWeight.setText("0");
	    // A saved quantity wins over the bin quantity: ACTUAL 0 with QTYBIN 3 preselects "3",
	    // while ACTUAL 2 preselects "2".
	    if(roundItem.getACTUAL() > 0){
	    	etActual.setSelection(roundItem.getACTUAL());
	    }else{
	    	etActual.setSelection(roundItem.getQTYBIN());
	    }  	
    	// The buttons live in the inflated layout, not on the dialog itself, so each click handler
    	// has to dismiss the dialog on its own.
    	final AlertDialog ri_alert = builder.create();
    	positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String qty = etActual.getSelectedItem().toString();
				String weight = etWeight.getText().toString();
				// Integer.parseInt rejects an empty field or a decimal such as "12.5", so nothing
				// is saved and only the error message goes out; the dialog is still dismissed.
				try{
					int actualQty = Integer.parseInt(qty);
					int weightVal = Integer.parseInt(weight);
					roundItem.setACTUAL(actualQty);
					if(weightVal > 0){
						roundItem.setWEIGHT(weightVal);
					}
					
					roundItem.setCOMPLETE("YES");
					// Saved locally before any network step, so the completion survives without a
					// connection; with hide-complete checked the item then drops out of the
					// reloaded list.
					db.sqlite().updateRoundItem(roundItem);
					getRoundItemList();
					if(isNetworkAvailable()){
						// The thread gets the main-thread handler so it can post message 1 back to
						// trigger a reload.
						CompleteRoundItem btnComplete = new CompleteRoundItem(context, handler, uiHandler, config, round, roundItem, settings);
						btnComplete.start();
					}else{
						Message err = uiHandler.obtainMessage(0);
						err.obj = "No Internet Access";
						uiHandler.sendMessage(err);
					}
				}catch(NumberFormatException e){
					Message err = uiHandler.obtainMessage(0);
					err.obj = "Please enter a value to auto complete";
					uiHandler.sendMessage(err);
					e.printStackTrace();
				}
				ri_alert.dismiss();
			}
		});
    	
    	negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openRound(roundItem);
				ri_alert.dismiss();
			}
		});
    	ri_alert.show();
    	ri_alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ri_alert.dismiss();
			}
		});
    	
    }
    
	/**
	 * Builds the toolbar and drawer, opens the config and local databases, starts uiThread and
	 * wires the list, then loads the round named in the extras; any exception shows an error
	 * toast.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
        	// The class extends plain Activity, so the toolbar-as-action-bar support comes through
        	// this delegate, with the activity passed as its AppCompatCallback.
        	delegate = AppCompatDelegate.create(this, this);
        	delegate.onCreate(savedInstanceState);
    		delegate.setContentView(R.layout.rounditems_list);
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			delegate.setSupportActionBar(toolbar);         // <<<< Hamburger Integration
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
			        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawer.addDrawerListener(toggle);
			toggle.syncState();
			NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
			navigationView.setNavigationItemSelectedListener(this);
	        context=this;
	        roundItemList = new ArrayList<RoundItemTable>();
	        configDB = new ConfigDBHandler(this);
	        db=new DBManager(this);
	        config = configDB.getConfig();
			settings = db.sqlite().getSettings();
	        IMEI = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	        // The thread must be running before getLooper, which returns null for a thread that
	        // has not started.
	        uiThread.start();
	    	uiHandler = new UIHandler(uiThread.getLooper(),this);
	        roundItemListView=(ListView)findViewById(R.id.roundList);
	        roundItemListView.setTextFilterEnabled(true);
	        roundItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
					// roundItemList is replaced together with the adapter in getRoundItemList, so
					// pos points at the item that was tapped.
					final RoundItemTable roundItem = roundItemList.get(pos);
					// Without storage permission no dialog opens; the user has to tap the item
					// again after granting it.
					if (ContextCompat.checkSelfPermission(context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(RoundItem.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
						Toast.makeText(RoundItem.this, "Storage permissions required for images and signatures.. please allow application to have storage permissions", Toast.LENGTH_LONG).show();
					} else {
						// An empty indicator setting means no scales are used and the plain dialog
						// is shown.
						if(settings.getIndicator().equals("")){
							createBasicComplete(roundItem);
						}else{
							// Weighing indicator dialog
							System.out.println(roundItem.getValues());
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								final View innerView = getLayoutInflater().inflate(R.layout.round_item_indicator, null, false);
								builder.setTitle("Select Option");
								builder.setView(innerView);
								final Spinner etActual = (Spinner) innerView.findViewById(R.id.etActual);
								final String[] numbers = new String[61];
								for (int i = 0; i < numbers.length; i++) {
									numbers[i] = String.valueOf(i);
								}
								ArrayAdapter<CharSequence> actualAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_dropdown_item, numbers);
								actualAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								etActual.setAdapter(actualAdapter);
								final EditText etWeight = (EditText) innerView.findViewById(R.id.etWeight);
								etWeight.clearFocus();
								final Button positive = (Button) innerView.findViewById(R.id.btnPositive);
								final Button negative = (Button) innerView.findViewById(R.id.btnNegative);
								final Button clearScales = (Button) innerView.findViewById(R.id.btnClearScales);
								final Button readScales = (Button) innerView.findViewById(R.id.btnReadWeight);
								final Button confirm = (Button) innerView.findViewById(R.id.btnConfirm);
								final TextView notes = (TextView) innerView.findViewById(R.id.tvNotes);
								final ListView weights = (ListView) innerView.findViewById(R.id.weightList);
								weights.setAdapter(generateWeights(context, roundItem));
								weights.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
									@Override
									public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
										System.out.println(position);
										// WEIGHT_LIST and WEIGHT_LIST_TS are kept as parallel
										// comma-separated lists, so the same index is dropped from
										// both. Example: "10,20,30" with position 1 becomes
										// "10,30". The change stays in memory until the positive
										// button saves it.
										if (roundItem.getWEIGHT_LIST() != null) {
											String[] weights_list = roundItem.getWEIGHT_LIST().split(",");
											String[] weights_list_ts = roundItem.getWEIGHT_LIST_TS().split(",");
											String new_weights = "";
											String new_weights_ts = "";
											for (int i = 0; i < weights_list.length; i++) {
												// Entry position is left out of both rebuilt
												// lists. Returning false lets the long press go on
												// to any other handling.
												if (i == position) {
													System.out.println("Weight Item : " + weights_list[i] + " Selected");
												} else if (new_weights.equals("")) {
													new_weights = weights_list[i];
												} else {
													new_weights = new_weights + "," + weights_list[i];
												}
											}
											for (int i = 0; i < weights_list_ts.length; i++) {
												if (i == position) {
													System.out.println("Weight Item TS : " + weights_list_ts[i] + " Selected");
												} else if (new_weights_ts.equals("")) {
													new_weights_ts = weights_list_ts[i];
												} else {
													new_weights_ts = new_weights_ts + "," + weights_list_ts[i];
												}
											}
											System.out.println("New Weight List : " + new_weights);
											System.out.println("New Weight List TS : " + new_weights_ts);
											roundItem.setWEIGHT_LIST(new_weights);
											roundItem.setWEIGHT_LIST_TS(new_weights_ts);
											weights.setAdapter(generateWeights(context, roundItem));
										}
										return false;
									}
								});
								notes.setText(roundItem.getCOMMENTS());
								etWeight.setText("0");
								if (roundItem.getACTUAL() > 0) {
									etActual.setSelection(roundItem.getACTUAL());
								} else {
									etActual.setSelection(roundItem.getQTYBIN());
								}
								// Appends the field value and the current time to the two lists
								// unless the text is exactly "0", then resets the field. Example:
								// "12.5" plus "8" becomes "12.5,8"; "0.0" still gets appended
								// because only the string is compared.
								confirm.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String weight = etWeight.getText().toString();
										if (!weight.equalsIgnoreCase("0")) {
											if (roundItem.getWEIGHT_LIST() != null) {
												roundItem.setWEIGHT_LIST(roundItem.getWEIGHT_LIST() + "," + weight);
											} else {
												roundItem.setWEIGHT_LIST(weight);
											}
											if (roundItem.getWEIGHT_LIST_TS() != null) {
												roundItem.setWEIGHT_LIST_TS(roundItem.getWEIGHT_LIST_TS() + "," + df.format(new Date()));
											} else {
												roundItem.setWEIGHT_LIST_TS(df.format(new Date()));
											}
										}
										weights.setAdapter(generateWeights(context, roundItem));
										etWeight.setText("0");
									}
								});
								final AlertDialog ri_alert = builder.create();
								final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
								final VWSHandler vwsHandler = new VWSHandler(context, mBluetoothAdapter);
								// Connects if needed and starts the scale data thread, but reads
								// no weight.
								clearScales.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!vwsHandler.isConnected()) {
											vwsHandler.connect();
										}
										if (vwsHandler.isConnected()) {
											vwsHandler.startDataThread();
										} else {
											Toast.makeText(context, "Device not connected.", Toast.LENGTH_LONG).show();
										}
									}
								});
								// Only a positive reading is copied into the field, as
								// String.valueOf of the float (12.5f gives "12.5"), which the
								// positive button parses with Float.parseFloat.
								readScales.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!vwsHandler.isConnected()) {
											vwsHandler.connect();
										}
										if (vwsHandler.isConnected()) {
											vwsHandler.startDataThread();
											// wait until the scales report a reading
											while (vwsHandler.getTotalWeight() == -1.0f) {
											}
											System.out.println(vwsHandler.getTotalWeight());
											if (vwsHandler.getTotalWeight() > 0.0f)
												etWeight.setText(String.valueOf(vwsHandler.getTotalWeight()));
										} else {
											Toast.makeText(context, "Device not connected.", Toast.LENGTH_LONG).show();
										}
									}
								});
								// Adds the field weight to the lists, sums every entry and saves
								// the item as complete, marks the round complete when no open
								// items remain, and then sends or reports as the plain dialog
								// does.
								positive.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										String qty = etActual.getSelectedItem().toString();
										String weight = etWeight.getText().toString();
										try {
											int actualQty = Integer.parseInt(qty);
											// Truncates toward zero, so "0.4" gives 0 and is not
											// appended to the list.
											int weightVal = (int) Float.parseFloat(weight);
											if (weightVal > 0) {
												if (roundItem.getWEIGHT_LIST() != null) {
													roundItem.setWEIGHT_LIST(roundItem.getWEIGHT_LIST() + "," + weight);
												} else {
													roundItem.setWEIGHT_LIST(weight);
												}
												if (roundItem.getWEIGHT_LIST_TS() != null) {
													roundItem.setWEIGHT_LIST_TS(roundItem.getWEIGHT_LIST_TS() + "," + df.format(new Date()));
												} else {
													roundItem.setWEIGHT_LIST_TS(df.format(new Date()));
												}
											}
											// Each entry is truncated before adding: "12.7,8.9"
											// sums to 12 + 8 = 20. WEIGHT changes only when the
											// sum is above 0.
											int sumWeight = 0;
											if (roundItem.getWEIGHT_LIST() != null) {
												String[] weights = roundItem.getWEIGHT_LIST().split(",");
												for (String _weight : weights) {
													if (!_weight.equalsIgnoreCase("")) {
														int _weightVal = (int) Float.parseFloat(_weight);
														sumWeight += _weightVal;
													}
												}
											}
											roundItem.setACTUAL(actualQty);
											if (sumWeight > 0) {
												roundItem.setWEIGHT(sumWeight);
											}
											roundItem.setCOMPLETE("Yes");
											// The item is written first; the round is marked
											// complete only when none of its items is left open.
											db.sqlite().updateRoundItem(roundItem);
											// The true flag is the same hide-complete flag
											// getRoundItemList passes, so an empty result means no
											// item of this round is still open.
											if (db.sqlite().getAllRoundItems(true, round.getROUNDNO()).isEmpty()) {
												round.setCOMPLETE("yes");
												db.sqlite().updateRound(round);
											}
											if (isNetworkAvailable()) {
												CompleteRoundItem btnComplete = new CompleteRoundItem(context, handler, uiHandler, config, round, roundItem, settings);
												btnComplete.start();
											} else {
												Message err = uiHandler.obtainMessage(0);
												err.obj = "No Internet Access";
												uiHandler.sendMessage(err);
											}
										} catch (NumberFormatException e) {
											Message err = uiHandler.obtainMessage(0);
											err.obj = "Please enter a value to auto complete";
											uiHandler.sendMessage(err);
											e.printStackTrace();
										}
										// The reload and dismiss run even after a parse error; a
										// failure while closing the scale connection is only
										// printed.
										getRoundItemList();
										ri_alert.dismiss();
										try {
											vwsHandler.closeConnection();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								negative.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										openRound(roundItem);
										ri_alert.dismiss();
									}
								});
								ri_alert.show();
								// The dismiss listener is attached after show(), so it applies
								// only to later dismissals. However the dialog closes, the scale
								// connection closes with it.
								ri_alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										ri_alert.dismiss();
										vwsHandler.closeConnection();
									}
								});
						}
					}

				}
	        });
	        roundItemListView.setOnItemLongClickListener(this);
	        cbHideComplete = (CheckBox) findViewById(R.id.cbHideComplete);
	        // Checked before the listener is attached, so this first check does not reload a list
	        // whose round is not loaded yet; completed items start hidden.
	        cbHideComplete.setChecked(true);
	        // Each toggle reloads the list with the new hide-complete flag.
	        cbHideComplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						getRoundItemList();
	            }
	        });
	        Bundle bundle = getIntent().getExtras(); 
	        if(bundle!=null){
	        	// roundno arrives as a string extra; a missing or non-numeric value throws and
	        	// ends in the catch below.
	        	int roundno=Integer.parseInt(bundle.getString("roundno"));
	        	round=db.sqlite().getRound(roundno);
	        	getRoundItemList();
	        	//goBack
	        	if (bundle.getString("goBack") != null) {
		        	// With goBack "true" the screen forwards straight to RoundItemEdit for the
		        	// given id and finishes itself.
		        	if (bundle.getString("goBack").equals("true")) {
		        		Intent i = new Intent(context, RoundItemEdit.class);
		    			i.putExtra("round", bundle.getString("roundno"));
		    			i.putExtra("id", bundle.getString("id"));
		    			context.startActivity(i);
		    			finish();
		    			uiThread.quit();
		        	}
	        	}
	        }
	        
	        // After the extras branch the list is already filled, so this reloads it a second time
	        // whenever items were found.
	        if(roundItemList.size()>0){
	        	System.out.print("Size is greater than 0");
	            getRoundItemList();
	        }
        	
        }catch(Exception e){
        	e.printStackTrace();
        	Toast.makeText(this, "ERROR CODE 0008", Toast.LENGTH_SHORT).show();
        }
    }
	
	 /**
	  * True when any network whose type name is WIFI or MOBILE reports connected; other types are
	  * ignored.
	  */
	 public boolean isNetworkAvailable() {
		boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;  
	 
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo) {
	      if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	         if (ni.isConnected())
	             haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	        if (ni.isConnected())
	             haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;
	 }
	 
	 /**
	  * Passes round number and item id as strings, matching the string extras RoundItemEdit is
	  * also given from onCreate.
	  */
	 private void openRound(RoundItemTable roundItem){
		 try{
			 Intent i = new Intent(context, RoundItemEdit.class);
	    		i.putExtra("round", String.valueOf(roundItem.getROUNDNO()));
	    		i.putExtra("id", String.valueOf(roundItem.getID()));
	    		context.startActivity(i);
	    		finish();
	    		uiThread.quit();
		 }catch(Exception e){
			 e.printStackTrace();
	       	 Toast.makeText(this, "ERROR CODE 0009", Toast.LENGTH_SHORT).show();
		 }
	     
	 } 
	 
	 /**
	  * onResume also runs after onCreate, so the list is reloaded again on start; it is skipped
	  * when no round is stored.
	  */
	 protected void onResume() {
	        super.onResume();
	        try{
	        	int cnt=db.sqlite().getRoundCount();
	        	if(cnt>0){
	        		getRoundItemList();
	        	}

	        }catch(Exception e){
	        	e.printStackTrace();
            	Toast.makeText(this, "ERRROR CODE 0010", Toast.LENGTH_SHORT).show();
	        }
	    }
	 
	 /**
	  * An open drawer is closed first; only a back press with the drawer closed leaves the screen.
	  */
	 public void onBackPressed() {
	        try{
	        	DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
	    	    if (drawer.isDrawerOpen(GravityCompat.START)) {
	    	        drawer.closeDrawer(GravityCompat.START);
	    	    } else {
	    	    	goBack();
	    	    }
	        	
	        }catch(Exception e){
	        	e.printStackTrace();
            	Toast.makeText(this, "ERROR CODE 0011", Toast.LENGTH_SHORT).show();
	        }
	    	
	    }

	/**
	 * Queries this round's items with the current checkbox flag. An empty result marks the round
	 * complete and saves it: with the box checked that means all items are done, with it unchecked
	 * it means the round has no items. Exceptions show an error toast.
	 */
	private void getRoundItemList() {
        try{
			List<RoundItemTable> items=db.sqlite().getAllRoundItems(cbHideComplete.isChecked(),round.getROUNDNO());
			RoundItemListAdapter adapter=new RoundItemListAdapter(this,items);
			if(items.size()==0){
				round.setCOMPLETE("Yes");
				db.sqlite().updateRound(round);
			}
			if(items!=null){
				roundItemList=items;
	            roundItemListView.setAdapter(adapter);
	        }
			
		}catch(Exception e){
        	e.printStackTrace();
        	Toast.makeText(this, "ERROR CODE 0012", Toast.LENGTH_SHORT).show();
        }
	}

    /**
     * No custom action mode is supplied.
     */
    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {

    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {

    }

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Only nav_goBack acts; the drawer is closed and true returned for any item.
	 */
	public boolean onNavigationItemSelected(MenuItem item) {
        try{
        	if (item.getItemId() == R.id.nav_goBack) {
        		goBack();
            }
        	
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    	    drawer.closeDrawer(GravityCompat.START);
            return true;
		
        }catch(Exception e){
        	e.printStackTrace();
        	Toast.makeText(this, "ERROR CODE 0013", Toast.LENGTH_SHORT).show();
        	return false;
        }
		
	}
	
	/**
	 * Returning false leaves long presses on the main list unconsumed and unhandled.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}
	/**
	 * One row per non-empty weight entry, numbered from 1: "5,,7" gives rows "ID: 1 / Weight: 5"
	 * and "ID: 2 / Weight: 7". Returns null after an error toast if anything throws.
	 */
	private ListAdapter generateWeights(Context context,RoundItemTable roundItem){
		try {
			ArrayList<HashMap<String, String>> mylist = new ArrayList<>();
			int i = 1;
			if(roundItem.getWEIGHT_LIST() != null) {
				String[] weights = roundItem.getWEIGHT_LIST().split(",");
				for (String weight : weights) {
					if (!weight.equalsIgnoreCase("")) {
						HashMap<String, String> jobValues = new HashMap<>();
						jobValues.put("INDEX", "ID: " + i);
						jobValues.put("WEIGHT", "Weight: " + weight);
						mylist.add(jobValues);
						i++;
					}
				}
			}
			return new SimpleAdapter(context, mylist, R.layout.items,
					new String[]{"INDEX", "WEIGHT"}, new int[]{
					R.id.item_line1,R.id.item_line2});
		}catch (Exception e){
        	Toast.makeText(context, "ERROR CODE 0021", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns to the BinroundMobile activity, ending this one and its uiThread.
	 */
	private void goBack(){
		Intent i = new Intent(this, BinroundMobile.class);
		startActivity(i);
		finish();
		uiThread.quit();
	}
}

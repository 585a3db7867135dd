/*
 * Runs one collection job through its sequence of steps. onCreate loads the item and its round
 * using the "id" and "round" extras. updateDetails fills the panels and hides them. Each press of
 * the process button runs updateProgressBtn, which reads the stored ACTION_STATUS, shows the next
 * panel and saves the next status; revertProgressBtn walks the same chain backwards. The ignore
 * flags in the settings decide which steps appear. Edit forms save a new value locally and, when a
 * network is available, store and send a change-request message. Item, round and settings are
 * static, so every instance shares them.
 */
package com.jaltavo.binroundmobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.navigation.NavigationView;
import com.jaltavo.binroundmobile.adapter.MessageListAdapter;
import com.jaltavo.binroundmobile.adapter.WeightListAdapter;
import com.jaltavo.binroundmobile.base.JaltavoBaseActivity;
import com.jaltavo.binroundmobile.configuration.ConfigDBHandler;
import com.jaltavo.binroundmobile.configuration.Parameters;
import com.jaltavo.binroundmobile.configuration.VWSHandler;
import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.handlers.MysqlManager;
import com.jaltavo.binroundmobile.handlers.UIHandler;
import com.jaltavo.binroundmobile.tables.MessagesTable;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.RoundItemTable;
import com.jaltavo.binroundmobile.tables.RoundTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;
import com.jaltavo.binroundmobile.tables.WeightsTable;
import com.jaltavo.binroundmobile.threads.CompleteRoundItem;
import com.jaltavo.binroundmobile.threads.GetBinType;
import com.jaltavo.binroundmobile.threads.MysqlUploadSignatures;
import com.jaltavo.binroundmobile.threads.SendMessage;
import com.jaltavo.binroundmobile.threads.UpdateDriverSettings;
import com.jaltavo.jaltavo.sweetalertdialog.SweetAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Extends plain Activity but gets the AppCompat toolbar through a delegate. The class is also the
 * single click, drawer, spinner and long-click listener for its own views.
 */
public class RoundItemEdit extends Activity
	implements AppCompatCallback,
		NavigationView.OnNavigationItemSelectedListener,
		View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {
	/**
	 * Request code for an ordinary photo. onActivityResult tests the signature result codes 1 and
	 * 2 first, and only then routes camera results on this code or the wasted one below.
	 */
	private static final int CAMERA_REQUEST = 1888;
	/**
	 * Request code chosen when wastedTrip is set, so that the returned photo goes on to
	 * completeWastedTrip.
	 */
	private static final int CAMERA_REQUEST_WASTED = 1999;
	/**
	 * Set by getOutputMediaFile to the file the camera is told to write. savePhoto later
	 * overwrites it with the recompressed JPEG. Because it is static, it holds the last file made
	 * by any instance.
	 */
	private static File mediaFile;

	protected EditText message;
    protected NavigationView navigationView;
	protected ListView messagesListView;
	protected ListView weightListView;
	/**
	 * Reloaded from the database by populateMessages at start and after each change request that
	 * is sent.
	 */
	protected List<MessagesTable> messageList;
	/**
	 * Weight rows for this item, reloaded by populateWeights. The row click listener indexes it by
	 * list position, so it must stay in the adapter's order.
	 */
	protected List<WeightsTable> weightList;

	/**
	 * Replaced in onCreate with the stored settings. Its ignore flags decide every step in
	 * updateProgressBtn, revertProgressBtn and updateDetails, and updateDriverCoords writes
	 * coordinates back into it.
	 */
	private static SettingsTable settings= new SettingsTable();
	/**
	 * The round and item loaded in onCreate. The handler and every click path change these same
	 * objects before writing them back with updateRound or updateRoundItem.
	 */
	private static RoundTable round = new RoundTable();
	private static RoundItemTable roundItem = new RoundItemTable();

	/**
	 * Set only when the settings name an indicator; vwsHandler is built from it at the same
	 * moment.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * The scale buttons are hidden when no indicator is set or when weights are ignored.
	 */
	private Button btnClearScales;
	/**
	 * Its text is the label of the step the next press performs. onCreate restores it from the
	 * stored status, and updateProgressBtn checks whether it already reads Complete.
	 */
	private ActionProcessButton btnProcess;
	private Button btnBack;
	private Button btnChangeWeightsBack;
	private ActionProcessButton btnChangeWeights;
	private Button btnReadWeight;
	private ActionProcessButton btnConfirmWeight;
	protected ImageButton sendMessage;

	private TextView item_round_no;
	private TextView item_round_item_id;
	private TextView item_sequence;
	private TextView item_detail_account;
	private TextView item_detail_custname;
	private TextView item_detail_siteAddress;
	private TextView item_detail_contact;
	private TextView item_detail_email;
	private TextView item_detail_phone;
	private TextView item_detail_wasteType;
	private TextView item_detail_wasteCode;
	private TextView item_detail_binType;
	private TextView item_detail_status;
	private TextView item_detail_binRef;
	private TextView item_detail_custOrder;
	private TextView item_detail_expected;
	private TextView item_detail_notes;
	private TextView item_job_siteAddress;
	private TextView item_job_wasteType;
	private TextView item_job_wasteCode;
	private TextView item_job_bintype;
	private TextView item_job_binRef;
	private TextView item_job_custOrder;
	private TextView item_job_actual;
	private TextView item_job_notes;
	private TextView item_wastedReason;
	private TextView item_on_route_time;
	private TextView item_start_job_time;
	private TextView item_complete_job_time;

	/**
	 * Filled by updateDetails from the item's stored signature bytes, when there are any.
	 */
	private ImageView itemCustSig;
	private ImageView itemDriverSig;

	protected ListView photosListView;

	//Hide show views
	private ScrollView svDetail;
	/**
	 * svDetail holds the customer details shown around On Route, Start Job and the signature
	 * steps. svJobDetail holds the job fields shown from Start Job onwards and in the edit forms.
	 */
	private ScrollView svJobDetail;
	private LinearLayout llChangeBinType;
	private LinearLayout llChangeBinRef;
	private LinearLayout llChangeOrderNo;
	private LinearLayout llChangeBarcode;
	private LinearLayout llWasted;
	private LinearLayout llChangeQty;
	private LinearLayout llChangeNotes;
	/**
	 * Hidden while an edit form is open and shown again by that form's Back button.
	 */
	private RelativeLayout rlRoundItemDetails;
	private RelativeLayout rlMessageBox;
	private LinearLayout rlWeight;
	private LinearLayout llComplete;
	private LinearLayout llPhotos;

	/**
	 * Each time label is shown together with its value only when that timestamp has been recorded.
	 */
	private TextView lblCompleteJobTime;
	private TextView lblStartJobTime;
	private TextView lblOnRouteTime;

	/**
	 * The weights row; updateDetails shows it only at the status where weights are due next.
	 */
	private TableRow trWeights;
	/**
	 * Both wasted rows are shown only while the item is flagged as a wasted trip.
	 */
	private TableRow trWasted;
	private TableRow trWasted2;

	/**
	 * Each Request button is set to 0 progress when its form opens and to 100 once its change has
	 * been saved.
	 */
	private ActionProcessButton btnRequestChangeBinType;
	private ActionProcessButton btnChangeBinType;
	private Spinner spChangeBinType;
	private Button btnChangeBinBack;
	private Button btnChangeBinRefBack;	//Change bin ref return
	private ActionProcessButton btnRequestChangeBinRef;
	private EditText etBinRef;
	private ActionProcessButton btnChangeBinRef;
	private Button btnChangeOrderNoBack;
	private ActionProcessButton btnRequestChangeOrderNo;
	private EditText etOrderNo;
	private ActionProcessButton btnChangeOrderNo;
	private ActionProcessButton btnRequestChangeBarcode;
	private EditText etBarcode;
	private Button btnChangeBarcodeBack;
	private EditText etWasted;
	private Button btnWastedBack;
	private ActionProcessButton btnRequestWasted;
	private ActionProcessButton btnUndoWasted;
	private Button btnChangeQtyBack;
	private ActionProcessButton btnRequestChangeQty;
	private EditText etQty;
	private ActionProcessButton btnChangeQty;
	private Button btnChangeNotesBack;
	private ActionProcessButton btnRequestChangeNotes;
	private EditText etNotes;
	private ActionProcessButton btnChangeNotes;
	private Button btnChangeCompleteBack;
	private ActionProcessButton btnRequestComplete;
	private ActionProcessButton btnWastedTrip;
	private Button btnAddPhoto;

	private EditText etWeight;

	/**
	 * The Uri handed to the camera as EXTRA_OUTPUT and read back by savePhoto. It is a provider
	 * content Uri from Android 7 onwards and a plain file Uri before that.
	 */
	public Uri fileUri;

	/**
	 * Set by the wasted button before the camera opens, so the result comes back as
	 * CAMERA_REQUEST_WASTED. It is cleared when that result arrives, taken or cancelled, and by
	 * the wasted form's Back, so the next Add Photo is an ordinary photo.
	 */
	protected boolean wastedTrip = false;

	//Location Listener for picking up longditude and latitude data
	private final LocationListener mLocationListener = new LocationListener() {
		// The listener's callbacks are empty. The coordinate methods read the network provider's
		// last known location instead of any value delivered here.
		@Override
		public void onLocationChanged(final Location location) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};

	/**
	 * Shown by the Complete step of updateProgressBtn and dismissed by the handler when a thread
	 * posts what 1 or 4.
	 */
	private ProgressDialog pd;
	protected DBManager db;
	protected ConfigDBHandler configdb;
	protected ParamsTable paramsTable;
	protected MysqlManager mysqlManager;
	/**
	 * Every timestamp stored here uses this one pattern with the English locale, so digits and
	 * separators do not change with the device language.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	/**
	 * Not assigned in this class, so the signature screen is started with request code 0.
	 * Signature results are told apart by result codes 1 and 2 instead.
	 */
	protected int requestCode;
	/**
	 * Runs on uiThread's looper. onCreate posts what 0 with an error text to it when the intent
	 * has no extras, and both CompleteRoundItem paths are given it.
	 */
	private UIHandler uiHandler;
	/**
	 * Started in onCreate before uiHandler takes its looper, and quit whenever the screen leaves
	 * for another activity or is destroyed.
	 */
	private final HandlerThread uiThread = new HandlerThread("UIHandler");
	/**
	 * Null unless the settings name an indicator. Only in that case do the scale buttons stay
	 * visible and use it.
	 */
	private VWSHandler vwsHandler;

	//BinType List
	protected static ArrayList<HashMap<String, String>> bins = new ArrayList<HashMap<String, String>>();

	/**
	 * Set to this in onCreate; used by the threads and by the inner listeners.
	 */
	private Context context;
	/**
	 * Holds the Android ID read in onCreate. It is sent with every change-request message and
	 * every driver-settings update.
	 */
	private String IMEI;
	/**
	 * Set just before a signature screen opens, so onActivityResult knows whose signature came
	 * back.
	 */
	private boolean isDriver;

	//Action Status constants - Determine current position and the next steps on the sequence
	private final String ONROUTE = "On Route";
	/**
	 * Status strings as they are stored in ACTION_STATUS and shown on btnProcess. All comparisons
	 * ignore case, so a stored "weight" matches WEIGHT.
	 */
	private final String STARTJOB = "Start Job";
	private final String SIGNATURECUSTOMER = "Signature Customer";
	private final String SIGNATUREDRIVER = "Signature Driver";
	private final String PHOTOS = "Photos";
	private final String QTYCOLLECT = "Qty Collect";
	private final String WEIGHT = "Weight";
	private final String BARCODES = "Barcodes";
	private final String COMPLETE = "Complete";

	/**
	 * Only the names are used, through String.valueOf. "COMPLETE" matches the Complete status when
	 * case is ignored. The "ONROUTE" that onRoute stores is replaced by Start Job straight
	 * afterwards in updateProgressBtn.
	 */
	private enum Action_status {
		ONROUTE,
		STARTJOB,
		SIGNATURECUST,
		SIGNATUREDRIVER,
		PHOTOS,
		QTYCOLLECT,
		WEIGHT,
		BARCODES,
		COMPLETE
	}

	// Handles the results posted by the background threads
	private final Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// The Handler is created while the activity is constructed on the main thread, so this
			// callback runs there and may change views.
			switch (msg.what) {
			// what 1 closes the wait dialog and leaves the screen. It goes to the job list, to the
			// next item, or, when no item follows, marks the round done and opens the main screen.
			case 1:
				//Round Item Details updated
				if (pd != null)
					pd.dismiss();
				// The item that follows this one's LISTORDER in the same round. Null means this
				// item was the last.
				RoundItemTable newRoundItem = db.sqlite().getNextRoundItem(roundItem.getLISTORDER(), round.getROUNDNO());
				// When this setting is on, the screen always returns to the round's job list, even
				// if items remain.
				if (RoundItemEdit.settings.isDont_go_to_next_item()){
					Intent i = new Intent(context, JobDisplay.class);
					i.putExtra("roundno",String.valueOf(roundItem.getROUNDNO()));
					startActivity(i);
					finish();
					// The handler thread is quit on every exit path so its looper does not outlive
					// the finished screen.
					uiThread.quit();
				}else{
					if (newRoundItem != null) {
						Intent i = new Intent(context, RoundItemEdit.class);
						i.putExtra("round", String.valueOf(round.getROUNDNO()));
						i.putExtra("id", String.valueOf(newRoundItem.getID()));
						context.startActivity(i);
						finish();
						uiThread.quit();
					}else{
						// No item follows: the round is stored as complete with PDA status C
						// before leaving.
						round.setCOMPLETE("YES");
						round.setPDA_STATUS("C");
						db.sqlite().updateRound(round);
						Intent i = new Intent(context, BinroundMobile.class);
						context.startActivity(i);
						finish();
						uiThread.quit();
						System.out.println("new Round Item not found");
					}
				}
				break;
			// what 4 carries the bin type rows from GetBinType. They replace the static list and
			// rebuild the spinner adapter.
			case 4:
				if (pd != null)
					pd.dismiss();
				bins = (ArrayList<HashMap<String, String>>) msg.obj;
				setBins();

				//Attempt to select the correct bin type
				try {
					// i follows the row position. For example, rows Small and Large with the item
					// type "large" select index 1. With no match the spinner keeps its first
					// entry. A row without BINTYPE throws, and the catch logs it.
					int i = 0;
					for(HashMap<String, String> map : bins){
						String bin = map.get("BINTYPE");
						if (bin.equalsIgnoreCase(roundItem.getBINTYPE())){
							spChangeBinType.setSelection(i);	//Select the bin type
							break;
						}
						i++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
			return true;
		}
	});

	@SuppressLint("HardwareIds")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		try {
			// The class extends plain Activity, so a delegate supplies the AppCompat layout and
			// toolbar. This class acts as the delegate's AppCompatCallback.
			AppCompatDelegate delegate = AppCompatDelegate.create(this, this);
			delegate.onCreate(savedInstanceState);
			delegate.setContentView(R.layout.binround_mobile_detail);

			Toolbar toolbar = findViewById(R.id.toolbar);
			delegate.setSupportActionBar(toolbar);
			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			// The toggle links the toolbar's menu icon to the drawer; syncState makes the icon
			// match the drawer's current state.
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
					this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawer.addDrawerListener(toggle);
			toggle.syncState();
			navigationView = findViewById(R.id.nav_view);
			navigationView.setNavigationItemSelectedListener(this);
			// The main entry starts checked. Choosing it presses the process button.
			navigationView.setCheckedItem(R.id.nav_main);
			context = this;

			//Retrieve config from local database
			this.configdb = new ConfigDBHandler(this);
			// The server parameters are passed later to SendMessage and UpdateDriverSettings. The
			// completion paths re-read the config at the moment they run.
			this.paramsTable = configdb.getConfig();

			//Create / Get references to the DB
			this.db = new DBManager(this);
			// The settings must be loaded before updateDetails, which reads the ignore flags and
			// the indicator.
			RoundItemEdit.settings = db.sqlite().getSettings();

			//Start/Initialise the UIHandler
			uiThread.start();
			// uiThread was started just above; getLooper waits until the thread has a looper, and
			// UIHandler is built on that looper.
			uiHandler = new UIHandler(uiThread.getLooper(), this);

			//Retrieve the device's Android ID for identification
			IMEI = Settings.Secure.getString(RoundItemEdit.this.getContentResolver(), Settings.Secure.ANDROID_ID);

			//Get a reference to the MysqlManager
			mysqlManager = JaltavoBaseActivity.getMysql();

			//Initialise the layout items
			initValues();

			//determine if called via edit and which roundItemId to show details for
			Bundle bundle = this.getIntent().getExtras();
			// Both extras must hold numbers. A missing or non-numeric "id" or "round" makes
			// parseInt throw, the catch below logs it, and roundItem and round keep what they held
			// before.
			if (bundle!=null)
			{
				//Retrieve the Round Item from the DB
				RoundItemEdit.roundItem = db.sqlite().getRoundItem(Integer.parseInt(bundle.getString("id")));
				//Retrieve the round from the DB
				RoundItemEdit.round = db.sqlite().getRound(Integer.parseInt(bundle.getString("round")));

				// Needs both objects loaded. It also saves ACTUAL from the expected quantity when
				// ACTUAL is zero or less.
				updateDetails();	//Once data is retrieved from the DB, Update the info on the screen

				// Loads bin types off the main thread. The handler's what 4 then fills the spinner
				// and selects the item's type.
				GetBinType getBinTypes = new GetBinType(context,handler);
				getBinTypes.start();
			}
			else
			{
				//Failed to call via edit
				Message mesg = uiHandler.obtainMessage(0);
				// With no extras, only this error text is sent to UIHandler, as what 0.
				mesg.obj = "There has been an error with this activity";
				uiHandler.sendMessage(mesg);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        // This sits outside the try. Opening the screen puts an item with no status on route, saved
        // as "Start Job"; an item with a status shows it on the process button until pressed.
        if (roundItem.getACTION_STATUS().equals("")) updateProgressBtn();
        else btnProcess.setText(roundItem.getACTION_STATUS());

	    // Navigation item index 5 is shown only when the status equals "COMPLETE" ignoring case,
	    // which is true for the stored "Complete".
	    if(!roundItem.getACTION_STATUS().equalsIgnoreCase(String.valueOf(Action_status.COMPLETE)))
            navigationView.getMenu().getItem(5).setVisible(false);
	    else
            navigationView.getMenu().getItem(5).setVisible(true);
	}

	/**
	 * Binds every view field. It must run before updateDetails and populateMessages, which use
	 * these fields without null checks.
	 */
	private void initValues() {
		//LinearLayouts
		svDetail = findViewById(R.id.detail);
		svJobDetail = findViewById(R.id.jobdetails);
		llChangeBinType = findViewById(R.id.llChangeBinType);
		llChangeBinRef = findViewById(R.id.llChangeBinRef);
		llChangeOrderNo = findViewById(R.id.llChangeOrderRef);
		llChangeBarcode = findViewById(R.id.llChangeBarcode);
		llWasted = findViewById(R.id.llWasted);
		llChangeQty = findViewById(R.id.llChangeQty);
		llChangeNotes = findViewById(R.id.llChangeNotes);
		rlRoundItemDetails = findViewById(R.id.rlRoundItemDetails);
		rlMessageBox = findViewById(R.id.messageBox);
		rlWeight = findViewById(R.id.rlWeight);
		llComplete = findViewById(R.id.llComplete);
		llPhotos = findViewById(R.id.photos);

		//Table Rows
		trWeights = findViewById(R.id.trWeights);
		trWasted=findViewById(R.id.trWasted);
		trWasted2=findViewById(R.id.trWasted2);

		//TextViews
		item_round_no = findViewById(R.id.item_round_no);
		item_round_item_id = findViewById(R.id.item_round_item_id);
		item_sequence = findViewById(R.id.lblsequence);
		item_detail_account = findViewById(R.id.item_account);
		item_detail_custname = findViewById(R.id.item_custname);
		item_detail_siteAddress   = findViewById(R.id.item_siteaddress);
		item_detail_contact   = findViewById(R.id.item_contact);
		item_detail_email   = findViewById(R.id.item_email);
		item_detail_phone   = findViewById(R.id.item_phone);
		item_detail_wasteType = findViewById(R.id.item_wasteType);
		item_detail_wasteCode = findViewById(R.id.item_wasteCode);
		item_detail_binType = findViewById(R.id.item_binType);
		item_detail_status = findViewById(R.id.item_status);
		item_detail_binRef = findViewById(R.id.item_binRef);
		item_detail_custOrder = findViewById(R.id.item_custOrder);
		item_detail_expected = findViewById(R.id.item_expected);
		item_detail_notes = findViewById(R.id.item_notes);
		item_job_siteAddress = findViewById(R.id.item_job_siteaddress);
		item_job_wasteType = findViewById(R.id.item_job_wasteType);
		item_job_wasteCode = findViewById(R.id.item_job_wasteCode);
		item_job_bintype = findViewById(R.id.item_job_binType);
		item_job_binRef = findViewById(R.id.item_job_binRef);
		item_job_custOrder = findViewById(R.id.item_job_custOrder);
		item_job_actual = findViewById(R.id.item_job_actual);
		item_job_notes = findViewById(R.id.item_job_notes);
		item_wastedReason = findViewById(R.id.item_wastedReason);
		itemCustSig = findViewById(R.id.item_custSig);
		itemDriverSig = findViewById(R.id.item_driverSig);
		TextView lblCustSig = findViewById(R.id.lblCustSig);
		TextView lblDriverSig = findViewById(R.id.lblDriverSig);
		lblOnRouteTime = findViewById(R.id.lblOnRouteTime);
		lblStartJobTime = findViewById(R.id.lblStartJobTime);
		lblCompleteJobTime = findViewById(R.id.lblCompleteJobTime);
		item_on_route_time = findViewById(R.id.item_on_route_time);
		item_start_job_time = findViewById(R.id.item_start_job_time);
		item_complete_job_time = findViewById(R.id.item_complete_job_time);

		//Spinner
		spChangeBinType = findViewById(R.id.spBinType);

		//Buttons
		btnProcess = findViewById(R.id.btnProcess);
		btnBack = findViewById(R.id.btnBack);
		btnChangeBinBack = findViewById(R.id.btnChangeBinBack);
		btnChangeBinRefBack = findViewById(R.id.btnChangeBinRefBack);
		btnChangeOrderNoBack = findViewById(R.id.btnChangeOrderNoBack);
		btnChangeBarcodeBack = findViewById(R.id.btnChangeBarcodeBack);
		btnWastedBack = findViewById(R.id.btnWastedBack);
		btnChangeQtyBack = findViewById(R.id.btnChangeQtyBack);
		btnChangeNotesBack = findViewById(R.id.btnChangeNotesBack);
		btnChangeWeightsBack = findViewById(R.id.btnChangeWeightsBack);			//Change Weights Back
		btnChangeCompleteBack = findViewById(R.id.btnChangeCompleteBack);

		//ActionProcessButtons
		btnRequestChangeQty = findViewById(R.id.btnRequestChangeQty);
		btnRequestComplete = findViewById(R.id.btnRequestComplete);
		btnRequestChangeNotes = findViewById(R.id.btnRequestChangeNotes);
		btnChangeWeights = findViewById(R.id.btnChangeWeights);			//Change Weights
		btnChangeBinType = findViewById(R.id.btnChangeBinType);
		btnRequestChangeBinType = findViewById(R.id.btnRequestChangeBinType);
		btnRequestChangeBinRef = findViewById(R.id.btnRequestChangeBinRef);
		btnRequestChangeOrderNo = findViewById(R.id.btnRequestChangeOrderNo);
		btnRequestChangeBarcode = findViewById(R.id.btnRequestChangeBarcode);
		btnRequestWasted = findViewById(R.id.btnRequestWasted);
		btnUndoWasted= findViewById(R.id.btnUndoWasted);
		btnChangeBinRef = findViewById(R.id.btnChangeBinRef);
		btnChangeOrderNo = findViewById(R.id.btnChangeOrderNo);
		btnChangeQty = findViewById(R.id.btnChangeQty);
		btnChangeNotes = findViewById(R.id.btnChangeNotes);
		btnWastedTrip = findViewById(R.id.btnWastedTrip);

		//Buttons
		btnClearScales = findViewById(R.id.btnClearScales);
		btnReadWeight = findViewById(R.id.btnReadWeight);
		btnConfirmWeight = findViewById(R.id.btnConfirmWeight);
		btnAddPhoto = findViewById(R.id.btnAddPhoto);
		
		//EditTexts
		etWeight = findViewById(R.id.etWeight);
		etBinRef = findViewById(R.id.etBinRef);
		etOrderNo = findViewById(R.id.etOrderNo);
		etBarcode = findViewById(R.id.etBarcode);
		etWasted = findViewById(R.id.etWasted);
		etQty = findViewById(R.id.etQty);
		etNotes = findViewById(R.id.etNotes);

		//ListViews
		weightListView = findViewById(R.id.weightList);
		weightListView.setTextFilterEnabled(true);
		// Tapping a weight deletes it. Its value is taken off the item's and the round's totals
		// first; for example, totals of 30 and 120 minus a 10 row give 20 and 110. Then the row is
		// removed and the list is reloaded.
		weightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WeightsTable weight = weightList.get(position);
				roundItem.setWEIGHT(roundItem.getWEIGHT() - weight.getWeight());
				round.setWEIGHT(round.getWEIGHT() - weight.getWeight());
				db.sqlite().deleteWeight(weight);
				populateWeights();
			}
		});
		weightListView.setOnItemLongClickListener(this);

		photosListView = findViewById(R.id.item_photos);
		photosListView.setTextFilterEnabled(true);
		// Tapping a photo deletes its file. The file name is the LINE1 value that generatePhotos
		// put in the row, and the list is then rebuilt from the folder.
		photosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String,String> photoRow = (HashMap<String,String>)parent.getItemAtPosition(position);

				// The same app folder that generatePhotos and getOutputMediaFile use.
				File outputDir = new File(context.getExternalFilesDir(null).getAbsolutePath()+ "/BinroundMobile");
				File photo = new File(outputDir, photoRow.get("LINE1"));

				photo.delete();
				photosListView.setAdapter(generatePhotos());
			}
		});

		sendMessage = findViewById(R.id.send_message_btn);
		// Clicks on the send-message button go to this class's onClick.
		sendMessage.setOnClickListener(this);
		message = findViewById(R.id.input_message);

		messagesListView = findViewById(R.id.messageList);
		messagesListView.setTextFilterEnabled(true);
		messagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		// Long presses go to this class, and onItemLongClick returns false for them.
		messagesListView.setOnItemLongClickListener(this);
		// Fills the message list with every stored message as soon as its view exists.
		populateMessages();
	}

	/**
	 * Hides every panel and time row, fills the text from roundItem, then shows only what the
	 * current status and settings need. Callers show their own panel after it returns. It also
	 * sets listeners, decodes signatures and reloads weights and photos, so each call refreshes
	 * the whole screen.
	 */
	private void updateDetails(){
			//Hide the round item details form
			svDetail.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.GONE);
			llChangeBinType.setVisibility(View.GONE);
			llChangeBinRef.setVisibility(View.GONE);
			llChangeOrderNo.setVisibility(View.GONE);
			llChangeBarcode.setVisibility(View.GONE);
			llWasted.setVisibility(View.GONE);
			llChangeQty.setVisibility(View.GONE);
			llChangeNotes.setVisibility(View.GONE);

			item_round_no.setText(String.valueOf(round.getROUNDNO()));
			item_round_item_id.setText(String.valueOf(roundItem.getID()));
			// Position text such as "3 Of 12": the item's LISTORDER and the number of items in the
			// round.
			String sequence = roundItem.getLISTORDER() + " Of " + db.sqlite().getRoundItemsCount(round.getROUNDNO());
			item_sequence.setText(sequence);
            item_detail_account.setText(roundItem.getACCOUNT());
            item_detail_custname.setText(roundItem.getACCNAME());

            // Each non-empty part is followed by a comma, and the last comma is trimmed below.
            // "Depot", "" and "High St" give "Depot,High St"; with no parts the site stays empty.
            String site = "";

            if (!roundItem.getSITENAME().equalsIgnoreCase(""))
                site += roundItem.getSITENAME() + ",";

            if (!roundItem.getSITE_ADD1().equalsIgnoreCase(""))
                site += roundItem.getSITE_ADD1() + ",";

            if (!roundItem.getSITE_ADD2().equalsIgnoreCase(""))
                site += roundItem.getSITE_ADD2() + ",";

            if (!roundItem.getSITE_ADD3().equalsIgnoreCase(""))
                site += roundItem.getSITE_ADD3() + ",";

            if (!roundItem.getSITE_ADD4().equalsIgnoreCase(""))
                site += roundItem.getSITE_ADD4() + ",";

            if (!roundItem.getSITE_ADD5().equalsIgnoreCase(""))
                site += roundItem.getSITE_ADD5() + ",";

            if (!roundItem.getSITE_PCODE().equalsIgnoreCase(""))
                site += roundItem.getSITE_PCODE() + ",";

            site=site.replaceAll(",$", "");
            item_detail_siteAddress.setText(site);
            item_detail_contact.setText(roundItem.getSITE_CONTCT());
            item_detail_email.setText(roundItem.getSITE_EMAIL());
            item_detail_phone.setText(roundItem.getSITE_PHONE());
            item_detail_wasteType.setText(roundItem.getJOBTYPE());
            item_detail_wasteCode.setText(roundItem.getEWCCODE());
            item_detail_binType.setText(roundItem.getBINTYPE());
            item_detail_status.setText(roundItem.getSTATUS());
            item_detail_binRef.setText(roundItem.getBINREF());
            item_detail_custOrder.setText(roundItem.getCUSTORDER());
            item_detail_expected.setText(String.valueOf(roundItem.getQTYBIN()));
            item_detail_notes.setText(roundItem.getCOMMENTS());
            item_job_siteAddress.setText(site);
            item_job_wasteType.setText(roundItem.getJOBTYPE());
            item_job_wasteCode.setText(roundItem.getEWCCODE());
            item_job_bintype.setText(roundItem.getBINTYPE());
            item_job_binRef.setText(roundItem.getBINREF());
            item_job_custOrder.setText(roundItem.getCUSTORDER());


			lblOnRouteTime.setVisibility(View.GONE);
			item_on_route_time.setVisibility(View.GONE);
			lblStartJobTime.setVisibility(View.GONE);
			item_start_job_time.setVisibility(View.GONE);
			lblCompleteJobTime.setVisibility(View.GONE);
			item_complete_job_time.setVisibility(View.GONE);

			rlMessageBox.setVisibility(View.GONE);
			rlWeight.setVisibility(View.GONE);
			llComplete.setVisibility(View.GONE);
			llPhotos.setVisibility(View.GONE);

			trWeights.setVisibility(View.GONE);
			trWasted.setVisibility(View.GONE);
			trWasted2.setVisibility(View.GONE);

			// Both wasted rows are shown while the item is flagged as a wasted trip.
			if(roundItem.getWASTEDTRIP()){
				trWasted.setVisibility(View.VISIBLE);
				trWasted2.setVisibility(View.VISIBLE);
			}
			// Weights are shown at the Weight status, or at the step that follows a skipped one.
			// For example, with photos ignored, the Barcodes status shows them too.
			if(roundItem.getACTION_STATUS().equalsIgnoreCase(WEIGHT)){
				trWeights.setVisibility(View.VISIBLE);
			}

			if(settings.isIgnore_photos() && settings.isIgnore_barcodes() && roundItem.getACTION_STATUS().equalsIgnoreCase(QTYCOLLECT)){
                trWeights.setVisibility(View.VISIBLE);
            }
			if(settings.isIgnore_photos() && roundItem.getACTION_STATUS().equalsIgnoreCase(BARCODES)){
                trWeights.setVisibility(View.VISIBLE);
            }
			if(settings.isIgnore_barcodes() && roundItem.getACTION_STATUS().equalsIgnoreCase(PHOTOS)){
                trWeights.setVisibility(View.VISIBLE);
            }

			// With the ignore-process setting, the back button is hidden and the job details and
			// weights stay visible.
			if (settings.isIgnore_process() && btnProcess.getText()!=COMPLETE) {
				btnBack.setVisibility(View.GONE);
				trWeights.setVisibility(View.VISIBLE);
				svJobDetail.setVisibility(View.VISIBLE);
			}

			//View start/ end job times if applicable
			if (!roundItem.getON_ROUTE_TIME().equalsIgnoreCase("")){
                lblOnRouteTime.setVisibility(View.VISIBLE);
                item_on_route_time.setVisibility(View.VISIBLE);
                item_on_route_time.setText(roundItem.getON_ROUTE_TIME());
            }

			if (!roundItem.getSTART_JOB_TIME().equalsIgnoreCase("")){
                lblStartJobTime.setVisibility(View.VISIBLE);
                item_start_job_time.setVisibility(View.VISIBLE);
                item_start_job_time.setText(roundItem.getSTART_JOB_TIME());
            }

			if (!roundItem.getCOMPLETE_JOB_TIME().equalsIgnoreCase("")){
                lblCompleteJobTime.setVisibility(View.VISIBLE);
                item_complete_job_time.setVisibility(View.VISIBLE);
                item_complete_job_time.setText(roundItem.getCOMPLETE_JOB_TIME());
            }
            etOrderNo.setText(roundItem.getCUSTORDER());
            // Only the barcode is checked for null; the other text fields are compared without a
            // null check.
            if (roundItem.getBARCODE()!=null)
                etBarcode.setText(String.valueOf(roundItem.getBARCODE()));

            etWasted.setText(roundItem.getWASTED_REASON());
            item_wastedReason.setText(roundItem.getWASTED_REASON());

			// With no actual quantity yet, the expected quantity is copied into ACTUAL and saved.
			// For example, QTYBIN 2 with ACTUAL 0 stores ACTUAL 2, so a call to this method may
			// write the item.
			if (roundItem.getACTUAL()>0){
                etQty.setText(String.valueOf(roundItem.getACTUAL()));
                item_job_actual.setText(String.valueOf(roundItem.getACTUAL()));
            }
			else{
                etQty.setText(String.valueOf(roundItem.getQTYBIN()));
                item_job_actual.setText(String.valueOf(roundItem.getQTYBIN()));
                roundItem.setACTUAL(roundItem.getQTYBIN());
                db.sqlite().updateRoundItem(roundItem);
            }
            item_job_notes.setText(roundItem.getCOMMENTS());

            //Set button listeners
            btnProcess.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            btnChangeBinBack.setOnClickListener(this);
            btnChangeBinRefBack.setOnClickListener(this);
            btnChangeOrderNoBack.setOnClickListener(this);
            btnChangeBarcodeBack.setOnClickListener(this);
            btnWastedBack.setOnClickListener(this);
            btnChangeQtyBack.setOnClickListener(this);
            btnChangeNotesBack.setOnClickListener(this);
            btnChangeWeightsBack.setOnClickListener(this);
            btnChangeCompleteBack.setOnClickListener(this);
            btnRequestChangeQty.setOnClickListener(this);
            btnRequestComplete.setOnClickListener(this);
            btnRequestChangeNotes.setOnClickListener(this);
            btnChangeWeights.setOnClickListener(this);
            btnAddPhoto.setOnClickListener(this);

            // An item with no status has no earlier step to go back to.
            if(roundItem.getACTION_STATUS().equalsIgnoreCase(""))
                btnBack.setVisibility(View.GONE);

            // The customer signature is decoded, encoded again as PNG and decoded once more before
            // it is shown. The driver signature is shown only when a customer signature exists.
            if (roundItem.getCsig()!=null){
                itemCustSig.setImageBitmap(BitmapFactory.decodeByteArray(roundItem.getCsig(), 0, roundItem.getCsig().length));
                Bitmap custSigBitmap = BitmapFactory.decodeByteArray(roundItem.getCsig(), 0, roundItem.getCsig().length);
                if (custSigBitmap!=null)
                {
                    InputStream inputStream;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    custSigBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    inputStream = new ByteArrayInputStream(byteArray);

                    BitmapFactory.Options options = new BitmapFactory.Options();

                    custSigBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    itemCustSig.setImageBitmap(custSigBitmap);

                }
                if(roundItem.getDsig()!=null)
                    itemDriverSig.setImageBitmap(BitmapFactory.decodeByteArray(roundItem.getDsig(), 0, roundItem.getDsig().length));
            }

            btnChangeBinType.setOnClickListener(this);
            btnRequestChangeBinType.setOnClickListener(this);
            btnRequestChangeBinRef.setOnClickListener(this);
            btnRequestChangeOrderNo.setOnClickListener(this);
            btnRequestChangeBarcode.setOnClickListener(this);
            btnRequestWasted.setOnClickListener(this);
            btnUndoWasted.setOnClickListener(this);
            btnChangeBinRef.setOnClickListener(this);
            btnChangeOrderNo.setOnClickListener(this);
            btnChangeQty.setOnClickListener(this);
			btnChangeNotes.setOnClickListener(this);
			btnWastedTrip.setOnClickListener(this);

			btnClearScales.setOnClickListener(this);
			btnReadWeight.setOnClickListener(this);
			btnConfirmWeight.setOnClickListener(this);

			// With no indicator named, the scale buttons are hidden and vwsHandler stays null.
			if(RoundItemEdit.settings.getIndicator().equals("")){
				btnClearScales.setVisibility(View.GONE);
				btnReadWeight.setVisibility(View.GONE);
			}else{
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();	//Get the default bluetooth adapter
				vwsHandler = new VWSHandler(context, mBluetoothAdapter);
			}

			// Ignoring weights hides the whole entry area, including the list of weights already
			// recorded.
			if(RoundItemEdit.settings.isIgnore_weights()){
				btnClearScales.setVisibility(View.GONE);
				btnReadWeight.setVisibility(View.GONE);
				etWeight.setVisibility(View.GONE);
				btnConfirmWeight.setVisibility(View.GONE);
				weightListView.setVisibility(View.GONE);
			}

			// The weights and photos are reloaded on every refresh, so additions and deletions
			// appear at once.
			populateWeights();
			photosListView.setAdapter(generatePhotos());

	}

	/**
	 * Returns to the job list for this round. The handler thread is quit because this screen is
	 * finishing.
	 */
	private void goBack()
	{
		Intent i = new Intent(this, JobDisplay.class);
		i.putExtra("roundno",String.valueOf(round.getROUNDNO()));
		startActivity(i); 
		uiThread.quit();
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
		try
		{
			// Back closes an open drawer first. Only a second Back leaves the screen.
			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			if (drawer.isDrawerOpen(GravityCompat.START))
				drawer.closeDrawer(GravityCompat.START);
			else
				goBack();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, "ERROR CODE 0015", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		try {
			// Handle navigation view item clicks here.
			int id = item.getItemId();
			// The Main and Complete entries both act exactly like a press of the process button.
			if (id == R.id.nav_main) {
                btnProcess.performClick();
			}
			else if (id == R.id.nav_cust_signature) {
                // The signature entries open the signature screens without changing the stored
                // status.
                signatureCustomer();
			}
            else if (id == R.id.nav_driver_signature) {
                signatureDriver();
            }
			else if (id == R.id.nav_photos) {
				// Photos and Weight only swap the visible panels; the stored status stays the
				// same.
				svDetail.setVisibility(View.GONE);
				svJobDetail.setVisibility(View.GONE);
				llPhotos.setVisibility(View.VISIBLE);
			}
			else if (id == R.id.nav_weight) {
				svDetail.setVisibility(View.GONE);
				svJobDetail.setVisibility(View.GONE);
				rlWeight.setVisibility(View.VISIBLE);
			}
			else if (id == R.id.nav_complete) {
                btnProcess.performClick();
			}
			else if (id == R.id.nav_goBack) {
                // Does the same as goBack, but calls finish before quitting the handler thread.
                Intent i = new Intent(this, JobDisplay.class);
                i.putExtra("roundno", String.valueOf(round.getROUNDNO()));
                startActivity(i);
                finish();
                uiThread.quit();
            }
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, "ERROR CODE 0016", Toast.LENGTH_SHORT).show();
		}
        // The drawer closes after every choice, including after a caught error.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
	}

	/**
	 * One listener for every button, branching on the view that was pressed. Each edit has three
	 * branches: an open branch shows its form and the message box, a Back branch restores the
	 * details, and a Request branch checks the input, sends a message, saves the item and
	 * refreshes.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(btnReadWeight)) {
			// vwsHandler exists only when the settings name an indicator, and the scale buttons
			// are hidden otherwise.
			if(vwsHandler.isConnected() == false)
				vwsHandler.connect();

			// Waits on this thread until the handler reports a total other than -1. Only a
			// positive total fills the entry field.
			if(vwsHandler.isConnected()){
				vwsHandler.startDataThread();
				while(vwsHandler.getTotalWeight() == -1);
				System.out.println(String.valueOf(vwsHandler.getTotalWeight()));
				if(vwsHandler.getTotalWeight() > 0 )
					etWeight.setText(String.valueOf(vwsHandler.getTotalWeight()));
			}
		}else if (v.equals(btnClearScales)){
			if(vwsHandler.isConnected() == false)
				vwsHandler.connect();

			if(vwsHandler.isConnected()){
				vwsHandler.startDataThread();
			}else{
				Toast.makeText(context, "Device not connected.", Toast.LENGTH_LONG).show();
			}
		}

		else if(v.equals(btnWastedTrip)){
			// Opens the wasted-reason form in place of every details panel.
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			rlRoundItemDetails.setVisibility(View.GONE);
			llWasted.setVisibility(View.VISIBLE);	//Show the change wasted reason form
		}
		else if(v.equals(btnWastedBack)){	//Wasted journey, back button
			wastedTrip = false;
			llWasted.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
		}
		else if(v.equals(btnRequestWasted)){
			// The wasted flow starts with the camera. The reason is read and stored only after the
			// photo returns in onActivityResult.
			wastedTrip=true;
			btnAddPhoto.performClick();
		}
		else if(v.equals(btnUndoWasted)) {
			// Undoing a wasted trip asks for confirmation first; No just closes the dialog.
			new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("Revert Wasted Journey?")
					.setConfirmText("     Yes     ")
					.setCancelText("     No     ")

					.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					})
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {

							// Clears the flag and the reason and saves them; the status is left
							// unchanged.
							roundItem.setWASTEDTRIP(false);
							roundItem.setWASTED_REASON("");
							db.sqlite().updateRoundItem(roundItem);
							updateDetails();

							trWasted.setVisibility(View.GONE);
							trWasted2.setVisibility(View.GONE);
							svJobDetail.setVisibility(View.VISIBLE);
							rlRoundItemDetails.setVisibility(View.VISIBLE);

							sDialog.dismiss();
						}
					})
					.show();
		}
		else if (v.equals(btnProcess)){
				// The driver's coordinates are recorded first. updateDetails then hides the
				// panels, and updateProgressBtn shows the panel for the next step.
				updateDriverCoords();
				updateDetails();
                updateProgressBtn();
		}else if (v.equals(btnBack)){
				// Back redraws the screen, then moves the status one step back and shows that
				// step's panel.
				updateDetails();
                revertProgressBtn();
		}
		else if(v.equals(btnChangeBinType)){
			// Bin types are loaded again each time the form opens, and the handler selects the
			// current type when they arrive.
			GetBinType getBinType = new GetBinType(context,handler);
			getBinType.start();
			btnRequestChangeBinType.setProgress(0);
			llChangeBinType.setVisibility(View.VISIBLE);
			svJobDetail.setVisibility(View.GONE);
			rlRoundItemDetails.setVisibility(View.GONE);
			rlMessageBox.setVisibility(View.VISIBLE);
		}
		else if(v.equals(btnChangeBinBack)){
			llChangeBinType.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
		}
		else if(v.equals(btnRequestChangeBinType)){
			closeKeyboard(btnRequestChangeBinType);
			String driverName = round.getDRIVERNAME();
			// A spinner item is a row map whose text looks like {BINTYPE=Large}. Removing the
			// wrapper leaves Large.
			String newBinType = spChangeBinType.getSelectedItem().toString().replace("{BINTYPE=", "").replace("}", "");	//Remove un-wanted text
			String message = "Round :" + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
			message += " Request to change binType from " + roundItem.getBINTYPE() + " to " + newBinType;
			String messageDate = df.format(new Date());
			// Each request type sets exactly one change flag to 1; here it is the bin type.
			int changeBinType=1;
			int changeBinRef=0;
			int changeOrderNo=0;
			int changeBarcode=0;
			int changeWastedReason=0;

			//Check to see if binType has been changed
			if(roundItem.getBINTYPE().equalsIgnoreCase(newBinType)){
				Toast.makeText(context, "Bin Type has not been changed", Toast.LENGTH_SHORT).show();
				return;
			}

			// When offline, the message is neither stored nor sent, but the new value below is
			// still saved locally.
			if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
				// The local message gets a random int id. SendMessage runs on its own thread and
				// is given this screen's handler.
				MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
				db.sqlite().addMessage(requestMessage);
				SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
				sendMessage.start();
				populateMessages();
			}

			// The new value is applied at once and does not wait for a reply to the request.
			roundItem.setBINTYPE(newBinType);
			db.sqlite().updateRoundItem(roundItem);
			updateDetails();
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			llChangeBinType.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.VISIBLE);
			// Full progress marks the request as done. The form stays open until its Back button
			// is pressed.
			btnRequestChangeBinType.setProgress(100);
		}
		else if(v.equals(btnChangeBinRef)){
			btnRequestChangeBinRef.setProgress(0);
			llChangeBinRef.setVisibility(View.VISIBLE);
			svJobDetail.setVisibility(View.GONE);
			rlRoundItemDetails.setVisibility(View.GONE);
			rlMessageBox.setVisibility(View.VISIBLE);
		}
		else if(v.equals(btnChangeBinRefBack)){
			llChangeBinRef.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
		}
		else if(v.equals(btnRequestChangeBinRef)){
			closeKeyboard(btnRequestChangeBinRef);
			String driverName = round.getDRIVERNAME();
			String newBinRef = etBinRef.getEditableText().toString();
			String message = "Round :" + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
			// An empty reference is written as 'empty' in the message text.
			if(roundItem.getBINREF().equalsIgnoreCase(""))
				message += " Request to change bin Reference from 'empty' to " + newBinRef;
			else
				message += " Request to change bin Reference from " + roundItem.getBINREF() + " to " + newBinRef;
			String messageDate = df.format(new Date());
			int changeBinType=0;
			int changeBinRef=1;
			int changeOrderNo=0;
			int changeBarcode=0;
			int changeWastedReason=0;
			//Check to see if Bin Ref has been changed and isn't empty
			if(roundItem.getBINREF().equalsIgnoreCase(newBinRef)){
				Toast.makeText(context, "Bin Ref has not been changed", Toast.LENGTH_SHORT).show();
				return;
			}
			// Tested after the unchanged check, so clearing a reference that is already empty
			// reports "not changed" rather than "cannot be empty".
			if(newBinRef.equalsIgnoreCase("")){
				Toast.makeText(context, "Bin Ref cannot be changed to be empty", Toast.LENGTH_SHORT).show();
				return;
			}
			if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
				MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
				db.sqlite().addMessage(requestMessage);
				SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
				sendMessage.start();
				populateMessages();
			}
			roundItem.setBINREF(newBinRef);
			db.sqlite().updateRoundItem(roundItem);
			updateDetails();
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			llChangeBinRef.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.VISIBLE);
			btnRequestChangeBinRef.setProgress(100);
		}
		else if(v.equals(btnChangeOrderNo)){
			btnRequestChangeOrderNo.setProgress(0);
			llChangeOrderNo.setVisibility(View.VISIBLE);
			svJobDetail.setVisibility(View.GONE);
			rlRoundItemDetails.setVisibility(View.GONE);
			rlMessageBox.setVisibility(View.VISIBLE);
		}
		else if(v.equals(btnChangeOrderNoBack)){
			llChangeOrderNo.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
		}
		else if(v.equals(btnChangeBarcodeBack)){
			llChangeBarcode.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
			closeKeyboard(btnChangeBarcodeBack);
		}
		else if(v.equals(btnRequestChangeBarcode)){
			closeKeyboard(btnRequestChangeBarcode);
			String driverName = round.getDRIVERNAME();
			String newBarcode=etBarcode.getEditableText().toString();
			String message = "Round :" + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
			// A missing or empty barcode is written as 'empty' in the message text.
			if(roundItem.getBARCODE()!=null && !roundItem.getBARCODE().equalsIgnoreCase(""))
				message += " Request to change barcode from " + roundItem.getBARCODE() + " to " + newBarcode;
			else
				message += " Request to change barcode from " + "'empty'" + " to " + newBarcode;
			String messageDate = df.format(new Date());
			int changeBinType=0;
			int changeBinRef=0;
			int changeOrderNo=0;
			int changeBarcode=1;
			int changeWastedReason=0;
			//Check to see if Barcode has been changed and isn't empty
			if(roundItem.getBARCODE()!=null && roundItem.getBARCODE().equalsIgnoreCase(newBarcode)){
				Toast.makeText(context, "Customer Barcode has not changed", Toast.LENGTH_SHORT).show();
				return;
			}
			// The unchanged test runs only when a barcode exists, so with no stored barcode any
			// input that is not empty gets through.
			if(newBarcode.equalsIgnoreCase("")){
				Toast.makeText(context, "Customer Barcode cannot be changed to empty", Toast.LENGTH_SHORT).show();
				return;
			}
			if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
				MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
				db.sqlite().addMessage(requestMessage);
				SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
				sendMessage.start();
				populateMessages();
			}
			roundItem.setBARCODE(newBarcode);
			db.sqlite().updateRoundItem(roundItem);
			updateDetails();
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			llChangeBarcode.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.VISIBLE);
			btnRequestChangeBarcode.setProgress(100);
		}
		else if(v.equals(btnRequestChangeOrderNo)){
			closeKeyboard(btnRequestChangeOrderNo);
			String driverName = round.getDRIVERNAME();
			String newOrderNo=etOrderNo.getEditableText().toString();
			String message = "Round :" + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
			// An empty order number is written as 'empty' in the message text.
			if(roundItem.getCUSTORDER().equalsIgnoreCase(""))
				message += " Request to change Order Number from 'empty' to " + newOrderNo;
			else
				message += " Request to change Order Number from " + roundItem.getCUSTORDER() + " to " + newOrderNo;
			String messageDate = df.format(new Date());
			int changeBinType=0;
			int changeBinRef=0;
			int changeOrderNo=1;
			int changeBarcode=0;
			int changeWastedReason=0;
			//Check to see if Order No has been changed and isn't empty
			if(roundItem.getCUSTORDER().equalsIgnoreCase(newOrderNo)){
				Toast.makeText(context, "Customer Order Number has not been changed", Toast.LENGTH_SHORT).show();
				return;
			}
			// Same order as the other edits: the unchanged test first, then the empty test.
			if(newOrderNo.equalsIgnoreCase("")){
				Toast.makeText(context, "Customer Order Number cannot be changed to be empty", Toast.LENGTH_SHORT).show();
				return;
			}
			if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
				MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
				db.sqlite().addMessage(requestMessage);
				SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
				sendMessage.start();
				populateMessages();
			}
			roundItem.setCUSTORDER(newOrderNo);
			db.sqlite().updateRoundItem(roundItem);
			updateDetails();
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			llChangeOrderNo.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.VISIBLE);
			btnRequestChangeOrderNo.setProgress(100);
		}
		else if(v.equals(btnChangeQty)){
			showChangeQtyForm();
		}
		else if(v.equals(btnChangeQtyBack)){
			llChangeQty.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
		}
		else if(v.equals(btnRequestChangeQty)){
			closeKeyboard(btnRequestChangeQty);
			String driverName = round.getDRIVERNAME();
			String newQty = etQty.getEditableText().toString();
			String message = "Round :" + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
			// The message shows ACTUAL when it is positive and QTYLIFT otherwise. The unchanged
			// test below compares the input only with ACTUAL as text: ACTUAL 2 with input "2"
			// stops, but "02" passes.
			if(roundItem.getACTUAL()>0)
				message += " Request to change Actual Lift from " + roundItem.getACTUAL() + " to " + newQty;
			else
				message += " Request to change Actual Lift from " + roundItem.getQTYLIFT() + " to " + newQty;

			String messageDate = df.format(new Date());
			int changeBinType=0;
			int changeBinRef=0;
			int changeOrderNo=0;
			int changeBarcode=0;
			int changeWastedReason=0;
			//Check to see if Actual Lift has been changed and isn't empty
			if(String.valueOf(roundItem.getACTUAL()).equalsIgnoreCase(newQty)){
				Toast.makeText(context, "Actual Lift has not been changed", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only an empty entry is rejected here; the parseInt below needs digits.
			if(newQty.equalsIgnoreCase("")){
				Toast.makeText(context, "Actual Lift cannot be changed to be empty", Toast.LENGTH_SHORT).show();
				return;
			}
			if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
				MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
				db.sqlite().addMessage(requestMessage);
				SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
				sendMessage.start();
				populateMessages();
			}
			// Changing the quantity also records the bin coordinates when either of them is still
			// 0.
			roundItem.setACTUAL(Integer.parseInt(newQty));

			//Update Bin Coordinates
			if(roundItem.getLONGDITUDE()==0 || roundItem.getLATITUDE()==0)
				updateBinCoords();

			db.sqlite().updateRoundItem(roundItem);
			updateDetails();
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			llChangeQty.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.VISIBLE);
			btnRequestChangeQty.setProgress(100);
		}
		else if(v.equals(btnChangeNotes)){
			btnRequestChangeNotes.setProgress(0);
			llChangeNotes.setVisibility(View.VISIBLE);
			svJobDetail.setVisibility(View.GONE);
			rlRoundItemDetails.setVisibility(View.GONE);
			rlMessageBox.setVisibility(View.VISIBLE);
		}
		else if(v.equals(btnChangeNotesBack)){
			llChangeNotes.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
		}
		else if(v.equals(btnRequestChangeNotes)){
			closeKeyboard(btnRequestChangeNotes);
			String driverName = round.getDRIVERNAME();
			String newNote=etNotes.getEditableText().toString();
			String message = "Round :" + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
			// An empty note is written as 'empty' in the message text.
			if(roundItem.getCOMMENTS().equalsIgnoreCase(""))
				message += " Request to change Note from 'empty' to " + newNote;
			else
				message += " Request to change Note from " + roundItem.getCOMMENTS() + " to " + newNote;
			String messageDate = df.format(new Date());
			int changeBinType=0;
			int changeBinRef=0;
			int changeOrderNo=0;
			int changeBarcode=0;
			int changeWastedReason=0;
			//Check to see if Note has been changed and isn't empty
			if(roundItem.getCOMMENTS().equalsIgnoreCase(newNote)){
				Toast.makeText(context, "Notes has not been changed", Toast.LENGTH_SHORT).show();
				return;
			}
			// As with the other edits, an unchanged note is reported before an empty one.
			if(newNote.equalsIgnoreCase("")){
				Toast.makeText(context, "Note cannot be changed to be empty", Toast.LENGTH_SHORT).show();
				return;
			}
			if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
				MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
				db.sqlite().addMessage(requestMessage);
				SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
				sendMessage.start();
				populateMessages();
			}
			roundItem.setCOMMENTS(newNote);
			db.sqlite().updateRoundItem(roundItem);
			updateDetails();
			svJobDetail.setVisibility(View.GONE);
			svDetail.setVisibility(View.GONE);
			llChangeNotes.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.VISIBLE);
			btnRequestChangeNotes.setProgress(100);
		}
		else if(v.equals(btnChangeWeightsBack)){
			// Closes the weights panel and returns to the job details.
			rlWeight.setVisibility(View.GONE);
			svJobDetail.setVisibility(View.VISIBLE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			rlMessageBox.setVisibility(View.GONE);
			closeKeyboard(btnChangeWeightsBack);
		}
		else if (v.equals(btnChangeWeights)) {
				showChangeWeightsForm();
		}
		else if (v.equals(btnConfirmWeight)){
			// Only the exact strings "" and "0" are refused, so "0.0" is accepted. The new row's
			// sequence is the current list count plus one; for example, 3 rows give 4.
			String weight = etWeight.getEditableText().toString();

			if (!weight.equalsIgnoreCase("") && !weight.equalsIgnoreCase("0")){
				WeightsTable newWeight = new WeightsTable(roundItem.getROUNDNO(), roundItem.getID(), weightListView.getCount() + 1, Float.parseFloat(weight), df.format(new Date()));
				db.sqlite().addWeight(newWeight);
				populateWeights();
				// Adds the same amount to the item's and the round's totals, the reverse of the
				// subtraction done when a row is tapped.
				roundItem.setWEIGHT(roundItem.getWEIGHT() + Float.parseFloat(weight));
				round.setWEIGHT(round.getWEIGHT() + Float.parseFloat(weight));
				etWeight.setText("");
			}else{
				Toast.makeText(context, "Weight must not be empty or Zero", Toast.LENGTH_SHORT).show();
			}

		}
		else if(v.equals(btnChangeCompleteBack)){
			llComplete.setVisibility(View.GONE);
			rlRoundItemDetails.setVisibility(View.VISIBLE);
			// Sets svJobDetail's margins to zero, and relies on its parent being a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.svJobDetail.getLayoutParams();
			layoutParams.setMargins(0,0, 0,0);
			this.svJobDetail.setLayoutParams(layoutParams);
		}
		else if(v.equals(btnRequestComplete)){
			// Starts completion directly, without the wait dialog and status change that the
			// Complete step of the process button applies.
			CompleteRoundItem completeRoundItem = new CompleteRoundItem(context, handler, uiHandler, configdb.getConfig(), round, roundItem, settings);
			completeRoundItem.start();
		}
		else if(v.equals(btnAddPhoto)){

			// Chooses a new numbered file, gives its Uri to the camera, and keeps it in fileUri
			// and mediaFile for savePhoto.
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// From Android 7 a file Uri may not be passed to another app, so a provider Uri is
			// used. Every app that can handle the camera intent is granted read and write access
			// to it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				this.fileUri = FileProvider.getUriForFile(
						this, getPackageName() + ".provider", getOutputMediaFile(context));

				List<ResolveInfo> resInfoList =
						getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					grantUriPermission(packageName, this.fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}
			else
				this.fileUri = getOutputMediaFileUri(context);

			cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, this.fileUri);
			cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// The request code carries the wasted flag through the camera and back.
			if(wastedTrip)
				startActivityForResult(cameraIntent, CAMERA_REQUEST_WASTED);
			else
				startActivityForResult(cameraIntent, CAMERA_REQUEST);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// Signature results arrive as result codes 1 and 2 whatever the request code was. The
			// camera returns RESULT_OK (-1) or RESULT_CANCELED (0), so the two kinds never
			// overlap.
			if (resultCode == 1)  //Results of Signatures screen
			{
				// The signature screen leaves its image at output.jpg in the cache folder.
				// isDriver, set when that screen opened, tells whose signature it is.
				Bitmap signature = BitmapFactory.decodeFile(getCacheDir() + "/output.jpg");
				if (isDriver)
					roundItem.setDsig(getBitmapAsByteArray(signature));
				else{
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
					roundItem.setCsig(getBitmapAsByteArray(signature));
					// Assertions are off at runtime on Android, so missing extras throw on the
					// next line instead and are caught below.
					assert data.getExtras() != null;
					roundItem.setCsig_Name(data.getExtras().getString("PRINT_NAME"));
					roundItem.setSignTime(df.format(new Date()));
				}
				db.sqlite().updateRoundItem(roundItem);

				// The signatures are also uploaded on a separate thread when the config enables
				// MySQL.
				if(configdb.getConfig().isMysql())
				{
					MysqlUploadSignatures mysqlUploadSignatures = new MysqlUploadSignatures(configdb.getConfig(), roundItem);
					mysqlUploadSignatures.start();
				}

				updateDetails();
				// updateDetails hides the job details, so they are shown again here.
				svJobDetail.setVisibility(View.VISIBLE); //Override updateDetails
			}
			else if (resultCode == 2)  //Results of Signatures screen
				Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
			else if (requestCode == CAMERA_REQUEST_WASTED)
			{
				// Cleared before the result is checked, so a cancelled photo also ends the wasted
				// flow. completeWastedTrip runs only after a photo has been saved.
				wastedTrip = false;
				if (resultCode == RESULT_OK)
				{
					savePhoto();
					completeWastedTrip();
				}
				else
					Toast.makeText(context, "Wasted Trips Require a photo to be taken", Toast.LENGTH_SHORT).show();

			}
			else if (requestCode == CAMERA_REQUEST)
			{
				// A cancelled ordinary photo leaves nothing saved; the list is not rebuilt.
				if (resultCode == RESULT_OK)
					savePhoto();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Toast.makeText(this, "ERROR CODE 0017", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Encodes as JPEG at quality 0, the smallest output the encoder offers. A null bitmap, such as
	 * when output.jpg is missing, throws, and onActivityResult catches it.
	 */
	public static byte[] getBitmapAsByteArray(Bitmap bitmap) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 0, outputStream);
		return outputStream.toByteArray();
	}
	
	/**
	 * Records the on-route time and saves the item. updateProgressBtn calls it and then overwrites
	 * the status with Start Job.
	 */
	private void onRoute(){
		roundItem.setACTION_STATUS(String.valueOf(Action_status.ONROUTE)); //Change action status - On Route
		roundItem.setON_ROUTE_TIME(df.format(new Date()));
		btnProcess.setText(STARTJOB);	//Change name to move to next screen
		db.sqlite().updateRoundItem(roundItem);
		btnBack.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Opens the signature screen and leaves the status as it is; updateProgressBtn stores its
	 * next step itself. isDriver is set here because onActivityResult reads it to decide which
	 * signature it received.
	 */
	private void signatureCustomer(){
		Intent i = new Intent(this, Signatures.class);
	    isDriver = false;
	    i.putExtra("isDriver", false);
	    startActivityForResult(i, requestCode);
	}

    /**
     * Works like signatureCustomer but marks the result as the driver's, so onActivityResult
     * stores it as Dsig.
     */
    private void signatureDriver(){
        Intent i = new Intent(this, Signatures.class);
        isDriver = true;
        i.putExtra("isDriver", isDriver);
        startActivityForResult(i, requestCode);
    }
	
	/**
	 * Binds the static bins rows to the spinner, showing each row's BINTYPE. getSelectedItem then
	 * returns the row map itself.
	 */
	public void setBins(){
        String[] from = new String[] { "BINTYPE"};
        int[] to = new int[] { R.id.text};
        SimpleAdapter adapter = new SimpleAdapter(this, bins,R.layout.spinner_item, from, to);
		spChangeBinType.setAdapter(adapter);
    }

	/**
	 * Replaces the list with every stored message. A null result leaves the old adapter in place
	 * and shows the error toast.
	 */
	private void populateMessages() {
		messageList = new ArrayList<>();
		messageList = db.sqlite().getAllMessages();
		MessageListAdapter adapter = new MessageListAdapter(this, messageList);
		if (messageList != null)
			messagesListView.setAdapter(adapter);
		else
			Toast.makeText(this, "There was an error ordering jobs. Is the field Name correct?", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Loads only this item's weights. A null result leaves the old adapter in place.
	 */
	private void populateWeights() {
		weightList = new ArrayList<>();
		weightList = db.sqlite().getRoundItemWeights(roundItem.getID());
		WeightListAdapter adapter = new WeightListAdapter(this, weightList);
		if (weightList != null)
			weightListView.setAdapter(adapter);
	}

	/**
	 * Hides the soft keyboard for the window that holds the given button.
	 */
	private void closeKeyboard(Button btn){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(btn.getWindowToken(), 0);
	}

	/**
	 * Shows the quantity form with its Request button at 0 progress; the job details are hidden
	 * while it is open.
	 */
	private void showChangeQtyForm(){
		System.out.println("Change Qty Form");
		btnRequestChangeQty.setProgress(0);
		llChangeQty.setVisibility(View.VISIBLE);
		svJobDetail.setVisibility(View.GONE);
		rlRoundItemDetails.setVisibility(View.GONE);
		rlMessageBox.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the weights panel and message box; the job details are hidden while it is open.
	 */
	private void showChangeWeightsForm(){
		System.out.println("Change weights form");
		rlWeight.setVisibility(View.VISIBLE);
		svJobDetail.setVisibility(View.GONE);
		rlRoundItemDetails.setVisibility(View.GONE);
		rlMessageBox.setVisibility(View.VISIBLE);
	}


	/**
	 * Lists the photo folder and keeps files whose names start with this item's id and an
	 * underscore: for item 42, 42_1.JPG and 42_2.JPG are kept but 420_1.JPG is not. It returns
	 * null on error, and setAdapter(null) then empties the list.
	 */
	public ListAdapter generatePhotos(){
		try{
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			// App-specific external storage location
			File mediaStorageDir = new File(context.getExternalFilesDir(null).getAbsolutePath()+ "/BinroundMobile");

			// Create the storage directory if it does not exist
			if (! mediaStorageDir.exists())
			{
				if (! mediaStorageDir.mkdirs())
				{
					Log.d("BinroundMobile", "failed to create directory");
					return null;
				}
			}

			List<String> photoList = new ArrayList<String>();

			File[] files = mediaStorageDir.listFiles();
			photoList.clear();

			// listFiles returns null on an I/O error; that throws here and ends in the catch.
			for (File photo : files)
				photoList.add(photo.getName());

			for (String photo : photoList)
			{
				HashMap<String, String> map = new HashMap<String, String>();

				// Each kept row shows the file name as its first line and leaves the second line
				// empty.
				if (photo.startsWith(roundItem.getID() + "_"))
				{
					map.put("JOB", "" + roundItem.getID() );
					map.put("WEIGHT", "" + roundItem.getWEIGHT() );
					map.put("LINE1", photo );
					map.put("LINE2", "" );
					mylist.add(map);
				}
			}

			return new SimpleAdapter(this, mylist,
					R.layout.items,
					new String[] { "LINE1","LINE2" },
					new int[] { R.id.item_line1, R.id.item_line2 });
		}
		catch(Exception ex)
		{
			Toast.makeText(context, "ERROR CODE 0018", Toast.LENGTH_SHORT).show();
			ex.printStackTrace();
			return null;
		}
	}

	/** Create a file Uri for saving an image */
	private static Uri getOutputMediaFileUri(Context context){
		return Uri.fromFile(getOutputMediaFile(context));
	}

	/** Create a File for saving an image, numbered after the highest existing photo of this round item */
	private static File getOutputMediaFile(Context context){

		// The next number is one more than the highest found: 42_1.JPG and 42_3.JPG give 42_4.JPG,
		// and a gap is never filled. A matching name that is not a number after stripping throws,
		// and the method returns null.
		try {
			// App-specific external storage location
			File mediaStorageDir = new File(context.getExternalFilesDir(null).getAbsolutePath(), "/BinroundMobile");

			// Create the storage directory if it does not exist
			if (!mediaStorageDir.exists())
			{
				if (! mediaStorageDir.mkdirs())
				{
					Log.d("BinroundMobile", "failed to create directory");
					return null;
				}
			}

			List<String> photoList = new ArrayList<String>();
			File[] files = mediaStorageDir.listFiles();
			photoList.clear();

			for (File photo : files)
				photoList.add(photo.getName());

			int count = 0;
			for (String photo : photoList)
			{
				if (photo.startsWith(roundItem.getID() + "_"))
				{
					photo = photo.replace(roundItem.getID() + "_", "");
					// Only the upper-case extension is removed, which matches the names this
					// method creates.
					photo = photo.replace(".JPG", "");

					if (Integer.parseInt(photo) > count )
						count = Integer.parseInt(photo);
				}
			}

			count++;

			// Create a media file name
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + roundItem.getID() + "_" + count + ".JPG");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		// Returns the static mediaFile, which savePhoto writes to later.
		return mediaFile;

	}
	
	/**
	 * Moves the status one step back, the reverse of updateProgressBtn, shows the panel for the
	 * step returned to and saves the item. With signatures kept, Weight returns to Signature
	 * Driver; with signatures ignored, it returns to Start Job. An unknown status changes nothing.
	 */
	private void revertProgressBtn() {
        try {
            rlRoundItemDetails.setVisibility(View.VISIBLE);
            svJobDetail.setVisibility(View.GONE);
            svDetail.setVisibility(View.GONE);
			llPhotos.setVisibility(View.GONE);

            System.out.println("Current Action status - " + roundItem.getACTION_STATUS());
            String status = roundItem.getACTION_STATUS();
            // From On Route the status becomes empty again, the state a new item starts in.
            if (status.equalsIgnoreCase(ONROUTE)) {
                btnProcess.setText(ONROUTE);
                roundItem.setACTION_STATUS("");
                svDetail.setVisibility(View.VISIBLE);
                db.sqlite().updateRoundItem(roundItem);
            } else if (status.equalsIgnoreCase(STARTJOB)) {
                btnProcess.setText(ONROUTE);
                btnBack.setVisibility(View.GONE);
                svDetail.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(ONROUTE);
                db.sqlite().updateRoundItem(roundItem);
            } else if (status.equalsIgnoreCase(WEIGHT)) {
				if(!settings.isIgnore_signatures()){
					btnProcess.setText(SIGNATUREDRIVER);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(SIGNATUREDRIVER);
					db.sqlite().updateRoundItem(roundItem);
				}else{
					btnProcess.setText(STARTJOB);
					svDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(STARTJOB);
					db.sqlite().updateRoundItem(roundItem);
				}
            } else if (status.equalsIgnoreCase(QTYCOLLECT)) {
                btnProcess.setText(WEIGHT);
                svDetail.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(WEIGHT);
                db.sqlite().updateRoundItem(roundItem);
                // With weights ignored there is no Weight step, so it reverts once more, from
                // Weight to Signature Driver or Start Job.
                if (settings.isIgnore_weights()) revertProgressBtn();
            } else if (status.equalsIgnoreCase(COMPLETE)) {
				// The step before Complete depends on which steps are kept. Both barcodes and
				// photos, or photos only, give Photos; barcodes only gives Barcodes; neither gives
				// Qty Collect.
				if(!settings.isIgnore_barcodes() && !settings.isIgnore_photos()){
					btnProcess.setText(PHOTOS);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(PHOTOS);
					db.sqlite().updateRoundItem(roundItem);
				}else if(!settings.isIgnore_barcodes()){
					btnProcess.setText(BARCODES);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(BARCODES);
					db.sqlite().updateRoundItem(roundItem);
				}else if(!settings.isIgnore_photos()){
					btnProcess.setText(PHOTOS);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(PHOTOS);
					db.sqlite().updateRoundItem(roundItem);
				}else{
					btnProcess.setText(QTYCOLLECT);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(QTYCOLLECT);
					db.sqlite().updateRoundItem(roundItem);
				}
            } else if (status.equalsIgnoreCase(SIGNATUREDRIVER)) {
                // The customer signature step comes before the driver's, so the status goes back
                // to it.
                btnProcess.setText(SIGNATURECUSTOMER);
                svDetail.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(SIGNATURECUSTOMER);
                db.sqlite().updateRoundItem(roundItem);
            } else if (status.equalsIgnoreCase(SIGNATURECUSTOMER)) {
				btnProcess.setText(STARTJOB);
                btnProcess.setText(STARTJOB);
				svDetail.setVisibility(View.VISIBLE);
				roundItem.setACTION_STATUS(STARTJOB);
				db.sqlite().updateRoundItem(roundItem);
			}else if (status.equalsIgnoreCase(BARCODES)){
                btnProcess.setText(QTYCOLLECT);
                svJobDetail.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(QTYCOLLECT);
                db.sqlite().updateRoundItem(roundItem);
            }else if (status.equalsIgnoreCase(PHOTOS)){
				// Before Photos comes Barcodes, or Qty Collect when barcodes are ignored.
				if(settings.isIgnore_barcodes()){
					btnProcess.setText(QTYCOLLECT);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(QTYCOLLECT);
					db.sqlite().updateRoundItem(roundItem);
				}else{
					btnProcess.setText(BARCODES);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(BARCODES);
					db.sqlite().updateRoundItem(roundItem);
				}
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves the status one step forward and shows the panel for the step just reached. With
     * nothing ignored the chain is: empty or On Route, Start Job, Signature Customer, Signature
     * Driver, Weight, Qty Collect, Barcodes, Photos, Complete, and then the completion thread. The
     * stored status always names what the next press will do.
     */
    private void updateProgressBtn() {
        try {
            rlRoundItemDetails.setVisibility(View.VISIBLE);
            svJobDetail.setVisibility(View.GONE);
            svDetail.setVisibility(View.GONE);
			llPhotos.setVisibility(View.GONE);

            System.out.println("Current Action status - " + roundItem.getACTION_STATUS());
            String status = roundItem.getACTION_STATUS();
            // Pressing Start Job records the start time, whichever step the settings lead to.
            if (status.equalsIgnoreCase(STARTJOB))
                roundItem.setSTART_JOB_TIME(df.format(new Date()));
            // Both empty and On Route lead to Start Job; onRoute records the on-route time first.
            if (status.equalsIgnoreCase("") || status.equalsIgnoreCase(ONROUTE)) {
                onRoute();
                btnProcess.setText(STARTJOB);
                svDetail.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(STARTJOB);
                db.sqlite().updateRoundItem(roundItem);
            }
			else if (settings.isIgnore_process() && !COMPLETE.contentEquals(btnProcess.getText())){ //Only run IF 'ignore other processes' setting is true and job hasn't been completed yet
				// Ignoring other processes jumps any later status straight to Complete. This check
				// comes before the others, so it overrides them.
				btnBack.setVisibility(View.GONE);
				trWeights.setVisibility(View.VISIBLE);
				svJobDetail.setVisibility(View.VISIBLE);
				btnProcess.setText(COMPLETE);
				roundItem.setACTION_STATUS(COMPLETE);
				db.sqlite().updateRoundItem(roundItem);
			}
			else if (status.equalsIgnoreCase(STARTJOB)) {
				// Without signatures, Start Job goes to Weight, or to Qty Collect when weights are
				// ignored too.
				if(settings.isIgnore_signatures()){
					if(settings.isIgnore_weights()){
						btnProcess.setText(QTYCOLLECT);
						svJobDetail.setVisibility(View.VISIBLE);
						roundItem.setACTION_STATUS(QTYCOLLECT);
						db.sqlite().updateRoundItem(roundItem);
					}else{
						btnProcess.setText(WEIGHT);
						svJobDetail.setVisibility(View.VISIBLE);
						roundItem.setACTION_STATUS(WEIGHT);
						db.sqlite().updateRoundItem(roundItem);
					}
				}else {
					btnProcess.setText(SIGNATURECUSTOMER);
					svJobDetail.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(SIGNATURECUSTOMER);
					db.sqlite().updateRoundItem(roundItem);
				}
			} else if (status.equalsIgnoreCase(QTYCOLLECT)) {
				// The quantity form opens while the status moves on to Barcodes, Photos or
				// Complete, whichever step comes first.
				if(settings.isIgnore_photos() && settings.isIgnore_barcodes()){
					btnProcess.setText(COMPLETE);
					showChangeQtyForm();
					roundItem.setACTION_STATUS(COMPLETE);
					db.sqlite().updateRoundItem(roundItem);
				}else if(settings.isIgnore_barcodes()){
					btnProcess.setText(PHOTOS);
					showChangeQtyForm();
					roundItem.setACTION_STATUS(PHOTOS);
					db.sqlite().updateRoundItem(roundItem);
				}else{
					btnProcess.setText(BARCODES);
					showChangeQtyForm();
					roundItem.setACTION_STATUS(BARCODES);
					db.sqlite().updateRoundItem(roundItem);
				}
            } else if (status.equalsIgnoreCase(BARCODES)) {
				// The barcode form opens while the status moves to Photos, or to Complete when
				// photos are ignored.
				if(settings.isIgnore_photos()){
					btnProcess.setText(COMPLETE);
					llChangeBarcode.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(COMPLETE);
					db.sqlite().updateRoundItem(roundItem);
				}else{
					btnProcess.setText(PHOTOS);
					svJobDetail.setVisibility(View.GONE);
					llChangeBarcode.setVisibility(View.VISIBLE);
					roundItem.setACTION_STATUS(PHOTOS);
					db.sqlite().updateRoundItem(roundItem);
				}
            } else if (status.equalsIgnoreCase(WEIGHT)) {
                // The weights panel opens while the status moves to Qty Collect.
                btnProcess.setText(QTYCOLLECT);
                svJobDetail.setVisibility(View.VISIBLE);
                showChangeWeightsForm();
                roundItem.setACTION_STATUS(QTYCOLLECT);
                db.sqlite().updateRoundItem(roundItem);
            } else if (status.equalsIgnoreCase(PHOTOS)) {
                btnProcess.setText(COMPLETE);
                llPhotos.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(COMPLETE);
                db.sqlite().updateRoundItem(roundItem);
            } else if (status.equalsIgnoreCase(COMPLETE)) {
                // The dialog stays up until the handler dismisses it on what 1.
                pd = ProgressDialog.show(this, "Please Wait...", "Please Wait", false);

                CompleteRoundItem completeRoundItem = new CompleteRoundItem(context,handler,uiHandler,configdb.getConfig(),round,roundItem, settings);
				// Only the last value set, Barcodes, is saved before the completion thread starts.
				// An item reopened before completion therefore resumes at Barcodes.
				if(settings.isIgnore_weights())
					roundItem.setACTION_STATUS(QTYCOLLECT);
				else
					roundItem.setACTION_STATUS(WEIGHT);
				svJobDetail.setVisibility(View.VISIBLE);
                roundItem.setACTION_STATUS(BARCODES);
                db.sqlite().updateRoundItem(roundItem);
                completeRoundItem.start();
            } else if (status.equalsIgnoreCase(SIGNATURECUSTOMER)) {
				// Opens the customer signature screen and saves Signature Driver at once, so a
				// cancelled signature still advances the status.
				btnProcess.setText(SIGNATUREDRIVER);
				svJobDetail.setVisibility(View.VISIBLE);
				signatureCustomer();
				roundItem.setACTION_STATUS(SIGNATUREDRIVER);
				db.sqlite().updateRoundItem(roundItem);
			} else if (status.equalsIgnoreCase(SIGNATUREDRIVER)) {
				// The driver signature screen opens while the status moves to Weight, or to Qty
				// Collect when weights are ignored.
				if(settings.isIgnore_weights()){
					btnProcess.setText(QTYCOLLECT);
					svJobDetail.setVisibility(View.VISIBLE);
					signatureDriver();
					roundItem.setACTION_STATUS(QTYCOLLECT);
					db.sqlite().updateRoundItem(roundItem);
				}else{
					btnProcess.setText(WEIGHT);
					svJobDetail.setVisibility(View.VISIBLE);
					signatureDriver();
					roundItem.setACTION_STATUS(WEIGHT);
					db.sqlite().updateRoundItem(roundItem);
				}
			} else {
                // Any status not handled above resets the item to the empty starting state.
                btnProcess.setText(ONROUTE);
                roundItem.setACTION_STATUS("");
                db.sqlite().updateRoundItem(roundItem);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Reads the camera's full-size image back from fileUri and writes it over mediaFile as JPEG at
	 * quality 40. The photo list is refreshed even when this fails.
	 */
	private void savePhoto() {
		try {
			try
			{
				Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
				Bitmap.createScaledBitmap(photo, 100, 100, false);
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 40, ostream);

				//Create a new file for the photo
				mediaFile.delete();
				mediaFile.createNewFile();

				try (FileOutputStream fo = new FileOutputStream(mediaFile)) {
					fo.write(ostream.toByteArray());
				}
			}
			catch (FileNotFoundException ex)
			{
				ex.printStackTrace();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		photosListView.setAdapter(generatePhotos());
	}
	
	/**
	 * Runs after the wasted-trip photo is saved. An unchanged or empty reason returns before
	 * anything is stored. Otherwise the item is flagged as a wasted trip with status Complete, so
	 * the next process press completes it.
	 */
	private void completeWastedTrip(){
		closeKeyboard(btnRequestWasted);
		String driverName = round.getDRIVERNAME();
		String newWastedReason=etWasted.getEditableText().toString();
		String message = "Round : " + roundItem.getROUNDNO() + " Collection ID : " + roundItem.getID() + " Customer : " + roundItem.getACCOUNT() + " - " + roundItem.getACCNAME();
		if(roundItem.getWASTED_REASON()!=null && !roundItem.getWASTED_REASON().equalsIgnoreCase(""))
			message += " Request to change wasted reason from " +roundItem.getWASTED_REASON() + " to " + newWastedReason;
		else
			message += " Request to change wasted reason from " + "'empty'" + " to " + newWastedReason;
		String messageDate = df.format(new Date());
		int changeBinType=0;
		int changeBinRef=0;
		int changeOrderNo=0;
		int changeBarcode=0;
		int changeWastedReason=1;
		//Check to see if the wasted reason has been changed
		if(roundItem.getWASTED_REASON()!=null && roundItem.getWASTED_REASON().equalsIgnoreCase(newWastedReason)){
			Toast.makeText(context, "Customer Wasted reason has not changed", Toast.LENGTH_SHORT).show();
			return;
		}
		// An empty reason is caught only after the photo was taken, so the saved photo stays in
		// the folder either way.
		if(newWastedReason.equalsIgnoreCase("")){
			Toast.makeText(context, "Customer wasted reason cannot be changed to empty", Toast.LENGTH_SHORT).show();
			return;
		}
		if(JaltavoBaseActivity.isNetworkAvailable(context)==true){
			MessagesTable requestMessage = new MessagesTable(new Random().nextInt(), IMEI, messageDate, message, driverName,1,0,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason );
			db.sqlite().addMessage(requestMessage);
			SendMessage sendMessage = new SendMessage(context, handler, message, paramsTable, driverName, messageDate,changeBinType,changeBinRef,changeOrderNo,changeBarcode,changeWastedReason);
			sendMessage.start();
			populateMessages();
		}

		// The item is flagged and set to Complete so that the next process press starts
		// completion.
		btnProcess.setText(COMPLETE);
		roundItem.setACTION_STATUS(COMPLETE);
		roundItem.setWASTED_REASON(newWastedReason);
		roundItem.setWASTEDTRIP(true);
		db.sqlite().updateRoundItem(roundItem);
		updateDetails();
		svJobDetail.setVisibility(View.VISIBLE);
		svDetail.setVisibility(View.GONE);
		rlRoundItemDetails.setVisibility(View.VISIBLE);
		llWasted.setVisibility(View.GONE);
		// Cleared again here, although onActivityResult has already reset it before calling this
		// method.
		wastedTrip = false;

		trWasted.setVisibility(View.VISIBLE);
		trWasted2.setVisibility(View.VISIBLE);
	}

	/**
	 * A prompt that cannot be cancelled. Yes opens the system location settings and No closes it;
	 * the caller carries on without waiting for an answer.
	 */
	private void buildAlertMessageNoGps() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
		.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, final int id) {
				RoundItemEdit.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Uses the network provider's last known fix, not a fresh GPS reading. With no fix it returns
	 * without changing the item.
	 */
	private void updateBinCoords(){

		LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// Prompt the user to enable GPS if it is disabled
		if (!enabled)
			buildAlertMessageNoGps();

		// Request GPS updates with no minimum time or distance
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0F, mLocationListener);

		// The GPS request above stays active until onDestroy removes mLocationListener.
		Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (locationNet == null)
			return;

		double longDirNet = locationNet.getLongitude();
		double latDirNet = locationNet.getLatitude();

		// Saved right away under the item's own LONGDITUDE name.
		roundItem.setLONGDITUDE(longDirNet);
		roundItem.setLATITUDE(latDirNet);
		db.sqlite().updateRoundItem(roundItem);
	}
	/**
	 * Does the same lookup as updateBinCoords. The fix goes into the settings as strings, is saved
	 * locally, and is handed to an UpdateDriverSettings thread together with the device id.
	 */
	private void updateDriverCoords(){

		LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// Prompt the user to enable GPS if it is disabled
		if (!enabled)
			buildAlertMessageNoGps();

		// Request GPS updates with no minimum time or distance
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0F, mLocationListener);

		Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (locationNet == null)
			return;

		double longDirNet = locationNet.getLongitude();
		double latDirNet = locationNet.getLatitude();

		// The settings keep coordinates as strings, unlike the item, which keeps doubles.
		settings.setLongditude(String.valueOf(longDirNet));
		settings.setLatitude(String.valueOf(latDirNet));
		Parameters.saveSettings(context,settings);

		UpdateDriverSettings updateDriverSettings = new UpdateDriverSettings(context, handler, settings, paramsTable, IMEI);
		updateDriverSettings.start();
	}

	/**
	 * The GPS updates that updateBinCoords and updateDriverCoords request, and the UI handler
	 * thread, end with the screen.
	 */
	@Override
	protected void onDestroy() {
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mLocationListener);
		uiThread.quit();
		super.onDestroy();
	}

	/**
	 * Spinner choices are read with getSelectedItem when a change is requested, so nothing happens
	 * on selection.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

	}
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {

	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {

	}

	/**
	 * Returning null lets the AppCompat delegate start its own action mode.
	 */
	@Override
	public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
		return null;
	}

	/**
	 * Returns false, so long presses on the message and weight lists are not consumed here.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		return false;
	}
}

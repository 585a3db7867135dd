package com.jaltavo.binroundmobile.configuration;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.jaltavo.binroundmobile.handlers.DBManager;
import com.jaltavo.binroundmobile.tables.ParamsTable;
import com.jaltavo.binroundmobile.tables.SettingsTable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Class to handle the VWS connectivity
 *
 */
public class VWSHandler {
	
	private BluetoothAdapter mBluetoothAdapter;
	private Context context;

	protected ConfigDBHandler configDB;
	/**
	 * Static, so each new handler replaces the config seen by all instances.
	 */
	private static ParamsTable config=new ParamsTable();
	private SettingsTable settings;
	private DBManager db;

	private BluetoothSocket mBluetoothSocket;
	private BluetoothDevice mDevice;

	private OutputStream mOutputStream;
	private InputStream mInputStream;
	
	
	// Initialised to -1.0 as this is an unexpected value!
	// Set to -2.0 when an error occurs. 
	private volatile float totalWeight = -1.0f;

	/**
	 * VWS Scale Handler
	 * 
	 * @param context
	 * @param mBluetoothAdapter
	 */
	public VWSHandler(Context context,BluetoothAdapter mBluetoothAdapter){
		this.context = context;
		this.mBluetoothAdapter = mBluetoothAdapter;
		configDB=new ConfigDBHandler(context);
		config=configDB.getConfig();

		db = new DBManager(context);
		settings = db.sqlite().getSettings();

	}
	
	/**
	 * Connects to the first bonded device whose name equals the indicator setting. Without a
	 * match, nothing is opened.
	 */
	public void connect(){
		try{
			this.findBT();	
			
			if(mDevice != null){
				try{
					this.openBT();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}else{
				System.out.println( "DEVICE NOT FOUND" );
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void findBT(){
        
		System.out.println( "INIT FIND BT" );
        
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for(BluetoothDevice bt : pairedDevices){
        	if(bt.getName() != null && bt.getName().equals(settings.getIndicator())){
        		System.out.println(bt.getAddress());
        		mDevice = bt;
        		break;
        	}
        }
        
        System.out.println( "DEVICE FOUND : " + mDevice );   	
	}
	
	private void openBT(){

		System.out.println( "INIT openBT" );		
		
		try {
			
			// Closes any earlier socket so that reconnecting does not leave two open.
			if(mBluetoothSocket != null){
				System.out.println("open socket");
				mBluetoothSocket.close();
			}
			
			UUID uuid = UUID.fromString( "00001101-0000-1000-8000-00805f9b34fb" );

			mBluetoothSocket = mDevice.createRfcommSocketToServiceRecord( uuid );

            try {
                // A failed connect closes the socket and marks the weight as -2 until
                // startDataThread() resets it to -1.
                mBluetoothSocket.connect();
            } catch (Exception e) {
                e.printStackTrace();
				mBluetoothSocket.close();
				totalWeight = -2.0f;
            }
			
			mOutputStream = mBluetoothSocket.getOutputStream();
			mInputStream = mBluetoothSocket.getInputStream();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private static final String BEGIN_READ = "2447505657533f0d0a"; //Begin reading
	private static final String MARK_READ = "2447505657532d0d0a"; //Acknowledge read

	/**
	 * Updates the Weight Variable when it is recieved from the scale.
	 */
	public void startDataThread(){
        // Order: send writes the request and starts receive. receive waits 2 s, reads whatever has
        // arrived, then starts markRead to acknowledge. If no bytes have arrived after the wait,
        // or the read fails, the weight is marked -2 and no acknowledgement is sent.
        totalWeight = -1.0f;
		try {
			final Thread markRead = new Thread(new Runnable(){
				public void run() {

					//Acknowledge the read to the scale.
					try {
						System.out.println("inside mark read thread");
						mOutputStream.write( hexStringToByteArray( MARK_READ ) );

					} catch (Exception e) {
						e.printStackTrace();
					}

					/*
					 * If weigh is still -1, the data recieve thread could not start reading correctly, so mark as an error.
					 * If the weight is less than -1, an error has occured. 
					 */
					if(totalWeight == -1.0f){
						totalWeight = -2.0f;
					}
				}
			});
			final Thread receive = new Thread(new Runnable(){
				public void run() {


					try {
                        synchronized (this) {
                            // Nothing calls notify on this lock, so this is a fixed 2000 ms pause
                            // for the scale to answer.
                            wait(2000);
                        }
						System.out.println("inside get thread");
						mInputStream = mBluetoothSocket.getInputStream();

						int bytesAvailable = mInputStream.available();

						if(bytesAvailable > 0){

							//read bytes
							byte[] packetBytes = new byte[bytesAvailable];
							mInputStream.read(packetBytes);

							//bytes to string then split into array
							String str = new String(packetBytes);
							// The "$" is escaped because split takes a regex. Each resulting piece
							// is one packet.
							String[] packets = str.split("\\$GPVWS");
							// Summed apart and published once, so the screen never reads a part sum.
							float total = -1.0f;

							for(int i =0; i<packets.length;i++ ){

								String[] fields = packets[i].split(",");

                                System.out.println(packets[i]);

								// the weight is the seventh field of a packet
								if(fields.length > 6 && (fields[6].trim()!="min wt" || fields[6].trim()!="max wt")){
                                    // Units and status words are stripped and the remaining
                                    // numbers summed; for example, "12.5kg" and "3kg" in two
                                    // packets give 15.5. Text that Float.valueOf cannot parse
                                    // throws, ending the parse with -2 and skipping the
                                    // acknowledgement.
                                    String sNum = fields[6].trim().replace("kg","").replace("min wt","").replace("max wt","").replace("fault","").replace("neg wt", "");

									if(!sNum.isEmpty()){
										// The -1 "not read" value is reset to 0 before the first
										// number is added.
										if(total == -1.0f){
											total = 0.0f;
										}
										total += Float.valueOf(sNum);
									}
                                    System.out.println(fields[6].trim());
								}
							}

							totalWeight = total;
							//Could not work it out, simply = -2.0, error.
							if(totalWeight == -1.0f){
								totalWeight = -2.0f;
							}
                            System.out.println("Sending GPVS- to device");
							markRead.start();
						} else {
							System.out.println("no bytes available");
							totalWeight = -2.0f;
						}

					} catch (Exception e) {
						e.printStackTrace();
						totalWeight = -2.0f;
					}


				}
			});

			Thread send = new Thread(new Runnable(){
				public void run() {

					try {

                        System.out.println("Sending GPVS? to device");

						//Send char
						mOutputStream.write( hexStringToByteArray( BEGIN_READ ) );

					} catch (Exception e) {
						e.printStackTrace();
					}
                    System.out.println("starting data recive thread");
					// Start Listening for data
					receive.start();


				}
			});
			send.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the total weight
	 * 
	 * @return total weight (-1 = not read yet, -2 = errored)
	 */
	public float getTotalWeight(){
		return totalWeight;
	}
	
	public boolean isConnected(){
		
		try {
			return mBluetoothSocket.isConnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void closeConnection(){
		try {
			mBluetoothSocket.close();		
			mInputStream.close();
			mOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each pair of hex digits becomes one byte; for example, "ff" gives (15<<4)+15 = 255, stored
	 * as byte -1. The string needs an even length, or charAt(i+1) throws on the last digit.
	 */
	public static byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}

}

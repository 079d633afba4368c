package net.cyneren.foreignExchange.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;

import net.cyneren.foreignExchange.R;
import net.cyneren.foreignExchange.Utilities.Currency;
import net.cyneren.foreignExchange.Utilities.CurrencyReaderFromMarket;
import net.cyneren.foreignExchange.Utilities.CurrencyReaderFromTcmb;
import net.cyneren.foreignExchange.Utilities.Metal;
import net.cyneren.foreignExchange.Utilities.MetalReader;

public class MainActivity extends TabActivity implements Runnable {
	private ArrayList<Currency> currenciesTcmb;
	private ArrayList<Currency> currenciesMarket;
	private ArrayList<Metal> metals;

	private CurrencyReaderFromTcmb currencyReaderFromTcmb;
	private CurrencyReaderFromMarket currencyReaderFromMarket;

	private MetalReader metalReader;
	private ProgressDialog currencyUpdateDialog;

	/**
	 * Created on the main thread, so handleMessage runs there and may build the tabs, which the
	 * fetch thread must not touch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reader gives null when its page could not be read. The tabs need all three lists,
			// so then none is built and the activity ends with a note.
			if (currenciesTcmb == null || metals == null || currenciesMarket == null) {
				Toast.makeText(MainActivity.this, "Kur bilgisi alınamadı.", Toast.LENGTH_LONG).show();
				finish();
			} else
				updateCurrencyData();
			// Dismiss only after the tabs exist, so the progress dialog covers the whole load.
			currencyUpdateDialog.dismiss();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no connection, no content view is set and nothing is fetched. Confirming the dialog
		// ends the process.
		if (!checkInternetConnection()) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("");
			alert.setMessage("Programın düzgün olarak çalışması için internet bağlantısı gerekmektedir.");
			alert.setPositiveButton("Tamam",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							System.exit(0);
						}
					});
			alert.show();
		} else {
			setContentView(R.layout.tabview);
			currencyReaderFromTcmb = new CurrencyReaderFromTcmb();
			currencyReaderFromMarket = new CurrencyReaderFromMarket();
			metalReader = new MetalReader();
			currencyUpdateDialog = ProgressDialog.show(this, "",
					"Kur bilgisi güncelleniyor...");
			Thread thread = new Thread(this);
			thread.start();
		}
	}

	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, so it is tested before the
		// other calls.
		return conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected();
	}

	/**
	 * Runs on the worker thread. All three lists are assigned before the message is sent, so the
	 * handler sees every fetch finished.
	 */
	public void run() {
		currenciesTcmb = currencyReaderFromTcmb.getCurrenciesFromWeb();
		metals = metalReader.getCurrenciesFromWeb();
		currenciesMarket = currencyReaderFromMarket.getCurrenciesFromWeb();

		handler.sendEmptyMessage(0);
	}

	private void updateCurrencyData() {
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, TcmbCurrencyActivity.class);
		// The extra keys must match what each tab activity reads. CalculatorActivity reads
		// "Currency" and "CurrencyMarket".
		intent.putParcelableArrayListExtra("Currency", currenciesTcmb);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("")
				.setIndicator("Tcmb", res.getDrawable(R.drawable.tabselect_currency))
				.setContent(intent);
		// Tabs appear in the order they are added, so index 0 is the Tcmb tab selected at the end.
		tabHost.addTab(spec);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, MarketCurrencyActivity.class);
		intent.putParcelableArrayListExtra("Currency", currenciesMarket);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("")
				.setIndicator("Serbest", res.getDrawable(R.drawable.tabselect_currency))
				.setContent(intent);
		tabHost.addTab(spec);

		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, MetalActivity.class);
		intent.putParcelableArrayListExtra("Metal", metals);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("")
				.setIndicator("Altın", res.getDrawable(R.drawable.tabselect_metal))
				.setContent(intent);
		tabHost.addTab(spec);

		// Do the same for the other tabs
		intent = new Intent().setClass(this, CalculatorActivity.class);
		// The calculator gets both rate tables so its radio buttons can switch between them
		// without fetching again.
		intent.putParcelableArrayListExtra("Currency", currenciesTcmb);
		intent.putParcelableArrayListExtra("CurrencyMarket", currenciesMarket);
		spec = tabHost
				.newTabSpec("")
				.setIndicator("Hesap",
						res.getDrawable(R.drawable.tabselect_calculate))
				.setContent(intent);
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
	}
}

/*
 * Converts an amount typed by the user between currencies, using two rate lists passed in the
 * launching intent under "Currency" and "CurrencyMarket". onCreate reads both lists, turns the
 * first entry of each into TRY with rate 1 so it can act as the base, then finds the views and
 * registers listeners. Every text edit, spinner selection or radio change calls calculateResult,
 * which reads the current input, both spinner positions and the list chosen by the radio group.
 * Spinner positions index the chosen list directly, so the unit_types resource must list
 * currencies in the same order as the rate lists.
 */
package net.cyneren.foreignExchange.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.cyneren.foreignExchange.R;
import net.cyneren.foreignExchange.Utilities.Currency;

public class CalculatorActivity extends Activity {
	private TextView txtInput;
	private TextView txtOutput;
	private Spinner spnInputValue;
	private Spinner spnOutputValue;
	private RadioGroup radioGroup;
	/**
	 * Starts true, so the "Currency" list is used until the radio group reports a different
	 * checked button.
	 */
	private boolean isTcmb = true;

	private ArrayList<Currency> currencies;
	private ArrayList<Currency> marketCurrencies;
	/**
	 * One adapter serves both spinners, so both offer the same entries at the same positions.
	 */
	private ArrayAdapter<CharSequence> spnAdapter;
	private NumberFormat currencyFormat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculate_layout);

		currencies = getIntent().getParcelableArrayListExtra("Currency");
		marketCurrencies = getIntent().getParcelableArrayListExtra(
				"CurrencyMarket");
		// Entry 0 is overwritten as the lira with buying and selling rates of 1; each list needs
		// at least one element or get(0) throws.
		currencies.get(0).setCurrencyName("TRY");
		currencies.get(0).setBuying(1);
		currencies.get(0).setSelling(1);

		marketCurrencies.get(0).setCurrencyName("TRY");
		marketCurrencies.get(0).setBuying(1);
		marketCurrencies.get(0).setSelling(1);

		// Listeners are registered before the adapters are set; any selection callback fired then
		// finds empty input and leaves the output unchanged.
		initializeComponents();
		spnAdapter = ArrayAdapter.createFromResource(this, R.array.unit_types,
				android.R.layout.simple_spinner_item);
		spnAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnInputValue.setAdapter(spnAdapter);
		spnOutputValue.setAdapter(spnAdapter);
	}

	private void initializeComponents() {
		// Always shows exactly two decimals with US grouping, e.g. 1234.5 becomes "1,234.50".
		currencyFormat = NumberFormat.getNumberInstance(Locale.US);
		currencyFormat.setMinimumFractionDigits(2);
		currencyFormat.setMaximumFractionDigits(2);
		txtInput = (TextView) findViewById(R.id.txtInput);
		txtOutput = (TextView) findViewById(R.id.txtOutput);
		spnInputValue = (Spinner) findViewById(R.id.spnInputValue);
		spnOutputValue = (Spinner) findViewById(R.id.spnOutputValue);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroupMarketType);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.radioButtonTcmb)
							isTcmb = true;
						else
							isTcmb = false;
						calculateResult();

					}
				});

		initializeEvents();
	}

	private void initializeEvents() {
		txtInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				calculateResult();

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		spnInputValue.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				calculateResult();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
		spnOutputValue.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				calculateResult();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

	}

	/**
	 * Converts through TRY: input times the input currency's selling rate, divided by the output
	 * currency's selling rate. Example: 100 with input rate 30 and output TRY at 1 gives 3000,
	 * shown as "3,000.00". Empty input skips both branches, so the last result stays visible.
	 */
	private void calculateResult() {
		if (txtInput.getText().length() > 0 && isTcmb) {
			try {
				// Text such as "." or "-" makes Double.valueOf throw, and the catch below shows
				// the error text instead.
				double inputValue = Double.valueOf(txtInput.getText()
						.toString());
				double tlValue = inputValue
						* currencies.get(spnInputValue.getSelectedItemPosition())
								.getSelling();
				double currencyResult = tlValue
						/ currencies.get(
								spnOutputValue.getSelectedItemPosition())
								.getSelling();
				txtOutput.setText(currencyFormat.format(currencyResult));
			} catch (Exception e) {
				txtOutput.setText("Illegal Input Value");
			}
		} else if (txtInput.getText().length() > 0 && !isTcmb) {
			try {
				double inputValue = Double.valueOf(txtInput.getText()
						.toString());
				double tlValue = inputValue
						* marketCurrencies.get(spnInputValue.getSelectedItemPosition())
								.getSelling();
				double currencyResult = tlValue
						/ marketCurrencies.get(
								spnOutputValue.getSelectedItemPosition())
								.getSelling();
				txtOutput.setText(currencyFormat.format(currencyResult));
			} catch (Exception e) {
				txtOutput.setText("Illegal Input Value");
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_calculator, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_calculator_about:

			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(
						"net.cyneren.foreignExchange", 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Türk Lirası v" + pInfo.versionName);
			alert.setMessage("Bu program Kemal DEMIRCI tarafından yazılmış ve  "
					+ "OSI onaylı açık kaynak lisansı altında dağıtılmaktadır. "
					+ "Soru ve görüşleriniz için yazar@contact.example adresine "
					+ "e-posta gönderebilirsiniz.");

			alert.setPositiveButton("Tamam",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			alert.show();
			return true;
		case R.id.menu_calculator_exit:
			// Ends the whole process, not just this tab, so the main activity closes too.
			System.exit(0);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

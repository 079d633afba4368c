/*
 * Shows one TextView pair per row, buying and selling, from a list of Currency objects, and
 * redraws the rows on request. onCreate takes the list from the intent extra named by extraName
 * and fills the rows through updateCurrencyData. The refresh item shows a progress dialog and
 * starts a thread on this object. That thread's run calls the overridable readFromWeb, then
 * messages the main-thread handler, which redraws or shows a note and closes the dialog. The
 * currencies field is the state they share: the worker writes it and the handler reads it after
 * the message.
 */
package net.cyneren.foreignExchange.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.cyneren.foreignExchange.R;
import net.cyneren.foreignExchange.Utilities.Currency;
import net.cyneren.foreignExchange.Utilities.CurrencyReaderFromMarket;

/**
 * The Serbest tab: buying and selling market rates of the same eleven currencies as the Tcmb tab,
 * first from the launching intent's "Currency" list and later from a fetch on refresh. MetalActivity
 * shows the gold prices the same way, with its own layout, extra and reader.
 */
public class MarketCurrencyActivity extends Activity implements Runnable
{
    private final int layout;
    private final String extraName;
    /** The list index shown in the first row of rateViews. */
    private final int firstIndex;
    /** Buying and selling view of each row, one row a list entry from firstIndex on. */
    private final int[][] rateViews;

    /** Set for the Serbest tab only; MetalActivity reads with its own reader. */
    private CurrencyReaderFromMarket currencyReaderFromMarket;
    /**
     * The list on show. The refresh thread writes it in run and the handler reads it on the main
     * thread; it is null after a fetch that gave nothing. The wildcard lets a subclass's
     * ArrayList<Metal> be stored here.
     */
    private ArrayList<? extends Currency> currencies;
    private NumberFormat currencyFormat;
    private ProgressDialog currencyUpdateDialog;

    /**
     * Android creates activities through the public no-argument constructor, so each tab's
     * settings are fixed here and handed to the protected constructor.
     */
    public MarketCurrencyActivity()
    {
        // List index 1 EUR, 2 USD, 3 CAD, 4 AUD, 5 DKK, 6 SEK, 7 NOK, 8 JPY, 9 CHF, 10 SAR, 11 GBP.
        this(R.layout.market_currency_layout, "Currency", 1, new int[][] {
                {R.id.txt_market_eur_buy, R.id.txt_market_eur_sell},
                {R.id.txt_market_usd_buy, R.id.txt_market_usd_sell},
                {R.id.txt_market_cad_buy, R.id.txt_market_cad_sell},
                {R.id.txt_market_aud_buy, R.id.txt_market_aud_sell},
                {R.id.txt_market_dkk_buy, R.id.txt_market_dkk_sell},
                {R.id.txt_market_sek_buy, R.id.txt_market_sek_sell},
                {R.id.txt_market_nok_buy, R.id.txt_market_nok_sell},
                {R.id.txt_market_jpy_buy, R.id.txt_market_jpy_sell},
                {R.id.txt_market_chf_buy, R.id.txt_market_chf_sell},
                {R.id.txt_market_sar_buy, R.id.txt_market_sar_sell},
                {R.id.txt_market_gbp_buy, R.id.txt_market_gbp_sell}});
        // Only this constructor creates the reader. MetalActivity goes straight to the protected
        // constructor, so the reader stays null there, and it is never needed because that class
        // overrides readFromWeb.
        currencyReaderFromMarket = new CurrencyReaderFromMarket();
    }

    /**
     * Each rateViews row holds {buying view id, selling view id} and shows list entry firstIndex +
     * row. The list must therefore hold at least firstIndex + rateViews.length entries: 12 for the
     * Serbest table, 11 for the gold one.
     */
    protected MarketCurrencyActivity(int layout, String extraName, int firstIndex, int[][] rateViews)
    {
        this.layout = layout;
        this.extraName = extraName;
        this.firstIndex = firstIndex;
        this.rateViews = rateViews;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // Read without a check, so the extra must be present and long enough for
        // updateCurrencyData below.
        currencies = getIntent().getParcelableArrayListExtra(extraName);
        // No grouping and two decimals, as on the Tcmb tab.
        currencyFormat = NumberFormat.getNumberInstance(Locale.US);
        currencyFormat.setGroupingUsed(false);
        // Minimum and maximum both 2 force exactly two decimals: 36.4521 shows as 36.45 and 41.5
        // as 41.50; halfway cases round to even, NumberFormat's default.
        currencyFormat.setMinimumFractionDigits(2);
        currencyFormat.setMaximumFractionDigits(2);

        updateCurrencyData();
    }

    /** Fetches the page again; runs on the worker thread that refresh starts. */
    protected ArrayList<? extends Currency> readFromWeb()
    {
        return currencyReaderFromMarket.getCurrenciesFromWeb();
    }

    /** Created on the main thread, so handleMessage may update the TextViews. */
    private Handler handler = new Handler()
    {
        // Runs on the main thread after run's message arrives; the message carries nothing, and
        // the result is read from currencies.
        public void handleMessage(Message msg)
        {
            // A failed fetch leaves currencies null: the rates shown stay, and a note says so.
            if (currencies != null)
                updateCurrencyData();
            else
                Toast.makeText(MarketCurrencyActivity.this, "Kur bilgisi alınamadı.", Toast.LENGTH_LONG).show();
            // Closes the dialog on both outcomes; only a refresh sends messages, so the dialog
            // exists by then.
            currencyUpdateDialog.dismiss();
        }
    };

    @Override
    public void run()
    {
        // The fetch blocks this worker thread, not the UI, and its result replaces the shown list
        // even when it is null.
        currencies = readFromWeb();
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_structure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_update:
                // Created before the thread starts, so the handler that dismisses it never finds
                // it unset; the empty title leaves only the message.
                currencyUpdateDialog = ProgressDialog.show(this, "", "Kur bilgisi güncelleniyor...");
                new Thread(this).start();
                return true;

            case R.id.menu_exit:
                System.exit(0);
                return true;

            case R.id.menu_about:
                PackageInfo packageInfo = null;

                try
                {
                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Türk Lirası v" + packageInfo.versionName);
                alert.setMessage("Bu program Deniz KAYA tarafından yazılmış ve  OSI onaylı açık kaynak lisansı altında dağıtılmaktadır. Soru ve görüşleriniz için iletisim@mail.example adresine e-posta gönderebilirsiniz.");
                alert.setPositiveButton("Tamam", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.cancel();
                    }
                });
                alert.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rows drive the loop, so list entries before firstIndex or past the last row are never shown.
     * For the Serbest table, row 0 reads entry 1 and row 10 reads entry 11.
     */
    private void updateCurrencyData()
    {
        for (int row = 0; row < rateViews.length; row++)
        {
            Currency currency = currencies.get(firstIndex + row);

            ((TextView) findViewById(rateViews[row][0])).setText(currencyFormat.format(currency.getBuying()));
            ((TextView) findViewById(rateViews[row][1])).setText(currencyFormat.format(currency.getSelling()));
        }
    }
}

/*
 * Shows buying and selling rates for eleven currencies, first from a list passed in the launching
 * intent and later from a fresh web fetch. onCreate binds the text views and fills them at once.
 * The update menu item shows a progress dialog and starts a worker thread that runs run(). run()
 * replaces the shared currencies field and posts an empty message. The handler, on the main
 * thread, then refills the views and closes the dialog. The views read fixed list positions 1 to
 * 11, so any list given here must keep the reader's order with a placeholder at index 0.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.cyneren.foreignExchange.R;
import net.cyneren.foreignExchange.Utilities.Currency;
import net.cyneren.foreignExchange.Utilities.CurrencyReaderFromTcmb;

public class TcmbCurrencyActivity extends Activity implements Runnable
{
    /**
     * One buy/sell pair per currency; updateCurrencyData decides which list index feeds each pair,
     * not this declaration order.
     */
    private TextView txtUsdBuy, txtUsdSell,
                     txtEurBuy, txtEurSell,
                     txtChfBuy, txtChfSell,
                     txtGbpBuy, txtGbpSell,
                     txtDkkBuy, txtDkkSell,
                     txtSekBuy, txtSekSell,
                     txtNokBuy, txtNokSell,
                     txtJpyBuy, txtJpySell,
                     txtSarBuy, txtSarSell,
                     txtAudBuy, txtAudSell,
                     txtCadBuy, txtCadSell;

    /**
     * Kept for the life of the activity and reused by every refresh; its fetch hands back the same
     * internal list each time, so after a refresh currencies refers to the reader's list.
     */
    private CurrencyReaderFromTcmb currencyReaderFromTcmb;

    /**
     * Shared between the worker thread, which assigns it in run(), and the UI thread, which reads
     * it in the handler and in updateCurrencyData; null when a fetch failed or the intent carried
     * no such extra.
     */
    private ArrayList<Currency> currencies;
    /**
     * Locale.US, no grouping and exactly two decimals: 1234.5 prints as 1234.50 and 0.0563 as
     * 0.06, always with a dot as separator.
     */
    private NumberFormat currencyFormat;

    /**
     * Created anew on each refresh and dismissed by the handler once the worker posts its message.
     */
    private ProgressDialog currencyUpdateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.currency_layout);

        // Views and format must be set up before the first fill, since updateCurrencyData writes
        // into them straight from the intent's list.
        initializeVariables();
        updateCurrencyData();
    }

    private void refreshCurrencyData()
    {
        // Shown before the thread starts, so the dialog already exists when the handler dismisses
        // it.
        currencyUpdateDialog = ProgressDialog.show
                (
                        TcmbCurrencyActivity.this,
                        "",
                        "Kur bilgisi güncelleniyor..."
                );

        // The fetch does network I/O, which Android does not allow on the UI thread; this activity
        // is the Runnable, so the new thread executes run().
        Thread thread = new Thread(this);
        thread.start();

    }

    private void initializeVariables()
    {
        currencyReaderFromTcmb = new CurrencyReaderFromTcmb();
        // Index 0 is expected to hold a placeholder, in the layout the reader classes build.
        currencies = getIntent().getParcelableArrayListExtra("Currency");
        currencyFormat = NumberFormat.getNumberInstance(Locale.US);

        currencyFormat.setGroupingUsed(false);
        currencyFormat.setMinimumFractionDigits(2);
        currencyFormat.setMaximumFractionDigits(2);

        //TextView referansları atanıyor...
        txtUsdBuy = (TextView) findViewById(R.id.txt_usd_buy);
        txtUsdSell = (TextView) findViewById(R.id.txt_usd_sell);
        txtEurBuy = (TextView) findViewById(R.id.txt_eur_buy);
        txtEurSell = (TextView) findViewById(R.id.txt_eur_sell);
        txtChfBuy = (TextView) findViewById(R.id.txt_chf_buy);
        txtChfSell = (TextView) findViewById(R.id.txt_chf_sell);
        txtGbpBuy = (TextView) findViewById(R.id.txt_gbp_buy);
        txtGbpSell = (TextView) findViewById(R.id.txt_gbp_sell);
        txtDkkBuy = (TextView) findViewById(R.id.txt_dkk_buy);
        txtDkkSell = (TextView) findViewById(R.id.txt_dkk_sell);
        txtSekBuy = (TextView) findViewById(R.id.txt_sek_buy);
        txtSekSell = (TextView) findViewById(R.id.txt_sek_sell);
        txtNokBuy = (TextView) findViewById(R.id.txt_nok_buy);
        txtNokSell = (TextView) findViewById(R.id.txt_nok_sell);
        txtJpyBuy = (TextView) findViewById(R.id.txt_jpy_buy);
        txtJpySell = (TextView) findViewById(R.id.txt_jpy_sell);
        txtSarBuy = (TextView) findViewById(R.id.txt_sar_buy);
        txtSarSell = (TextView) findViewById(R.id.txt_sar_sell);
        txtAudBuy = (TextView) findViewById(R.id.txt_aud_buy);
        txtAudSell = (TextView) findViewById(R.id.txt_aud_sell);
        txtCadBuy = (TextView) findViewById(R.id.txt_cad_buy);
        txtCadSell = (TextView) findViewById(R.id.txt_cad_sell);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's looper and handleMessage may touch views.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The message content is ignored. A failed fetch leaves currencies null, so the rates
            // shown stay and a note says so; else the text is updated before the dialog goes away.
            if (currencies != null)
                updateCurrencyData();
            else
                Toast.makeText(TcmbCurrencyActivity.this, "Kur bilgisi alınamadı.", Toast.LENGTH_LONG).show();
            currencyUpdateDialog.dismiss();
        }
    };

    @Override
    public void run()
    {
        try
        {
            // Waits two seconds before fetching; an interrupt only cuts the wait short and the
            // fetch still runs.
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {

            e.printStackTrace();
        }

        // Written from the worker thread; the handler reads it only after the message below is
        // delivered.
        currencies = currencyReaderFromTcmb.getCurrenciesFromWeb();
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_structure, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        PackageInfo packageInfo;
        boolean returnValue = true;

        switch (item.getItemId())
        {
            // Starts the background refresh; the new rates appear later through the handler.
            case R.id.menu_update:
                refreshCurrencyData();
                break;

            case R.id.menu_exit:
                // Ends the whole process at once rather than finishing only this activity.
                System.exit(0);
                break;

            case R.id.menu_about:

                packageInfo = null;

                try
                {
                    // Flag 0 asks for the basic package data, which includes the versionName used
                    // in the title.
                    packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(this) ;

                alert.setTitle("Türk Lirası v" + packageInfo.versionName) ;
                alert.setMessage("Bu program Deniz KAYA tarafından yazılmış ve  OSI onaylı açık kaynak lisansı altında dağıtılmaktadır. Soru ve görüşleriniz için iletisim@mail.example adresine e-posta gönderebilirsiniz.");

                alert.setPositiveButton("Tamam", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Closing the dialog is all the button does.
                        dialog.cancel();
                    }
                });

                alert.show();

                break;

            default:
                // Items not handled here go to the framework's handling; handled ones report true.
                returnValue = super.onOptionsItemSelected(item);

        }
        return returnValue;
    }


    /**
     * Needs at least twelve entries: reads indices 1 to 11 and skips index 0, the placeholder.
     * Each index is tied to one currency (1 EUR, 2 USD, through 11 GBP), so a change in the
     * reader's entry order must be matched here.
     */
    private void updateCurrencyData()
    {
        txtEurBuy.setText(currencyFormat.format(currencies.get(1).getBuying()));
        txtEurSell.setText(currencyFormat.format(currencies.get(1).getSelling()));
        txtUsdBuy.setText(currencyFormat.format(currencies.get(2).getBuying()));
        txtUsdSell.setText(currencyFormat.format(currencies.get(2).getSelling()));
        txtCadBuy.setText(currencyFormat.format(currencies.get(3).getBuying()));
        txtCadSell.setText(currencyFormat.format(currencies.get(3).getSelling()));
        txtAudBuy.setText(currencyFormat.format(currencies.get(4).getBuying()));
        txtAudSell.setText(currencyFormat.format(currencies.get(4).getSelling()));
        txtDkkBuy.setText(currencyFormat.format(currencies.get(5).getBuying()));
        txtDkkSell.setText(currencyFormat.format(currencies.get(5).getSelling()));
        txtSekBuy.setText(currencyFormat.format(currencies.get(6).getBuying()));
        txtSekSell.setText(currencyFormat.format(currencies.get(6).getSelling()));
        txtNokBuy.setText(currencyFormat.format(currencies.get(7).getBuying()));
        txtNokSell.setText(currencyFormat.format(currencies.get(7).getSelling()));
        // Index 8 is filled from loop step i = 65 in CurrencyReaderFromTcmb, the entry that reader
        // divides by 100.
        txtJpyBuy.setText(currencyFormat.format(currencies.get(8).getBuying()));
        txtJpySell.setText(currencyFormat.format(currencies.get(8).getSelling()));
        txtChfBuy.setText(currencyFormat.format(currencies.get(9).getBuying()));
        txtChfSell.setText(currencyFormat.format(currencies.get(9).getSelling()));
        txtSarBuy.setText(currencyFormat.format(currencies.get(10).getBuying()));
        txtSarSell.setText(currencyFormat.format(currencies.get(10).getSelling()));
        txtGbpBuy.setText(currencyFormat.format(currencies.get(11).getBuying()));
        txtGbpSell.setText(currencyFormat.format(currencies.get(11).getSelling()));
    }

}

/*
 * Each test drives the app from MainActivity's start and checks what its tabs show. One rate
 * server runs for the whole class over a temporary copy of the sample rates. The server rereads
 * that file on each request, so a test changes what the next fetch sees by rewriting the copy. The
 * copy is reset to the sample before every test.
 */
package net.cyneren.foreignExchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;

import net.cyneren.foreignExchange.Activities.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the app does, each from MainActivity's start against the stand-in rate site over stubs/rates.txt. */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    private static String sample;
    private static Path rates;
    private static Process site;

    @BeforeClass
    public static void startSite() throws Exception
    {
        sample = Files.readString(Path.of("stubs/rates.txt"));
        // A temporary copy, so rewriting it in tests leaves the sample file unchanged.
        rates = Files.createTempFile("rates", ".txt");
        site = App.startSite(rates.toString());
    }

    @AfterClass
    public static void stopSite() throws Exception
    {
        site.destroy();
        Files.delete(rates);
    }

    @Before
    public void sampleRates() throws Exception
    {
        Files.writeString(rates, sample);
    }

    @Test
    public void startFetchesAndShowsFourTabsWithTcmbFirst()
    {
        MainActivity main = App.start();

        // The latest dialog is the progress dialog of the start fetch; it must already be closed
        // once the tabs exist.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kur bilgisi güncelleniyor...", shadowOf(progress).getMessage());
        assertFalse(progress.isShowing());
        String[] names = {"Tcmb", "Serbest", "Altın", "Hesap"};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], App.tabName(main.getTabHost(), i));

        // The Tcmb tab is current after start without any switch; the sample's EUR buying rate
        // 36.4521 shows as 36.45.
        Activity tcmb = main.getLocalActivityManager().getCurrentActivity();
        assertEquals("36.45", App.text(tcmb, R.id.txt_eur_buy));
        assertEquals("36.52", App.text(tcmb, R.id.txt_eur_sell));
        assertEquals("0.23", App.text(tcmb, R.id.txt_jpy_buy)); // the page gives 22.7305 per 100 yen
        assertEquals("44.11", App.text(tcmb, R.id.txt_gbp_sell));
    }

    @Test
    public void startWithoutConnectionAsksForOneAndShowsNoTabs()
    {
        Context context = RuntimeEnvironment.getApplication();
        // No active network, which MainActivity treats as having no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Programın düzgün olarak çalışması için internet bağlantısı gerekmektedir.", shadowOf(alert).getMessage());
        assertEquals("Tamam", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(0, main.getTabHost().getTabWidget().getTabCount());
    }

    @Test
    public void startWithAnUnreadableRatePageEndsWithANote() throws Exception
    {
        // Puts a non-number where the USD buying rate stood, so the Tcmb page can't be read.
        Files.writeString(rates, sample.replace("tcmb USD 34.8810", "tcmb USD yok"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // MainActivity finishes itself after the failed start fetch, and that is what this waits
        // for.
        App.waitFor(main::isFinishing);
        assertEquals("Kur bilgisi alınamadı.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.getTabHost().getTabWidget().getTabCount());
    }

    @Test
    public void serbestTabShowsMarketRates()
    {
        Activity serbest = App.tab(App.start(), 1);

        assertEquals("36.51", App.text(serbest, R.id.txt_market_eur_buy));
        assertEquals("0.23", App.text(serbest, R.id.txt_market_jpy_sell));
        assertEquals("44.26", App.text(serbest, R.id.txt_market_gbp_sell));
    }

    @Test
    public void altinTabShowsGoldPricesWithoutThousandsCommas()
    {
        Activity altin = App.tab(App.start(), 2);

        // The sample's 2745.10 is served as 2,745.10 on the gold page; the tab shows it without
        // the comma.
        assertEquals("2745.10", App.text(altin, R.id.txt_22_buy));
        assertEquals("48140.00", App.text(altin, R.id.txt_gremse_buy));
        assertEquals("3006.85", App.text(altin, R.id.txt_gram_sell));
    }

    @Test
    public void refreshOnEachRateTabShowsEachNewFetch() throws Exception
    {
        MainActivity main = App.start();
        // One sample line start per rate tab, in tab order, each ending with the buying value that
        // the refresh changes.
        String[] lines = {"tcmb EUR 36.4521", "serbest EUR 36.5100", "altin 22 Ayar Bilezik 2745.10"};
        int[] views = {R.id.txt_eur_buy, R.id.txt_market_eur_buy, R.id.txt_22_buy};

        for (int index = 0; index < lines.length; index++)
        {
            Activity tab = App.tab(main, index);
            int view = views[index];
            String line = lines[index];
            // Keeps the line up to its last space, so "tcmb EUR 36.4521" gives "tcmb EUR ", to
            // which each new value is appended.
            String name = line.substring(0, line.lastIndexOf(' ') + 1);
            // Two values in turn, so the second refresh must show a new fetch and not a value left
            // by the first.
            for (String value : new String[] {"41.25", "42.75"})
            {
                Files.writeString(rates, sample.replace(line, name + value));
                App.selectMenuItem(tab, R.id.menu_update);
                App.waitFor(() -> App.text(tab, view).equals(value));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }

            // A page that can't be read (the stand-in can't even build the gold page) keeps the
            // rates shown.
            Files.writeString(rates, sample.replace(line, name + "yok"));
            App.selectMenuItem(tab, R.id.menu_update);
            App.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("42.75", App.text(tab, view));
            // One failed refresh per tab so far and no toast before them: 1 after Tcmb, 2 after
            // Serbest, 3 after Altın.
            assertEquals(index + 1, ShadowToast.shownToastCount());
            assertEquals("Kur bilgisi alınamadı.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutOnEachTabShowsTheVersion()
    {
        MainActivity main = App.start();
        // The Hesap tab at index 3 has its own about item id.
        int[] items = {R.id.menu_about, R.id.menu_about, R.id.menu_about, R.id.menu_calculator_about};

        for (int index = 0; index < items.length; index++)
        {
            App.selectMenuItem(App.tab(main, index), items[index]);

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Türk Lirası v1.0", shadowOf(alert).getTitle());
            assertEquals("Tamam", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        }
    }

    @Test
    public void hesapConvertsThroughTheChosenRates()
    {
        Activity hesap = App.tab(App.start(), 3);
        TextView input = hesap.findViewById(R.id.txtInput);

        ((Spinner) hesap.findViewById(R.id.spnInputValue)).setSelection(1); // EUR
        ((Spinner) hesap.findViewById(R.id.spnOutputValue)).setSelection(2); // USD
        input.setText("100");
        // Setting the text alone recomputes the output; 104.504… rounds to 104.50.
        assertEquals("104.50", App.text(hesap, R.id.txtOutput)); // 100 * 36.5178 / 34.9439

        ((RadioGroup) hesap.findViewById(R.id.radioGroupMarketType)).check(R.id.radioButtonMarket);
        // Checking the market button recomputes with the market rates without new input: 104.656…
        // shows as 104.66.
        assertEquals("104.66", App.text(hesap, R.id.txtOutput)); // 100 * 36.64 / 35.01

        input.setText("-");
        // A lone minus sign is not a number, so it gives the error text instead of a result.
        assertEquals("Illegal Input Value", App.text(hesap, R.id.txtOutput));
        input.setText("");
        // Empty input gives the same error text.
        assertEquals("Illegal Input Value", App.text(hesap, R.id.txtOutput));
    }
}

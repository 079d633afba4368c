/*
 * Helpers that run the app under Robolectric. startSite launches the rate server as a child
 * process and routes the JVM's HTTP through it, so it must run before start. start, tab and
 * waitFor then drive MainActivity by pumping the main looper, while text, tabName and
 * selectMenuItem read and press what the tabs show.
 */
package net.cyneren.foreignExchange;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

import net.cyneren.foreignExchange.Activities.MainActivity;

import org.robolectric.Robolectric;

/** Starts MainActivity as the launcher does and works its tabs, for the tests and ShowTabs. */
public class App
{
    /**
     * Starts the stand-in rate site (stubs/RateSite.java) over the given rates file and points the
     * JVM's proxy settings at it, as the README's start does.
     */
    public static Process startSite(String ratesFile) throws Exception
    {
        // Runs RateSite.java as a single source file with this JVM's own java launcher; port 0
        // lets the server take any free port.
        Process site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/RateSite.java", "0", ratesFile).redirectErrorStream(true).start();
        // The server prints its port only after it has started, so this blocking read also waits
        // until it is listening.
        String port = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
        // These JVM-wide settings send plain-http requests made through Java's URL connections to
        // the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return site;
    }

    /** Creates MainActivity and waits until its fetch has built the four tabs. */
    public static MainActivity start()
    {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity builds its tabs only after its fetch returns, so creating it leaves none at
        // first.
        waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 4);
        return main;
    }

    /** Shows the tab at index and returns its activity. */
    public static Activity tab(MainActivity main, int index)
    {
        main.getTabHost().setCurrentTab(index);
        // Running the pending main-thread work lets the tab's activity start before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    public static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String tabName(TabHost tabHost, int index)
    {
        return ((TextView) tabHost.getTabWidget().getChildTabViewAt(index).findViewById(android.R.id.title)).getText().toString();
    }

    /** Inflates the activity's options menu and selects the item, as a press on it would. */
    public static void selectMenuItem(Activity activity, int itemId)
    {
        // The PopupMenu only supplies an empty Menu to inflate into; it is never shown.
        PopupMenu popup = new PopupMenu(activity, new View(activity));
        activity.onCreateOptionsMenu(popup.getMenu());
        activity.onOptionsItemSelected(popup.getMenu().findItem(itemId));
    }

    /** Runs the main looper until the condition holds; worker threads post their results there. */
    public static void waitFor(BooleanSupplier condition)
    {
        // Deadline of 20 s from now; each round idles the looper, checks the condition and sleeps
        // 50 ms to give worker threads time.
        long end = System.currentTimeMillis() + 20000;
        while (true)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}

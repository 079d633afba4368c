/*
 * Walks every tab that MainActivity built and prints each one's view tree: spinners with their
 * selection, buttons with their check state, and text views that have an app resource id.
 */
package net.cyneren.foreignExchange;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import net.cyneren.foreignExchange.Activities.CalculatorActivity;
import net.cyneren.foreignExchange.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not a test (a plain test run leaves it out): runs the real MainActivity under
 * Robolectric against the rate site that the proxy settings name and prints what each tab shows.
 * On the Hesap tab it first types 100 and picks EUR to TRY, so that the converter shows a result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowTabs
{
    @Test
    public void show()
    {
        MainActivity main = App.start();
        TabHost tabHost = main.getTabHost();

        for (int index = 0; index < tabHost.getTabWidget().getTabCount(); index++)
        {
            Activity tab = App.tab(main, index);
            if (tab instanceof CalculatorActivity)
            {
                ((Spinner) tab.findViewById(R.id.spnInputValue)).setSelection(1);
                ((TextView) tab.findViewById(R.id.txtInput)).setText("100");
            }
            System.out.println("== " + App.tabName(tabHost, index));
            print(tab.getWindow().getDecorView());
        }
    }

    /**
     * The check order matters: Spinner is a ViewGroup and CompoundButton is a TextView, so each is
     * tested before the wider type. Only the final text case skips views without an app id.
     */
    private static void print(View view)
    {
        // Ids whose top byte is 0x7f belong to the app's own resources; framework ids and
        // View.NO_ID (-1, whose top byte is 0xff) give null.
        String name = view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;

        if (view instanceof Spinner)
            System.out.println(name + ": " + ((Spinner) view).getSelectedItem());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
        else if (view instanceof CompoundButton)
            System.out.println(name + ": " + ((TextView) view).getText() + (((CompoundButton) view).isChecked() ? " (seçili)" : ""));
        else if (name != null && view instanceof TextView)
            System.out.println(name + ": " + ((TextView) view).getText());
    }
}

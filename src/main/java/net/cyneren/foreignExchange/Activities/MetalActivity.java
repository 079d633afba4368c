/*
 * Reuses MarketCurrencyActivity's display and refresh for gold prices. It passes its own layout,
 * the "Metal" extra, first index 0 and eleven row pairs, and replaces the fetch.
 */
package net.cyneren.foreignExchange.Activities;

import java.util.ArrayList;

import net.cyneren.foreignExchange.R;
import net.cyneren.foreignExchange.Utilities.Metal;
import net.cyneren.foreignExchange.Utilities.MetalReader;

/**
 * The Altın tab: buying and selling prices of eleven kinds of gold, first from the launching
 * intent's "Metal" list and later from a fetch on refresh. The gold list has no placeholder, so
 * its index 0 is the first row.
 */
public class MetalActivity extends MarketCurrencyActivity
{
    /**
     * Its own reader, since this class never runs the parent's no-argument constructor and so has
     * no CurrencyReaderFromMarket.
     */
    private MetalReader metalReader = new MetalReader();

    public MetalActivity()
    {
        super(R.layout.metal_layout, "Metal", 0, new int[][] {
                {R.id.txt_22_buy, R.id.txt_22_sell},
                {R.id.txt_18_buy, R.id.txt_18_sell},
                {R.id.txt_14_buy, R.id.txt_14_sell},
                {R.id.txt_quarter_buy, R.id.txt_quarter_sell},
                {R.id.txt_half_buy, R.id.txt_half_sell},
                {R.id.txt_gold_buy, R.id.txt_gold_sell},
                {R.id.txt_gremse_buy, R.id.txt_gremse_sell},
                {R.id.txt_republic_buy, R.id.txt_republic_sell},
                {R.id.txt_resat_buy, R.id.txt_resat_sell},
                {R.id.txt_hamit_buy, R.id.txt_hamit_sell},
                {R.id.txt_gram_buy, R.id.txt_gram_sell}});
    }

    /**
     * Narrowing the return type to ArrayList<Metal> is allowed because it fits the parent's
     * ArrayList<? extends Currency>; like the parent's version, it runs on the refresh thread.
     */
    @Override
    protected ArrayList<Metal> readFromWeb()
    {
        return metalReader.getCurrenciesFromWeb();
    }
}

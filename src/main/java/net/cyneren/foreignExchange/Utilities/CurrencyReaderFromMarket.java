package net.cyneren.foreignExchange.Utilities;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class CurrencyReaderFromMarket
{

    private String currencyWebAdress = "http://www.dovizxml.com/doviz-kurlari.html";
    private ArrayList<Currency> currencies = new ArrayList<Currency>(12);

    public CurrencyReaderFromMarket()
    {
        // An empty placeholder at index 0 makes fetched entries start at index 1, matching the
        // indexes the activity reads.
        currencies.add(new Currency());
    }

    public ArrayList<Currency> getCurrenciesFromWeb()
    {
        Elements info;
        Currency currency;

        currencies.subList(1, currencies.size()).clear(); // drops an earlier fetch, keeps the placeholder

        try
        {
            info = Jsoup.connect(currencyWebAdress).get().select("span.kuralsatbaslik");

            // Each entry spans six elements: name at i, buying at i+2, selling at i+4, so i runs
            // 7, 13, 19 and so on. A parse failure stops the loop, and the reader gives null.
            for (int i=7; i < info.size(); i=i+6)
            {
                currency = new Currency();

                currency.setCurrencyName(Jsoup.parse(info.get(i).toString()).text());
                currency.setBuying(Float.parseFloat(Jsoup.parse(info.get(i+2).toString()).text()));
                currency.setSelling(Float.parseFloat(Jsoup.parse(info.get(i+4).toString()).text()));

                currencies.add(currency);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null; // the page could not be read whole, so no partial list passes as a fetch
        }

        return currencies;
    }
}

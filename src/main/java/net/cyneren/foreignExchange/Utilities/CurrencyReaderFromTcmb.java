/*
 * Downloads one exchange-rate page and turns its rate spans into Currency objects. They are
 * appended after a blank placeholder kept at index 0 of a list reused across calls. Each call
 * refills that same list and returns it, or returns null when loading or parsing fails.
 */
package net.cyneren.foreignExchange.Utilities;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class CurrencyReaderFromTcmb
{
    private String currencyWebAdress = "http://www.dovizxml.com/tcmb-kurlari.html";
    /**
     * Reused across calls, so a caller holding the returned list sees it change on the next fetch.
     */
    private ArrayList<Currency> currencies = new ArrayList<Currency>(12);

    public CurrencyReaderFromTcmb()
    {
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

            // Entries are eight spans apart: name at i, buying at i+2, selling at i+4, so i runs
            // 9, 17, 25 and on; the eighth entry, i = 65, lands at list index 8.
            for (int i=9; i < info.size(); i=i+8)
            {
                currency = new Currency();

                currency.setCurrencyName(Jsoup.parse(info.get(i).toString()).text());

                if (i != 65)    // the entry at index 65 is scaled down by 100
                {
                    currency.setBuying(Float.parseFloat(Jsoup.parse(info.get(i+2).toString()).text()));
                    currency.setSelling(Float.parseFloat(Jsoup.parse(info.get(i+4).toString()).text()));
                }
                else
                {
                    // For example, a span reading 56.40 is stored as 0.564.
                    currency.setBuying((Float.parseFloat(Jsoup.parse(info.get(i + 2).toString()).text())) / 100);
                    currency.setSelling((Float.parseFloat(Jsoup.parse(info.get(i + 4).toString()).text())) / 100);
                }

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

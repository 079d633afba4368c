/*
 * Downloads a metal-price page and turns its price spans into Metal objects in one list reused
 * across calls. The list has no placeholder, so the first entry sits at index 0. Each call returns
 * that list, or null when loading or parsing fails.
 */
package net.cyneren.foreignExchange.Utilities;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class MetalReader
{

    String urlText = "http://www.dovizxml.com/altin-fiyatlari.html";
    private ArrayList<Metal> metals = new ArrayList<Metal>(12);

    public ArrayList<Metal> getCurrenciesFromWeb()
    {
        Elements info;
        Metal metal;

        metals.clear(); // drops an earlier fetch

        try
        {
            info = Jsoup.connect(urlText).get().select("span.kuralsatbaslik");

            // Entries are six spans apart: name at i, buying at i+2, selling at i+4, so i runs 7,
            // 13, 19 and on.
            for (int i=7; i < info.size(); i=i+6)
            {
                metal = new Metal();

                metal.setGoldName(Jsoup.parse(info.get(i).toString()).text());
                // Commas are stripped before parsing, since Float.parseFloat rejects them, so
                // 1,234.56 reads as 1234.56.
                metal.setBuying(Float.parseFloat(Jsoup.parse(info.get(i+2).toString()).text().replace(",", "")));
                metal.setSelling(Float.parseFloat(Jsoup.parse(info.get(i+4).toString()).text().replace(",", "")));

                metals.add(metal);

                System.err.println(i);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null; // the page could not be read whole, so no partial list passes as a fetch
        }

        return metals;
    }


}

/*
 * Stand-in for the rate web site that the app's three readers fetch (www.dovizxml.com), which
 * cannot be had here. It is not the real site: it builds the three pages from a plain rates file,
 * read again on each request, with each entry laid out as the app's reader loops read it. The app
 * reaches it through the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=<port>).
 *
 * Run: java stubs/RateSite.java <port, 0 for any free one> <rates file>; prints the port it serves.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

public class RateSite
{
    public static void main(String[] args) throws Exception
    {
        Path rates = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);

        server.createContext("/", exchange ->
        {
            String page = exchange.getRequestURI().getPath();
            String html;
            // Per page: the rates file's section, the spans before the first entry and the spans of
            // one entry (name at 0, buying at 2, selling at 4).
            if (page.endsWith("/tcmb-kurlari.html"))
                html = page(rates, "tcmb", 9, 8);
            else if (page.endsWith("/doviz-kurlari.html"))
                html = page(rates, "serbest", 7, 6);
            else if (page.endsWith("/altin-fiyatlari.html"))
                html = page(rates, "altin", 7, 6);
            else
                html = null;

            byte[] body = (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(html == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    /** Rates file lines are "section name buying selling"; the name may hold spaces. */
    private static String page(Path rates, String section, int header, int stride) throws java.io.IOException
    {
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (int i = 0; i < header; i++)
            span(html, i == 0 ? "Adı" : i == 2 ? "Alış" : i == 4 ? "Satış" : "");

        for (String line : Files.readAllLines(rates, StandardCharsets.UTF_8))
        {
            String[] words = line.trim().split("\\s+");
            if (words.length < 4 || !words[0].equals(section))
                continue;
            String name = String.join(" ", Arrays.copyOfRange(words, 1, words.length - 2));
            String buying = words[words.length - 2], selling = words[words.length - 1];
            if (section.equals("altin"))
            {
                // The gold page writes its prices with thousands commas.
                buying = String.format(Locale.US, "%,.2f", Double.parseDouble(buying));
                selling = String.format(Locale.US, "%,.2f", Double.parseDouble(selling));
            }
            html.append("<div>");
            for (int i = 0; i < stride; i++)
                span(html, i == 0 ? name : i == 2 ? buying : i == 4 ? selling : "");
            html.append("</div>\n");
        }
        return html.append("</body></html>\n").toString();
    }

    private static void span(StringBuilder html, String text)
    {
        html.append("<span class=\"kuralsatbaslik\">").append(text).append("</span>");
    }
}

// STAND-IN for tests: a small local HTTP server that replaces the remote web services GenomeNet
// (www.genome.jp: DBGET www_bget/www_btit, the ID conversion www_conv, the expression table and the
// map / genome map / BRITE viewer CGIs) and KEGG DAS (das.hgc.jp: color2gff.cgi), which the
// program cannot reach here. It is not those services: every reply is computed from the request and
// from the small data files beside this file (expression.txt, organisms.txt, idconv.txt,
// das_organisms.txt). JDK only.
//
//   java stubs/server/KegStubServer.java PORT [DATA_DIR]     (PORT 0 = pick a free port)
//
// Binds 127.0.0.1 only and prints exactly one line "PORT <n>" to stdout once it listens; a log of
// the requests goes to stderr. Works as an HTTP proxy target (absolute-form requests such as
// "GET http://www.genome.jp/dbget-bin/www_bget?... HTTP/1.1") and as a server addressed directly.

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KegStubServer {

    static final String CNV_S = "#CONV_LINE_INDEX_S";
    static final String CNV_E = "CONV_LINE_INDEX_E";
    static final String HTML = "text/html; charset=utf-8";
    static final String TEXT = "text/plain; charset=utf-8";

    /** One EXPRESSION entry; each row is {orf, control signal, control bkg, target signal, target bkg}. */
    static class Entry {
        String id, definition = "", org = "", control = "", target = "";
        List<String[]> rows = new ArrayList<>();
    }

    static final Map<String, Entry> entries = new LinkedHashMap<>();
    static final Map<String, String> orgNames = new LinkedHashMap<>();
    /** "db<TAB>outside ID" to the KEGG IDs it converts to. */
    static final Map<String, List<String>> conversions = new HashMap<>();
    static final List<String> dasOrgs = new ArrayList<>();
    /** Pages made by the viewer and DAS requests: path to {status, content type, body}. */
    static final Map<String, String[]> results = new ConcurrentHashMap<>();
    static final AtomicInteger counter = new AtomicInteger();

    public static void main(String[] args) throws Exception {
        int wanted = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        load(dataDir(args));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wanted), 0);
        server.createContext("/", KegStubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("PORT " + server.getAddress().getPort());
        System.out.flush();
    }

    /** DATA_DIR argument, else the folder of this source file, else stubs/server. */
    static Path dataDir(String[] args) {
        if (args.length > 1) return Paths.get(args[1]);
        String src = System.getProperty("jdk.launcher.sourcefile");
        if (src != null && Paths.get(src).getParent() != null) return Paths.get(src).getParent();
        return Paths.get("stubs", "server");
    }

    static List<String> dataLines(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) out.add(line);
        }
        return out;
    }

    static void load(Path dir) throws IOException {
        Entry e = null;
        for (String line : dataLines(dir.resolve("expression.txt"))) {
            String tag = line.length() > 12 ? line.substring(0, 12).trim() : line.trim();
            String value = line.length() > 12 ? line.substring(12).trim() : "";
            if (tag.equals("///")) { if (e != null) entries.put(e.id, e); e = null; continue; }
            if (tag.equals("ENTRY")) { e = new Entry(); e.id = value; continue; }
            if (e == null) continue;
            switch (tag) {
                case "DEFINITION": e.definition = value; break;
                case "ORGANISM": e.org = value; break;
                case "CONTROL": e.control = value; break;
                case "TARGET": e.target = value; break;
                case "GENE": e.rows.add(value.split("\\s+")); break;
                default: break;
            }
        }
        for (String line : dataLines(dir.resolve("organisms.txt"))) {
            int i = line.indexOf(';');
            if (i > 0) orgNames.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
        }
        for (String line : dataLines(dir.resolve("idconv.txt"))) {
            String[] f = line.trim().split("\t");
            if (f.length < 3) continue;
            conversions.computeIfAbsent(f[0].trim().toLowerCase() + "\t" + f[1].trim(),
                    k -> new ArrayList<>()).add(f[2].trim());
        }
        for (String line : dataLines(dir.resolve("das_organisms.txt"))) dasOrgs.add(line.trim());
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static void handle(HttpExchange ex) throws IOException {
        String[] reply;
        String target = ex.getRequestURI().toString();
        try {
            // An absolute-form target (proxy request) loses its scheme and host; "//" collapses.
            String rest = target.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?]*", "");
            int q = rest.indexOf('?');
            String path = (q < 0 ? rest : rest.substring(0, q)).replaceAll("/{2,}", "/");
            if (path.isEmpty()) path = "/";
            String query = q < 0 ? "" : rest.substring(q + 1);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = route(ex.getRequestMethod(), path, query, body, ex.getRequestHeaders());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new String[] {"500", TEXT, "Stand-in server error: " + e + "\n"};
        }
        System.err.println(ex.getRequestMethod() + " " + target + " -> " + reply[0]);
        byte[] out = reply[2].getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply[1]);
        ex.sendResponseHeaders(Integer.parseInt(reply[0]), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static String[] route(String method, String path, String query, String body, Headers headers) {
        boolean get = method.equals("GET"), post = method.equals("POST");
        if (get && path.equals("/dbget-bin/www_bget")) return bget(query);
        if (get && path.equals("/dbget-bin/www_btit")) return btit(query);
        if (post && path.equals("/dbget-bin/www_conv")) return convert(body);
        if (get && path.equals("/kegg/expression/expression_table")) return ok(TEXT, catalogue());
        if (post && (path.equals("/kegg-bin/open_colored_pathway_viewer_by_objects")
                || path.equals("/kegg-bin/open_genome_map_viewer")
                || path.equals("/kegg-bin/open_search_brite_viewer"))) {
            return viewer(path, body, headers.getFirst("Content-Type"));
        }
        if (post && path.endsWith("/color2gff.cgi")) return das(body, headers.getFirst("Host"));
        if (get && results.containsKey(path)) return results.get(path);
        return new String[] {"404", HTML, page("Not Found", "<p>No such resource: " + esc(path) + "</p>")};
    }

    static String[] ok(String type, String body) { return new String[] {"200", type, body}; }

    static String page(String title, String body) {
        return "<html><head><title>" + esc(title) + "</title></head><body>\n" + body + "\n</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    /** Query words separated by '+', each percent-decoded. */
    static List<String> words(String query) {
        List<String> out = new ArrayList<>();
        for (String w : query.split("\\+")) if (!w.isEmpty()) out.add(decode(w));
        return out;
    }

    /**
     * A form field of a raw POST body. The program sends its bodies without URL-encoding (newlines
     * and '#' raw); a body with %0A/%0D/%23 and no raw newline is taken as URL-encoded instead.
     * With rest, a raw body's value runs to the end (it may hold '&').
     */
    static String field(String body, String name, boolean rest) {
        boolean encoded = body.indexOf('\n') < 0
                && Pattern.compile("%(0A|0D|23)", Pattern.CASE_INSENSITIVE).matcher(body).find();
        int i = ("&" + body).indexOf("&" + name + "=");
        if (i < 0) return "";
        String v = body.substring(i + name.length() + 1);
        if ((!rest || encoded) && v.indexOf('&') >= 0) v = v.substring(0, v.indexOf('&'));
        return encoded ? decode(v) : v;
    }

    static String orgName(String org) { return orgNames.getOrDefault(org, org); }

    static double ratio(String[] row) {
        double c = Double.parseDouble(row[1]) - Double.parseDouble(row[2]);
        double t = Double.parseDouble(row[3]) - Double.parseDouble(row[4]);
        return (c <= 0 ? 1 : t <= 0 ? 1 : t) / (c <= 0 ? 1 : c);
    }

    static String fmt(double d) { return String.format(Locale.ROOT, "%.3f", d); }

    /** "TAG" in 12 columns, then the value; with wrap, long values go on 12-space continuation lines. */
    static String flat(String tag, String value, boolean wrap) {
        StringBuilder sb = new StringBuilder(String.format("%-12s", tag));
        int col = 0;
        for (String w : value.split(" ")) {
            if (wrap && col > 0 && col + 1 + w.length() > 66) { sb.append("\n            "); col = 0; }
            if (col > 0) { sb.append(' '); col++; }
            sb.append(w);
            col += w.length();
        }
        return sb.append('\n').toString();
    }

    // ------------------------------------------------------------------ GenomeNet

    static Entry findEntry(String id) {
        String bare = id.toLowerCase().startsWith("ex:") ? id.substring(3) : id;
        return entries.get(bare);
    }

    /** www_bget: an EXPRESSION entry as DBGET shows it, or a page about one gene "org:gene". */
    static String[] bget(String query) {
        String id = null;
        for (String w : words(query)) {
            if (!w.startsWith("-") && !w.equalsIgnoreCase("withDATA")) { id = w; break; }
        }
        if (id == null) return ok(HTML, page("DBGET", "<p>No entry was given.</p>"));
        Entry e = findEntry(id);
        if (e != null) return ok(HTML, page("DBGET: ex:" + e.id,
                "<pre>\n<!-- bget:db:ex -->" + esc(entryText(e)) + "</pre>"));
        if (id.indexOf(':') > 0) {
            String body = genePage(id.substring(0, id.indexOf(':')).toLowerCase(), id.substring(id.indexOf(':') + 1));
            if (body != null) return ok(HTML, page("DBGET: " + id, body));
        }
        return ok(HTML, page("DBGET", "<p>No such data was found: " + esc(id) + "</p>"));
    }

    /** The entry from ENTRY to "///"; bget puts it after a leading comment, so the reader's data starts with ENTRY. */
    static String entryText(Entry e) {
        StringBuilder sb = new StringBuilder(flat("ENTRY", e.id, false));
        sb.append(flat("DEFINITION", e.definition, false)).append(flat("ORGANISM", e.org + "  " + orgName(e.org), false));
        sb.append("  CODE      ").append(e.org).append('\n');
        sb.append(flat("CONTROL", e.control, true)).append(flat("TARGET", e.target, true));
        sb.append("  GENE      ORF  CONTROL-SIGNAL  CONTROL-BKG  TARGET-SIGNAL  TARGET-BKG\n");
        for (String[] r : e.rows) sb.append("            ").append(String.join("  ", r)).append('\n');
        return sb.append("///\n").toString();
    }

    static String genePage(String org, String gene) {
        StringBuilder rows = new StringBuilder();
        for (Entry e : entries.values()) {
            if (!e.org.equalsIgnoreCase(org)) continue;
            for (String[] r : e.rows) {
                if (!r[0].equalsIgnoreCase(gene)) continue;
                rows.append("<tr><td><a href=\"/dbget-bin/www_bget?ex:").append(e.id).append("\">ex:")
                        .append(e.id).append("</a></td><td>").append(esc(e.definition)).append("</td>");
                for (int i = 1; i <= 4; i++) rows.append("<td>").append(r[i]).append("</td>");
                rows.append("<td>").append(fmt(ratio(r))).append("</td></tr>\n");
            }
        }
        List<String> outside = new ArrayList<>();
        for (Map.Entry<String, List<String>> c : conversions.entrySet()) {
            if (c.getValue().contains(org + ":" + gene)) outside.add(c.getKey().replace('\t', ':'));
        }
        if (rows.length() == 0 && outside.isEmpty()) return null;
        outside.sort(null);
        return "<h1>" + esc(org + ":" + gene) + "</h1>\n<p>Organism: " + esc(org) + " (" + esc(orgName(org))
                + ")</p>\n<p>Other databases: " + esc(outside.isEmpty() ? "none" : String.join(", ", outside))
                + "</p>\n<table border=\"1\"><tr><th>Entry</th><th>Definition</th><th>Control signal</th>"
                + "<th>Control background</th><th>Target signal</th><th>Target background</th><th>Ratio</th></tr>\n"
                + (rows.length() == 0 ? "<tr><td colspan=\"7\">In no expression entry</td></tr>\n" : rows)
                + "</table>";
    }

    /** www_btit: "gn:<org>; <org>; <full name>" for each known organism asked for. */
    static String[] btit(String query) {
        StringBuilder sb = new StringBuilder("<pre>\n");
        for (String w : words(query)) {
            if (!w.toLowerCase().startsWith("gn:")) continue;
            String org = w.substring(3).toLowerCase();
            if (orgNames.containsKey(org)) sb.append("gn:").append(org).append("; ").append(org).append("; ")
                    .append(esc(orgName(org))).append('\n');
        }
        return ok(HTML, page("DBGET titles", sb.append("</pre>").toString()));
    }

    /** The expression table: ENTRY, DEFINITION, ORGANISM, CONTROL, TARGET and "///" per entry. */
    static String catalogue() {
        StringBuilder sb = new StringBuilder();
        for (Entry e : entries.values()) {
            sb.append(flat("ENTRY", e.id, false)).append(flat("DEFINITION", e.definition, false))
                    .append(flat("ORGANISM", e.org, false)).append(flat("CONTROL", e.control, true))
                    .append(flat("TARGET", e.target, true)).append("///\n");
        }
        return sb.toString();
    }

    /**
     * www_conv: idlist lines "<outside ID> <values>#CONV_LINE_INDEX_S<n>CONV_LINE_INDEX_E". Reply: a
     * title line, the '#' header lines given before the first row (plus "#organism:" if none was
     * given), then for each convertible row "<KEGG ID> <values>#<outside ID>" with the row's marker
     * (one row per KEGG ID when an outside ID converts to several). Other rows are left out.
     */
    static String[] convert(String body) {
        String db = field(body, "dbkey", false).trim().toLowerCase();
        String[] lines = field(body, "idlist", true).split("\r?\n|\r");
        List<String> header = new ArrayList<>(), rows = new ArrayList<>();
        boolean orgGiven = false;
        String org = null;
        int total = 0;
        Pattern marker = Pattern.compile(Pattern.quote(CNV_S) + "(\\d+)" + CNV_E + "\\s*$");
        for (String line : lines) {
            Matcher m = marker.matcher(line);
            String mark = m.find() ? m.group() : "";
            String text = mark.isEmpty() ? line : line.substring(0, m.start());
            if (text.trim().isEmpty()) continue;
            if (text.trim().startsWith("#")) {
                if (!rows.isEmpty() || total > 0) continue;
                header.add(text.trim());
                orgGiven |= text.replaceAll("\\s", "").toLowerCase().startsWith("#organism:");
                continue;
            }
            total++;
            if (text.indexOf('#') >= 0) text = text.substring(0, text.indexOf('#'));
            String[] t = text.trim().split("\\s+", 2);
            String outside = t[0];
            String key = outside.toLowerCase().startsWith(db + ":") ? outside.substring(db.length() + 1) : outside;
            List<String> kegg = conversions.get(db + "\t" + key);
            if (kegg == null) continue;
            for (String k : kegg) {
                if (org == null && k.indexOf(':') > 0) org = k.substring(0, k.indexOf(':'));
                rows.add(k + (t.length > 1 ? " " + t[1] : "") + "#" + outside + mark);
            }
        }
        StringBuilder sb = new StringBuilder("# ID conversion " + db + " -> KEGG: " + rows.size()
                + " row(s) for " + total + " input row(s)\n");
        for (String h : header) sb.append(h).append('\n');
        if (!orgGiven && org != null) sb.append("#organism: ").append(org).append('\n');
        for (String r : rows) sb.append(r).append('\n');
        return ok(TEXT, sb.toString());
    }

    /** The part name to its content, for a multipart/form-data body. */
    static Map<String, String> multipart(String body, String contentType) {
        Map<String, String> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return parts;
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            if (part.startsWith("--")) break;
            int h = part.indexOf("\r\n\r\n");
            int skip = 4;
            if (h < 0) { h = part.indexOf("\n\n"); skip = 2; }
            if (h < 0) continue;
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, h));
            if (!n.find()) continue;
            String content = part.substring(h + skip);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            else if (content.endsWith("\n")) content = content.substring(0, content.length() - 1);
            parts.put(n.group(1), content);
        }
        return parts;
    }

    /** "#rrggbb", "rrggbb", "r,g,b" or a colour name as a CSS colour; "#f00,black" keeps the first. */
    static String css(String colour) {
        String c = colour.trim();
        if (c.matches("#?[0-9A-Fa-f]{6}(,.*)?")) return "#" + c.replaceFirst("^#", "").substring(0, 6);
        if (c.matches("\\d{1,3}\\s*,\\s*\\d{1,3}\\s*,\\s*\\d{1,3}")) return "rgb(" + c.replaceAll("\\s", "") + ")";
        return c.matches("[A-Za-z]+") ? c : "white";
    }

    /** Map, genome map and BRITE viewers: keeps a page listing each object with its colour. */
    static String[] viewer(String path, String body, String contentType) {
        Map<String, String> f = multipart(body, contentType);
        String org = f.getOrDefault("org", "").trim();
        String rule = f.get("paint_rule");
        if (rule == null || org.isEmpty()) {
            return ok(HTML, page("Error", "<p>Error: the fields org and paint_rule are required.</p>"));
        }
        String kind = path.endsWith("pathway_viewer_by_objects") ? "Pathway map"
                : path.endsWith("genome_map_viewer") ? "Genome map" : "BRITE hierarchy";
        StringBuilder rows = new StringBuilder();
        int n = 0;
        for (String line : rule.split("\r?\n")) {
            if (line.trim().isEmpty()) continue;
            String[] t = line.indexOf('\t') >= 0 ? line.split("\t") : line.trim().split("\\s+");
            String object = t[0].trim(), colour = t.length > 1 ? t[t.length - 1].trim() : "";
            String id = object.indexOf(':') < 0 && !org.equals("map") && !org.equals("ko") ? org + ":" + object : object;
            rows.append("<tr><td><a href=\"/dbget-bin/www_bget?").append(esc(id)).append("\">").append(esc(id))
                    .append("</a></td><td style=\"background-color:").append(esc(css(colour)))
                    .append("\">&nbsp;&nbsp;&nbsp;&nbsp;</td><td>").append(esc(colour)).append("</td></tr>\n");
            n++;
        }
        String format = f.containsKey("format") ? "<p>Format: " + esc(f.get("format").trim()) + "</p>\n" : "";
        String result = "/tmp/kegstub-" + counter.incrementAndGet() + ".html";
        results.put(result, ok(HTML, page(kind + " (stand-in) for " + org,
                "<h1>" + kind + " (stand-in)</h1>\n<p>Organism: " + esc(org) + " (" + esc(orgName(org)) + ")</p>\n"
                + format + "<p>" + n + " object(s)</p>\n<table border=\"1\"><tr><th>Object</th><th>Colour</th>"
                + "<th>Value</th></tr>\n" + rows + "</table>")));
        return ok(HTML, "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + result + "\"></head>\n"
                + "<body><a href=\"" + result + "\">Result</a></body></html>\n");
    }

    // ------------------------------------------------------------------ KEGG DAS

    /**
     * color2gff.cgi: body "korg=<org>&data=<gene> <colour>[ <ratio>]" lines. A supported organism
     * gets one line with the URL of a GFF made from the data; any other gets a line starting
     * "Unsupported" followed by one supported organism prefix a line.
     */
    static String[] das(String body, String host) {
        String org = field(body, "korg", false).trim().toLowerCase();
        if (!dasOrgs.contains(org)) {
            return ok(TEXT, "Unsupported organism: " + org + "\n" + String.join("\n", dasOrgs) + "\n");
        }
        StringBuilder gff = new StringBuilder("##gff-version 3\n# KEGG DAS stand-in: organism " + org + "\n");
        for (String line : field(body, "data", true).split("\r?\n")) {
            String[] t = line.trim().split("\\s+");
            if (t[0].isEmpty()) continue;
            String id = t[0].indexOf(':') < 0 ? org + ":" + t[0] : t[0];
            String score = t.length > 2 ? score(t[2]) : ".";
            gff.append(id).append("\tstand-in\tgene\t.\t.\t").append(score).append("\t.\t.\tID=").append(id)
                    .append(";color=").append(t.length > 1 ? t[1] : "").append(score.equals(".") ? "" : ";ratio=" + score)
                    .append('\n');
        }
        String result = "/das/gff/" + counter.incrementAndGet() + ".gff";
        results.put(result, ok(TEXT, gff.toString()));
        return ok(TEXT, "http://" + (host == null ? "das.hgc.jp" : host) + result + "\n");
    }

    /** A ratio written with the client's locale ("1,234.500", "1,500", "1 234,500") as "1234.500". */
    static String score(String s) {
        String v = s.replaceAll("[\\s\\u00a0\\u202f']", "");
        if (v.indexOf(',') >= 0 && v.indexOf('.') >= 0) {
            v = v.lastIndexOf(',') > v.lastIndexOf('.') ? v.replace(".", "").replace(',', '.') : v.replace(",", "");
        } else {
            v = v.replace(',', '.');
        }
        try { return fmt(Double.parseDouble(v)); } catch (NumberFormatException e) { return "."; }
    }
}

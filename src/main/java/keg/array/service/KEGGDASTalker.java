/*
 * Sends gene coloring rules to a fixed DAS conversion CGI and opens the resulting URL in a
 * browser. The getMap_keggdas overloads write space-separated "gene class [score]" lines into a
 * form body, and getMap_keggdasImp posts it through get_GenomeMap_keggdas. That method picks the
 * result line and collects the other plain lines into a static supported-organism list. On an
 * unsupported reply, a dialog can show that list in a Support_orglist_Frame centred on the frame
 * from setFrame. setFrame must therefore run first.
 */
package keg.array.service;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JOptionPane;

import keg.array.KegArray;
import keg.array.controller.KegArrayFrame;
import keg.array.util.BrowserOpener;

public class KEGGDASTalker {
    /**
     * Rebuilt on each post from reply lines that are not URLs, Unsupported lines, tags or
     * Content-Length headers.
     */
    private static ArrayList listOfOrg_at_lastResult;

    /**
     * Parent of the dialogs and source of the organism name. It is null until setFrame runs, and
     * the Unsupported branch dereferences it.
     */
    private static KegArrayFrame frame;
    public static void setFrame(KegArray ka, KegArrayFrame f){
        frame = f;
    }

    /**
     * Each gene becomes "gene class" on its own line. class_base is read by the same index, so it
     * needs at least genes.length entries.
     */
    public static void getMap_keggdas(String org, String[] genes, String[] class_base){
        StringBuffer paint_rule = new StringBuffer();
        for(int i=0; i<genes.length; i++){
            paint_rule.append(genes[i]);
            paint_rule.append(' ');
            paint_rule.append(class_base[i]);
            paint_rule.append('\n');
        }
        // The data is appended as raw text, spaces and newlines included, after the data= key.
        String prm = "korg=" + org + "&"
                + "data=" + paint_rule.toString();

        String url = "http://das.hgc.jp/kegarray/color2gff.cgi";

        getMap_keggdasImp(url, prm);
    }

    public static void getMap_keggdas(String org, String[] genes, String[] class_base, float[] score){
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        // Scores always carry exactly three fraction digits, e.g. 1.5f gives "1.500", with a dot
        // for the decimals and no grouping in any locale, e.g. 1234.5f gives "1234.500".
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(3);
        nf.setMinimumFractionDigits(3);
        StringBuffer paint_rule = new StringBuffer();
        // score is read by the same index, so each line reads e.g. "gene class 1.500".
        for(int i=0; i<genes.length; i++){
            paint_rule.append(genes[i]);
            paint_rule.append(' ');
            paint_rule.append(class_base[i]);
            paint_rule.append(' ');
            paint_rule.append(nf.format(score[i]));
            paint_rule.append('\n');
        }
        String prm = "korg=" + org + "&"
                + "data=" + paint_rule.toString();

        getMap_keggdasImp("http://das.hgc.jp/kegarray/color2gff.cgi", prm);
    }

    private static void getMap_keggdasImp(String url, String prm){
        String result_url = get_GenomeMap_keggdas(url, prm);
        // Nothing is opened when the post failed (already reported) or no URL came back. A reply
        // starting with "Unsupported" is shown as an error. Any other result is treated as a URL.
        if (result_url == null) {
            return;
        }
        // Taken when get_GenomeMap_keggdas returned an Unsupported line instead of a URL.
        if (result_url.indexOf("Unsupported")==0) {
            String[] options = {"show list", "OK"};
            int dialogAnsewer = JOptionPane.showOptionDialog(
                    frame,
                    "Unsupported organism : "+frame.getOrganism("single")+"\n"
                            + "Look at the list of the supported organisms.",
                    "Error:",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[1]
            );
            // Index 0 is "show list". Choosing OK or closing the dialog opens nothing.
            if (dialogAnsewer == 0) {
                // Converts the organisms collected during the post that produced this reply into
                // the String array the list needs.
                ArrayList buf = new ArrayList(listOfOrg_at_lastResult);
                String[] orgl = new String[buf.size()];
                for (int i = 0; i < buf.size(); i++) {
                    orgl[i] = (String) buf.get(i);
                }
                Support_orglist_Frame s_orglist_frame = new Support_orglist_Frame(orgl);
                s_orglist_frame.setTitle("Supported organism");
                s_orglist_frame.setSize(300, 500);

                Point ins_point = frame.getLocation();
                Dimension ins_size = frame.getSize();
                Dimension pos_size = s_orglist_frame.getSize();
                // Centres the list over the frame, e.g. frame x 100, width 800 and list width 300
                // give 100+400-150=350. Only x is clamped at zero.
                int pos_x = ins_point.x
                        + (ins_size.width / 2)
                        - (pos_size.width / 2);
                if (pos_x < 0) {
                    pos_x = 0;
                }
                int pos_y = ins_point.y
                        + (ins_size.height / 2)
                        - (pos_size.height / 2);
                s_orglist_frame.setLocation(pos_x, pos_y);
                s_orglist_frame.setVisible(true);
            }
        }else{
            URL url_cgi = null;
            try {
                // A reply that is not a valid URL is only printed to the console.
                url_cgi = new URL(result_url);
                if(url_cgi!=null){
                    BrowserOpener.showURL(url_cgi);
                }
            } catch (MalformedURLException e1) {
                System.out.println("KEGGDASTalker");
                e1.printStackTrace();
            }
        }
    }

    /**
     * Posts prm and reads the reply. With no Unsupported line it returns the last line starting
     * with http. Once an Unsupported line is seen, that line is the result and reading stops at
     * the next http line. It returns null when no such line comes, or after a failure shown before
     * any was read.
     */
    public static String get_GenomeMap_keggdas(String url, String prm){
        BufferedReader br = null;
        String result_url=null;
        int flag =0;
        URLConnection objURLConnection = null;

        try {
            URL target = new URL(url);
            objURLConnection = target.openConnection();
            objURLConnection.setDoOutput(true);
            PrintWriter os = new PrintWriter(objURLConnection.getOutputStream());
            os.print(prm);
            os.close();

            br = new BufferedReader(new InputStreamReader(objURLConnection.getInputStream()));
            String line = null;

            listOfOrg_at_lastResult = new ArrayList();
            while ((line = br.readLine()) != null){
                // Lines are classified by prefix: http marks a URL, Unsupported marks a failure,
                // and any other line not starting with "<" or "Content-Length:" is taken as an
                // organism entry.
                if(line.indexOf("http")!=0){
                    if(line.indexOf("Unsupported")==0){
                        flag = 1;
                        result_url = line;
                    }else if (line.indexOf("<")!=0
                            && line.indexOf("Content-Length:")!=0){
                        listOfOrg_at_lastResult.add(line);
                    }
                }else if(flag==0){
                    result_url = line;
                }else if(flag ==1){
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            showEroorMessage(e);
        }
        return result_url;
    }

    /**
     * Same report as GenomeNetTalker.showEroorMessage, but naming the fixed DAS server.
     */
    public static void showEroorMessage(Exception e){
        String serverName = "http://das.hgc.jp";

        if(System.getProperty("http.proxySet") != null){
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if(proxyPort==null){
                proxyPort = "80";
            }
            serverName += " / "+ proxyHost+":"+ proxyPort;
        }

        String eeClass = e.getClass().toString();
        String className = eeClass.substring(eeClass.lastIndexOf(".")+1);

        JOptionPane.showMessageDialog(null,
                className+": "+e.getMessage()+"\n("+ serverName +")",
                "WARNING", JOptionPane.WARNING_MESSAGE
        );
    }

    private static String join(String delimiter, String[] data){
        StringBuffer tReturn = new StringBuffer();

        for(int i=0; i<data.length; i++){
            tReturn.append(data[i]);
            if(i<data.length-1){
                tReturn.append(delimiter);
            }
        }

        return tReturn.toString();
    }

    private static String BLACK = "black";
    private static String GRAY = "gray";

    /**
     * Colour values in #RRGGBB form, public for callers.
     */
    public static String H_RED = "#FF0000";
    public static String H_MAGENTA = "#FF00FF";
    public static String H_PINK = "#FFC0CB";
    public static String H_ORANGE = "#FFA500";

    public static String H_YELLOW = "#FFFF00";
    public static String H_GREEN = "#00FF00";
    public static String H_CYAN = "#00FFFF";
    public static String H_BLUE = "#0000FF";

    public static String H_BLACK = "#000000";
    public static String H_GRAY = "#808080";


}

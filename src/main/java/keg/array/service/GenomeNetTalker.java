/*
 * Talks to a genome web server. It posts gene coloring rules to pathway, genome map and hierarchy
 * viewers, opens entry pages in a browser, and reads entry and title text by scraping the lines
 * between pre tags. The paint methods join paired arrays into tab-separated lines and pass them to
 * Multipart_Formdata_CGITalker under a key ending in @file. They then prefix the server to the
 * relative result path it returns. Servers come from PropertiesManager keys or from fixed fields.
 * The instance methods implement IServerTalker by delegating to static overloads, and the posting
 * methods show an IOException in a dialog and then return null.
 */
package keg.array.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import keg.array.util.BrowserOpener;
import keg.array.util.PropertiesManager;

public class GenomeNetTalker implements IServerTalker{

    /**
     * Default mapping prefix. It includes the scheme, so every path appended to it must begin with
     * a slash.
     */
    private static String MAPPINGCGI_URLPrefix_init = "http://www.genome.jp";
    /**
     * Host name only, without a scheme; showBget adds the scheme itself.
     */
    private static String BGETSERVER_NAME = "www.genome.jp";
    /**
     * Set by setPrivateMode and never cleared. Only showBget reads it, to route two organism codes
     * to their own data-view pages.
     */
    private boolean privateMode = false;

    /**
     * Per-instance mapping prefix read by get_GenomeMap and getServerName. color_Pathway_By_Genes
     * uses the ResourceServer property instead.
     */
    private String MAPPINGCGI_URLPrefix = MAPPINGCGI_URLPrefix_init;

    /**
     * Unlike the other paths this one has no leading slash, so getBget keeps the trailing slash of
     * its server to separate host and path.
     */
    private static String BGET_PATH = "dbget-bin/www_bget?";
    /**
     * Appended directly after the ResourceServer property in getBtit, so that property has to end
     * without a slash.
     */
    private static String BTIT_PATH = "/dbget-bin/www_btit?";

    private static String HTEXT_PATH = "/kegg-bin/open_htext_viewer";
    /**
     * Used by showHtext, which first trims a trailing slash from the server so the two join with
     * exactly one slash.
     */
    private static String HTEXT_SEARCH_PATH = "/kegg-bin/open_search_brite_viewer";

    public GenomeNetTalker() {
        super();
    }

    public void setPrivateMode(){
        privateMode = true;
    }

    private static ArrayList getListOrganisms_FromNet(Object talker) {
        ArrayList orgList = new ArrayList();
        return orgList;
    }


    /**
     * IServerTalker entry: resolves the server from the ResourceServer property and defers to the
     * static overload.
     */
    public URL color_Pathway_By_Genes(String org, String[] genes, String[] background) {
        return color_Pathway_By_Genes(PropertiesManager.getProperties("ResourceServer"),org,genes,background);
    }

    /**
     * Returns an absolute URL for a coloured pathway page. It returns null when the arrays differ
     * in length or are empty, when the helper yields null, or after an IOException has been shown.
     * Each index gives one line, e.g. genes {a,b} with backgrounds {red,blue} give "a<TAB>red" and
     * "b<TAB>blue".
     */
    public static URL color_Pathway_By_Genes(String server, String org, String[] genes, String[] background) {
        URL cgiUrl = null;

        // Genes and values are paired by index, so unequal lengths are refused, and an empty list
        // stops before any network access.
        if(genes.length!=background.length || genes.length==0){
            return null;
        }

        // The server value must include its scheme and no trailing slash, because the path brings
        // its own leading slash.
        String cgiUrl_str = server+"/kegg-bin/open_colored_pathway_viewer_by_objects";
        try {
            cgiUrl= new URL(cgiUrl_str);
        }catch(MalformedURLException e) {
            JOptionPane.showMessageDialog(new JFrame(),
                    "Malformed URL Exception occur.","WARNING",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        }
        try {
            Hashtable sendingData = new Hashtable();

            sendingData.put("org", org);
            StringBuffer paint_rule = new StringBuffer();
            for(int i=0; i<genes.length; i++){
                paint_rule.append(genes[i]);
                paint_rule.append('\t');
                paint_rule.append(background[i]);
                paint_rule.append("\n");
            }
            // The @file suffix makes the multipart helper send this value as a file part named
            // paint_rule rather than as a plain field.
            sendingData.put("paint_rule@file",paint_rule.toString());

            String resultURL = Multipart_Formdata_CGITalker.sendDataAndGetResultURL(
                    cgiUrl, sendingData);
            if(resultURL==null){
                return null;
            }

            // The CGI answers with a server-relative path, so the same server is put in front to
            // make it absolute.
            String resultURL_str = server+resultURL;

            return new URL(resultURL_str);
        }catch(IOException e) {
            GenomeNetTalker.showEroorMessage(e);
        }
        return null;
    }

    /**
     * Uses this instance's mapping prefix, not the ResourceServer property.
     */
    public URL get_GenomeMap(String org,String[] genes, String[] class_base){
        return get_GenomeMap(MAPPINGCGI_URLPrefix, org,genes,class_base);
    }

    /**
     * Same flow as color_Pathway_By_Genes but against the genome map viewer, with class_base
     * supplying the second column of each line. It returns null under the same conditions.
     */
    public static URL get_GenomeMap(String server, String org,String[] genes, String[] class_base){
        URL cgiUrl = null;
        if(genes.length!=class_base.length || genes.length==0){
            return null;
        }

        String cgiUrl_str = server+"/kegg-bin/open_genome_map_viewer";
        try {
            cgiUrl= new URL(cgiUrl_str);
        }catch(MalformedURLException e) {
            JOptionPane.showMessageDialog(new JFrame(),
                    "Malformed URL Exception occur.","WARNING",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        }
        try {
            Hashtable sendingData = new Hashtable();

            sendingData.put("org", org);
            StringBuffer paint_rule = new StringBuffer();
            for(int i=0; i<genes.length; i++){
                paint_rule.append(genes[i]);
                paint_rule.append('\t');
                paint_rule.append(class_base[i]);
                paint_rule.append("\n");
            }
            sendingData.put("paint_rule@file",paint_rule.toString());

            String resultURL = Multipart_Formdata_CGITalker.sendDataAndGetResultURL(
                    cgiUrl, sendingData);
            if(resultURL==null){
                return null;
            }

            String resultURL_str = server+resultURL;

            return new URL(resultURL_str);

        }catch(IOException e) {
            GenomeNetTalker.showEroorMessage(e);
        }
        return null;
    }

    /**
     * 指定された遺伝子のBgetページをブラウザに表示する。
     * @param geneId
     */
    public void showBget(String geneId){
        // An id that starts with a colon has an empty organism part, e.g. ":b0001", so the user is
        // asked to set the organism and nothing opens. An id with no colon passes this check.
        if(geneId.indexOf(':')==0){
            JOptionPane.showMessageDialog(
                    new JFrame(),"Organism unknow. Please set organism filed.",
                    "WARNING", JOptionPane.WARNING_MESSAGE
            );
            return;
        }
        String url = "";
        // Splits "org:gene" into its halves. The two special organisms in private mode read
        // org_gene[1], so their ids need a colon.
        String[] org_gene = geneId.split(":");

        // Only in private mode do the codes bsu and syn, matched exactly and case-sensitively, go
        // to dedicated pages. Every other case opens the standard entry page with the whole id.
        if(privateMode){
            if(org_gene[0].compareTo("bsu")==0){
                url = "http://bacillus.genome.jp/bsorf-bin/BSORF_data_view.pl?ACCESSION=" +org_gene[1];
            }else if(org_gene[0].compareTo("syn")==0){
                url = "http://cyano.genome.jp/cgi-bin/CYORF_data_view.pl?ORG="+ org_gene[0] +
                        "&ACCESSION="+org_gene[1]+ "&source=OPEN";
            }else{
                url = "http://"+ BGETSERVER_NAME +"/dbget-bin/www_bget?"+ geneId;
            }
        } else{
            url = "http://"+ BGETSERVER_NAME +"/dbget-bin/www_bget?"+ geneId;
        }

        try {
            // Only a malformed address is caught and reported here; opening the page is left to
            // BrowserOpener.
            BrowserOpener.showURL(new URL(url));
        } catch (MalformedURLException e1) {
            JOptionPane.showMessageDialog(
                    new JFrame(),
                    "Malformed URL Exception occur ("+ url + ").",
                    "WARNING", JOptionPane.WARNING_MESSAGE
            );
        }

    }

    /**
     * Keggに登録されている生物種のリストを返す。
     * @return
     */
    public  ArrayList getListOrganisms() {
        return getListOrganisms_FromNet(this);
    }

    /**
     * network接続メソッド。
     *
     * @param queryString
     * @return
     * @throws Exception
     */
    public static BufferedReader getBconv( String queryString ) throws Exception{
        /*
         * 関連クラスを設定する
         */
        URLConnection		objConn	= null;
        // Posts queryString to the ConversionActionTarget property address and returns a reader
        // over the reply. Failures propagate to the caller, which must close the reader.
        InputStream			objIstr	= null;
        PrintStream			objOstr = null;

        /*
         * 関連クラスを作成する
         */
        objConn = (new URL( PropertiesManager.getProperties("ConversionActionTarget") )).openConnection();
        // Output must be enabled before getOutputStream is called, so that queryString is sent as
        // the request body.
        objConn.setDoOutput( true );
        /*
         * データを送る。
         */
        objOstr = new PrintStream( objConn.getOutputStream() );

        objOstr.print( queryString );
        // Closing the stream completes the body before the response is requested.
        objOstr.close();
        /*
         * レスポンスを受け取る。
         */
        objIstr = objConn.getInputStream();
        /*
         * 取得したデータの編集
         */
        return new BufferedReader( new InputStreamReader( objIstr ) );
    }

    /**
     * htext(brite hierarchy)を網羅的に取得する。
     * @param ko
     * @param org
     * @param map_data
     * @return URL
     */
    public static URL showHtext(String ko, String org, String map_data){
        URL cgiUrl = null;

        // Any empty argument returns null without contacting the server; a null argument throws
        // here.
        if(ko.length()==0 || org.length()==0 || map_data.length()==0){
            return null;
        }

        Hashtable sendingData = new Hashtable();
        String server = PropertiesManager.getProperties("ResourceServer");
        // Removes one trailing slash so that, e.g., "host/" plus "/path" becomes "host/path".
        if (server.endsWith("/") && HTEXT_SEARCH_PATH.startsWith("/")) {
            server = server.substring(0, server.length()-1);
        }
        String cgiUrl_str = server+HTEXT_SEARCH_PATH;
        try {
            cgiUrl= new URL(cgiUrl_str);
        }catch(MalformedURLException e) {
            JOptionPane.showMessageDialog(null,e.getMessage(),
                    "WARNING", JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        }
        try {
            sendingData.put("paint_rule@file",map_data);
            sendingData.put("org",org);
            // The map data goes unchanged as a file part, and org and format=matched go as plain
            // fields.
            sendingData.put("format","matched");
            String resultURL = Multipart_Formdata_CGITalker.sendDataAndGetResultURL(cgiUrl,sendingData);
            if(resultURL==null){
                return null;
            }
            // The trimmed server is reused so the relative result path joins with a single slash.
            return new URL(server + resultURL);
        }catch(IOException e) {
            GenomeNetTalker.showEroorMessage(e);
        }

        return null;
    }

    /**
     * Shows a warning with the exception's simple class name, its message and the ResourceServer
     * value. When the http.proxySet system property exists it also adds the proxy host and port,
     * showing 80 if no port is set.
     */
    public static void showEroorMessage(Exception e){
        String serverName = PropertiesManager.getProperties("ResourceServer");

        if(System.getProperty("http.proxySet") != null){
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if(proxyPort==null){
                proxyPort = "80";
            }
            serverName += " / "+ proxyHost+":"+ proxyPort;
        }

        String eeClass = e.getClass().toString();
        // Keeps the text after the last dot of Class.toString, e.g. "class java.io.IOException"
        // gives "IOException".
        String className = eeClass.substring(eeClass.lastIndexOf(".")+1);

        JOptionPane.showMessageDialog(null,className+": "+e.getMessage()+"\n("+serverName+")",
                "WARNING", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Returns the mapping prefix, not the ResourceServer property that several static methods use.
     */
    public String getServerName() {
        return MAPPINGCGI_URLPrefix;
    }
    /**
     * Fetches the entry page for id with the -s and withDATA options and returns the text of its
     * pre block. It returns null when that block holds no lines, and network errors propagate.
     */
    public static String  getBget( String id )throws Exception{

        String response = null;

        /*
         * INPUT-STREAM
         */
        InputStream			objInStr = null;
        InputStreamReader	objInStrR = null;
        BufferedReader		objBuffR = null;


        /*
         * INITIALIZING URL
         */

        String server = "http://www.genome.jp/";
            // BGET_PATH has no leading slash, so this test is false and the server's own trailing
            // slash separates host and path.
            if (server.endsWith("/") && BGET_PATH.startsWith("/")) {
                server = server.substring(0, server.length()-1);
            }

        /*
         * CALL URL
         */
        URL objUrl = new URL( server + BGET_PATH + "-s+" + id + "+withDATA" );
        URLConnection objCon = objUrl.openConnection();
        objCon.connect();
        /*
         * GET INPUT STREAM
         */

        objInStr = objCon.getInputStream();
        objInStrR = new InputStreamReader( objInStr );
        objBuffR = new BufferedReader( objInStrR );


        /*
         * ready variable
         */
        StringBuffer	objStrBuff = null;
        String 			line 		= "";
        boolean 		isTarget 	= false;


        // Lines are skipped until one starts with <pre>, ignoring case. Reading stops at the first
        // line starting with </pre>.
        while ( ( line = objBuffR.readLine() ) != null ) {
            String lowerLine = line.toLowerCase();
            //PRE-TAGを開始しているかどうかチェック
            if ( !isTarget ) {
                if ( lowerLine.startsWith( "<pre>" ) ) {
                    isTarget = true;
                }
                continue;
            }
            /*
             * ここまで開始
             */
            /*
             * PRE-TAG終了チェック
             */
            if ( lowerLine.startsWith( "</pre>" ) ) {
                /*
                 * 全ての読み込み終了
                 */
                break;
            }
            /*
             * リンクを使いたいがため、<!--データが先頭行から開始されていることを利用
             */
            if ( lowerLine.startsWith( "<!--")  ) {
                // A data line that begins with an HTML comment restarts the buffer with the text
                // after its last "-->", dropping earlier lines. The full line is then appended as
                // well, e.g. "<!-- x -->ENTRY" gives "ENTRY\n<!-- x -->ENTRY".
                String subLine = line.substring( lowerLine.lastIndexOf( "-->" ) + 3 );
                objStrBuff = new StringBuffer( subLine );
            } else if ( objStrBuff == null ) {
                // Data with no leading comment starts the buffer as an empty comment line would.
                objStrBuff = new StringBuffer();
            }
            // Each data line is preceded by a newline, so text built without a comment line starts
            // with a newline.
            objStrBuff.append( "\n" ).append( line );
        }

        if ( objBuffR != null ) objBuffR.close();
        if ( objInStrR != null ) objInStrR.close();
        if ( objInStr != null ) objInStr.close();
        /*
         * 正常終了
         */
        if ( objStrBuff != null ) response = objStrBuff.toString();
        return response;
    }

    /**
     * 生物種のフルネームを取得する。
     * @param gn
     * @return 生物種のフルネーム
     */
    public static String orgNameLong(String gn){
        // Looks up the title for "gn:" plus the code and keeps what follows its first semicolon;
        // without one, indexOf gives -1 and the whole title is kept. A failed lookup is printed
        // and returns null.
        String orgNameLong = null;
        try {
            orgNameLong = getBtit("-n+gn:"+gn);
        } catch (Exception e) {
            System.out.println("GenomeNetTalker getBtit:");
            e.printStackTrace();
        }
        if(orgNameLong!=null){
            orgNameLong = orgNameLong.substring(orgNameLong.indexOf(";")+1);
        }
        return orgNameLong;
    }

    /**
     * String bgetで使える形式から、読み込み済みのBufferedReaderに変換する。
     * @param bget
     * @return
     * @throws Exception
     */
    public static BufferedReader cnvBget( String bget )
            throws Exception{
        // The whole entry is fetched first, so reading the returned reader needs no network. A
        // missing entry returns null.
        String bgetResult = getBget(bget);
        if(bgetResult==null){
            return null;
        }
        StringReader sReader = new StringReader(bgetResult);
        return new BufferedReader(sReader);
    }





    /**
     * 入力値がkeggsのエントリかどうかを返す。
     * @param str
     * @return
     * @throws Exception
     */
    public boolean isKeggsEntry(String str ) throws Exception
    {
        // Network failures propagate as exceptions rather than counting as a non-entry.
        boolean	     isKEGG = false;

        String body = getBget( str );

        // An entry counts only when some text was extracted, it is non-empty and does not begin
        // with a space.
        if (body != null && !body.startsWith(" ") && !body.equals("")){
            isKEGG =  true;
        }

        return isKEGG;
    }


    /**
     * Btitインタフェース
     * @param geneID
     * @return String
     * @throws Exception
     */
    public static String getBtit(String geneID) throws Exception {
        // Returns the trimmed text after the first semicolon of the first line after the line
        // containing <pre>, e.g. "abc; Some title" gives "Some title". It returns null when that
        // block is empty or absent. Unlike getBget, the tags are matched case-sensitively anywhere
        // in the line.
        String	result		= null;
        /*
         * PRE-TAG START FLAG
         */
        boolean	isTarget	= false;
        /*
         * STREAM・READER
         */
        InputStream			objInStr		= null;
        InputStreamReader	objInStrR		= null;
        BufferedReader 		objBuffR		= null;
        /*
         * VARIABLE
         */
        String				line 			= "";
        /*
         * CONNECTION
         */

        URL tempUrl = new URL( PropertiesManager.getProperties("ResourceServer") + BTIT_PATH + geneID );
        URLConnection objCon = tempUrl.openConnection();
        objCon.connect();
        /*
         * GET STREAM
         */
        objInStr = objCon.getInputStream();
        /*
         * STREAM-READER
         */
        objInStrR = new InputStreamReader( objInStr );
        /*
         * BUFFERED-READER
         */
        objBuffR = new BufferedReader( objInStrR );
        /*
         * READ LINES
         */
        while ( ( line = objBuffR.readLine() ) != null ) {
            /*
             * PRE-TAG チェック
             */
            if ( line.indexOf( "<pre>" ) != -1 ) {
                /*
                 * PRE-TAG 開始
                 */
                isTarget = true;
                continue;
            }
            /*
             * PRE-TAG 開始されるまで読み飛ばす
             */
            if ( !isTarget ) {
                continue;
            }
            /*
             * PRE-TAG終了
             */
            if ( line.indexOf( "</pre>" ) != -1 ) {
                /*
                 * 全ての読み込み完了
                 */
                break;
            }
            // With no semicolon, index is -1 and the whole trimmed line is kept. Only this first
            // data line is used.
            int index = line.indexOf(";");
            result = line.substring(index + 1).trim();
            break;
        }
        /*
         * CLOSE
         */
        if ( objBuffR != null ) objBuffR.close();
        if ( objInStrR != null ) objInStrR.close();
        if ( objInStr != null ) objInStr.close();
        /*
         * 正常終了
         */
        return result;
    }

    /**
     * Pairs a fixed heading with the exception message, which may be null.
     */
    public static String[] getErrMsg(Exception e) {
        String[] msg = new String[2];
        String m = e.getMessage();

        msg[0] = "Network connection error.";
        msg[1] = m;

        return msg;
    }
}

/*
 * Builds a multipart/form-data body from a table of string fields, posts it and extracts the
 * result URL from the reply. sendDataAndGetResultURL is the only public entry. It renders each
 * entry as a section, appends the closing boundary, posts the body as UTF-8 and returns the text
 * between "url=" and the next double quote. Keys ending in @file become file parts named by the
 * text before "@", and other keys become plain fields. A reply that is empty or lacks the marker
 * raises IOException, so the method never returns null.
 */
package keg.array.service;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * multipart形式のデータを送信するクラス。
 */
public class Multipart_Formdata_CGITalker {

  private static String CRLF = "\r\n";
  
  public static String sendDataAndGetResultURL(
		  URL cgiUrl, 
		  Hashtable sendData
		  ) throws IOException{
	  
    String responce;
    // Stored with two leading dashes, as each part line uses it; the Content-Type header gets it
    // without them through substring(2).
    String boundary = "--0xKhTmLbOuNdArY";
    
    String request = createSendingMessage(sendData, boundary);
    
    if(request.length()<= 0){
      throw new IOException("Request value is empty.");
    }
    
    responce = post(cgiUrl,
		    "multipart/form-data; boundary=" + boundary.substring(2), 
		    request);

    
    if( responce.length() == 0 ){
      throw new IOException("Responce value is empty.");
    }
    return getURLPart(responce);
  }

//--------------------------------- 以降、Privateメソッド --------------------------------

  /**
   * URL部分を取り出す。
   * @param responce
   * @return url
   * @throws IOException
   */
  private static String getURLPart( String responce ) throws IOException{
    String url = null;
    String searchWord = "url=";
    int startPosision = responce.indexOf(searchWord);
    // The quote search starts after the marker, e.g. content="0; url=p/a.html" yields "p/a.html".
    // When the marker is missing the start index is -1, which the check below turns into an
    // IOException.
    int endPosision = responce.indexOf('\"', startPosision + searchWord.length());

    if(startPosision!= -1 && endPosision!= -1 ){
      url = responce.substring(
        startPosision + searchWord.length(), endPosision
      );
    }else{
      throw new IOException("Request is failed.");
    }

    return url;
  }

  /**
   * Hashtable key order is unspecified, so parts may appear in any order. Every key and value must
   * be a String, or the casts fail.
   */
  private static String createSendingMessage(Hashtable dataCollection, String boundary) {
    StringBuffer sbRequest = new StringBuffer();

    //送信データからリクエスト文を作成する。
    Enumeration enumKey = dataCollection.keys();
    String key;
    String setValue;
    while(enumKey.hasMoreElements()){
      key = (String)enumKey.nextElement();
      setValue = (String)dataCollection.get(key);

      // E.g. "paint_rule@file" becomes a file part named paint_rule.
      if( key.endsWith("@file") ){
        sbRequest.append(
          createFileSection(key.split("@")[0], setValue, boundary)
        );
      }else{
        sbRequest.append(
          createStringSection(key, setValue, boundary)
        );
      }
    }

    //リクエストの終端
    sbRequest.append(boundary+"--"+CRLF);
    return sbRequest.toString();
  }

  /**
   * multipart形式のファイルデータを作成する。
   * @param filename
   * @param data
   * @param boundary
   * @return
   */
  private static String createFileSection(
    String filename, String data, String boundary
  ) {
    // Uses the part name as both field name and file name and marks the content
    // application/octet-stream. The blank line after the headers separates them from the data.
    StringBuffer sbBuffer = new StringBuffer();

    //データ部分の開始
    sbBuffer.append( boundary );
    sbBuffer.append( CRLF );

    //content-dispositionエントリ
    sbBuffer.append("Content-Disposition: form-data;");
    sbBuffer.append(" name=\""+filename+"\";");
    sbBuffer.append(" filename=\""+filename+"\"");
    sbBuffer.append(CRLF);
    //content-typeエントリ
    sbBuffer.append("Content-Type: application/octet-stream");
    sbBuffer.append(CRLF);
    //データ
    sbBuffer.append(CRLF);
    sbBuffer.append(data);

    // This CRLF comes before the next boundary line, so the data itself ends where the caller's
    // string ends.
    sbBuffer.append(CRLF);

    return sbBuffer.toString();
  }

  /**
   * multipart形式の文字列データを作成する。
   * @param name
   * @param data
   * @param boundary
   * @return
   */
  private static String createStringSection(
    String name, String data, String boundary
  ) {
    // Same layout as a file part but with no filename or Content-Type, so the server reads it as a
    // plain field.
    StringBuffer sbBuffer = new StringBuffer();

    //データ部分の開始
    sbBuffer.append( boundary );
    sbBuffer.append( CRLF );

    //content-dispositionエントリ
    sbBuffer.append("Content-Disposition: form-data; name=\""+name+"\"");
    sbBuffer.append(CRLF);

    //データ
    sbBuffer.append(CRLF);
    sbBuffer.append(data);

    sbBuffer.append(CRLF);

    return sbBuffer.toString();
  }
  

  /**
   * Writes strDat as UTF-8 and reads the whole reply as UTF-8, adding CRLF after every line. An
   * empty reply comes back as "".
   */
  private static String post(URL url, String type, String strDat )
      throws IOException {
    String cgiResponse = "";
    
    BufferedWriter oos = null;
    
    URLConnection con = url.openConnection();
    // Caching is turned off so every call reaches the server.
    con.setUseCaches(false);
    // コンテントタイプを設定
    con.setRequestProperty( "Content-type", type );
    con.setDoInput( true );
    con.setDoOutput( true );

    // オブジェクトを出力します。
    oos = new BufferedWriter( 
        new OutputStreamWriter( con.getOutputStream(), "UTF-8" )
        );
          
    oos.write( strDat );
    oos.close();
      
    BufferedReader ois = null;
    // ＣＧＩからのレスポンスを受け取ります。
    String sLine = "";
    ois = new BufferedReader( 
        new InputStreamReader( con.getInputStream(), "UTF-8" )
        );
    while( (sLine = ois.readLine()) != null ) {
      cgiResponse = cgiResponse + sLine + CRLF;
    }
    ois.close();
    
    return cgiResponse;
  }
}//class

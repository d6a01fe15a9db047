/*
 * Opens a URL in an external browser. A string that cannot be parsed as a URL is retried with
 * targetBaseCode prepended. A URL that begins with REPLACEKEY_FOR_BASECODE has that prefix swapped
 * for targetBaseCode. When the mrj.version system property is set, the Mac OS X file utilities are
 * tried through reflection. Otherwise, or if that fails, browserProgram is used as a command
 * template whose URLKEY token is replaced by the percent-encoded URL. browserProgram and
 * targetBaseCode are static, so the setters affect every later call in the process.
 */
package keg.array.util;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.nio.charset.Charset;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * ブラウザの起動を扱う
 */
public class BrowserOpener {
	private static boolean MAC_OS_X = (System.getProperty("mrj.version") != null);

	private final static String URLKEY = "__URL__";

	public final static String REPLACEKEY_FOR_BASECODE = "http://BROWSEROPENER.KEG";
	
	// URLKEY を URL で置き換えて実行するコマンド
	private static String browserProgram = "cmd /c start \"\" "+"\""+URLKEY+"\"";
	 
	private static String targetBaseCode = "http://www.genome.jp";

	// コマンドにそのまま渡せる URL の文字
	private final static String URL_CHARS =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=%";
	
	/**
	 * url as String.
	 * URL として解釈できない場合は targetBaseCode を前に付けて補完する
	 * 例：/kegg/ → http://www.genome.jp/kegg/
	 */
	public static void showURL(String urlAddress){
		try{
			URL url = new URL(urlAddress);
			showURL(url);
		}
		catch (MalformedURLException e) {
			String urlString = targetBaseCode +  urlAddress;
			
			try{
				URL url = new URL(urlString);
				showURL(url);
			}
			catch (MalformedURLException e2) {
				JOptionPane.showMessageDialog(
						new JFrame(),
						"Malformed URL Exception occur(" + urlString +").",
						"Error:", JOptionPane.WARNING_MESSAGE);				
			}
		}
	}
	
	public static boolean showURL(URL theURL){
		if (theURL.toExternalForm().startsWith(REPLACEKEY_FOR_BASECODE)){
			String urlAddress = theURL.toExternalForm().replaceAll(REPLACEKEY_FOR_BASECODE, targetBaseCode);
		
				try {
					theURL = new URL(urlAddress);
				} 
				catch (MalformedURLException e) {
					e.printStackTrace();
				}
		}
		
		if (MAC_OS_X) {
			try {						
				Class<?> mrjFileUtilsClass = Class.forName("com.apple.mrj.MRJFileUtils");

				Method openURL = mrjFileUtilsClass.getMethod("openURL",
						new Class[] { String.class });

				openURL.invoke(null, new Object[] { theURL.toString() });
				return true;
			} catch (Exception e) {
				System.err.println("Can't open url.");
				e.printStackTrace();
			}
		}

		// 設定されたブラウザのプログラムで開く
		Runtime r = Runtime.getRuntime();
		String command =  replaceURL(browserProgram, URLKEY, encodeURLChars(theURL.toString()));
		
		try {
			r.exec(command);
			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(
					new JFrame(),
					"Can not open browser.",
					"Error:", JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Walks the string by code point, so a character outside the Basic Multilingual Plane is
	 * encoded as one unit. ASCII characters listed in URL_CHARS pass through; every other code
	 * point becomes its UTF-8 bytes as uppercase %XX, e.g. "é" gives %C3%A9. '%' is in URL_CHARS,
	 * so sequences that are already encoded are not encoded twice.
	 */
	private static String encodeURLChars(String url) {
		Charset utf8 = Charset.forName("UTF-8");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < url.length(); ) {
			int cp = url.codePointAt(i);
			int n = Character.charCount(cp);
			if (cp < 128 && URL_CHARS.indexOf(cp) >= 0) {
				sb.append((char) cp);
			} else {
				byte[] bytes = url.substring(i, i + n).getBytes(utf8);
				for (int j = 0; j < bytes.length; j++) {
					sb.append(String.format("%%%02X", bytes[j] & 0xff));
				}
			}
			i += n;
		}
		return sb.toString();
	}

	/**
	 * URLキートークンを URLで置き換える
	 * 
	 * @param template
	 *            as String
	 * @param key
	 *            as String
	 * @param URL
	 *            as String
	 * @return command a String
	 */
	private static String replaceURL(String template, String key, String URL) {
		// Only the first occurrence of key is replaced.
		int startIndex = template.indexOf(key);
		// templateがkeyを含まない場合は末尾にURLを付けて終り
		if (startIndex == -1)
			return template + " " + URL;
		int endIndex = startIndex + key.length();
		

		StringBuffer sumarry = new StringBuffer(template.substring(0,
				startIndex));
		sumarry.append(URL);
		sumarry.append(template.substring(endIndex));
		
		return sumarry.toString();
	}

	public static void main(String[] args) {
		URL theURL = null;
		try {
			theURL = new URL("http://www.genome.jp");
			BrowserOpener.showURL(theURL);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * @param browserProgram The browserProgram to set.
	 */
	public static void setBrowserProgram(String browserProgram) {
		// A template without URLKEY is accepted: replaceURL then appends the URL after a space.
		BrowserOpener.browserProgram = browserProgram;
	}

	public static boolean hasBrowserProgram(){
		// Both null and the empty string count as having no browser program.
		if ( browserProgram ==null ||browserProgram.equals("")){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * @return Returns the browserProgram.
	 */
	public static String getBrowserProgram() {
		return browserProgram;
	}

	/**
	 * @param targetBaseCode The targetBaseCode to set.
	 */
	public static void setTargetBaseCode(String targetBaseCode) {
		BrowserOpener.targetBaseCode = targetBaseCode;
	}
}

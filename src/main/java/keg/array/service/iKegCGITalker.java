/*
 * Implements IServerTalker against a configurable server base address, which defaults to a local
 * port. Pathway and genome map requests go to GenomeNetTalker along with the current serverName.
 * showBget opens a dbget page in the browser through BrowserOpener, while getBconv and getBget
 * first ask the user to confirm an Internet connection and then delegate. The organism list comes
 * from a bundled tab-separated resource, not from the server. serverName is the only instance
 * state and every request method reads it, so setServerName takes effect on the next call.
 */
package keg.array.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import keg.array.util.BrowserOpener;
import keg.array.util.ResourceUtil;

public class iKegCGITalker implements IServerTalker {

	private static final String serverName_init = "http://localhost:5344";
	
	private String serverName = serverName_init;	// defaults

	public java.net.URL color_Pathway_By_Genes(String map,
			String[] db_ids, String[] colors) {
		return GenomeNetTalker.color_Pathway_By_Genes(serverName, map, db_ids,
				colors);
	}

	public java.net.URL get_GenomeMap(String organism, String[] db_ids,
			String[] colors) {
		return GenomeNetTalker.get_GenomeMap(serverName, organism, db_ids,
				colors);
	}

	public void showBget(String opt) {
		
		// An option starting with ':' has an empty part before the colon, e.g. ":b0001", so the
		// user is warned and nothing is opened.
		if (opt.indexOf(':') == 0) {
			
			JOptionPane.showMessageDialog(new JFrame(),
					"Organism unknow. Please set organism filed."
					, "WARNING", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		opt.split(":");
		
		String url = "";
		url = serverName + "/dbget-bin/www_bget?" + opt;
		
		try {
			URL u = new URL(url);
			BrowserOpener.showURL(u);
		} catch (MalformedURLException e) {
			JOptionPane.showMessageDialog(new JFrame(),
					"Malformed URL Exception occur (" + url + ")."
					, "WARNING", JOptionPane.WARNING_MESSAGE);
		}
		
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		// One trailing slash is stripped so that appended paths such as "/dbget-bin/..." do not
		// produce a double slash; null is stored unchanged.
		if (serverName != null && serverName.endsWith("/"))
		{
			serverName = serverName.substring(0, serverName.length()-1);
		}
		this.serverName = serverName;
	}

	public java.io.BufferedReader getBconv(String opt) {
		
		// Any answer other than Yes, including closing the dialog, skips the request and returns
		// null; null is also returned when the delegate throws.
		if(JOptionPane.showConfirmDialog(null,
				"This function need to connect the Internet.\nAre you sure you connect the Internet?")
				== JOptionPane.YES_OPTION)
		{
			try {
				return GenomeNetTalker.getBconv(opt);
			} catch (Exception e) {
				JOptionPane.showConfirmDialog(null, "Can not connect the Internet.");
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public String getBget(String opt) {

		if(JOptionPane.showConfirmDialog(null,
				"This function need to connect the Internet.\nAre you sure you connect the Internet?")
				== JOptionPane.YES_OPTION)
		{
			try {
				return GenomeNetTalker.getBget(opt);
			} catch (Exception e) {
				JOptionPane.showConfirmDialog(null, "Can not connect the Internet.");
				e.printStackTrace();
			}
		}
		
		return null;
	}

	public java.util.ArrayList getListOrganisms() {
		return getListOrganisms_FromFile(this);
	}
	
	/**
	 * Static, so it can be used without a talker; callerClass only locates the resource, and null
	 * gives an empty list. Each non-empty line that does not start with '#' and contains a tab
	 * becomes a String[2] split at the first tab, e.g. "eco\tEscherichia coli" gives {"eco",
	 * "Escherichia coli"}. Lines without a tab are dropped. On a read error the stack trace is
	 * printed and the rows read so far are returned.
	 */
	public static java.util.ArrayList getListOrganisms_FromFile(Object callerClass){
		java.util.ArrayList organism = new java.util.ArrayList();
		
		if (callerClass == null) { 
			return organism;
		}
		
		try {
			InputStream fis = ResourceUtil.getResourceInputStream(callerClass, "/etc/docs/list.txt");
			
			BufferedReader fi = new BufferedReader(new InputStreamReader(fis));
			String line = null;
			while((line = fi.readLine()) != null){
				if (line.length() > 0 && line.charAt(0) != '#' )
				{
					int pt = line.indexOf('\t');
					if(pt >-1) {
						String data[] = new String[2];
						data[0] = line.substring(0,pt);			// id
						data[1] = line.substring(pt+1); 		// name 
						organism.add(data);
					}
				}
			}
			fi.close();
		} catch (IOException e) {
			System.out.println("iKegCGITalker");
			e.printStackTrace();
		}
		
		return organism;
	}
	
}

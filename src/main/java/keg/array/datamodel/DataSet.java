/*
 * Parses a whitespace-separated expression table into a list of Node rows plus the organism code
 * from its header, reading it from a local file or from GenomeNetTalker. setData picks the reader
 * and hands it to getData, which walks the lines once. Header lines before the first data row set
 * the organism, and later rows are tokenized, checked against the column count of the first data
 * row and turned into nodes by makeNode. reloadData4bconv tags each line of the file with its line
 * index and sends the lines to the ID conversion service, then feeds the reply back through
 * getData in conv mode, which strips the tags, drops repeated rows and fills a table from outside
 * IDs to node names. Format problems are logged, and showErrorDialog decides whether the whole
 * load fails or only the column-mismatch rows are removed by skipNode.
 */
package keg.array.datamodel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import keg.array.controller.util.LocalFile_Talker;
import keg.array.service.GenomeNetTalker;
import keg.array.util.Logging;
import keg.array.util.ResourceUtil;

public class DataSet {
	private String filename = null;
	private String filepath = null;
	private String organism = "";
	/**
	 * Organism code from the #organism: header when the data key is COMPOUND, because organism
	 * itself then holds COMPOUND.
	 */
	private String organism_cpd = null;
	private String source = null;

	private double maxRatio = 0;
	private double minRatio = 0;
	private double maxIntensity = 0;
	private double minIntensity = 0;

	private ArrayList nodes = null;
	/**
	 * Column count of the first data row, capped at 7, and DefaultDataType until that row is read;
	 * getData does not reset it, so a later conversion pass is checked against the first load's
	 * column count.
	 */
	private int datatype = 0;

	private boolean conv = false;
	/**
	 * Filled only in conv mode: the text after the last '#' of a converted row, mapped to that
	 * node's name.
	 */
	private Hashtable htConv = null;

	private String datakey = null;

	private boolean needSave = false;
	private BufferedWriter buffw;

	/**
	 * Wrapped around each line's index by reloadData4bconv; the start marker begins with '#', and
	 * getData splits on it to recover the index.
	 */
	private String cnvIndexStart = "#CONV_LINE_INDEX_S";
	private String cnvIndexEnd = "CONV_LINE_INDEX_E";

	public String convDB = null;

	private Logging log = null;

	/**
	 * Line number as a string, mapped to the node built from a row whose column count differed
	 * from datatype.
	 */
	private Hashtable err = null;

	public boolean setData(String fileName, String filePath, int sourceType,
		String dataKey, double threshold)
		throws Exception
	{
		setFilename(fileName);
		setFilepath(filePath);
		setDatakey(dataKey);

		// sourceType 1 fetches from GenomeNetTalker and 2 reads a local file; any other value
		// yields a null reader.
		BufferedReader br = readData(filePath, sourceType);
		DataSet ds = getData(br, false, threshold);
		return (ds != null);
	}


	public DataSet getData(BufferedReader brData, boolean conv, double threshold){
		err = new Hashtable();
		nodes = new ArrayList();
		log = new Logging();
		String str = "";
		String idStr = "";
		String tmpStr = "";
		this.conv = conv;
		if(this.conv)
			htConv = new Hashtable();

		boolean hasError = false;
		boolean dataLine = false;
		boolean streamFlag = false;
		boolean organEmpty = true;
		int convIndex = -1;
		int oldConvIndex = -1;
		int cntLine = -1;

		// For compound data the organism is fixed to COMPOUND, so a #organism: header goes to
		// organism_cpd instead and the empty-organism check never fires.
		if(datakey.equals(Exp_DBMgr.COMPOUND)){
			setOrganism(Exp_DBMgr.COMPOUND);
		}

		try{
			// needSave is set by reloadData4bconv; cancelling the dialog turns it off so the conv
			// branch writes nothing.
			if(needSave){
				JFileChooser jfc = new JFileChooser();
				int ret = jfc.showSaveDialog(null);
				File file = jfc.getSelectedFile();
				if(ret != JFileChooser.APPROVE_OPTION || file == null)
					needSave = false;
				else
					buffw = new BufferedWriter(new OutputStreamWriter(
									new FileOutputStream(file)));
			}

			while ((str = brData.readLine()) != null) {
				cntLine++;
				tmpStr = str;
				if(cntLine == 0){
					// A first line starting with ENTRY selects the block format, where data starts
					// only after a line beginning with two spaces and GENE.
					if(tmpStr.trim().startsWith("ENTRY"))
						streamFlag = true;
				}

				if(cntLine >= 1){
					// dataLine is never set back to false, so every line after the first non-#
					// line is handled as data.
					if(!tmpStr.trim().startsWith("#") && !streamFlag)
						dataLine = true;
				}

				if(datakey.equals(Exp_DBMgr.COMPOUND)){
					if(!tmpStr.trim().startsWith("#"))
						dataLine = true;
				}

				// Example: 'b0001 1.5#CONV_LINE_INDEX_S3CONV_LINE_INDEX_E rest' splits into 'b0001
				// 1.5' and '3CONV_LINE_INDEX_E rest', giving convIndex 3 and idStr 'b0001 1.5
				// rest'; header lines keep only the text before the marker.
				if(conv){
					String[] strTmp = str.split(cnvIndexStart);
					idStr = strTmp[0];
					if(dataLine){
						convIndex = Integer.parseInt(strTmp[1].substring(
							0,strTmp[1].indexOf(cnvIndexEnd)));
						idStr = strTmp[0] +
							strTmp[1].substring(strTmp[1].indexOf(cnvIndexEnd) + cnvIndexEnd.length());
					}

					if(needSave){
						buffw.write(idStr);
						buffw.newLine();
					}

					str = idStr;
				}

				tmpStr = str.replaceAll("\r", "").
						replaceAll("\n", "");

				idStr = tmpStr.replaceAll(" ", "").replaceAll("\t", "");

				if(idStr.length() == 0)
					continue;

				// A /// line, spaces removed, ends reading; nothing after it is parsed.
				if(idStr.startsWith("///"))
					break;

				if(dataLine){
					// Logged once, when the first data row arrives while organism still holds its
					// initial empty value.
					if(organEmpty && organism == ""){
						log.createFormatCheckLog(2
							, ResourceUtil.getResource("FORMAT_HEADER_ERR_MEG"));
						hasError = true;
						organEmpty = false;
					}
					str = tmpStr.trim();
					if(str.startsWith("#"))
						continue;
					// A '#' inside a data row starts a trailing comment, which is cut off before
					// tokenizing.
					if(str.indexOf("#") > -1){
						str = str.substring(0, str.indexOf("#"));
						str.trim();
					}
					idStr = str.replaceAll(" ", "").replaceAll("\t", "");
					if(idStr.length() == 0)
						continue;

					StringTokenizer st = new StringTokenizer(str);
					int count = st.countTokens();
					// Tokens beyond the seventh are ignored, so an 8-column row counts as 7.
					int datalength = 7;
					count = (count > datalength)? datalength :count;
					Node node;

					// Example: a first row 'b0001 1.5' fixes datatype at 2; a later row 'b0002 3 1
					// 0.8' has 4 columns, so it is logged as error 4, still parsed from its first
					// two tokens as ratio 3.0 and recorded in err.
					if(datatype == Exp_DBMgr.DefaultDataType){
						datatype = count;
					}else if(datatype != count){
						log.createFormatCheckLog(4, "line["+ cntLine +"] : \t" + tmpStr);
						hasError = true;
					}

					try {
						// Consecutive reply lines carrying the same line index come from one input
						// line, and only the first of them becomes a node.
						if(conv && oldConvIndex == convIndex){
							oldConvIndex = convIndex;
							continue;
						}
						// makeNode returns null for column counts other than 2, 4, 5 or 7, and
						// such rows are dropped without an error.
						node = makeNode(st, threshold);

						if(node == null)
							continue;

						if(conv) {
							// tmpStr still contains the comment part cut from str, and the text
							// after its last '#' is taken as the outside ID.
							tmpStr = tmpStr.substring(tmpStr.lastIndexOf("#") + 1);
							node.setOutsideDB(tmpStr);
							htConv.put(tmpStr, node.getName());
						}
						nodes.add(node);
						// A row logged as error 4 is dropped by skipNode when the user skips error lines.
						if(datatype != count)
							err.put(String.valueOf(cntLine), node);
					} catch (NumberFormatException e) {
						log.createFormatCheckLog(5, "line["+cntLine+"] : \t" + tmpStr);
						hasError = true;
		    		}
					catch (java.util.NoSuchElementException e) {
						// A row shorter than the first one, already logged as a column error.
					}
					oldConvIndex = convIndex;

				}else{
					// idStr has no spaces, so '# Organism: ECO' also matches, and substring(10)
					// skips the ten characters of '#organism:' to give 'eco'.
					if(idStr.charAt(0) == '#'){
						if(!idStr.toLowerCase().startsWith("#organism:"))
							continue;
						if(organism.equals(Exp_DBMgr.COMPOUND)){

							setOrganism_cpd(idStr.substring(10).toLowerCase());

						}else{
							setOrganism(idStr.substring(10).toLowerCase());
						}
						if(organism.length() == 0){
							log.createFormatCheckLog(2, tmpStr);
							hasError = true;
							continue;
						}
					}
					if (tmpStr.startsWith("  CODE")) {
						// In block format the organism code starts at column 12 of the CODE line.
						setOrganism(tmpStr.substring(12));
						organism.toLowerCase();

					}else if (tmpStr.startsWith("  GENE")) {
						// The GENE line itself is not parsed; only the lines after it are data.
						dataLine = true;
					}
				}
			}
			if(needSave){
				buffw.close();
				needSave = false;
			}
			brData.close();

		} catch (IOException e) {
			if(brData != null)
				e.printStackTrace();
			// A read error discards the whole load.
			return null;
		}

		if(hasError){
			// A result of 1 rejects the load; otherwise the column-mismatch rows are removed and
			// the rest is kept.
			if(showErrorDialog() == 1)
				return null;
			else
				skipNode(err);

		}
		return this;
	}

	public String getFilename()
	{
		return this.filename;
	}

	public String getFilepath()
	{
		return this.filepath;
	}

	public String getDataKey()	{
		return this.datakey;
	}

	public String getOrganism()	{
		return this.organism;
	}

	public String getOrganism_cpd()	{
		return this.organism_cpd;
	}

	public boolean isBconv()	{
		return this.conv;
	}

	public ArrayList getNodes()	{
		return nodes;
	}
	public int getDataType(){
		return this.datatype;
	}
	public Hashtable getConvTable(){
		return this.htConv;
	}

	public double getMaxRatio(){
		return this.maxRatio;
	}

	public double getMinRatio(){
		return this.minRatio;
	}

	public double getMaxIntensity(){
		return this.maxIntensity;
	}

	public double getMinIntensity(){
		return this.minIntensity;
	}

	public String getConvDB(){
		return convDB;
	}

	public void setFilename(String name){
		this.filename = name;
	}

	public void setFilepath(String path){
		this.filepath = path;
	}

	public void setOrganism(String organism){
		this.organism = organism;
	}

	private void setOrganism_cpd(String organism_cpd){
		this.organism_cpd = organism_cpd;
	}

	private void setSource(String source){
		this.source = source;
	}

	public void setDatakey(String key){
		this.datakey = key;
	}

	private void setBconv(boolean conv){
		this.conv = conv;
	}

	private void setConvDB(String convDB){
		this.convDB = convDB;
	}
	/**
	 * The first token is the name, and the rest are read in the order fixed by datatype: 2 is
	 * ratio; 4 is count, rank and ratio; 5 is fgrdI, bgrdI, fgrdR and bgrdR; 7 is count and rank
	 * followed by those four. Unread values stay 0. A short row throws NoSuchElementException and
	 * a non-number throws NumberFormatException.
	 */
	private Node makeNode(StringTokenizer st, double threshold) throws NumberFormatException {
		String	name = st.nextToken();
		double	ratio = 0;
		int		count = 0;
		int		rank = 0;
		double	fgrdI = 0, bgrdI = 0;
		double	fgrdR = 0, bgrdR = 0;

		switch(datatype){
		case 2:
			ratio = Double.parseDouble(st.nextToken());
			break;
		case 4:
			count = Integer.parseInt(st.nextToken());
			rank = Integer.parseInt(st.nextToken());
			ratio = Double.parseDouble(st.nextToken());
			break;
		case 5:
			fgrdI =  Double.parseDouble(st.nextToken());
			bgrdI =  Double.parseDouble(st.nextToken());
			fgrdR =  Double.parseDouble(st.nextToken());
			bgrdR =  Double.parseDouble(st.nextToken());
			break;
		case 7:
			count = Integer.parseInt(st.nextToken());
			rank = Integer.parseInt(st.nextToken());
			fgrdI =  Double.parseDouble(st.nextToken());
			bgrdI =  Double.parseDouble(st.nextToken());
			fgrdR =  Double.parseDouble(st.nextToken());
			bgrdR =  Double.parseDouble(st.nextToken());

			break;
		default:
			return null;
		}
		return new Node(name, count, rank, fgrdI, bgrdI, fgrdR, bgrdR, ratio, threshold);
	}

	private BufferedReader readData(String filename, int sorKind)
		throws Exception {
		BufferedReader brData = null;
		File file = null;

		if (filename != "" && filename != null) {
			switch (sorKind) {
			case 1 :
				brData = GenomeNetTalker.cnvBget(filename);
				break;
			case 2 :
				file = new File(filename);
				brData = LocalFile_Talker.getBReaderfromLocalFile(file);
				break;
			default :
				break;
			}
		}
		return brData;
	}

	/**
	 * Rereads the file at filepath, so setData must have run first. Example: lines 'a 1' and 'b 2'
	 * are sent as 'a 1#CONV_LINE_INDEX_S0CONV_LINE_INDEX_E' and 'b
	 * 2#CONV_LINE_INDEX_S1CONV_LINE_INDEX_E' joined by CRLF. Returns this object, or null when the
	 * service gives no reader or getData fails.
	 */
	public DataSet reloadData4bconv(String dbkey, double threshold)
		throws Exception {
		BufferedReader brData, brConv;
		StringBuffer sb = null;
		String str = null;
		DataSet ds = null;
		int i = 0;

		brData = LocalFile_Talker.getBReaderfromLocalFile(
			new File(this.getFilepath()));
		try {
			while ((str = brData.readLine()) != null) {
				if(sb != null){
					sb.append("\r\n" + str +	cnvIndexStart +
							  i +
							  cnvIndexEnd);
				}else{
					sb = new StringBuffer(str);
					sb.append(cnvIndexStart + i + cnvIndexEnd);
				}
				i++;
			}
		} catch (IOException e) {
			System.err.println("ID conversion use CGI");
			e.printStackTrace();
		}
			
		// An empty file sends an empty list.
		brConv = GenomeNetTalker.getBconv("dbkey=" + dbkey + "&idlist=" + (sb == null ? "" : sb.toString()));
		
		if (brConv != null) {
			// The answer sets needSave, which makes getData ask for a file and write each reply
			// line there with its index markers removed.
			if (JOptionPane.showConfirmDialog(null, "Save converted data?", "SaveData",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				needSave = true;
			else
				needSave = false;

			ds = getData(brConv, true, threshold);
			if(ds != null)
				ds.setConvDB(dbkey);
		}
		return ds;
	}
	/**
	 * Returns 1 to reject the load whenever log.haveHE() is true; otherwise it returns 1 only when
	 * Exp_DBMgr.isSkip is false.
	 */
	private int showErrorDialog(){
		if(log.haveHE()){
	        log.print(0);
	        return 1;
		}else{
			log.print(1);
			return (Exp_DBMgr.isSkip ? 0 : 1);
	 	}
	}


	/**
	 * Keys are the line numbers of the skipped rows and values their nodes, which are removed from nodes.
	 */
	private void skipNode(Hashtable skipLine){
		for(Enumeration e = skipLine.keys(); e.hasMoreElements();){
			String s = (String) e.nextElement();
			nodes.remove(skipLine.get(s));
		}
	}
}

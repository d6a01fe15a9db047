package keg.array;

import javax.swing.JDialog;

import keg.array.controller.KegArrayFrame;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.service.KEGGDASTalker;
import keg.array.util.KegTool;
import keg.array.util.PreferencesDialog;
import keg.array.util.PropertiesManager;

/** A tool entry class.
* 
*/
public class KegArray extends KegTool{

	/**
	 * Appended to the version string nowhere in this file; kept beside VERSION_STRING as the build
	 * label.
	 */
	private static final String BUILD_STRING = " build20081009";
	/** A string of app version.*/
	private static final String VERSION_STRING = "1.2.3";
	
	public static final String PROGRAM_NAME = "KegArray";
	
	/** The URL of the GenomeNet KEGG server.*/
	public static final String GENOMENETROOT = "http://www.genome.jp/";
	
	/** The key of the URL of KEGG server.*/
	public static final String GENOMENETROOT_KEY = "GenomeNet KEGG";
	
	/** Flag for staff settings. Normally "false".
	 */
	public static boolean FORSTAFF = false;

	/** Draw frame of the main class of this app.*/
	public static KegArrayFrame arrayFrame;

	/** Arguments.*/
	public static String[] strArgs;
	
	/**
	 * Created on the first help() call and then reused, so the help text is read only once.
	 */
	private JDialog helpBox;
	
	/**
	 * Mac OS X is detected by the presence of the "mrj.version" system property alone.
	 */
	public static boolean MAC_OS_X = (System.getProperty("mrj.version") != null);
	
	/** Main entry of KegArray.
	 * @param args Arguments.
	 * @throws CloneNotSupportedException
	 */
	public static void main( String[] args ) throws CloneNotSupportedException {
		if(MAC_OS_X){
			URLHandleManager.createURLHandler();
		}
		if( args.length >= 0 ){
			// Array clone is a shallow copy: strArgs no longer shares the caller's array, but its
			// strings are the same objects.
			strArgs = args.clone();
		}
		try{
			// All startup work happens in the constructor; any exception it throws is printed and
			// main returns.
			KegArray instance = new KegArray();
		}
		catch( Exception ex ){
			System.out.println("KegArray.java");
			ex.printStackTrace();
		}
	}

	/** The list manager of the arguments.
	 * @return boolean flag.
	 */
	public boolean argManager(){
		String strFileNames[] = null, strOrg = null ;
		boolean b_Normal = false, b_KEGG = false, b_Remote = false, b_Local = false,
			b_Multi = false;
		// s_i is the index of the first file name or entry in the argument list. It stays 3 for
		// "-m ORG -g NAME...", so the names start after "-g".
		int s_i = 3, a_n = strArgs.length, str_i = 0 ;
		boolean good_condition = true ;
		
		String header = "kegarray://kegarray" ;
		String url = null ;

		// If the application was executed without any argument
		if( strArgs.length == 0 ){
			if(MAC_OS_X){
				url = URLHandleManager.getURLString() ;
			}

			if( url != null && url.startsWith(header) ){
				String q = url.substring(header.length()) ;
				if( q.startsWith("?") ){
					String[] urlArgs = null ;
					urlArgs = url.substring(header.length() + 1).split("\\+") ;
					// In the URL form, -m is accepted only with an entry at urlArgs[2], which must
					// start with "ex:ex" and be 12 characters long. A following -r or -f sets
					// b_Normal, so the entry check below marks the input bad, as it does a missing
					// organism or entry.
					if( urlArgs[0].equals("-m") ){
						b_Multi = true ;

						if( urlArgs.length > 1 && urlArgs[1].length() == 3 ){
							strOrg = urlArgs[1] ;
						}else{
							good_condition = false ;
						}
						
						if( urlArgs.length < 3 ){
							good_condition = false ;
						}else if( urlArgs[2].equals("-r") ){
							b_Normal = true ;
						}else if( urlArgs[2].equals("-f") ){
							b_Normal = true ;
						}else if( urlArgs[2].startsWith("ex:ex")
							&& urlArgs[2].length() == 12 ){
							b_KEGG = true ;
							s_i = 2 ;
						}else{
							good_condition = false ;
						}
						
						if( b_KEGG && urlArgs.length > s_i ){
							strFileNames = new String[urlArgs.length - s_i] ;
							for( int i = s_i ; i < urlArgs.length ; i++ ){
								strFileNames[(i - s_i)] = urlArgs[i] ;
							}
						}else{
							good_condition = false ;
						}

					}else if( urlArgs[0].equals("-r") ){
						b_Normal=true ;
					}else if( urlArgs[0].equals("-f") ){
						b_Local=true;
						s_i=1 ;
					}else if( urlArgs[0].startsWith("ex:ex")
						&& urlArgs[0].length() == 12 ){
						b_KEGG = true ;
						s_i = 0 ;
					}else{
						good_condition = false ;
					}

					// Single-item URLs: with -f the name is urlArgs[1] (s_i = 1); a bare "ex:ex..."
					// entry is itself the name (s_i = 0).
					if( ! b_Multi && ! b_Normal && urlArgs.length > s_i ){
						strFileNames = new String[1] ;
						strFileNames[0] = urlArgs[s_i] ;
					}else if( ! b_Normal && urlArgs.length < 2 ){
						good_condition = false ;
					}
					
				}else{
					good_condition = false ;
				}
			}else{
				// No arguments and no kegarray URL means a plain start with no data loaded.
				b_Normal = true ;
			}
		}else if( strArgs[0].equals("-r") ){
			b_Normal = true ;
		}else if( strArgs[0].equals("-f") ){
			// -f and -g need a second argument, read from strArgs[1]; without it the input is bad.
			strFileNames = new String[1] ;
			if( a_n > 1 ){
				strFileNames[0] = strArgs[1] ;
				b_Local = true ;
			}else{
				good_condition = false ;
			}
		}else if( strArgs[0].equals("-g") ){
			strFileNames = new String[1] ;
			if( a_n > 1 ){
				strFileNames[0] = strArgs[1] ;
				b_KEGG = true ;
			}else{
				good_condition = false ;
			}
		}else if( strArgs[0].equals("-m") ){
			b_Multi = true ;

			// The organism code must be exactly 3 characters.
			if( a_n > 1 && strArgs[1].length() == 3 ){
				strOrg = strArgs[1] ;
			}else{
				good_condition = false ;
			}

			if( a_n < 3 ){
				good_condition = false ;
			}else if( strArgs[2].equals("-f") ){
				b_Normal = true ;
			}else if( strArgs[2].equals("-r") ){
				b_Normal = true ;
			}else if( strArgs[2].equals("-g") ){
				b_KEGG = true ;
			}else{
				// Any other third argument is taken as the first local file. For example, "-m ORG
				// a b" gives file names {a, b}, and "-m ORG -g a b" also gives {a, b}.
				s_i = 2 ;
				b_Local = true ;
			}

			// -f or -r after "-m ORG" set b_Normal, so they always fail this check.
			if( ! b_Normal && strArgs.length > s_i ){
				strFileNames = new String[strArgs.length - s_i] ;
				for( int i = s_i ; i < strArgs.length ; i++ ){
					strFileNames[(i - s_i)] = strArgs[i] ;
				}
			}else{
				good_condition = false ;
			}
		}else{
			// A single bare argument is read as a local file name; an empty string is rejected.
			strFileNames = new String[1] ;
			if( ! strArgs[0].equals("") ){
				strFileNames[0] = strArgs[0] ;
				b_Local = true ;
			}else{
				good_condition = false ;
			}
		}
		
		// The ParamMgr constructor publishes the parsed modes into static state; the instance
		// itself is not kept.
		new ParamMgr( strFileNames, b_Normal, b_KEGG, b_Remote, b_Local, b_Multi, strOrg ) ;
		if( ! good_condition ){
			// Bad input clears every mode flag but keeps the file names and organism.
			ParamMgr.setNormal() ;
		}
		return good_condition ;
	}
	
	/**
	 * A constructor method.
	 */
	public KegArray(){
		super(PROGRAM_NAME, VERSION_STRING, "iKegA.png");
		registrationMacOSX("keg.array.util.OSXAdapter");
		// init() runs before argManager(), so properties are loaded before the frame is built.
		init();
		if( ! argManager() ){
			KegArray.printHelp() ;
		}
		arrayFrame = new KegArrayFrame(this);
		
		if(MAC_OS_X){
			URLHandleManager macURLHandler = new URLHandleManager(); 
			macURLHandler.setGURListener(arrayFrame);
		}
		
		setFrame(arrayFrame);
		Exp_DBMgr.setFrame(arrayFrame);
		KEGGDASTalker.setFrame( this, arrayFrame ) ;
		
		// Multi is tested first because "-m ... -g" sets both b_Multi and b_KEGG.
		if(keg.array.ParamMgr.isMulti()){
			arrayFrame.showMultipleData( keg.array.ParamMgr.getFileNames() ) ;
		}else if(keg.array.ParamMgr.isKEGG()){
			arrayFrame.showExpDBWithURL_SINGLE_start( keg.array.ParamMgr.getFileName() ) ;
		}else if(keg.array.ParamMgr.isLocal()){
			arrayFrame.showLocalData_SINGLE_start();
		}
		// The modes are reset once the start-up data has been dispatched, so later reads see
		// normal mode.
		keg.array.ParamMgr.setNormal() ;
		
	}

	/**
	 * An initialization method. In this method, Some parameters are set up.
	 */	
	public void init() {
		// The tool name is set before the superclass initialisation and the property reads below.
		PropertiesManager.setToolName( "KegArray" );

		super.init() ;
		PreferencesPanel_Color.setPalette( PropertiesManager.getProperties( "ColorPalette.palette") ) ;
		PreferencesPanel_Color.setGradationNum( PropertiesManager.getProperties( "GradationNumber.number") ) ;
		PreferencesPanel_Conv.setConvActTargetInit() ;
		PreferencesPanel_Conv.setList() ;
		// Both the connect and read timeouts for java.net URL connections are 30000 ms, i.e. 30 s.
		System.setProperty( "sun.net.client.defaultConnectTimeout", "30000" );
		System.setProperty( "sun.net.client.defaultReadTimeout", "30000" );	}

	public void preferences(){
		// The dialog is built only once, and only after the frame exists; before that, calling
		// this opens nothing.
		if( arrayFrame != null && preferencesBox == null){
			preferencesBox = new PreferencesDialog( arrayFrame ) ;			
			preferencesBox.addPanel( new PreferencesPanel_Color( arrayFrame ) ) ;
			preferencesBox.addPanel( new PreferencesPanel_Network( arrayFrame ) ) ;
			preferencesBox.addPanel( new PreferencesPanel_Conv( arrayFrame ) ) ;
		}
		if( preferencesBox != null ){
			preferencesBox.open() ;
		}
	}

	public void quit(){
		// The view visibility state is stored before the superclass quit runs.
		arrayFrame.getViewController().storeVisibleStateView() ;
		super.quit() ;
	}

	public void help(){
		if( helpBox == null ){
			helpBox = showDocument("Help", "txt") ;
		}
		helpBox.setVisible(true);
	}
	
	public PreferencesDialog getPreferencesBox(){
		return preferencesBox;
	}
	
	public static void printHelp(){
		System.err.println("Usage:");
		System.err.println("\t-g [EXPRESSION ENTRY]");
		System.err.println("\t  read EXPRESSION  ENTRY and show array image.");
		System.err.println("\t-f [INPUTFILE]");
		System.err.println("\t [INPUTFILE]");
		System.err.println("\t  read INPUTFILE and show array image.");
		System.err.println("\t-m [ORGANISM] [EXPRESSION ENTRY ...]");
		System.err.println("\t  read EXPRESSION ENTRY and show clustaring view.");
	}
	
}

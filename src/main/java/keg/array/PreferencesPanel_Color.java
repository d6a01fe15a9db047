/*
 * Preferences panel for the up, non and down regulation colours and the number of gradation steps
 * between them. Static applied values (g_up, g_nn, g_dn, partnum) are separate from pending ones
 * (up, nn, dn, num). The pickers and the count field change only the pending values. Apply copies
 * them into the applied fields, and setParam saves them as properties and asks the frame to
 * redraw. setPalette and setGradationNum load both sets from property strings and must run before
 * the panel is built. KegArray.init calls them first.
 */
package keg.array;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import keg.array.controller.KegArrayFrame;
import keg.array.util.IPrefPanel;
import keg.array.util.PropertiesManager;

/**
 * Preferences panel for coloring settings.
 *
 */

public class PreferencesPanel_Color extends JPanel implements IPrefPanel, ActionListener{
	
	/**
	 * Property keys under which setParam saves and setPalette and setGradationNum read the palette
	 * and the step count.
	 */
	final static String paletteKey = "ColorPalette.palette";
	final static String gradNumKey = "GradationNumber.number";
	
	/** Up-regulated color.*/
	public static Color g_up ;
	/** Down-regulated color.*/
	public static Color g_dn ;
	/** Non-regulated color.*/
	public static Color g_nn ;
	
	/** Saved color of up-regulated.*/
	public static Color c_up = null ;
	/** Saved color of down-regulated.*/
	public static Color c_dn = null ;
	/** Saved color of non-regulated.*/
	public static Color c_nn = null ;
	
	/** The currently selected Up, Non and Down colors.*/
	private static Color up, nn, dn ;
	// Constant number for referencing the Down-to-Non gradation.
	private int D2N = 0 ;
	// Constant number for referencing the Non-to-Up gradation.
	private int N2U = 1 ;
	/** The partition number of the gradation.*/
	public static int partnum = 5 ;
	/**
	 * Pending step count, compared with the count field's text; it becomes partnum only on Apply.
	 */
	private static int num = 5 ;
	/** The panel showing a partition between Non-color and Up-color.*/
	private JPanel n2uGradationP ;
	/** The panel showing a partition between Down-color and Non-color.*/
	private JPanel d2nGradationP ;
	/** The Apply button.*/
	public JButton b_apply ;
	/** The button for selecting color of Up-regulated gene.*/
	public JButton b_uc ;
	/** The button for selecting color of Non-regulated gene.*/
	public JButton b_nc ;
	/** The button for selecting color of Down-regulated gene.*/
	public JButton b_dc ;
	private JTextField tf_u, tf_n, tf_d ;
	/**
	 * Static, so the field created by the latest getGradPanel call is the one that open and
	 * actionPerformed read and write.
	 */
	private static JTextField tf ;
	private JLabel l_upRGB, l_noRGB, l_dnRGB ;
	private JPanel p_upcp, p_nncp, p_dncp ;
	private KegArrayFrame frame ;
	
	/** The construct instance.
	 * @param frame A superframe of this panel.
	 */
	public PreferencesPanel_Color( KegArrayFrame frame ){
		this.frame = frame ; 
		setLayout( new BorderLayout() ) ;
		// The panel is drawn from the applied static colours and count, so createColorPart would
		// fail on null colours if setPalette had not run.
		add( createColorPanel() ) ;
	}
	
	/**
	 * Stacks the colour pickers at the top, the gradation preview in the middle and the Apply
	 * button at the bottom.
	 */
	public JPanel createColorPanel(){
		JPanel colorPanel = new JPanel() ;
		colorPanel.setLayout( new BorderLayout() ) ;
		
		colorPanel.add( getColorPanel(), BorderLayout.NORTH ) ;
		colorPanel.add( getGradPanel(), BorderLayout.CENTER ) ;
		colorPanel.add( getOKPanel(), BorderLayout.SOUTH ) ;
		return colorPanel ;
	}

	private JPanel getOKPanel(){
		JPanel OKP = new JPanel() ;
		
		OKP.setLayout( new FlowLayout( FlowLayout.RIGHT ) ) ;
		b_apply = new JButton( "Apply" ) ;
		b_apply.addActionListener( this ) ;
		OKP.add( b_apply ) ;
		
		return OKP ;
	}


	/**
	 * Each row has a label, a 20×20 swatch and a select button. The swatch panels are kept in
	 * fields so that the pickers and openPrep can recolour them later.
	 */
	private JPanel getColorPanel(){
		JPanel CSP = new JPanel() ;
		CSP.setLayout( new BoxLayout( CSP, BoxLayout.Y_AXIS ) ) ;
		JPanel p_up = new JPanel() ;
		JPanel p_no = new JPanel() ;
		JPanel p_dn = new JPanel() ;
		JPanel p_upc = new JPanel() ;
		JPanel p_noc = new JPanel() ;
		JPanel p_dnc = new JPanel() ;
		
		p_upcp = new JPanel() ;
		p_nncp = new JPanel() ;
		p_dncp = new JPanel() ;
		
		p_upcp.setBackground(g_up);
		p_nncp.setBackground(g_nn);
		p_dncp.setBackground(g_dn);
		
		p_up.setLayout( new GridLayout(1, 2) ) ;
		p_no.setLayout( new GridLayout(1, 2) ) ;
		p_dn.setLayout( new GridLayout(1, 2) ) ;
		
		p_upc.setLayout( new FlowLayout( FlowLayout.LEFT ) ) ;
		p_noc.setLayout( new FlowLayout( FlowLayout.LEFT ) ) ;
		p_dnc.setLayout( new FlowLayout( FlowLayout.LEFT ) ) ;
		
		p_upcp.setPreferredSize( new Dimension(20,20) ) ;
		p_nncp.setPreferredSize( new Dimension(20,20) ) ;
		p_dncp.setPreferredSize( new Dimension(20,20) ) ;
		
		JLabel lup = new JLabel( "     Up-regulated genes / compounds :") ;
		JLabel lno = new JLabel( "     Non-regulated genes / compounds :") ;
		JLabel ldn = new JLabel( "     Down-regulated genes / compounds :") ;
		
		b_dc = new JButton( "select" ) ;
		b_nc = new JButton( "select" ) ;
		b_uc = new JButton( "select" ) ;

		b_dc.addActionListener( this ) ;
		b_nc.addActionListener( this ) ;
		b_uc.addActionListener( this ) ;
		
		p_upc.add( p_upcp ) ;
		p_upc.add( b_uc ) ;
		
		p_noc.add( p_nncp ) ;
		p_noc.add( b_nc ) ;
		
		p_dnc.add( p_dncp ) ;
		p_dnc.add( b_dc ) ;
		
		p_up.add( lup ) ;
		p_up.add( p_upc ) ;
		p_no.add( lno ) ;
		p_no.add( p_noc ) ;
		p_dn.add( ldn ) ;
		p_dn.add( p_dnc ) ;
		
		CSP.add( p_up ) ;
		CSP.add( p_no ) ;
		CSP.add( p_dn ) ;

		EtchedBorder etch = new EtchedBorder( 2 ) ;
		CSP.setBorder( new TitledBorder( etch, "Select colors of conditions", TitledBorder.LEFT, TitledBorder.TOP ) ) ;

		return CSP ;
	}
	
	/**
	 * Shows the step-count field above two preview strips: down-to-non on the left and non-to-up
	 * on the right.
	 */
	private JPanel getGradPanel(){
		JPanel GP = new JPanel() ;
		GP.setLayout( new BorderLayout() ) ;
	
		JPanel GNP = new JPanel() ;
		JPanel CP = new JPanel() ;
		JPanel GP2 = new JPanel() ;
	    n2uGradationP = new JPanel() ;
	    d2nGradationP = new JPanel() ;
	    JPanel spac = new JPanel() ;
	    JPanel spac_l = new JPanel() ;
	    
	    GP2.setPreferredSize( new Dimension(300,30) ) ;
	    spac_l.setPreferredSize( new Dimension(10,10) ) ;
	    
	    GNP.setLayout( new FlowLayout( FlowLayout.LEFT ) ) ;

	    GP2.setLayout( new FlowLayout() ) ;
	    CP.setLayout( new BorderLayout() ) ;
	    n2uGradationP.setLayout( new BorderLayout() ) ;
	    d2nGradationP.setLayout( new BorderLayout() ) ;
	    spac.setPreferredSize( new Dimension(100,1) ) ;
	    
	    JLabel gr = new JLabel( "     The number of partitions of the color :   " ) ;
	    JLabel grn = new JLabel( "( 1 - 10 )" ) ;
	    JLabel spl = new JLabel( " " ) ;
	    // The field starts at the applied count. Enter fires actionPerformed, and focus selects
	    // the whole text so that typing replaces it.
	    tf = new JTextField( Integer.toString(partnum)) ;
	    tf.setPreferredSize( new Dimension(40,30) ) ;
	    tf.addActionListener( this ) ;
	    tf.addFocusListener(new FocusAdapter() {
	    	public void focusGained(FocusEvent e) {
	    		((JTextComponent)e.getSource()).selectAll();
	    	}	    	
	    });
	    spac_l.add( spl );
	    GNP.add( gr ) ;
	    GNP.add( tf ) ;
	    GNP.add( grn ) ;
	    GNP.add( spac ) ;
	    
	    // For D2N the base colour is down and the top colour is non, so the strip runs from down
	    // towards non.
	    createColorPart( partnum, g_nn, g_dn, D2N ) ;
	    createColorPart( partnum, g_up, g_nn, N2U ) ;
	    
	    GP2.add( d2nGradationP ) ;
	    GP2.add( spac_l ) ;
	    GP2.add( n2uGradationP ) ;
	   
	    CP.add( GP2, BorderLayout.NORTH  ) ;
	    
	    GP.add( GNP, BorderLayout.NORTH ) ;
	    GP.add( CP, BorderLayout.CENTER ) ;

		EtchedBorder etch = new EtchedBorder( 2 ) ;
	    GP.setBorder(new TitledBorder(etch, "Gradation", TitledBorder.LEFT, TitledBorder.TOP)) ;
		return GP ;
	}
	
	
	/**
	 * Writes each applied colour as "R:G:B" and joins them with "/" in up, non, down order, the
	 * format setPalette parses. The default palette gives "255:0:0/255:255:0/0:255:0". It then
	 * saves the count, stores the properties and tells the frame to redraw with the new colour
	 * table.
	 */
	public void setParam(){

	    String ustr = new StringBuffer() 
			.append( g_up.getRed() ) .append( ":" ) 
			.append( g_up.getGreen() ) .append( ":" ) 
			.append( g_up.getBlue() ) 
			.toString() ;		
	    String nstr = new StringBuffer() 
			.append( g_nn.getRed() ) .append( ":" ) 
			.append( g_nn.getGreen() ) .append( ":" ) 
			.append( g_nn.getBlue() ) 
			.toString() ;
	    String dstr = new StringBuffer() 
			.append( g_dn.getRed() ) .append( ":" ) 
			.append( g_dn.getGreen() ) .append( ":" ) 
			.append( g_dn.getBlue() ) 
			.toString() ;
	    
	    PropertiesManager.setProperties( paletteKey, new StringBuffer() 
			.append( ustr ) .append( "/" ) 
			.append( nstr ) .append( "/" ) 
			.append( dstr ) 
			.toString() ) ;
	    
	    PropertiesManager.setProperties( gradNumKey, Integer.toString( partnum ) ) ;
	    PropertiesManager.storeProperties( true ) ;
	    
	    frame.updateThresholdOrColorTableEvent() ;
	}


	/**
	 * Reloads both applied and pending values from the stored properties, so any unapplied picks
	 * are dropped. setParam then writes them back and triggers a redraw, and the swatches, field
	 * and strips are reset to match.
	 */
	public void open(){
		setPalette( PropertiesManager.getProperties( paletteKey ) ) ;
		setGradationNum( PropertiesManager.getProperties( gradNumKey ) ) ;
		
		setParam() ;
		openPrep() ;
	    createColorPart( partnum, g_up, g_nn, N2U ) ;
	    createColorPart( partnum, g_nn, g_dn, D2N ) ;
	    revalidate() ;
	}
	
	public String getTitle(){
		return "Color";
	}
	
	/**
	 * Any branch that does not return ends by rebuilding both strips from the pending colours and
	 * count, so the preview shows choices that have not yet been applied.
	 */
	public void actionPerformed( ActionEvent e ){
		if( e.getSource() == tf ){
			// Re-entering the current value does nothing. Non-numeric text is out of range too.
			if( tf.getText().equals( Integer.toString( num ) ) ){
				return ;
			}else if( ! tf.getText().matches( "[+-]?[0-9]{1,9}" ) || ( Integer.parseInt( tf.getText() ) > 10 ) || ( Integer.parseInt( tf.getText() ) < 1 ) ){
			      JOptionPane.showMessageDialog( this, "Out of range.", "Error", JOptionPane.WARNING_MESSAGE) ;
			      return ;
			}
			num = Integer.parseInt( tf.getText() ) ;
			// Rewrites the text in canonical form, for example "+07" becomes "7", so later
			// comparisons with num match.
			tf.setText( Integer.toString( num ) ) ;
		}else if( e.getSource() == b_uc ){
	        // The chooser opens on the applied colour, not the pending one. Cancelling returns
	        // null, and the early return skips the redraw.
	        Color tt = JColorChooser.showDialog(this,"color chooser", g_up) ;
	        if( tt != null ){
	        	p_upcp.setBackground(tt);
	        	up = tt ;
	        }else{
	        	return ;
	        }
		}else if( e.getSource() == b_nc ){
	        Color tt = JColorChooser.showDialog(this,"color chooser", g_nn) ;
	        if( tt != null ){
	        	p_nncp.setBackground(tt);
	        	nn = tt ;
	        }else{
	        	return ;
	        }
		}else if( e.getSource() == b_dc ){
	        Color tt = JColorChooser.showDialog(this,"color chooser", g_dn) ;
	        if( tt != null ){
	        	p_dncp.setBackground(tt);
	        	dn = tt ;
	        }else{
	        	return ;
	        }
	    }else if( e.getSource() == b_apply ){
	        // Apply moves the pending up/non/down colors and count into the applied fields and
	        // saves them. A count typed without Enter is checked first as Enter checks it; while
	        // it is out of range nothing is applied.
	        tf.postActionEvent() ;
	        if( ! tf.getText().equals( Integer.toString( num ) ) ){
	        	return ;
	        }
	        // Colours that were never picked are still the values setPalette copied in, so they
	        // stay as they were.
	        g_up = up ;
	        g_nn = nn ;
	        g_dn = dn ;
	        num = Integer.parseInt( tf.getText() ) ; 
	        partnum = num ;

	        setParam() ;
	    }
	    createColorPart( num, up, nn, N2U ) ;
	    createColorPart( num, nn, dn, D2N ) ;
	    revalidate() ;	   
	}

	/** Set partition of Gradation for display.  
	 * 
	 * @param candnum the number of partitions.
	 * @param clu the upper color of the gradation.
	 * @param cld the lower (base) color of the gradation.
	 * @param type N2U or D2N.
	 */
	private void createColorPart( int candnum, Color clu, Color cld, int type ){
	   	// Clears the target strip before refilling it. Otherwise each call would add another row
	   	// of cells.
	   	if( type == this.N2U ){
			if( n2uGradationP.getComponentCount() > 0 ){
				n2uGradationP.removeAll() ;
				n2uGradationP.setLayout( new BorderLayout() ) ;
			}		
		}
		if( type == this.D2N ){
			if( d2nGradationP.getComponentCount() > 0 ){
				d2nGradationP.removeAll() ;
				d2nGradationP.setLayout( new BorderLayout() ) ;
			}	
		}

	    JPanel tt = new JPanel();
	    
	    tt.setPreferredSize( new Dimension(180,100) ) ;
	    tt.setLayout( new BorderLayout() ) ;
	    
	    JPanel ttt = new JPanel() ;
	    ttt.setLayout( new GridLayout( 1, 0, 1, 0) ) ;

	    // Each cell is 180/candnum pixels wide, for example 36 at 5 steps.
	    double rate = 180 ;
	    rate = rate/( double )( candnum ) ;

	    // N2U cells use step i/n, so the last cell is the up colour itself. D2N cells use (i-1)/n,
	    // so the first cell is the down colour itself. With n = 5, down (0,255,0), non (255,255,0)
	    // and up (255,0,0), D2N red runs 0, 51, 102, 153, 204 and N2U green runs 204, 153, 102,
	    // 51, 0. The non colour itself appears in neither strip.
	    for( int i = 1 ; i < candnum+1 ; i++ ){
			int x, y, z ;
			if( type == this.N2U ){
			    x = cld.getRed() + ( int )((double)(clu.getRed()-cld.getRed())/(double)candnum*i) ;
				y = cld.getGreen() + ( int )((double)(clu.getGreen()-cld.getGreen())/(double)candnum*i) ;
				z = cld.getBlue() + ( int )((double)(clu.getBlue()-cld.getBlue())/(double)candnum*i) ;
			}else{
			    x = cld.getRed() + ( int )((double)(clu.getRed()-cld.getRed())/(double)candnum*(i-1)) ;
				y = cld.getGreen() + ( int )((double)(clu.getGreen()-cld.getGreen())/(double)candnum*(i-1)) ;
				z = cld.getBlue() + ( int )((double)(clu.getBlue()-cld.getBlue())/(double)candnum*(i-1)) ;
			}
			JPanel gp = new JPanel() ;
			gp.setPreferredSize( new Dimension( ( int )rate, 20 ) ) ;
		    
			Color tc = new Color( x, y, z ) ;
			gp.setBackground( tc ) ;
		      
			ttt.add( gp ) ;
	    }
	    
	    // The cell row sits at the west of a fixed 180×100 holder, so its cells keep their
	    // preferred widths.
	    tt.add( ttt, BorderLayout.WEST ) ;
	    if( type == this.N2U ){
		    n2uGradationP.add( tt ) ;
	    }else{
		    d2nGradationP.add( tt ) ;
	    }
	}

	/** Set Up color, Non color and Down color.
	 * @param clrs 3 colors set of Up, Non and Down.
	 */
	public static void setPalette( String clrs ){
		Object cl[] = {} ;
		Object cu[] = {} ;
		Object cd[] = {} ;
		int cui, cli, cdi ;

		// A null or empty value falls back to red up, yellow non and green down. Otherwise the
		// value needs three "/" groups of three ":" integers. Missing parts throw an index
		// exception, non-numbers throw NumberFormatException, and values outside 0 to 255 are
		// rejected by Color.
		if( clrs == null || clrs.length()==0 ){
			clrs = "255:0:0/255:255:0/0:255:0" ;
		}
		cl = clrs.split("/") ;

		cu = ((String) cl[0]).split(":") ;
		cui = Integer.parseInt( ( String ) cu[0] ) ;
		cli = Integer.parseInt( ( String ) cu[1] ) ;
		cdi = Integer.parseInt( ( String ) cu[2] ) ;
		g_up = new Color( cui, cli, cdi ) ;

		cu = ((String) cl[1]).split(":") ;
		cui = Integer.parseInt( ( String ) cu[0] ) ;
		cli = Integer.parseInt( ( String ) cu[1] ) ;
		cdi = Integer.parseInt( ( String ) cu[2] ) ;
		g_nn = new Color( cui, cli, cdi ) ;

		cu = ((String) cl[2]).split(":") ;
		cui = Integer.parseInt( ((String) cu[0]) ) ;
		cli = Integer.parseInt( ((String) cu[1]) ) ;
		cdi = Integer.parseInt( ((String) cu[2]) ) ;
		g_dn = new Color( cui, cli, cdi ) ;
		
		// Set current palette
		up = g_up ;
		nn = g_nn ;
		dn = g_dn ;
	}

	/** Set gradation number from a property value.
	 */
	public static void setGradationNum( String gradNum ){
		// An empty value means 5 steps. A null value throws at equals, and a parsed value is not
		// range-checked here. The pending count is reset to match.
		if( gradNum.equals("") ){
			partnum = 5 ;
		}else{
			partnum = Integer.parseInt( gradNum ) ;
		}
		num = partnum ;
	}
	
	/**
	 * Shows the applied colours and count. The pending values were already reset by setPalette and
	 * setGradationNum in open.
	 */
	private void openPrep(){
	    p_upcp.setBackground(g_up);
	    p_nncp.setBackground(g_nn);
	    p_dncp.setBackground(g_dn);
	    tf.setText( Integer.toString( partnum ) ) ;		
	}

}

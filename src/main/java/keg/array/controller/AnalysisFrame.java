/*
 * Builds the analysis window, which sits to the right of the main KegArrayFrame and has four tabs:
 * statistics, array image, scatter plot and MA plot. Each tab is built once, in the constructor,
 * from the main frame's current state: its single/multiple tab, its current data set, and its
 * intensity threshold and ratio. setVisibleStatus then turns on either the scatter tab or the MA
 * tab, depending on the main frame's tab_LC, and disposes the sub-frame of the plot it turns off.
 * Closing the window disposes both plot sub-frames and only hides this frame.
 */
package keg.array.controller;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import keg.array.datamodel.DataSet;
import keg.array.datamodel.Exp_DBMgr;
import keg.array.view.arrayimgaes.ArrayImage;
import keg.array.view.maplot.MAPlot;
import keg.array.view.maplot.MAPlotSub_Frame;
import keg.array.view.scatterplot.ScatterPlot;
import keg.array.view.scatterplot.ScatterPlotSub_Frame;
import keg.array.view.stats.StatPanel;

public class AnalysisFrame extends JFrame{

	public KegArrayFrame frame;
	
	private JTabbedPane tab;
	private JLabel l_message;
	
	/**
	 * These are tab indices, and they hold only because createAnalysisFrame adds the tabs in this
	 * same order. Reordering the addTab calls means changing these too.
	 */
	public static final int STAT = 0;
	public static final int ARRAYIMAGE = 1;
	public static final int SCATTER = 2;
	public static final int MA = 3;

	public final String SUB_ARRAYIMAGE ="ArrayImage";
	public final String SUB_SCATTER ="Scatter plot";
	public final String SUB_MAPLOT ="MA plot";
	public final String SUB_STAT ="Statistics";

	/**
	 * setVisibleStatus uses these copies. In the array-image and scatter builders, locals named ai
	 * and sc shadow them.
	 */
	private int st = STAT;
	private int ai = ARRAYIMAGE;
	private int sc = SCATTER;
	private int ma = MA;
	
	public ArrayImage arrayimage;
	public ScatterPlot scatterplot;
	public MAPlot maplot;
	public StatPanel statplot;
	public JScrollPane asp,ssp,msp;
	
	public AnalysisFrame(KegArrayFrame frame){
		super();
		this.frame = frame;

		//画面構成
		createAnalysisFrame();
		setMenuBar(frame.getViewController().getMenu());
		addWindowListener(new MyAdapter());
		// This must run after createAnalysisFrame, because it reads tab, maplot and scatterplot.
		this.setVisibleStatus();
	}

	/**
	 * 
	 * @see 分析用画面作成
	 */
	private void createAnalysisFrame() {
		Container pane;
		pane = this.getContentPane();
		pane.setLayout(new BorderLayout());

		//tab的なViewを作成する
		setTitle("KegArray analysis view");
		tab = new JTabbedPane();
		tab.addTab(SUB_STAT,getStat());
		tab.addTab(SUB_ARRAYIMAGE,getArrayIamge());
		tab.addTab(SUB_SCATTER, getScatterPlot());
		tab.addTab(SUB_MAPLOT, getMAPlot());
		
		//標準tabを選択する
		tab.setSelectedIndex(st);

		l_message = new JLabel(" ");
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel.add(l_message);
		//component追加
		pane.add(tab, BorderLayout.CENTER);
		pane.add(panel,BorderLayout.SOUTH);
		
		// Places the window at the main frame's right edge, aligned to its top. For example, a
		// main frame at x=-50 with width 30 gives x=-20, which is clamped to 0.
		Point p = frame.getLocation();
		int x = (int)p.getX()+frame.getWidth();
		if(x<0) x=0;
		this.setLocation(x, (int)p.getY());
		this.pack();
		this.setVisible(true);

	}
	
	private JPanel getArrayIamge(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		asp = new JScrollPane();
		asp.setPreferredSize(new Dimension(400,600));
		ArrayImage ai = new ArrayImage(this);
		String type="";
		// Index 0 of the main frame's tab_SM means single data, and any other index means
		// multiple. The scatter and MA builders repeat the same rule.
		if(frame.tab_SM.getSelectedIndex() == 0){
			type="single";
		}else{
			type="multiple";
		}
		ai.setDataType(type);
		arrayimage =ai.createArrayImage();
		asp.setViewportView(arrayimage);
		asp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		asp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		p.add(asp,BorderLayout.CENTER);
		return p;
	}
	
	private JPanel getScatterPlot(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		ssp = new JScrollPane();
		ssp.setPreferredSize(new Dimension(400,600));

		ScatterPlot sc = new ScatterPlot(this);
		String type="";
		if(frame.tab_SM.getSelectedIndex() == 0){
			type="single";
		}else{
			type="multiple";
		}
		sc.setDataType(type);
		scatterplot =sc.createScatterPlot();
		ssp.setViewportView(scatterplot);
		ssp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		ssp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		p.add(ssp,BorderLayout.CENTER);
		return p;
	}
	
	private JPanel getMAPlot(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		msp = new JScrollPane();
		msp.setPreferredSize(new Dimension(400,600));

		MAPlot sc = new MAPlot(this);
		String type="";
		if(frame.tab_SM.getSelectedIndex() == 0){
			type="single";
		}else{
			type="multiple";
		}
		sc.setDataType(type);
		maplot =sc.createScatterPlot();
		msp.setViewportView(maplot);
		// Unlike the other plot tabs, the MA plot always shows both scroll bars.
		msp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		msp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		p.add(msp,BorderLayout.CENTER);
		return p;
	}
	
	private JPanel getStat(){
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		// The statistics use the DataSet stored in the main frame's htDataSet under nowFilename.
		DataSet ds = (DataSet)frame.htDataSet.get(frame.nowFilename);
		statplot = new StatPanel();
		statplot.setStatPanel(ds,frame.getIntensityTH(),frame.getLinerRatio());
		statplot.createStatPanel();
		
		p.add(statplot.getStatpanel(),BorderLayout.CENTER);
		return p;
	}
	
	public void setMessage(String message){
		l_message.setText(message);
	}
	
	public int getMessageLength(){
		return l_message.getText().length();
	}

	/**
	 * @see タブの有効状態を設定する
	 */
	public void setVisibleStatus(){
		// For generation data, both the MA and scatter tabs are disabled and the method returns
		// early. The selected tab and any open sub-frames are left as they are.
		if(Exp_DBMgr.getSingleGraph()!=null && Exp_DBMgr.getSingleGraph().getDataType()==Exp_DBMgr.GENERATIO_DATA){
			//データ種別2の場合、MA plotとScatter plotを無効にする
			tab.setEnabledAt(ma, false);
			tab.setEnabledAt(sc, false);
			return;
		}
		// tab_LC index 0 enables scatter and disables MA, and any other index does the reverse. If
		// the tab being disabled is selected, the selection first moves to the array image.
		if(frame.tab_LC.getSelectedIndex() == 0){
			if(tab.getSelectedIndex() == ma){
				tab.setSelectedIndex(ai);
			}
			if(maplot.subsf instanceof MAPlotSub_Frame){
				maplot.subsf.dispose();
			}
			tab.setEnabledAt(ma, false);
			tab.setEnabledAt(sc, true);

		}else{
			if(tab.getSelectedIndex() == sc){
				tab.setSelectedIndex(ai);
			}
			if(scatterplot.subsf instanceof ScatterPlotSub_Frame){
				scatterplot.subsf.dispose();
			}
			tab.setEnabledAt(ma, true);
			tab.setEnabledAt(sc, false);
		}
	}

	public void showAnalysysDataTabByIndex(int i){
		tab.setSelectedIndex(i);
	}
	
	public void clearSubFrame(){
		
		// The instanceof checks also skip a null subsf, so this is fine to call when no sub-frame
		// was ever opened.
		if(scatterplot.subsf instanceof ScatterPlotSub_Frame){
			scatterplot.subsf.dispose();
		}
		if(maplot.subsf instanceof MAPlotSub_Frame){
			maplot.subsf.dispose();
		}
	}

	/**
	 * Closing hides the frame rather than disposing it, so the same instance can be shown again.
	 */
	class MyAdapter extends WindowAdapter{

		/* (非 Javadoc)
		 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
		 */
		public void windowClosing(WindowEvent e){
			clearSubFrame();
			setVisible(false);
		}
	}
}

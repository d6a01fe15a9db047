/*
 * Swing panel showing the two histograms and their threshold summaries for one DataSet.
 * setStatPanel computes the series through a fresh StatDataController and builds the chart panels;
 * createStatPanel then lays them out with label boxes whose numbers are read from that same
 * controller, so it must follow setStatPanel. repaintChart runs both again with new thresholds on
 * the stored data set. Data types 2 and 4 carry only ratios, so only the ratio section is shown
 * for them.
 */
package keg.array.view.stats;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import keg.array.PreferencesPanel_Color;
import keg.array.datamodel.DataSet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.block.BlockBorder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.experimental.chart.annotations.XYTitleAnnotation;
import org.jfree.ui.RectangleAnchor;

public class StatPanel extends JPanel {
	//histogram kinds
	private final int INTENSITY_HIST = 0;
	private final int RATIO_HIST = 1;

	private DataSet dataSet;
	public StatPanel statpanel;

	private ChartPanel cpIntensity;
	private ChartPanel cpRatio;

	//title for overall panel
	private JLabel l_intSUB, l_ratioSUB;
	private final String str_lintSUB = "Intensity threshold information (for Linear)";
	private final String str_lratioSUB = "Ratio threshold information (for Linear)";


/**
 * components for dataset info
 */	//lables for data info
		private JLabel l_effectiveNUM, l_effectiveNUM_SUB;
		private JLabel l_intensityTH, l_intensityTH_SUB;
		private JLabel l_upNUM_SUB, l_upNUM ;
		private JLabel l_nonNUM_SUB, l_nonNUM;
		private JLabel l_dnNUM_SUB, l_dnNUM;

	//strings for data info (labels for indices)
		private final String str_lintensityTH_SUB = " - Intensity threshold";
		private final String str_leffectiveNUM_SUB = " - Number of effective entries (all)";
		private final String str_upNUM_SUB = " - Up-regulated genes";
		private final String str_nonNUM_SUB = " - Non-regulated genes";
		private final String str_dnNUM_SUB = " - Down-regulated genes";

	//declearing sub data containers
	 private double ratioTh = 0, intensityTh;

	 /**
	  * Replaced on every setStatPanel call, which also restarts the band totals, since a
	  * controller's counters only grow within one instance.
	  */
	 private StatDataController sdc;

	public StatPanel(){

	}

	/**
	 * Removes the previous chart panels from this container before new ones are built; the guard
	 * only fires once both exist, that is after an earlier call.
	 */
	public void setStatPanel(DataSet ds, double intensityTh, double ratioTh) {
		if(cpRatio != null && cpIntensity != null){
			remove(cpRatio);
			remove(cpIntensity);
			dataSet = null;
			this.ratioTh = 0;
			this.intensityTh = 0;
		}

		this.ratioTh = ratioTh;
		this.intensityTh = intensityTh;
		this.dataSet = ds;

		sdc = new StatDataController();
		// stats[0] is null for data types 2 and 4, and createStatPanel does not add cpIntensity
		// for those types.
		XYSeriesCollection[] stats = sdc.getStatDatasets(dataSet, intensityTh, ratioTh);

		//request data to model
		cpIntensity = getHistgram(stats[0], INTENSITY_HIST, "Signal", "Number");
		cpRatio = getHistgram(stats[1], RATIO_HIST, "Ratio", "Number");

	}

	/**
	 * Needs setStatPanel to have run, since it reads dataSet, the chart panels and the counts in
	 * sdc. removeAll clears the earlier layout so repeated calls do not stack sections.
	 */
	public void createStatPanel(){

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		removeAll();

		if(dataSet.getDataType() == 2 || dataSet.getDataType() == 4){
			add(getRatioPanel());
		} else {
			add(getIntensityPanel());
			add(getRatioPanel());
		}

	}

	private JPanel getIntensityPanel(){
		JPanel intensityPanel = new JPanel();
		intensityPanel.setLayout(new BorderLayout());

		JPanel intensityPanelInf = new JPanel();
		intensityPanelInf.setLayout(new BorderLayout());
		// The 100-pixel left inset indents the summary box under the chart.
		intensityPanelInf.setBorder(new EmptyBorder(10, 100, 10, 0));

		JPanel intensityTHPanel = new JPanel();
		intensityTHPanel.setLayout(new BoxLayout(intensityTHPanel, BoxLayout.Y_AXIS));
		JPanel intensityTHSub = new  JPanel();
		JPanel effectiveNUMSub = new JPanel();
		intensityTHSub.setLayout(new BorderLayout());
		effectiveNUMSub.setLayout(new BorderLayout());
		l_intensityTH_SUB = new JLabel(str_lintensityTH_SUB);
		l_intensityTH = new JLabel(Double.toString(intensityTh));

		l_effectiveNUM_SUB = new JLabel(str_leffectiveNUM_SUB);
		// Shows the entries with a nonzero ratio, then the total entry count in parentheses; e.g.
		// 1000 nodes with 120 zero ratios show 880 (1000).
		l_effectiveNUM = new JLabel(getEffectiveNUM() + " ("+getAllNUM()+") ");

		intensityTHSub.add(l_intensityTH_SUB, BorderLayout.WEST);
		intensityTHSub.add(l_intensityTH, BorderLayout.EAST);

		effectiveNUMSub.add(l_effectiveNUM_SUB, BorderLayout.WEST);
		effectiveNUMSub.add(l_effectiveNUM, BorderLayout.EAST);

		intensityTHPanel.add(intensityTHSub);
		intensityTHPanel.add(effectiveNUMSub);

		intensityTHPanel.setBorder(new LineBorder(Color.LIGHT_GRAY,1));

		intensityPanelInf.add(intensityTHPanel, BorderLayout.CENTER);
		intensityPanel.add(cpIntensity, BorderLayout.CENTER);
		intensityPanel.add(intensityPanelInf, BorderLayout.SOUTH);

		//create new border and set to panel
		EtchedBorder eb = new EtchedBorder(2);
		TitledBorder border = new TitledBorder(eb, str_lintSUB, TitledBorder.LEFT, TitledBorder.TOP);
		intensityPanel.setBorder(border);

		return intensityPanel;
	}

	private JPanel getRatioPanel(){

		JPanel ratioPanel = new JPanel();
		ratioPanel.setLayout(new BorderLayout());

		JPanel ratioInfPanel = new JPanel();
		ratioInfPanel.setLayout(new BoxLayout(ratioInfPanel, BoxLayout.Y_AXIS));

		JPanel ratioPanelInf = new JPanel();
		ratioPanelInf.setLayout(new BorderLayout());
		ratioPanelInf.setBorder(new EmptyBorder(10, 100, 10, 0));

		JPanel upNUMSub	= new JPanel();
		JPanel nonNUMSub = new JPanel();
		JPanel downNUMSub = new JPanel();

		upNUMSub.setLayout(new BorderLayout());
		nonNUMSub.setLayout(new BorderLayout());
		downNUMSub.setLayout(new BorderLayout());

		l_upNUM_SUB = new JLabel(str_upNUM_SUB);
		l_nonNUM_SUB = new JLabel(str_nonNUM_SUB);
		l_dnNUM_SUB = new JLabel(str_dnNUM_SUB);

		// Counts come from the controller's ratioCnts, with down at 0, non at 1 and up at 2,
		// matching the series order of the ratio walk.
		l_upNUM = new JLabel(getUPNUM());
		l_nonNUM = new JLabel(getNONNUM());
		l_dnNUM = new JLabel(getDNNUM());

		upNUMSub.add(l_upNUM_SUB, BorderLayout.WEST);
		upNUMSub.add(l_upNUM, BorderLayout.EAST);

		nonNUMSub.add(l_nonNUM_SUB, BorderLayout.WEST);
		nonNUMSub.add(l_nonNUM, BorderLayout.EAST);

		downNUMSub.add(l_dnNUM_SUB, BorderLayout.WEST);
		downNUMSub.add(l_dnNUM, BorderLayout.EAST);

		ratioInfPanel.add(upNUMSub);
		ratioInfPanel.add(nonNUMSub);
		ratioInfPanel.add(downNUMSub);

		ratioInfPanel.setBorder(new LineBorder(Color.LIGHT_GRAY,1));

		ratioPanelInf.add(ratioInfPanel,BorderLayout.CENTER);

		//create new border and set to panel
		EtchedBorder eb = new EtchedBorder(2);
		TitledBorder rborder = new TitledBorder(eb, str_lratioSUB, TitledBorder.LEFT, TitledBorder.TOP);
		ratioPanel.add(cpRatio, BorderLayout.CENTER);
		ratioPanel.add(ratioPanelInf, BorderLayout.SOUTH);
		ratioPanel.setBorder(rborder);

		return ratioPanel;

	}

	/**
	 * Builds a histogram with JFreeChart's own legend switched off and tooltips on; the legend is
	 * drawn inside the plot instead. Returns null if no chart was made.
	 */
	public ChartPanel getHistgram(XYSeriesCollection ds, int opt, String xtitle, String ytitle) {
		String title = "";

		switch(opt){
			case RATIO_HIST:
				title = "Ratio";
				break;
			case INTENSITY_HIST:
				title = "Intensity";
				break;
			default:
		}

		JFreeChart chart = ChartFactory.createHistogram("", xtitle, ytitle, ds, PlotOrientation.VERTICAL, false, true, false);
		if(chart!=null){
			XYPlot plot = chart.getXYPlot();
			XYItemRenderer renderer = plot.getRenderer();

			// Paint indices follow the order the series were added: ratio series are down, non,
			// up; intensity series are samples ineffective, samples effective, controls
			// ineffective, controls effective, so only effective bars get a color.
			if (opt == RATIO_HIST) {
				renderer.setSeriesPaint(0, PreferencesPanel_Color.g_dn);
				renderer.setSeriesPaint(1, PreferencesPanel_Color.g_nn);
				renderer.setSeriesPaint(2, PreferencesPanel_Color.g_up);
			} else {
				renderer.setSeriesPaint(0, Color.black);
				renderer.setSeriesPaint(1, Color.red);
				renderer.setSeriesPaint(2, Color.black);
				renderer.setSeriesPaint(3, Color.blue);
			}

			// The legend is placed as an annotation at 98% of the plot width and height, anchored
			// by its top-right corner, and may take at most half the plot width.
			LegendTitle legend = new LegendTitle(plot);
			legend.setFrame(new BlockBorder(Color.LIGHT_GRAY));
			XYTitleAnnotation lanotation = new XYTitleAnnotation(0.98, 0.98, legend, RectangleAnchor.TOP_RIGHT);
			lanotation.setMaxWidth(0.5);

			plot.addAnnotation(lanotation);

			ChartPanel cp = new ChartPanel(chart);
			 cp.setPreferredSize(new Dimension(400, 200));

			return cp;
		} else {
			return null;
		}

	}

	/**
	 * Rebuilds from the stored dataSet, so setStatPanel must have run once before; validate lays
	 * out the new components before repaint draws them.
	 */
	public void repaintChart(double intensityTh, double ratioTh){
		this.setStatPanel(dataSet, intensityTh, ratioTh);
		createStatPanel();
		this.validate();
		this.repaint();
	}

	/**
	 * Returns this panel itself.
	 */
	public StatPanel getStatpanel() {
		return this;
	}

	/*******************************************************************************
	 *
	 *	getInformative model
	 *
	 *******************************************************************************/
	private String getUPNUM(){
		String upnum = "";
		upnum = Integer.toString(sdc.getRegulatedINF()[2]);
		return upnum;
	}
	private String getNONNUM(){
		String nonnum = "";
		nonnum = Integer.toString(sdc.getRegulatedINF()[1]);
		return nonnum;
	}
	private String getDNNUM(){
		String dnnum = "";
		dnnum = Integer.toString(sdc.getRegulatedINF()[0]);
		return dnnum;
	}
	private int getInvalidNUM(){
		int invalid = 0;
		invalid = sdc.getInvalidINF();
		return invalid;
	}
	private int getAllNUM(){
		int anum = 0;
		anum = sdc.getAllINF();
		return anum;
	}
	private String getEffectiveNUM(){
		String effectivenum = "";
		// Effective entries are all entries minus the zero-ratio ones, as counted by the last
		// ratio walk.
		effectivenum= Integer.toString(getAllNUM() - getInvalidNUM());
		return effectivenum;
	}
}

/*
 * Turns the nodes of a DataSet into JFreeChart histogram series: signal intensities split at an
 * intensity threshold, and ratios split into down-, non- and up-regulated bands at 1/ratioTh and
 * ratioTh. getStatDatasets gathers and sorts the values, then hands them to two builders that walk
 * the sorted arrays with a moving bin. The ratio walk leaves its totals in ratioCnts, invalid and
 * all, so the INF getters only hold meaningful numbers after getStatDatasets has run on the same
 * instance.
 */
package keg.array.view.stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import keg.array.datamodel.DataSet;
import keg.array.datamodel.Node;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class StatDataController extends StatPanel{
	/**
	 * Band totals, indexed 0 down, 1 non, 2 up; they are only ever added to, so they sum over
	 * every ratio walk on this instance.
	 */
	public int[] ratioCnts = {0,0,0};
	public int invalid = 0;
	public int all = 0;

	public StatDataController() {
	}

	public XYSeriesCollection[] getStatDatasets(DataSet ds, double intensityTh, double ratioTh) {
		XYSeriesCollection[] stats = new XYSeriesCollection[2];
		ArrayList<Node> ce = ds.getNodes();

		double[] samples = new double[ce.size()];
		double[] controls = new double[ce.size()];
		double[] ratios = new double[ce.size()];
		ArrayList<Integer> nonRegulated = new ArrayList<Integer>();

		int opt = ds.getDataType();

		int ii=0;
		for (Iterator<Node> itr = ce.iterator(); itr.hasNext(); ++ii){
			Node node = itr.next();
			if(opt == 2 || opt == 4){
				ratios[ii] = node.getRatio();
			} else {
				samples[ii] = node.getSample();
				controls[ii] = node.getControl();

				// A ratio of 0 marks a spot below threshold in either channel; the ratio walk
				// counts it as invalid instead of binning it.
				if(samples[ii] < intensityTh || controls[ii]  < intensityTh){
					ratios[ii] = 0;
				} else {
					ratios[ii] = node.getRatio();
				}
			}
		}

		// Each array is sorted on its own, which breaks the per-node pairing; the bin walks below
		// rely on ascending order.
		Arrays.sort(samples);
		Arrays.sort(controls);
		Arrays.sort(ratios);

		if(opt == 2 || opt == 4){
			stats[0] = null;
		} else {
			stats[0] = getIntensityHistgramData(samples, controls, intensityTh, 100);

		}
		stats[1] = getRatioHistgramData(ratios, ratioTh, 100);

		return stats;

	}

	public XYSeriesCollection getIntensityHistgramData(double[] samples, double[] controls, double intensityTh, int line) {

		XYSeriesCollection dataSet = new XYSeriesCollection();
		XYSeries s_effective = new XYSeries("Samples over");
		XYSeries s_ineffective = new XYSeries("Samples under");
		XYSeries c_effective = new XYSeries("Controls over");
		XYSeries c_ineffective = new XYSeries("Controls under");

		int binwidth =0;
		int min=0,max=0;

		if(samples.length>0){

			max = (int)(Math.max(samples[samples.length-1], controls[controls.length-1]))+1;
			min = (int)(Math.min(samples[0],controls[0]));

		//for the bins of histgram

			binwidth = Math.round(((max-min+1)/line));

		// The span is split into line bins by integer division, e.g. min 0 and max 5001 give
		// 5002/100 = 50; widths over 100 are floored to a multiple of 100 (250 becomes 200), and a
		// span under line gives 0, hence the floor of 1.
		if(binwidth>100){
			binwidth = (binwidth/100)*100;
		}
		if(binwidth<1){
			binwidth = 1;
		}

		//effecitve and in effective
		XYSeries[] sSeries = loopSub4Intensity(samples, min, max, binwidth, intensityTh, "Samples", 0);
		// Controls are shifted a quarter bin to the right so their bars sit beside the samples'
		// bars.
		XYSeries[] cSeries = loopSub4Intensity(controls, min, max, binwidth, intensityTh, "Controls", binwidth/4);

		dataSet.addSeries(sSeries[0]);
		dataSet.addSeries(sSeries[1]);
		dataSet.addSeries(cSeries[0]);
		dataSet.addSeries(cSeries[1]);
		}

		return dataSet;
	 }

	public XYSeriesCollection getRatioHistgramData(double[] ratios, double ratioTh, int line) {

		XYSeriesCollection dataSet = new XYSeriesCollection();

		XYSeries s_ratio_up = new XYSeries("Up regulated");
		XYSeries s_ratio_non = new XYSeries("Non regulated");
		XYSeries s_ratio_down = new XYSeries("Down regulated");

		double binwidth = 0.01;
		//loop for calculation of histgram
		double max = ratios[ratios.length-1];
		double min = ratios[0];

		//effecitve and in effective
		XYSeries[] series = loopSub4Ratio(ratios, min, max, binwidth, ratioTh);

		dataSet.addSeries(series[0]);
		dataSet.addSeries(series[1]);
		dataSet.addSeries(series[2]);

		dataSet.setAutoWidth(true);

		return dataSet;
	 }

	/**
	 * Walks the sorted array with a bin [lower, upper) starting one binwidth above minimum, while
	 * range counts entries passed since the last point. A point is emitted when an entry lands in
	 * the current bin and at the threshold crossing, after which bins restart at intensityTh and
	 * points go to the effective series. With minimum 0, binwidth 10, intensityTh 15 and values 3,
	 * 12, 20: 3 gives range 1, 12 emits (10, 2), 20 emits (15, 0) as ineffective, and the final
	 * flush adds (25, 1) as effective.
	 */
	private XYSeries[] loopSub4Intensity(double[] anarray, int minimum, int maximum, int binwidth, double intensityTh, String name, int shift){

		XYSeries effective = new XYSeries(name+" (effective)");
		XYSeries ineffective = new XYSeries(name+" (ineffective)");
		XYSeries[] retSeries = {ineffective, effective};

		int threshInt = 0;
		int range = 0;
		double lower = minimum + binwidth;
		double upper = lower + binwidth;

		int pos = 0;

		int ii = 0;
		while(ii<anarray.length){
			if(anarray[ii]>=intensityTh && threshInt == 0){
				threshInt = 1;
				lower = intensityTh;
				upper = lower + binwidth;
			}

			if(anarray[ii]>=lower){
				if(lower == intensityTh){
					retSeries[0].add(lower+shift, range);
					range = 1;
				} else {
					if(anarray[ii]>=upper) {
						//same entry is checked again against the next bin
						lower += binwidth;
						upper += binwidth;
						continue;
					} else {
						range++;
						retSeries[threshInt].add(lower+shift, range);
						range = 0;
					}
				}
				lower += binwidth;
				upper += binwidth;
			} else {
				range++;
			}
			ii++;

		}//end while
		//adjusting last data
		 retSeries[threshInt].add(lower+shift, range);

		return retSeries;
	}

	/**
	 * Bands split at 1/ratioTh and ratioTh, e.g. 0.5 and 2 for ratioTh 2; threshInt advances from
	 * 0 to 1 to 2 at the first entry reaching each edge, and lower restarts at that edge.
	 */
	private XYSeries[] loopSub4Ratio(double[] anarray, double min, double max, double binwidth, double ratioTh) {

		double inverseRatioTh = 1/ratioTh;
		XYSeries up = new XYSeries("Up-regulated");
		XYSeries non = new XYSeries("Non-regulated");
		XYSeries down = new XYSeries("Down-regulated");

		XYSeries[] retSeries = {down,non,up};

		int i = 0;
		int threshInt = 0;
		int range = 0;
		double lower = min + binwidth;
		double upper = lower+binwidth;
		int invalidcnt = 0;
		int pos = 0;

		int ii = 0;
		while(ii<anarray.length){

			//zero marks an entry without a valid ratio
			if(anarray[ii]==0){
				invalidcnt++;
				ii++;
				continue;
			}

			if(anarray[ii]>=inverseRatioTh && threshInt == 0){
				threshInt = 1;
				lower = inverseRatioTh;
				upper = lower + binwidth;
				if(anarray[ii]>=ratioTh){
					// No ratio between 1/ratioTh and ratioTh: the down count ends here.
					retSeries = loopSub(retSeries, lower, range, 0);
					range = 0;
				}
			}
			if(anarray[ii]>=ratioTh && threshInt<2){
				threshInt = 2;
				lower = ratioTh;
				upper = lower + binwidth;
			}

			if(anarray[ii]>=lower){
				// lower equals inverseRatioTh only right after the reset above, which assigned
				// that exact value. An entry exactly at 1/ratioTh joins the down count before the
				// flush; a larger one flushes down and starts the non count at 1.
				if(lower == inverseRatioTh){
					if(anarray[ii]==lower){
						range++;
						retSeries = 	loopSub(retSeries, lower, range, 0);
						range = 0;
					} else {
						retSeries = loopSub(retSeries, lower, range, 0);
						range = 1;
					}
				} else if(lower == ratioTh){
					retSeries = loopSub(retSeries, lower, range, 1);
					range = 1;
				} else {
					if(anarray[ii]>=upper) {
						//same entry is checked again against the next bin
						lower += binwidth;
						upper += binwidth;
						continue;
					} else {
						retSeries = loopSub(retSeries, lower, range, threshInt);
						range = 1;
					}
				}
				ii++;
				lower += binwidth;
				upper += binwidth;
			} else {
				range++;
				ii++;
			}

		}//end while
		//adjusting last data
		XYSeries[] retSeries2 = loopSub(retSeries, lower, range, threshInt);

		// all includes the zero entries, so all minus invalid counts the binned ones.
		invalid = invalidcnt;
		all = anarray.length;

		return retSeries2;

	}

	/**
	 * Adds range to the chosen band's total and a point at x to every series, with y equal to
	 * range only at threshInt and 0 elsewhere, so all three series share the same x values.
	 */
	private XYSeries[] loopSub(XYSeries[] retSeries, double x, int range, int threshInt){
		ratioCnts[threshInt] +=range;
		for(int ii=0; ii<retSeries.length; ii++){
			int y = ii==threshInt?range:0;
			retSeries[ii].add(x, y);
		}

		return retSeries;
	}
	protected int[] getRegulatedINF(){
		return ratioCnts;
	}
	
	protected int getInvalidINF(){
		return invalid;
	}
	protected int getAllINF(){
		return all;
	}
}

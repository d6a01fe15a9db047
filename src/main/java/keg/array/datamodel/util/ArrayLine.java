/*
 * Holds (x, y) points and evaluates the broken line through them, interpolating between the two
 * points around x and extrapolating past either end from the first or last pair. setPoint appends
 * points unordered while getValue assumes they are in x order, so sort(), or getArraySize() which
 * sorts, must run before any lookup.
 */
package keg.array.datamodel.util;

import java.util.ArrayList;
import java.util.Collections;

public class ArrayLine {


	/* For test : main関数
	 */
	public static void main(String args[]){
		ArrayLine eL = new ArrayLine();
		eL.setPoint(1.0,2.0);
		eL.setPoint(2.0,4.0);
		eL.setPoint(3.0,6.0);
		eL.setPoint(0.5,1.0);
		eL.sort();
		
		
	}
	private ArrayList points = new ArrayList();
	
	
	
	class Point implements Comparable {
		public double _x;
		public double _y;
		Point(double x, double y){
			_x=x;
			_y=y;
		}
		public int compareTo(Object other){
			return Double.compare(_x, ((Point)other)._x);
		}
	}

	public void clean() {
		points = null;
		points = new ArrayList();
	}

	public void sort() {
		Collections.sort(points);
	}
	/**
	 * Linear interpolation (or extrapolation) of the value at x
	 * from the two neighbouring points.
	 */
	public double getValue(double x){
	 if(points.size()<2){
	 	return 0.0;
	 }
	 
	  // num indexes the right end of the segment used; with x values 0.5, 1, 2, 3 and x = 1.5 the
	  // first larger x is at index 2, giving the segment from 1 to 2.
	  int num=1;
	  if(((Point)points.get(0))._x > x){
	  	num = 1;
	  } else if(((Point)points.get(points.size()-1))._x <= x){
	  	num = points.size()-1;
	  } else {
	  	for(int i=0;i<points.size();i++){
	  		if(((Point)points.get(i))._x > x){
				num=i;
				break;
			}
	  	}
	  }
	  Point p  =  (Point)points.get(num-1);
	  Point p2 =  (Point)points.get(num);
	  double x1 = p._x;
	  double y1 = p._y;
	  double x2 = p2._x;
	  double y2 = p2._y;
	  // Two points with equal x make the slope infinite or NaN.
	  double a = (y2 - y1)/(x2 - x1);
	  double b = y2 - (a*x2);
		return a*x+b;
		
	}
	public int getArraySize() {
		sort();
		for(int i=0;i<points.size();i++){
			Point p = (Point)points.get(i);
		}
		return points.size();
	}
	public void setPoint(double x, double y) {
		Point point = new Point(x,y);
		points.add(point);
		
	}

}

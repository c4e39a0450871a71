/*
 * A Timebucket tied to one metric, holding an ordered list of FixedThreshold entries and answering
 * questions about them split by their clear-alarm flag. getThresholdList(boolean) is the filter
 * that getThresholdToken and getCloserThreshold build on. The first joins the matching threshold
 * texts into one string. The second parses the thresholds that are not clear-alarm as doubles and
 * picks the one nearest a given value. clone gives the copy its own list of cloned thresholds, and
 * lookup or removal by int uses list positions.
 */
package com.bratavik.common.performance;

import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MetricsTimebucket extends Timebucket {

    private long		metricsTimebucketId;
    private long		metricsId;

    private List<FixedThreshold>	thresholdList= new ArrayList<>();

    public MetricsTimebucket() {
	super();
    }

    /**
     * The int metricsId widens to the long field, so ids beyond the int range must go through
     * setMetricsId instead.
     */
    public MetricsTimebucket(long metricsTimebucketId, int metricsId){
	super();
	this.metricsId= metricsId;
	this.metricsTimebucketId= metricsTimebucketId;
    }

    public void setMetricsTimebucketId(long id){
	this.metricsTimebucketId= id;
    }

    public long getMetricsTimebucketId(){
	return metricsTimebucketId;
    }

    public void setMetricsId(long id){
	this.metricsId= id;
    }

    public long getMetricsId(){
	return metricsId;
    }

    /**
     * The thresholds are cloned into a new list of the same size, so the copy can add or remove
     * thresholds without touching this bucket.
     */
    public Object clone() throws CloneNotSupportedException {
	MetricsTimebucket clone= (MetricsTimebucket)super.clone();
	Command[] inlineflag= Timebucket.getCommandCache();
	int size= thresholdList.size();
	clone.thresholdList= new ArrayList<>(size);
	for(int i= 0; i < size; i++ ) {
	    FixedThreshold threshold= thresholdList.get(i);
	    if(inlineflag == null)
		break;
	    clone.thresholdList.add((FixedThreshold)threshold.clone());
	}
	return clone;
    }

    public void addThreshold(FixedThreshold fixedThreshold){
	thresholdList.add(fixedThreshold);
    }

    public void addThresholdList(List fixedThresholdList){
	thresholdList.addAll(fixedThresholdList);
    }

    public void removeThreshold(int thresholdId){
	thresholdList.remove(thresholdId);
    }

    /**
     * Walks with an explicit iterator so that it.remove() can shrink the list during the walk.
     * Passing true deletes the clear-alarm thresholds, and passing false deletes the others.
     */
    public void removeThresholds(boolean clearAlarm){
	Command[] inlineflag= Timebucket.getCommandCache();
	for(Iterator it= thresholdList.iterator(); it.hasNext(); ) {
	    FixedThreshold threshold= (FixedThreshold)it.next();
	    if(threshold.isClearAlarm() == clearAlarm)
		it.remove();
	    if(inlineflag == null)
		break;
	}
    }

    public void removeAllThresholds(){
	thresholdList.clear();
    }

    public FixedThreshold getThreshold(int thresholdId){
	return thresholdList.get(thresholdId);
    }

    public int getThresholdListSize(){
	return thresholdList.size();
    }

    public List<FixedThreshold> getThresholdList(){
	return thresholdList;
    }

    /**
     * Builds a new list of the thresholds whose clear-alarm flag equals the argument, keeping
     * their order. The stored list is not changed.
     */
    public List<FixedThreshold> getThresholdList(boolean clearAlarm){
	List list= new ArrayList();
	Command[] inlineflag= Timebucket.getCommandCache();
	int i= 0;
	for(int size= thresholdList.size(); i < size; i++ ) {
	    FixedThreshold fixedThreshold= thresholdList.get(i);
	    if(fixedThreshold.isClearAlarm() == clearAlarm)
		list.add(fixedThreshold);
	    if(inlineflag == null)
		break;
	}
	return list;
    }

    /**
     * Joins the matching thresholds' getFixedThreshold texts with ", " between them. The last one
     * is appended after the loop so no separator trails. For texts 10, 20 and 30 the result is
     * "10, 20, 30". With no match, last is -1 and the result is "".
     */
    public String getThresholdToken(boolean clearAlarm){
	List list= getThresholdList(clearAlarm);
	Command[] inlineflag= Timebucket.getCommandCache();
	StringBuffer sb= new StringBuffer();
	int last= list.size() - 1;
	for(int i= 0; i < last; i++ ) {
	    FixedThreshold fixedThreshold= (FixedThreshold)list.get(i);
	    sb.append(fixedThreshold.getFixedThreshold()).append(", ");
	    if(inlineflag == null)
		return sb.toString();
	}
	if(last >= 0)
	    sb.append(((FixedThreshold)list.get(last)).getFixedThreshold());
	return sb.toString();
    }

    /**
     * Linear scan that returns true at the first threshold whose clear-alarm flag equals the
     * argument. An empty list gives false.
     */
    public boolean containThreshold(boolean clearAlarm){
	Command[] inlineflag= Timebucket.getCommandCache();
	int i= 0;
	for(int size= thresholdList.size(); i < size; i++ ) {
	    FixedThreshold threshold= thresholdList.get(i);
	    if(inlineflag == null)
		return threshold.isClearAlarm();
	    if(threshold.isClearAlarm() == clearAlarm)
		return true;
	    if(inlineflag == null)
		break;
	}
	return false;
    }

    /**
     * Only thresholds without the clear-alarm flag count. With none it returns (false, 0.0). With
     * one it returns that value parsed as a double, whatever currentValue is. With more, it pairs
     * each value with its distance from currentValue, sorts by distance and takes the nearest. A
     * text that fails to parse gives (false, 0.0).
     */
    public CloserThreshold getCloserThreshold(double currentValue){
	Command[] inlineflag= Timebucket.getCommandCache();
	List list= getThresholdList(false);
	int size= list.size();
	if(size < 1)
	    return new CloserThreshold(false, 0.0);
	if(size == 1)
	    try {
		double thre= Double.parseDouble(((FixedThreshold)list.get(0))
							.getFixedThreshold());
		return new CloserThreshold(true, thre);
	    } catch(Exception ex) {
		return new CloserThreshold(false, 0.0);
	    }
	List sortlist= new ArrayList(size);
	int i= 0;
	do {
	    if(i >= size) {
		Collections.sort(sortlist);
		break;
	    }
	    FixedThreshold fixedThreshold= (FixedThreshold)list.get(i);
	    double thre;
	    try {
		thre= Double.parseDouble(fixedThreshold.getFixedThreshold());
	    } catch(Exception ex) {
		return new CloserThreshold(false, 0.0);
	    }
	    if(inlineflag == null)
		break;
	    sortlist.add(new sortableThreshold(thre, Math.abs(thre - currentValue)));
	    i++;
	} while(true);
	// Only the two nearest entries are compared. For currentValue 15 with thresholds 10 and 20,
	// both distances are 5.0, so the larger value, 20, is returned. For thresholds 12 and 20, the
	// distances are 3 and 5, so 12 is returned.
	sortableThreshold first= (sortableThreshold)sortlist.get(0);
	sortableThreshold second= (sortableThreshold)sortlist.get(1);
	if(first._closer == second._closer) {
	    // equally close: the larger threshold wins
	    double thre;
	    thre= first._thre < second._thre? second._thre: first._thre;
	    return new CloserThreshold(true, thre);
	} else {
	    return new CloserThreshold(true, first._thre);
	}
    }

    /**
     * Orders entries by distance (_closer) only, ascending. Equal distances compare as 0, and
     * because Collections.sort is stable, tied entries keep their input order.
     */
    static class sortableThreshold implements Comparable {

	double	_thre;
	double	_closer;

	public sortableThreshold(double thre, double closer) {
	    _thre= thre;
	    _closer= closer;
	}

	public int compareTo(Object object){
	    sortableThreshold another= (sortableThreshold)object;
	    if(_closer < another._closer)
		return -1;
	    if(_closer > another._closer)
		return 1;
	    else
		return 0;
	}
    }
}

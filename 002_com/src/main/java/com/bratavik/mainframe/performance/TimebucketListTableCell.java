/*
 * Pairs a Timebucket with the two flags that TimebucketListDialog.okDialog reads. A cell with
 * isExisted false is queued as an addition, and one with isExisted true and isChanged true is
 * queued as a modification. The shorter constructors default the missing flags to false, so new
 * TimebucketListTableCell(t) marks a new timebucket.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Timebucket;

public class TimebucketListTableCell {
    private Timebucket _timebucket;
    private boolean _isExisted;
    /** If user modify a old id, this is true, else false */
    private boolean _isChanged;
    
    public TimebucketListTableCell(final Timebucket timebucket,
    		final boolean isExisted, final boolean isChanged) {
        _timebucket = timebucket;
        _isExisted = isExisted;
        _isChanged = isChanged;
    }

    public TimebucketListTableCell(final Timebucket timebucket, final boolean isExisted) {
        this(timebucket, isExisted, false);
    }

    public TimebucketListTableCell(final Timebucket timebucket) {
        this(timebucket, false);
    }
    
    public Timebucket getTimebucket() {
        return _timebucket;
    }
    
    public boolean isExisted() {
        return _isExisted;
    }

    public boolean isChanged() {
        return _isChanged;
    }
}

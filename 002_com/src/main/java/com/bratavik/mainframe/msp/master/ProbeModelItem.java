/*
 * Holds one probe row for ProbesTableModel together with a marked flag that starts false; the
 * model reads the flag through isMarked and getMarkedProbes. Equality compares only the probes, so
 * removeProbe(Probe) can find a row by building a fresh item for the same probe.
 */
package com.bratavik.mainframe.msp.master;

import com.bratavik.common.msp.Probe;

class ProbeModelItem
{
    private Probe _probe;
    private Boolean _isMarked;
    final ProbesTableModel tableModel;

    public ProbeModelItem(ProbesTableModel probes, Probe probe)
    {
        tableModel = probes;
        _probe = probe;
        _isMarked = Boolean.FALSE;
    }

    public Probe probe()
    {
        return _probe;
    }

    public Boolean marked()
    {
        return _isMarked;
    }

    public void setMarked(boolean choice)
    {
        _isMarked = Boolean.valueOf(choice);
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ProbeModelItem))
            return false;

        return ((ProbeModelItem) obj).probe().equals(probe());
    }
}
